/*
 * Builds a list of alternating rows from the launching intent's extras, each key followed by a
 * colon and then its value as String.valueOf gives it, and hands them to ShowManger to show in the
 * inherited flipper and list view. Without extras the list stays empty but is still passed on.
 */
package com.meltavan.taxmobile.qrcode;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;

import com.meltavan.taxterminal.infoquery.ResultActivity;
import com.meltavan.taxterminal1.ShowManger;

/**
 * Shows the invoice that InvoiceHandler received, a row per entry of the intent's extras.
 */
public class QRCode extends ResultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		List<String> rows = new ArrayList<String>();
		if (extras != null) {
			for (String key : extras.keySet()) {
				rows.add(key + ":");
				rows.add(String.valueOf(extras.get(key)));
			}
		}
		ShowManger.getinsShowManger().displayParListResult(this, mViewFlipper,
				rows, listView);
	}
}
