/*
 * Shows the remind_declaration layout as a static screen; creating it only inflates that layout
 * and adds no behaviour.
 */
package com.meltavan.taxterminal.remind;

import android.app.Activity;
import android.os.Bundle;

import com.meltavan.taxterminal1.R;

/**
 * 延迟申报提醒界面
 */
public class RemindDeclaration extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_declaration);
	}
}
