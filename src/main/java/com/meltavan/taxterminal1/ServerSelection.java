/*
 * Lets the user pick the invoice check server from a radio group and remembers the choice. On
 * create it first reads the saved index and address into radio_id and the shared
 * ServiceClient.url, then checks the matching radio button. Each later selection rewrites both
 * values. The choice is written back to private preferences on any key press or when the back
 * button is tapped.
 */
package com.meltavan.taxterminal1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ServerSelection extends Activity {
	protected static final String SERVER_PREF = "server_pref";
	/**
	 * Position of the checked radio button in the group; getPreference must run before findViews
	 * so that the saved position is the one checked.
	 */
	private int radio_id = 0;
	private TextView text_title;
	private RadioGroup server_radiogroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invoicecheck_server_selection);
		getPreference();
		findViews();
		setListener();
	}

	private void findViews() {
		text_title = (TextView) findViewById(R.id.search_head_title);
		text_title.setText("查验服务器设置");
		server_radiogroup = (RadioGroup) findViewById(R.id.server_radioGroup);
		// getChildAt takes a child position, so the radio buttons must be the group's direct
		// children, in order from radio0 to radio4.
		RadioButton radio = (RadioButton) server_radiogroup.getChildAt(radio_id);
		radio.setChecked(true);//获取上一次选择的选项
	}

	private void setListener() {
		server_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case sets both the index and the global service address, so the next
				// ServiceClient.httpPost already goes to the chosen server, even before the choice
				// is saved.
				switch (checkedId) {
					case R.id.radio0:
						radio_id = 0;
						ServiceClient.url = "http://192.168.8.28:8080/InvoiceQueryService/servlet/InvoiceQuery";
						break;
					case R.id.radio1:
						radio_id = 1;
						ServiceClient.url = "http://m2m.taxservice.example:8080/InvoiceQueryService/servlet/InvoiceQuery";
						break;
					case R.id.radio2:
						 radio_id = 2;
						ServiceClient.url = "http://192.168.8.34:9000/fpcy_ww/netinv/mobileSearch.do";
						break;
					case R.id.radio3:
						 radio_id = 3;
						ServiceClient.url = "http://203.0.113.1:9000/fpcy_ww/netinv/mobileSearch.do";
						break;
					case R.id.radio4:
						radio_id = 4;
						ServiceClient.url = "http://203.0.113.2:9000/fpcy_ww/netinv/mobileSearch.do";
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves on every key press, not only on back, then passes the event on unchanged.
		setPreference();
		return super.onKeyDown(keyCode, event);
	}

	public static void launch(Context c) {
		Intent intent = new Intent(c, ServerSelection.class);
		c.startActivity(intent);
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.menu_back:// 返回
			setPreference();
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存设置的服务器是哪一个？
	 */
	private void setPreference() {
		SharedPreferences settings = this.getSharedPreferences(SERVER_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("id", radio_id);
		editor.putString("server", ServiceClient.url);
		editor.commit();
	}

	private void getPreference(){
		SharedPreferences settings = this.getSharedPreferences(SERVER_PREF,
				Context.MODE_PRIVATE);
		// With nothing saved, the index defaults to 1 while the address keeps ServiceClient.url's
		// current value.
		radio_id = settings.getInt("id", 1);
		ServiceClient.url = settings.getString("server", ServiceClient.url);
	}
}
