/*
 * Displays a label/value detail list. launch stores the list as a serializable intent extra under
 * "list", and findViews reads it back and passes it, with the inherited flipper and list view, to
 * ShowManger for display.
 */
package com.meltavan.taxterminal.infoquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavan.taxterminal1.ShowManger;

import java.io.Serializable;
import java.util.List;

public class InfoQueryCheckTaxInfo extends ResultActivity {
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViews();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void findViews() {
		super.findViews();
		List<String> list =(List<String>)getIntent().getSerializableExtra("list");
        ShowManger.getinsShowManger().displayParListResult(this, mViewFlipper, list, listView);

	}

	public static void launch(Context c, List<String> list) {
		Intent intent = new Intent(c, InfoQueryCheckTaxInfo.class);
		intent.putExtra("list", (Serializable)list);
		c.startActivity(intent);
	}

}
