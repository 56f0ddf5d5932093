/*
 * Shows the invoice check menu as a single titled section holding one icon row, which opens the
 * invoiced inspection screen. The list is rebuilt in onResume, and the shared item click handler
 * runs whichever PurpleListener the tapped entry carries.
 */
package com.meltavan.taxterminal1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltavan.taxterminal.adapter.PurpleAdapter;
import com.meltavan.taxterminal.adapter.PurpleEntry;
import com.meltavan.taxterminal.adapter.PurpleListener;
import com.meltavan.taxterminal.adapter.SeparatedListAdapter;
import com.meltavan.taxterminal.invoicecheck.InvoiceCheckInvoicedInspect;

import java.util.ArrayList;

public class TabInvoiceCheck extends Activity {
	protected static final String TAG = "TabInvoiceCheck";

	private ListView mInvoiceCheckListView;
	private PurpleAdapter mInvoiceCheckPurpleAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_invoicecheck);
		findViews();
		setListener();

	}

	private void setListener() {
	}

	private void findViews() {
		mInvoiceCheckListView = (ListView) findViewById(R.id.InvoiceCheckListView);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, before the superclass call, so returning here builds a new adapter
		// each time.
		fillHomeListView();
		super.onResume();
	}

	private AdapterView.OnItemClickListener mHomeItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int index, long id) {
			// The adapter item at the tapped index is cast to PurpleEntry; a null listener leaves
			// the tap without effect.
			final PurpleEntry entry = (PurpleEntry) av.getAdapter()
					.getItem(index);
			PurpleListener listener = entry.getListener();
			if (listener != null) {
				listener.performAction();
			}
		}
	};

	private void fillHomeListView() {
		mInvoiceCheckPurpleAdapter = new PurpleAdapter(this);
		ArrayList<PurpleEntry> invoicecheckListEntry = new ArrayList<PurpleEntry>();
		invoicecheckListEntry.add(new PurpleEntry(R.drawable.icon_main_1_2,
				R.string.invoice_check_written, new PurpleListener() {
					@Override
					public void performAction() {
						// Passes this activity as the context from which the inspection screen is
						// started.
						InvoiceCheckInvoicedInspect
								.launch(TabInvoiceCheck.this);

					}
				}));
		mInvoiceCheckPurpleAdapter.setList(invoicecheckListEntry);
		SeparatedListAdapter adapter = new SeparatedListAdapter(this);
		adapter.addSection(getResources().getString(R.string.invoice_check),
				mInvoiceCheckPurpleAdapter);
		// Setting the combined adapter replaces the one from any earlier resume.
		mInvoiceCheckListView.setAdapter(adapter);
		mInvoiceCheckListView.setOnItemClickListener(mHomeItemClickListener);
	}

}
