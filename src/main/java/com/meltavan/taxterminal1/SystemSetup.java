/*
 * Shows a settings list of five fixed rows and runs the action for the tapped row. getData builds
 * one map per label with the same two icons, and ImageListAdapter binds them. Rows 0 and 1 open a
 * web page in a browser, row 2 runs a timed update check that ends through the handler, row 3
 * opens the wireless settings screen and row 4 closes this screen.
 */
package com.meltavan.taxterminal1;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.taxterminal.adapter.ImageListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemSetup extends ListActivity {
	/**
	 * Order matters, because onListItemClick acts on the row position; moving a label here changes
	 * which action it triggers.
	 */
	private String[] contents = new String[] { "关于", "意见反馈", "检测新版本", "网络设置",
			"安全退出" };
	private ListView listView;
	private TextView textView;
	private ProgressDialog progress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_setup);
		List<Map<String, Object>> datas = getData();
		ImageListAdapter listAdapter = new ImageListAdapter(this, datas);
		// findViews must run before listView is used on the next line, or listView is still null.
		findViews();
		listView.setAdapter(listAdapter);
		textView.setText("系统设置");
	}

	private void findViews() {
		listView = getListView();
		textView = (TextView) findViewById(R.id.list_title_id);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		switch (position) {
		case 0: {

			Uri uri = Uri.parse("http://www.taxvendor.example");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it); // 启动浏览器
			finish();
		}
			break;
		case 1: {
			Uri uri = Uri.parse("http://www.taxvendor.example");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it); // 启动浏览器
			finish();
		}
			break;
		case 2:
			softwareUpdate();
			break;
		case 3:
			startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			finish();
			break;
		case 4:
			finish();
			break;
		default:
			break;

		}
	}

	private void softwareUpdate() {
		// The dialog is indeterminate and not cancelable, so the user stays on it until the
		// handler dismisses it.
		progress = ProgressDialog.show(SystemSetup.this, "提示", "正在检查更新,请稍后...",
				true, false);
		new Thread() {
			@Override
			public void run() {
				try {
					// The worker only waits 6000 ms and then posts message 0 to the handler, which
					// was created on the main thread and so touches the dialog there.
					Thread.sleep(6000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}
				.start();
	}

	@Override
	protected void onDestroy() {
		// The check's dialog goes with the screen; the handler's later dismiss then does nothing.
		if (progress != null) {
			progress.dismiss();
		}
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message, whatever its what value, dismisses the dialog, shows the up-to-date
			// toast and closes the screen.
			progress.dismiss();
			Toast.makeText(SystemSetup.this, "当前程序已经为最新版本",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		// The bound 5 must match the length of contents, or the loop reads past the array.
		for (int i = 0; i < 5; i++) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("image", R.drawable.list_item);
			data.put("content", contents[i]);
			data.put("right", R.drawable.list_right);
			datas.add(data);
		}
		return datas;
	}

	public static void launch(Context c) {
		Intent intent = new Intent(c, SystemSetup.class);
		c.startActivity(intent);
	}

}
