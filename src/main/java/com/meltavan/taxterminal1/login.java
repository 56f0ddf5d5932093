/*
 * Sign-in screen that seeds a default name and password into shared preferences when no name is
 * stored. It checks the typed name and password against the stored values and opens mainframe on a
 * match. onCreate also posts a delayed task that opens mainframe and finishes this screen after
 * SPLASH_DISPLAY_LENGHT milliseconds, unless this activity or its parent is already finishing.
 * USER_NAME and USER_PWD are the preference keys shared with the user management screens.
 */
package com.meltavan.taxterminal1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class login extends Activity {

	/**
	 * Delay in milliseconds before the posted task moves on: 3000 means 3 seconds.
	 */
	private static final int SPLASH_DISPLAY_LENGHT = 3000;
	
	EditText mPwdEditText = null;
	private EditText mNameEditText = null;
	ImageButton img_btn_login = null;
	ImageButton img_btn_cancel = null;
	ImageButton img_btn_config = null;
	
	/**
	 * Stops a repeated click from starting a second check while one is in progress; it is set and
	 * cleared within the same handler call.
	 */
	private boolean logining = false;
	
	//登录界面用户信息数据
	public static final String USER_NAME = "USER_NAME";
	public static final String USER_PWD = "USER_PWD";
	/**
	 * mainframe shows this as its header title; it starts empty.
	 */
	public static String payerIdString = "";
	
	View.OnClickListener img_btn_login_onClickListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			// An empty name is checked before an empty password, so only the first missing field
			// gets an error.
			if(mNameEditText.getText().toString().equals(""))
			{
				mNameEditText.setError("用户名为空");
				mNameEditText.requestFocus();
			}
			else if (mPwdEditText.getText().toString().equals("")) 
			{
				mPwdEditText.setError("密码为空");
				mPwdEditText.requestFocus();
			} 
			else if(!logining)
			{
				logining = true;
				final String strNameString = mNameEditText.getText().toString();
				String strPwd = mPwdEditText.getText().toString();
				
				
				boolean bRet = CheckLoginInfo(strNameString,strPwd);
				if(bRet)
					{
						// Finishing here makes the delayed task's isFinishing check return early,
						// so mainframe is not started a second time.
						Intent intent = new Intent();
						intent.setClass(login.this, mainframe.class);
						
						// 启动一个新的Activity 
						startActivity(intent);

						// 关闭当前的Activity
						login.this.finish();		
					}
				else
				{
					ShowMessage("用户名或密码错误！");
				}
				
				logining = false;
			}
		}

	};
	
	View.OnClickListener img_btn_quit_onClickListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			login.this.finish();
		}

	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Seeding happens only while the stored name is empty, so a name and password changed in
		// UserModifyActivity survive later launches.
		if(preferences.getString(USER_NAME, "").equals(""))
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(USER_NAME, "admin");
			editor.putString(USER_PWD, "123456");
			editor.commit();
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login2);
		InitCtrl();

		// The Handler is created on the UI thread inside onCreate, so run executes on that
		// thread's looper.
		new Handler().postDelayed(new Runnable() 
		{
			public void run() 
			{
				// 已登录或取消（作为标签页时由父Activity结束）则不再跳转
				if (isFinishing() || (getParent() != null && getParent().isFinishing()))
					return;
				Intent mainIntent = new Intent(login.this, mainframe.class);
				login.this.startActivity(mainIntent);
				login.this.finish();
			}

		}, SPLASH_DISPLAY_LENGHT);
	}

	private void ShowMessage(String string)
	{
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	
	
	private boolean CheckLoginInfo(String strName, String strPwd)
	{
		boolean bRet = false;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Both lookups default to empty, but empty input never reaches this method because the
		// click handler rejects it first.
		if(strName.equals(preferences.getString(USER_NAME, ""))
				&&strPwd.equals(preferences.getString(USER_PWD, "")))
		{
			bRet = true;
		}
		
		return bRet;
	}
	
	
	private void InitCtrl()
	{
		img_btn_login = (ImageButton)findViewById(R.id.img_btn_login);
		img_btn_login.setOnClickListener(img_btn_login_onClickListener);
		
		img_btn_cancel = (ImageButton)findViewById(R.id.img_btn_cancel);
		img_btn_cancel.setOnClickListener(img_btn_quit_onClickListener);
		
		mPwdEditText = (EditText)findViewById(R.id.ed_password);
		
		mNameEditText = (EditText)findViewById(R.id.et_username);	
	}
}
