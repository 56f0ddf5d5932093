/*
 * Shows a query-result screen with no window title. It inflates the result layout, sets the header
 * text and looks up the list, text and flipper views. While the list has no rows, the flipper
 * shows its child at index 2. The back menu button and the hardware back key both close the
 * screen.
 */
package com.meltavan.taxterminal.infoquery;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meltavan.taxterminal1.R;

import java.util.List;

public class ResultActivity extends Activity {
	protected ViewFlipper mViewFlipper;
	protected ListView listView;
	protected TextView view_result;
	protected TextView view_title;
	/**
	 * Static, so it is shared by every instance of this screen; it starts as null.
	 */
	protected static List<String> outList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infoquery_result);
		findViews();

	}

	protected void findViews() {
		this.view_title = (TextView) this.findViewById(R.id.search_head_title);
		view_title.setText("查询结果");
		this.view_result = (TextView) this.findViewById(R.id.infoquery_result);
		this.listView = (ListView) this.findViewById(R.id.infoquery_listview);
		this.mViewFlipper = (ViewFlipper) this
				.findViewById(R.id.infoquery_SearchViewFlipper);
		if (this.listView.getCount() == 0) {
			mViewFlipper.setDisplayedChild(2);
		}
	}

	public void onClick(View v) {
		int itemId = v.getId();
		switch (itemId) {
		case R.id.menu_back:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first event of a held key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			this.finish();
		}
		return false;
	}
}
