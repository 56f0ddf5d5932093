/*
 * Shows the add-user form and looks up its name, password and repeat-password fields and its two
 * image buttons; either button closes the screen.
 */
package com.meltavan.taxterminal1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class UserAddActivity  extends Activity
{
	private EditText  mNameEditText = null;
	private EditText  mPWDEditText = null;
	private EditText  mPWDAgainEditText = null;
	private ImageButton mQuitButton = null;
	private ImageButton mConfigButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useradd);
		// InitCtrl must follow setContentView, because findViewById only finds views in the
		// inflated layout; otherwise the buttons are null and setting their listeners throws.
		InitCtrl();
	}
	private void InitCtrl()
	{
		mNameEditText = (EditText)findViewById(R.id.useradd_et_name);
		mPWDEditText = (EditText)findViewById(R.id.useradd_et_pwd);
		mPWDAgainEditText = (EditText)findViewById(R.id.useradd_et_pwd_again);
		
		mQuitButton = (ImageButton)findViewById(R.id.useradd_btn_quit);
		mQuitButton.setOnClickListener(mBtnQuitOnClickListener);
		mConfigButton= (ImageButton)findViewById(R.id.useradd_btn_config);
		mConfigButton.setOnClickListener(mBtnConfigOnClickListener);
		
	}
	private void ShowMessage(String msg)
	{
		// The long toast duration keeps the message on screen longer than a short one would.
		Toast.makeText(
				UserAddActivity.this,
				msg,
				Toast.LENGTH_LONG).show();
	}
	View.OnClickListener  mBtnQuitOnClickListener = new View.OnClickListener()
	{
		
		public void onClick(View v) {
			 finish();
		}
	};
	View.OnClickListener  mBtnConfigOnClickListener = new View.OnClickListener()
	{
		
		public void onClick(View v) {
			 // Does the same as the quit button: it only finishes the activity.
			 finish();
		}
	};
}
