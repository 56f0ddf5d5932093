/*
 * Shows the remind tab and gives each of its four buttons a listener that starts one reminder
 * activity. onCreate must set the content view before findViews, because the lookups find nothing
 * otherwise, and must call findViews before setListener, which uses the buttons it finds.
 */
package com.meltavan.taxterminal1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meltavan.taxterminal.remind.RemindDeclaration;
import com.meltavan.taxterminal.remind.RemindDocument;
import com.meltavan.taxterminal.remind.RemindExpire;
import com.meltavan.taxterminal.remind.RemindUncheckTax;

/**
 * Remind tab, with a button for each of the four reminder screens.
 */
public class TabRemind extends Activity {
	private Button btn_declaration;
	private Button btn_document;
	private Button btn_expire;
	private Button btn_unchecktax;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_remind);
		findViews();
		setListener();
	}

	private void findViews() {
		btn_declaration = (Button) findViewById(R.id.remind_btn_declaration);
		btn_document = (Button) findViewById(R.id.remind_btn_document);
		btn_expire = (Button) findViewById(R.id.remind_btn_expire);
		btn_unchecktax = (Button) findViewById(R.id.remind_btn_unchecktax);
	}

	private void setListener() {
		btn_declaration.setOnClickListener(open(RemindDeclaration.class));
		btn_document.setOnClickListener(open(RemindDocument.class));
		btn_expire.setOnClickListener(open(RemindExpire.class));
		btn_unchecktax.setOnClickListener(open(RemindUncheckTax.class));
	}

	/**
	 * Builds one listener per target class. screen is final so the anonymous class can capture it,
	 * and TabRemind.this is the context because inside the listener this means the listener.
	 */
	private View.OnClickListener open(final Class<?> screen) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TabRemind.this, screen));
			}
		};
	}
}
