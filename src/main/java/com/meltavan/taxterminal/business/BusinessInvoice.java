/*
 * Shows a titled menu screen with one section of three invoice actions: purchase, loss and
 * cancellation. onCreate inflates the layout and finds the list and title views, and onResume then
 * builds the entries. Each entry pairs an icon and a label with a PurpleListener that launches the
 * matching screen. The entries go into a PurpleAdapter, which becomes the only section of a
 * SeparatedListAdapter set on the list. One item-click listener runs the tapped entry's listener,
 * so the choice of where to go sits in the entries, not in the click handler.
 */
package com.meltavan.taxterminal.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavan.taxterminal.adapter.PurpleAdapter;
import com.meltavan.taxterminal.adapter.PurpleEntry;
import com.meltavan.taxterminal.adapter.PurpleListener;
import com.meltavan.taxterminal.adapter.SeparatedListAdapter;
import com.meltavan.taxterminal1.R;

import java.util.ArrayList;

public class BusinessInvoice extends Activity {

	private ListView mInvoiceListView;
	private PurpleAdapter mInvoicePurpleAdapter;

	private TextView text_searchtitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is turned off before setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.business_invoice);
		findViews();
		setListener();
	}

	private void setListener() {
	}

	/**
	 * find views by id
	 */
	private void findViews() {
		this.mInvoiceListView = (ListView) findViewById(R.id.BusinessInvoiceListView);
		text_searchtitle = (TextView) this.findViewById(R.id.search_head_title);
		text_searchtitle.setText(R.string.business_invoice);
	}

	@Override
	protected void onResume() {
		// The adapter and its entries are rebuilt every time the screen returns to the front, for
		// example when coming back from a launched invoice screen, and the click listener is
		// attached again each time.
		fillHomeListView();
		super.onResume();
	}

	/**
	 * invoice action listener
	 */
	private OnItemClickListener mHomeItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The item at the clicked position is cast to PurpleEntry; an entry whose listener is
			// null does nothing when tapped.
			PurpleEntry entry = (PurpleEntry) parent.getAdapter()
					.getItem(position);
			PurpleListener purpleListener = entry.getListener();
			if (purpleListener != null) {
				purpleListener.performAction();
			}
		}
	};

	/**
	 * set item data
	 */
	private void fillHomeListView() {
		mInvoicePurpleAdapter = new PurpleAdapter(this);
		ArrayList<PurpleEntry> invoiceListEntry = new ArrayList<PurpleEntry>();
		invoiceListEntry.add(new PurpleEntry(R.drawable.icon_main_3_2, R.string.business_invoice_purchase,
				new PurpleListener() {
					public void performAction() {
						BusinessInvoicePurchase.launch(BusinessInvoice.this);
					}
				}

		));
		invoiceListEntry.add(new PurpleEntry(R.drawable.icon_main_3_2, R.string.business_invoice_loss,
				new PurpleListener() {
					public void performAction() {
						BusinessInvoiceLoss.launch(BusinessInvoice.this);
					}
				}

		));
		invoiceListEntry.add(new PurpleEntry(R.drawable.icon_main_3_2, R.string.business_invoice_cancellation,
				new PurpleListener() {
					public void performAction() {
						BusinessInvoiceCancellation
								.launch(BusinessInvoice.this);
					}
				}

		));
		mInvoicePurpleAdapter.setList(invoiceListEntry);

		SeparatedListAdapter mSeparatedAdapter = new SeparatedListAdapter(this);
		// The section header uses the same string as the screen title.
		mSeparatedAdapter.addSection(getResources().getString(R.string.business_invoice),
				mInvoicePurpleAdapter);
		mInvoiceListView.setAdapter(mSeparatedAdapter);
		mInvoiceListView.setOnItemClickListener(mHomeItemClickListener);
	}

	public static void launch(Context c) {
		Intent intent = new Intent(c, BusinessInvoice.class);
		c.startActivity(intent);
	}

	/**
	 * navigation btn
     */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the back button id is handled: finish() closes this screen, and any other view id
		// is ignored.
		case R.id.menu_back:
			finish();
			break;
		default:
			break;
		}
	}

}
