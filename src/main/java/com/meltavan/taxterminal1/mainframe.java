/*
 * Main screen after login: a TabActivity with four tabs, each hosting its own activity, switched
 * through a radio group. The tab tags and indicator labels come from the same string resources
 * that the radio listener passes to setCurrentTabByTag, so the two must stay in step. The fifth
 * radio button launches SystemSetup instead of switching tabs. A back press and the mainframe_back
 * view both open a confirmation dialog whose positive button finishes the activity.
 */
package com.meltavan.taxterminal1;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

public class mainframe extends TabActivity {

	private static final String TAG = "MainFrame";

	private TextView text_LoginUser;

	public static final String TAB_HOME = "TabHome";

	public static final String TAB_MSG = "TabMSG";

	private TabHost mTabHost;

	private TabWidget tabWidget;

	public RadioGroup mainbtGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainframe);
		findViews();
		setListener();
	}

	private void findViews() {
		text_LoginUser = (TextView) findViewById(R.id.mainframe_head_title);
		// The title shows login.payerIdString, so it is blank while that field keeps its initial
		// empty value.
		text_LoginUser.setText(login.payerIdString);

		mTabHost = getTabHost();

		// 获取标签栏
		tabWidget = mTabHost.getTabWidget();

		// Each tab is added in its own try block, so a failure building one tab is logged and the
		// remaining tabs are still added; the first tab added becomes the current one.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.setClass(this, TabInvoiceCheck.class);
			// The tag given to newTabSpec is the key the radio listener later uses with
			// setCurrentTabByTag.
			mTabHost.addTab(mTabHost.newTabSpec(
					getResources().getString(R.string.invoice_check)).setIndicator(
					getResources().getString(R.string.invoice_check),
					getResources().getDrawable(R.drawable.icon)).setContent(intent));
		} catch (Exception ea) {
			Log.e(TAG, ea.toString());
		}
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.setClass(this, TabInfoQuery.class);
			mTabHost.addTab(mTabHost.newTabSpec(
					getResources().getString(R.string.info_query)).setIndicator(
					getResources().getString(R.string.info_query),
					getResources().getDrawable(R.drawable.icon)).setContent(intent));

		} catch (Exception ea) {
			Log.e(TAG, ea.toString());
		}

		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.setClass(this, TabRemind.class);
			mTabHost.addTab(mTabHost.newTabSpec(
					getResources().getString(R.string.remind)).setIndicator(
					getResources().getString(R.string.remind),
					getResources().getDrawable(R.drawable.icon)).setContent(intent));
		} catch (Exception ea) {
			Log.e(TAG, ea.toString());
		}

		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.setClass(this, TabBusinessTransact.class);
			mTabHost.addTab(mTabHost.newTabSpec(
					getResources().getString(R.string.business_transact)).setIndicator(
					getResources().getString(R.string.business_transact),
					getResources().getDrawable(R.drawable.icon)).setContent(intent));
		} catch (Exception ea) {
			Log.e(TAG, ea.toString());
		}

		mainbtGroup = (RadioGroup) findViewById(R.id.main_radio);
		mainbtGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.d("select ID", "---------------" + checkedId);
				// Checked ids not listed here leave the current tab unchanged.
				switch (checkedId) {
				case R.id.radio_button0:
					mTabHost.setCurrentTabByTag(getResources().getString(R.string.invoice_check));
					break;
				case R.id.radio_button1:
					mTabHost.setCurrentTabByTag(getResources().getString(R.string.info_query));
					break;
				case R.id.radio_button2:
					mTabHost.setCurrentTabByTag(getResources().getString(R.string.remind));
					break;
				case R.id.radio_button3:
					mTabHost.setCurrentTabByTag(getResources().getString(R.string.business_transact));
					break;
				case R.id.radio_button4:
					// This launches setup without switching tabs; because onCheckedChanged fires
					// only on a change, pressing this button again while it is still checked does
					// not relaunch.
					SystemSetup.launch(mainframe.this);
					break;
				}
			}
		});
	}

	private void setListener() {
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = false;
		// Only the first key-down of a back press opens the dialog and is consumed; held-key
		// repeats and every other event go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			showTips();
			b = true;
		} else {
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}

	private void showTips() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.alert_quit_title)
				.setMessage(R.string.alert_quit_message)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirm closes the main screen; the negative button does nothing
								// beyond the dialog's own dismissal.
								mainframe.this.finish();
							}
						})
				.setNegativeButton(R.string.quit,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();
		dialog.show();
	}

	public void onClick(View v) {
		int id = v.getId();
		// Only the mainframe_back id is handled; any other view id passes through with no effect.
		switch (id) {
		case R.id.mainframe_back:
			showTips();
			break;
		}
	}
}
