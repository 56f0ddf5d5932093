/*
 * Lets the user change the name and password stored in default shared preferences under
 * login.USER_NAME and login.USER_PWD, the same values login compares against at sign-in. onResume
 * fills the name field from preferences each time the screen shows. The confirm button writes both
 * values only after the old password matches and the new one has been entered twice identically.
 * Quit closes the screen without saving.
 */
package com.meltavan.taxterminal1;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class UserModifyActivity extends Activity {

	private EditText mIdEditText = null;
	private EditText mNameEditText = null;
	private EditText mPWDEditText = null;
	private EditText mPWDNewEditText = null;
	private EditText mPWDAgainEditText = null;
	private ImageButton  mQuitButton = null;
	private ImageButton  mConfigButton = null;
	
	
	View.OnClickListener mBtnQuitOnClickListener = new View.OnClickListener()
	{
		public void onClick (View v)
		{
			UserModifyActivity.this.finish();
		}
	};
	
	View.OnClickListener  mBtnConfigOnClickListener = new View.OnClickListener()
	{
		public void onClick (View v)
		{
			// Checks run in order: name, old password, then new password. The first one that fails
			// puts an error on its field, takes focus and saves nothing.
			String strPWD = mPWDEditText.getText().toString();
			String strName = mNameEditText.getText().toString();
			if(strName.equals(""))
			{	
				//用户名为空
				mNameEditText.setError("用户名不能为空！");
				mNameEditText.requestFocus();
			}
			else 
			{
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UserModifyActivity.this);
				// With the empty default, a missing stored password can never match, because an
				// empty entry is rejected just below.
				String oriPWD = preferences.getString(login.USER_PWD, "");
				if(strPWD.length() == 0)
				{
					//密码为空
					mPWDEditText.setError("请输入原密码！");
					mPWDEditText.requestFocus();
				}
				else if(!strPWD.equals(oriPWD))
				{
					//密码错误
					mPWDEditText.setError("密码错误！");
					mPWDEditText.requestFocus();
				}				
				else 
				{
					String strPWDNew = mPWDNewEditText.getText().toString();
					String strPWDAgain = mPWDAgainEditText.getText().toString();
					
					// Example: new "abc" with again "abd" is rejected; new "" with again "" is
					// rejected too, because emptiness is tested first.
					if(strPWDNew.equals("") || (!strPWDNew.equals(strPWDAgain)))
					{
						//新密码错误
						mPWDNewEditText.setError("新密码错误！");
						mPWDNewEditText.requestFocus();
					}					
					else 
					{						
						// Both keys go into one commit, which writes synchronously, so login sees
						// the new name and password together before this screen finishes.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString(login.USER_PWD, strPWDNew);
						editor.putString(login.USER_NAME, strName);
						editor.commit();
						
						//提示修改成功后关闭
						ShowMessage("修改成功");
						UserModifyActivity.this.finish();
					}
				}
			}
		}
	};
	
	
	
	protected void onCreate(Bundle savedInstanceState) 
    {         
		super.onCreate(savedInstanceState);  

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setContentView(R.layout.usermodify);
		
		InitCtrl();
	
                
    }
	
	@Override
	protected void onResume()
	{
		// Refilling on every resume discards an unsaved name that was typed before the activity
		// was paused.
		ShowUserInfo();
		
		super.onResume();
	}
	
	private void InitCtrl()
	{
		mNameEditText = (EditText)findViewById(R.id.usermodify_et_name);
			
		mPWDEditText = (EditText)findViewById(R.id.usermodify_et_pwd);
		mPWDNewEditText = (EditText)findViewById(R.id.usermodify_et_pwd_new);
		mPWDAgainEditText = (EditText)findViewById(R.id.usermodify_et_pwd_again);
		
		mQuitButton = (ImageButton)findViewById(R.id.usermodify_btn_quit);
		mQuitButton.setOnClickListener(mBtnQuitOnClickListener);
		
		mConfigButton = (ImageButton)findViewById(R.id.usermodify_btn_config);
		mConfigButton.setOnClickListener(mBtnConfigOnClickListener);
	}
	
	private void ShowUserInfo()
	{
		String strName =PreferenceManager.getDefaultSharedPreferences(this).getString(
				login.USER_NAME, "");
		
		mNameEditText.setText(strName);
	}
	
	private void ShowMessage(String string)
	{
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}
}
