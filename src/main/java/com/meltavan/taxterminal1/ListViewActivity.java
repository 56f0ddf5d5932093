/*
 * Lets the user pick a region name from the table read through DBInvHandler and hands it back
 * through a static field. GetGridViewData fills listData from the loaded Regins, and the
 * SimpleAdapter keeps that list. The text watcher rebuilds the same list on each edit. A tap
 * writes the shown text to BusinessReportRegister.ghfdz and closes the screen.
 */
package com.meltavan.taxterminal1;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.taxterminal.business.BusinessReportRegister;
import com.meltavan.taxterminal.util.DBInvHandler;
import com.meltavan.taxterminal.util.ReginBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewActivity extends Activity {
	/**
	 * Static, and replaced in onCreate and again in GetGridViewData.
	 */
	public static DBInvHandler g_dbHandler = null;
	private ListView list = null;
	private SimpleAdapter gv_main_adapter = null;
	/**
	 * The very list object the adapter was built on. The filter clears and refills it in place so
	 * that notifyDataSetChanged shows the change.
	 */
	private List<Map<String, Object>> listData = null;
	/**
	 * Stays null when reading the table fails, which turns the filter into a no-op.
	 */
	private List<ReginBean> Regins;
	private EditText sszf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.listview);

		g_dbHandler = new DBInvHandler(getApplicationContext());

		if (g_dbHandler == null) {
			ShowMessage("初始化数据库出错!");
		} else {
			list = (ListView) findViewById(R.id.list);
			gv_main_adapter = new SimpleAdapter(this, GetGridViewData(),
					R.layout.invsearch_line, new String[] { "item" },
					new int[] { R.id.item });
			list.setAdapter(gv_main_adapter);
			list.setOnItemClickListener(new ItemClickListener());

			sszf = (EditText) findViewById(R.id.sszf_edit);
			sszf.addTextChangedListener(sszfWatcher);
		}

	}

	TextWatcher sszfWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {

			// The box text is matched as a plain substring of the full name. An empty box matches
			// every entry and brings back the whole list.
			if (Regins != null) {
				listData.clear();
				for (int i = 0; i < Regins.size(); i++) {
					// An entry with the marker string that lacks the typed text falls to the else
					// branch. The same contains test fails there, so the entry is skipped.
					if (Regins
							.get(i)
							.getXzqhqc()
							.contains("海南省省直辖县级行政区划")
							&& Regins.get(i)
									.getXzqhqc()
									.contains(sszf.getText().toString())) {
						Map<String, Object> map = new HashMap<String, Object>();
						// Uses the same trimming as GetGridViewData.
						map.put("item", Regins.get(i).getXzqhqc()
								.substring(12));
						listData.add(map);
					} else {
						if (Regins.get(i).getXzqhqc()
								.contains(sszf.getText().toString())) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("item",
									Regins.get(i).getXzqhqc().substring(3));
							listData.add(map);
						}
					}
				}
				gv_main_adapter.notifyDataSetChanged();
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获得行政区划列表数据
	 */
	private List<Map<String, Object>> GetGridViewData() {
		listData = new ArrayList<Map<String, Object>>();
		g_dbHandler = new DBInvHandler(getApplicationContext());
		try {
			// Any exception is swallowed and leaves Regins null, so the screen opens with an empty
			// list.
			Regins = g_dbHandler.GetAllReginInfo();
		} catch (Exception e) {
		}
		if (Regins != null) {
			for (int i = 0; i < Regins.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Entries containing the marker lose their first 12 characters and the rest lose
				// their first 3. So a 15-character name shows as its last 3 or its last 12
				// characters.
				if (Regins.get(i).getXzqhqc().contains("海南省省直辖县级行政区划")) {
					map.put("item", Regins.get(i).getXzqhqc().substring(12));
				} else {
					map.put("item", Regins.get(i).getXzqhqc().substring(3));
				}
				listData.add(map);
			}
			return listData;
		} else {
			return listData;
		}
	}

	// 显示系统提示信息
	private void ShowMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2,
				long arg3) {
			// Reads the label from the tapped row's view rather than from listData, so it gets
			// exactly the trimmed text the list shows.
			RelativeLayout mr = (RelativeLayout) view;
			TextView item = (TextView) mr.findViewById(R.id.item);
			// The choice goes through this static field, not a result Intent. RESULT_FIRST_USER
			// signals that a pick was made.
			BusinessReportRegister.ghfdz = item.getText().toString();
			setResult(RESULT_FIRST_USER);
			finish();
		}

	}

}
