/*
 * Shows a full-screen list holding the one user name stored in default shared preferences under
 * login.USER_NAME, and opens UserModifyActivity from the modify button or from a long-press
 * context menu. onCreate sets the layout, then InitCtrl wires the buttons and calls InitList.
 * InitList adds a non-selectable header row, builds the adapter over mMap and fills it through
 * updateAdapter. The list is built once in onCreate, and onResume does not refresh it.
 */
package com.meltavan.taxterminal1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMngActivity extends Activity{
	
	/**
	 * Extra key under which onContextItemSelected passes the pressed row's user name to
	 * UserModifyActivity.
	 */
	public static final String USER_INFO = "USER_INFO";
	private ImageButton  mModButton = null;
	private ListView  mListView = null;
	private SimpleAdapter mSimpleAdapter = null;
	/**
	 * Backing rows for mSimpleAdapter; each map holds one "name" entry that is bound to
	 * R.id.user_line_name. It is created in InitList, which must happen before updateAdapter adds
	 * to it.
	 */
	private List<Map<String, String>> mMap = null;
	private ImageButton  mQuitButton = null;
	
	/**
	 * Opens UserAddActivity by its explicit class name.
	 */
	View.OnClickListener mBtnAddOnClickListener = new View.OnClickListener()
	{
		public void onClick (View v)
		{
			Intent intent = new Intent();
			
			intent.setClassName(UserMngActivity.this, UserAddActivity.class.getName());
			
			startActivity(intent);

		}
	};
	
	View.OnClickListener mBtnModOnClickListener = new View.OnClickListener()
	{
		public void onClick (View v)
		{
			Intent intent = new Intent();
			
			intent.setClassName(UserMngActivity.this, UserModifyActivity.class.getName());
			
			startActivity(intent);

		}
	};
	
	protected void onCreate(Bundle savedInstanceState) 
    {         
		super.onCreate(savedInstanceState);  

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setContentView(R.layout.userinfo);
	    
	    InitCtrl();		
				
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	private void InitCtrl()
	{
		// Both buttons must exist in R.layout.userinfo: findViewById returns null for a missing
		// id, and the following setOnClickListener call would then throw.
		mQuitButton = (ImageButton)findViewById(R.id.user_btn_quit);
		mQuitButton.setOnClickListener(btnQuitClickListener);
		
		mModButton = (ImageButton)findViewById(R.id.user_btn_modify);
		mModButton.setOnClickListener(mBtnModOnClickListener);	
			
		InitList();
	}
	
	private void InitList()
	{			
		try
		{
			
			mListView = (ListView) findViewById(R.id.userinfo_lst);
			// The header reuses the row layout userinfo_line so that its single column lines up
			// with the data rows below it.
			RelativeLayout header = (RelativeLayout) LayoutInflater.from(
					this).inflate(R.layout.userinfo_line, null);
			
			int color = getResources().getColor(R.color.list_header_text);
			TextView text = (TextView) header.findViewById(R.id.user_line_name);
			text.setText("用户名");
			text.setTextColor(color);
			
			header.setBackgroundColor(this.getResources().getColor(R.color.list_header_background));
			
			// Passing false makes the header unselectable; as a header it also takes list position
			// 0, so list positions run one ahead of mMap indices.
			mListView.addHeaderView(header, null, false);
			mListView.setAdapter(mSimpleAdapter);
			mListView.setOnCreateContextMenuListener(mUserCreateContextMenuListener);
			
			
			//初始化mMap
			mMap = new ArrayList();
			
			
			//设置Adapter
			mSimpleAdapter = new SimpleAdapter(
	                this,
	                mMap,//数据源 
	                R.layout.userinfo_line,//ListItem的XML布局实现
	                new String[] { "name"},
	                new int[] { R.id.user_line_name});
	        //添加并且显示
			mListView.setAdapter(mSimpleAdapter);
			
			
			// Adds the stored user to mMap; any exception thrown anywhere in this try block is
			// caught and ignored, leaving the list as far as it got.
			updateAdapter();
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	View.OnCreateContextMenuListener mUserCreateContextMenuListener = new View.OnCreateContextMenuListener() 
	{

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) 
		{
			// Item id 0 is the value onContextItemSelected tests to open the modify screen.
			menu.add(Menu.NONE, 0, Menu.NONE, "修改");
			
			
		}

	};
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		//获取到长按事件的内容索引
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// The long-pressed row view is an inflated userinfo_line, so reading its name TextView
		// yields the user name without indexing into mMap.
		RelativeLayout layout = (RelativeLayout)info.targetView;
		TextView textView = (TextView)layout.findViewById(R.id.user_line_name);
		String text = textView.getText().toString();
		if(item.getItemId() == 0)
		{
			//点击修改
			Intent intent = new Intent();

			intent.setClass(this, UserModifyActivity.class);
			intent.putExtra(USER_INFO, text);
			startActivity(intent);
		}
		else if(item.getItemId() == 1)
		{
			//点击删除
			mSimpleAdapter.notifyDataSetChanged();
		}
		return super.onContextItemSelected(item);
	}
	
	
	View.OnClickListener btnQuitClickListener = new View.OnClickListener() 
	{

		@Override
		public void onClick(View v) 
		{
			UserMngActivity.this.finish();
		}

	};
	
	private void ShowMessage(String string)
	{
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}
	
	private boolean updateAdapter()
	{
		// The empty default means a missing preference shows up as a blank row rather than
		// failing.
		String strName =PreferenceManager.getDefaultSharedPreferences(this).getString(
				login.USER_NAME, "");
		
		Map<String, String> item = new HashMap<String, String>();
		item.put("name", strName);
		// Each call appends a new row, so a second call adds a duplicate entry instead of
		// replacing the existing one; the method returns true in every case.
		mMap.add(item);
		mSimpleAdapter.notifyDataSetChanged();
		
		
		return true;
	}
}
