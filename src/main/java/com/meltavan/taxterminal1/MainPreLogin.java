/*
 * Builds a tabbed screen shown before login with three tabs, in this order: a base information
 * query, a commercial invoice check and the login screen. Each tab hosts its own activity, started
 * from an Intent. Each tab is added in its own try block, so a failure while building one tab is
 * logged and the tabs after it are still added.
 */
package com.meltavan.taxterminal1;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.meltavan.taxterminal.infoquery.InfoQueryBaseInfo;
import com.meltavan.taxterminal.invoicecheck.InfoQuerycommercialinvoice;

public class MainPreLogin extends TabActivity { 

	private final static String TAG = "MainPreLogin";

	/**
	 * Both tab fields are filled in findViews from the TabActivity's host, and that must happen
	 * before any tab is added.
	 */
	private TabHost mTabHost;
	private TabWidget tabWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prelogin);
		findViews();
	}

	/**
	 * 查找页面上的组件
	 */
	private void findViews() {
		mTabHost = getTabHost();
		tabWidget = mTabHost.getTabWidget();

		try {
			Intent intent = new Intent();// 作用是跳转到一个新的TabHost
			intent.setAction(Intent.ACTION_MAIN);

			// Extra flag handed to the hosted activity; the second tab passes a different key,
			// fromMain1.
			intent.putExtra("fromMain", true);
			intent.setClass(this, InfoQueryBaseInfo.class);
			// The same string resource serves as both the tab tag and the visible label, so the
			// tab tags follow the localized text.
			mTabHost.addTab(mTabHost
					.newTabSpec(getResources().getString(R.string.base_query))
					.setIndicator(
							getResources().getString(R.string.base_query),
							getResources().getDrawable(R.drawable.icon))
					.setContent(intent));
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	
		try {
			Intent intent = new Intent();// 作用是跳转到一个新的TabHost
			intent.setAction(Intent.ACTION_MAIN);

			intent.putExtra("fromMain1", true);
			intent.setClass(this,InfoQuerycommercialinvoice.class); 
			mTabHost.addTab(mTabHost
					.newTabSpec(getResources().getString(R.string.commercialinvioce))
					.setIndicator(
							getResources().getString(R.string.commercialinvioce),
							getResources().getDrawable(R.drawable.icon))
					.setContent(intent));
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		try {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.setClass(this, login.class);
			mTabHost.addTab(mTabHost
					.newTabSpec(getResources().getString(R.string.login_title))
					.setIndicator(
							getResources().getString(R.string.login_title),
							getResources().getDrawable(R.drawable.icon))
					.setContent(intent));
		} catch (Exception e) {
			Log.e("MainPreLogin", e.toString());
		}
	}

	/**
	 * 设置订阅监听事件
	 */
	private void setListener() {
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
			}
		});
	}
   
}
