/*
 * Displays the remind_unchecktax layout as a static screen; onCreate only inflates it after the
 * base Activity initialisation.
 */
package com.meltavan.taxterminal.remind;

import android.app.Activity;
import android.os.Bundle;

import com.meltavan.taxterminal1.R;

/**
 * 异常发票
 */
public class RemindUncheckTax extends Activity{
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_unchecktax);
	}
}
