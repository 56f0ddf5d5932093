/*
 * Takes up to three search values, runs a base-information query on a background thread and hands
 * the outcome back to the UI thread through a Handler. The worker puts each non-empty field's
 * value into baseInfo's map under a fixed key and lists those keys in queryParsList. It then
 * either stores the result in the shared list field and posts message 0, or posts message 1 with
 * an error text if the query throws. The handler dismisses the progress dialog, then opens
 * InfoQueryBaseInfoResult with label/value pairs or shows the error in an alert.
 */
package com.meltavan.taxterminal.infoquery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.meltavan.taxterminal1.R;

import java.util.ArrayList;
import java.util.List;

public class InfoQueryBaseInfo extends SearchActivity {
	/**
	 * Written by the search worker before it posts message 0 and read by the handler for that
	 * message.
	 */
	protected List<InfoQuery> list = null;
	/**
	 * Carries the entered values into the query; after a successful search the handler replaces it
	 * with the first result, so the next search puts its values into that object's map.
	 */
	protected BaseInfo baseInfo;
	private EditText text_identity;
	private EditText text_name;
	private EditText text_representative;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoquery_baseinfo);
		baseInfo = new BaseInfo();
		findViews();
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		setTitleName(R.string.infoquery_baseinfo_title);
		text_identity = (EditText)findViewById(R.id.infoquery_baseinfo_identity);
		text_name = (EditText)findViewById(R.id.infoquery_baseinfo_name);
		text_representative = (EditText)findViewById(R.id.infoquery_baseinfo_representative);
		
	}
	
	@SuppressWarnings("deprecation")
	public static void launch(Context c) {
		Intent intent = new Intent(c, InfoQueryBaseInfo.class);
		intent.putExtra("show", false);
		c.startActivity(intent);
	}
	
	protected void searchClick() {
		// At least one field must be non-empty; with all three empty only a prompt toast appears
		// and no thread starts.
		if (text_identity.getText().length() == 0 && 
				text_name.getText().length() == 0 &&
				text_representative.getText().length() == 0) {
			Toast.makeText(InfoQueryBaseInfo.this, "请输入查询条件", Toast.LENGTH_SHORT).show();
		} else {
			// Dismissed by the handler when it receives either message 0 or message 1.
			searchProgressDialog.show();
			new Thread(){
				@Override
				public void run(){
					// Gives this worker thread its own Looper, which the Looper.loop() call in the
					// finally block needs; the looper is quit first, so the thread ends after the
					// query.
					Looper.prepare();
					InputMethodManager  imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(text_identity.getWindowToken(), 0);
					
					// Only the filled-in fields become query parameters
					List <String>queryParsList = new ArrayList<String>();
					if (text_identity.getText().length() != 0) {
						queryParsList.add("id");
						baseInfo.getMap().put("id", text_identity.getText().toString());
					} 
					if (text_name.getText().length() != 0) {
						queryParsList.add("name");
						baseInfo.getMap().put("name", text_name.getText().toString());
					} 
					if (text_representative.getText().length() != 0) {
						queryParsList.add("representative");
						baseInfo.getMap().put("representative", text_representative.getText().toString());
					} 
					
					
					try {
						// Any exception from the query, including a network failure, lands in the
						// catch below and becomes message 1.
						list = baseInfo.getResult(queryParsList,baseInfo);
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("error", "网络连接错误");
						message.setData(bundle);
						message.what = 1;
						handler.sendMessage(message);
					}finally{
						Looper.myLooper().quit();
						Looper.loop();
					}
				}
			}.start();
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			searchProgressDialog.dismiss();
			Bundle bundle;
			bundle = msg.getData();
			
			switch(msg.what){
			case 0:
				// Result list alternates label and value for each parameter
				List<String> outList = new ArrayList<String>();

				// An empty result skips this block, so the result screen still opens, but with an
				// empty list.
				if (list.size()>0){
				    Toast.makeText(InfoQueryBaseInfo.this, "查验成功", Toast.LENGTH_SHORT).show();

				    baseInfo = (BaseInfo)list.get(0);
					// For each parameter the label comes from outMap and the value from map, so
					// two parameters give four entries: label, value, label, value.
					for (String parm : baseInfo.getParsList()) {
						outList.add(baseInfo.getOutMap().get(parm));
						outList.add(baseInfo.getMap().get(parm).toString());
		        	}  
					
				}   
		        InfoQueryBaseInfoResult.launch(InfoQueryBaseInfo.this, outList);
			    break;
		    case 1:
		    	// The worker's catch block put this text under the "error" key.
		    	String errorString = bundle.getString("error");
		    	 new AlertDialog.Builder(InfoQueryBaseInfo.this).setMessage(//
		                 errorString)//
		                 .setPositiveButton("确定", null)//
		                 .create()//
		                 .show(); 
		    	break;  
			}
			}
	};

}
