/*
 * Shows the information query menu as one titled section of four icon rows, each of which launches
 * its own query screen. The list is built in onResume, so it is rebuilt each time the screen
 * returns to the front. The item click handler runs the PurpleListener stored with the tapped
 * entry.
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
import com.meltavan.taxterminal.infoquery.InfoQueryBaseInfo;
import com.meltavan.taxterminal.infoquery.InfoQueryCheckTax;
import com.meltavan.taxterminal.infoquery.InfoQueryDeclaration;
import com.meltavan.taxterminal.infoquery.InfoQueryDocument;

import java.util.ArrayList;

public class TabInfoQuery extends Activity {
	protected static final String TAG = "TabInfoQuery";

	private ListView mBaseInfoListView;
	private PurpleAdapter mLoginPurpleAdapter;
	private PurpleAdapter mBaseInfoPurpleAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_infoquery);
		findViews();
		setListener();

	}

	private void setListener() {
	}

	private void findViews() {
		mBaseInfoListView = (ListView) findViewById(R.id.BaseInfoListView);
	}

	@Override
	protected void onResume() {
		// Filling runs before super.onResume and on every resume, so each return builds new
		// adapters and entries.
		fillHomeListView();
		super.onResume();
	}

	private AdapterView.OnItemClickListener mHomeItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int index, long id) {
			// The entry at the tapped index is cast to PurpleEntry; when its listener is null the
			// tap is ignored.
			final PurpleEntry entry = (PurpleEntry) av.getAdapter()
					.getItem(index);
			PurpleListener listener = entry.getListener();
			if (listener != null) {
				listener.performAction();
			}
		}
	};

	private void fillHomeListView() {
		// Fresh adapters are made on each call, so nothing from an earlier fill carries over.
		mBaseInfoPurpleAdapter = new PurpleAdapter(this);
		mLoginPurpleAdapter = new PurpleAdapter(this);
		ArrayList<PurpleEntry> baseinfoListEntry = new ArrayList<PurpleEntry>();
		ArrayList<PurpleEntry> loginListEntry = new ArrayList<PurpleEntry>();
		// Rows appear on screen in the order they are added here, and each listener hands this
		// activity to the target screen's launch method.
		baseinfoListEntry.add(new PurpleEntry(R.drawable.icon_main_2_1,
				R.string.infoquery_baseinfo_title, new PurpleListener() {
					@Override
					public void performAction() {
						InfoQueryBaseInfo.launch(TabInfoQuery.this);
					}
				}));
		baseinfoListEntry.add(new PurpleEntry(R.drawable.icon_main_2_2,
				R.string.infoquery_document_title, new PurpleListener() {
					@Override
					public void performAction() {
						InfoQueryDocument.launch(TabInfoQuery.this);
					}
				}));
		baseinfoListEntry.add(new PurpleEntry(R.drawable.icon_main_2_3,
				R.string.infoquery_checktax_title, new PurpleListener() {
					@Override
					public void performAction() {
						InfoQueryCheckTax.launch(TabInfoQuery.this);
					}
				}));
		baseinfoListEntry.add(new PurpleEntry(R.drawable.icon_main_2_4,
				R.string.infoquery_declaration_title, new PurpleListener() {
					@Override
					public void performAction() {
						InfoQueryDeclaration.launch(TabInfoQuery.this);
					}
				}));
		loginListEntry.add(new PurpleEntry(R.drawable.icon,
				R.string.login_title, new PurpleListener() {
					@Override
					public void performAction() {

					}
				}));
		mBaseInfoPurpleAdapter.setList(baseinfoListEntry);
		// The section is headed by the info query string, and the combined adapter replaces any
		// adapter set on an earlier resume.
		SeparatedListAdapter adapter = new SeparatedListAdapter(this);
		adapter.addSection(getResources().getString(R.string.info_query),
				mBaseInfoPurpleAdapter);
		mBaseInfoListView.setAdapter(adapter);
		mBaseInfoListView.setOnItemClickListener(mHomeItemClickListener);
	}

}
