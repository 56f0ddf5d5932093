/*
 * Base screen for search forms. onCreate only removes the window title and sets no layout, so a
 * layout and a call to findViews must come before setTitleName or searchClick, which use the
 * fields findViews fills. The search button shows a progress dialog that a background thread
 * dismisses after four seconds. The back button and the back key finish the screen, and options
 * items 1 and 2 open server selection or finish.
 */
package com.meltavan.taxterminal.infoquery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.ServerSelection;

public class SearchActivity extends Activity {
	private TextView view_title;
	protected ProgressDialog searchProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void findViews() {
		this.view_title = (TextView) this.findViewById(R.id.search_head_title);
		this.searchProgressDialog = new ProgressDialog(this);
		this.searchProgressDialog.setMessage("正在执行操作，请稍后...");
	}

	protected void setTitleName(String in) {
		view_title.setText(in);
	}
	/**
	 * Looks up the string resource id and shows its text, so the id must name a string resource.
	 */
	protected void setTitleName(int id ) {
		view_title.setText(this.getResources().getString(id));
	}

	public void onClick(View v) {
		int itemId = v.getId();
		switch (itemId) {
		case R.id.menu_back:
			this.finish();
			break;
		case R.id.menu_search:
			this.searchClick();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			this.finish();
		}
		return false;
	}

	/**
	 * The thread sleeps 4000 ms and then dismisses the dialog; an interrupt ends the wait early
	 * and dismisses it at once.
	 */
	protected void searchClick() {
		this.searchProgressDialog.show();
		Thread thread = new Thread() {
			public void run() {
				try {
					sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				searchProgressDialog.dismiss();

			}
		};
		thread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		
		// The ids are compared with the literals 1 and 2; onCreateOptionsMenu adds no items
		// itself.
		if (item.getItemId() == 1) {
			// 跳转到设置服务器
			ServerSelection.launch(this);
		}
		if(item.getItemId()==2){
			this.finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
}
