/*
 * Shows the detail view for one declaration. It reads an alternating label/value string list from
 * the intent extra "list" and hands it to ShowManger.displayParListResult along with the inherited
 * flipper and list view.
 */
package com.meltavan.taxterminal.infoquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltavan.taxterminal1.ShowManger;

import java.io.Serializable;
import java.util.List;

/**
 * 查询申报表的详细信息的界面
 */
public class InfoQueryDeclarationInfo extends ResultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViews();
	}

	@Override
	protected void findViews() {
		super.findViews();

		@SuppressWarnings("unchecked")
		List<String> list = (List<String>)getIntent().getSerializableExtra("list");

		// The list arrives as label, value, label, value and so on, as built by
		// InfoQueryDeclarationList.
		ShowManger.getinsShowManger().displayParListResult(this, mViewFlipper, list, listView);

	}
	//将信息传递到InfoQueryDeclarationInfo中
    public static void launch( Context c,List<String> list) {
        Intent intent = new Intent(c, InfoQueryDeclarationInfo.class);
        // The cast requires the caller's list to be serializable so that it can travel in the
        // intent.
        intent.putExtra("list", (Serializable)list);
        c.startActivity(intent);
    }
}
