/*
 * Shows one document's details. launch stores the label/value list in the static outList before
 * starting the activity, and findViews passes that list to ShowManger for display.
 */
package com.meltavan.taxterminal.infoquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavan.taxterminal1.ShowManger;

import java.util.List;

/**
 * 显示文书详细信息的界面
 */
public class InfoQueryDocumentInfo extends ResultActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViews();
	}
	@Override
	protected void findViews() {
		super.findViews();


		// This reads whatever list the most recent launch call stored.
		ShowManger.getinsShowManger().displayParListResult(this, mViewFlipper, outList, listView);
	}
	//详细信息通过静态的outList传递,不经过Intent
	public static void launch( Context c, List<String> List) {
		Intent intent = new Intent(c, InfoQueryDocumentInfo.class);
		// Assigned before startActivity so the list is in place when the new screen runs
		// findViews.
		outList = List;
		c.startActivity(intent);
	}

}
