/*
 * Shows a label/value list supplied through launch. Because the static launch assigns outList
 * before starting the activity, outList is a static field, and findViews displays whatever it
 * holds when the screen is built.
 */
package com.meltavan.taxterminal.infoquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavan.taxterminal1.ShowManger;

import java.util.List;

public class InfoQueryBaseInfoResult extends ResultActivity {
	protected static final String TAG = "InfoQueryBaseInfoResult";


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViews();
	}
	
	@Override
	protected void findViews() {
		super.findViews();

		ShowManger.getinsShowManger().displayParListResult(this, mViewFlipper,outList, listView);
	}

	public static void launch(Context c,List<String> list) {
		Intent intent = new Intent(c, InfoQueryBaseInfoResult.class);
    	outList = list;
    	c.startActivity(intent);
	}

}
