/*
 * Shows the business menu as one titled section of four icon rows, plus a separate registration
 * button. onCreate looks up the views and wires the button, and onResume rebuilds the whole list
 * each time the screen comes forward. Each row carries a PurpleListener, and the shared item click
 * handler runs the listener of the tapped entry, so adding a row only needs a new entry with its
 * action.
 */
package com.meltavan.taxterminal1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.meltavan.taxterminal.adapter.PurpleAdapter;
import com.meltavan.taxterminal.adapter.PurpleEntry;
import com.meltavan.taxterminal.adapter.PurpleListener;
import com.meltavan.taxterminal.adapter.SeparatedListAdapter;
import com.meltavan.taxterminal.business.BusinessInvoice;
import com.meltavan.taxterminal.business.BusinessRegister;
import com.meltavan.taxterminal.business.BusinessReportRegister;
import com.meltavan.taxterminal.business.Registration;

import java.util.ArrayList;

public class TabBusinessTransact extends Activity {
	protected static final String TAG = "TabInfoQuery";
	private ListView mBusinessListView;
	private PurpleAdapter mBusinessPurpleAdapter;
	private Button button_registration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_businesstransact);
		findViews();
		setListener();
	}

	private void setListener() {
		button_registration.setOnClickListener(registration);
	}

	private void findViews() {
		// findViews must run before setListener, since the button is null until it is found here.
		button_registration = (Button) findViewById(R.id.business_btn_registration);
		mBusinessListView = (ListView) findViewById(R.id.BusinessListView);

	}

	private View.OnClickListener registration = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens Registration as a new activity on top of this tab.
			Intent intent = new Intent();
			intent.setClass(TabBusinessTransact.this, Registration.class);
			TabBusinessTransact.this.startActivity(intent);
		}
	};

	@Override
	protected void onResume() {
		// The list is refilled on every resume, which gives fresh adapters and entries rather than
		// reusing the old ones.
		fillHomeListView();
		super.onResume();
	}

	private AdapterView.OnItemClickListener mHomeItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int index, long id) {
			// The cast expects the item at the tapped index to be a PurpleEntry; a null listener
			// makes the tap do nothing.
			final PurpleEntry entry = (PurpleEntry) av.getAdapter()
					.getItem(index);
			PurpleListener listener = entry.getListener();
			if (listener != null) {
				listener.performAction();
			}
		}
	};

	private void fillHomeListView() {
		mBusinessPurpleAdapter = new PurpleAdapter(this);
		ArrayList<PurpleEntry> businessListEntry = new ArrayList<PurpleEntry>();
		businessListEntry.add(new PurpleEntry(R.drawable.icon_main_3_1,
				R.string.business_register, new PurpleListener() {
					@Override
					public void performAction() {
						BusinessRegister.launch(TabBusinessTransact.this);
					}
				}));
		businessListEntry.add(new PurpleEntry(R.drawable.icon_main_3_2,
				R.string.business_invoice, new PurpleListener() {
					@Override
					public void performAction() {
						BusinessInvoice.launch(TabBusinessTransact.this);
					}
				}));
		// This entry's action is empty, so tapping its row does nothing.
		businessListEntry.add(new PurpleEntry(R.drawable.icon_main_3_3,
				R.string.business_otherplace_invoice, new PurpleListener() {
					@Override
					public void performAction() {
					}
				}));
		businessListEntry.add(new PurpleEntry(R.drawable.icon_main_3_4,
				R.string.business_jbdj_invoice, new PurpleListener() {
					@Override
					public void performAction() {
						BusinessReportRegister
								.launch(TabBusinessTransact.this);
					}
				}));
		mBusinessPurpleAdapter.setList(businessListEntry);

		// The section title comes from a string resource and heads the four entries added above.
		SeparatedListAdapter adapter = new SeparatedListAdapter(this);
		adapter.addSection(getResources().getString(R.string.business_request),
				mBusinessPurpleAdapter);
		mBusinessListView.setAdapter(adapter);
		mBusinessListView.setOnItemClickListener(mHomeItemClickListener);
	}
}
