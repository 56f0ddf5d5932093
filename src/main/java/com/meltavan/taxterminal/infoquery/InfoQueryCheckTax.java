/*
 * Queries check-tax records for the logged-in payer over an optional date range and opens a list
 * screen with the results. One date picker fills two fields: onClick sets flag to choose the
 * target, the picker's listener stores the chosen day in m_year, m_month and m_day, and
 * udpateDisplay writes it into the field that flag selects. searchClick sends the payer id from
 * login.payerIdString plus whichever dates are set, on a worker thread. It returns the result list
 * inside a message bundle, and the handler opens InfoQueryCheckTaxList or an error alert.
 */
package com.meltavan.taxterminal.infoquery;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.UserStatus;
import com.meltavan.taxterminal1.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class InfoQueryCheckTax extends SearchActivity {
	protected static final String TAG = "InfoQueryCheckTax";
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DATE_DIALOG = 0;
	private EditText text_searchSdate;
	private EditText text_searchEdate;
	/**
	 * Date the picker is created with; findViews sets it to today and each pick overwrites it.
	 * m_month is zero-based, as Calendar gives it.
	 */
	private Integer m_year;
    private Integer m_month;
    private Integer m_day;
    /**
     * 0 targets the start date field and 1 the end date field; onClick sets it before opening the
     * picker, and udpateDisplay reads it.
     */
    private int flag=0; 
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoquery_checktax);
		findViews();
		
	}
	
	/**
	 * Sets the list's click hint and its detail context menu.
	 */
	private void setListener(){

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The hint shows only while the static UserStatus counter is below 5, and each
				// hint raises the counter, so the hint stops once the counter reaches 5 for every
				// screen that reads it.
				if(UserStatus.LONG_CLICK_SHOW_TIME<5){
					UserStatus.LONG_CLICK_SHOW_TIME ++ ;
					Toast.makeText(InfoQueryCheckTax.this, "长按显示明细", Toast.LENGTH_SHORT).show();
				}
			}
        	
		});

		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				AdapterView.AdapterContextMenuInfo info;
				try {
					// Casts the incoming data object into the type for AdapterView objects.
					info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				} catch (ClassCastException e) {
					// If the menu object can't be cast, logs an error.
					Log.e(TAG, "bad menuInfo", e);
					return;
				}

				// Gets the data associated with the item at the selected position
				@SuppressWarnings("unchecked")
				HashMap<String, Object> item = (HashMap<String, Object>)listView.getItemAtPosition(info.position);
				if( item != null ){
					String respectivePeriod = item.get("respectivePeriod").toString()+"的详细信息";

					String period= "报税时间："+item.get("period").toString();
					String purchaseNum= "发票领购份数："+item.get("purchaseNum").toString();
					String invoicingNum= "发票开具份数："+item.get("invoicingNum").toString();
					String invalidNum = "发票作废份数："+item.get("invalidNum").toString();
					String leftNum = "发票结存份数："+item.get("leftNum").toString();
					String verificationSum="核销普票开票金额:"+item.get("verificationSum").toString();
				// Set the context menu header
					menu.setHeaderTitle(respectivePeriod);
					// Each detail becomes one menu entry, with ids 0 to 5 in display order.
					menu.add(Menu.NONE, 0, Menu.NONE, period);  
					menu.add(Menu.NONE, 1, Menu.NONE, purchaseNum);  
					menu.add(Menu.NONE, 2, Menu.NONE, invoicingNum); 
					menu.add(Menu.NONE, 3, Menu.NONE, invalidNum); 
					menu.add(Menu.NONE, 4, Menu.NONE, leftNum);
					menu.add(Menu.NONE, 5, Menu.NONE, verificationSum);

				}
			}
		});		
	}
	
	
	
	@Override
	protected void findViews() {
		super.findViews();
		setTitleName(R.string.infoquery_checktax_title);
		
		// Starting values for the picker, so it first opens on the current day.
		final Calendar c = Calendar.getInstance();
        m_year = c.get(Calendar.YEAR);
        m_month = c.get(Calendar.MONTH);
        m_day = c.get(Calendar.DAY_OF_MONTH);
		text_searchSdate = (EditText)findViewById(R.id.infoquery_checktax_input_sdate);
		text_searchEdate = (EditText)findViewById(R.id.infoquery_checktax_input_edate);
		
	}
	
	public static void launch(Context c) {
		Intent intent = new Intent(c, InfoQueryCheckTax.class);

		c.startActivity(intent);
				

	}
	
	public void onClick(View v) {
		super.onClick(v);	
		
		// flag selects which date field the picker fills
		switch (v.getId()) {
		case R.id.infoquery_checktax_input_sdate:
			flag=0;
			showDialog(DATE_DIALOG);
			break;
		case R.id.infoquery_checktax_input_edate:
			flag=1;
			showDialog(DATE_DIALOG);
			break;
		}
		
	}
	private DatePickerDialog.OnDateSetListener dateFromSetListener =
	        new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, 
                int monthOfYear, int dayOfMonth) {
					m_year = year;
					m_month = monthOfYear;
					m_day = dayOfMonth;
					udpateDisplay();
			}
	};

    /**
     * Activity.showDialog builds a dialog for an id once and reuses it afterwards, so both date
     * fields share this single picker instance.
     */
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch(id) {
        case DATE_DIALOG:
            dialog = new DatePickerDialog(this,
                    dateFromSetListener,
                    m_year, m_month, m_day);
            break;
        }
        return dialog;
    }


    /** 
     * Writes the picked date into the start or end date field, depending on flag.
     */
    public void udpateDisplay() {
		StringBuilder sb = new StringBuilder();
		sb.append(m_year).append("-"); 
		// Calendar months start at 0, so one is added, and months below 10 get a leading zero:
		// m_month 2 gives "03" and m_month 11 gives "12". The day is appended as it is, so day 5
		// ends the text with "-5".
		int te_month =m_month+1;
		if(te_month >= 10){
			sb.append(te_month);
		}else{
			sb.append("0").append(te_month);	
		}
		sb.append("-").append(m_day); 
		if(flag==0){
			text_searchSdate.setText(sb.toString());
		}else if(flag==1){
			text_searchEdate.setText(sb.toString());
		}
    }
	protected void searchClick() {
		// Only the dates are checked, because the payer id is added to every query anyway.
		if (text_searchSdate.getText().length() == 0  && text_searchEdate.getText().length() == 0) {
			
			Toast.makeText(InfoQueryCheckTax.this, "请输入查询条件", Toast.LENGTH_SHORT).show();
		} else {
			searchProgressDialog.show();
			new Thread(){
				@Override
				public void run(){
					Looper.prepare();
					InputMethodManager  imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(text_searchSdate.getWindowToken(), 0);
			        imm.hideSoftInputFromWindow(text_searchEdate.getWindowToken(), 0);
					
				    List <String>queryParsList = new ArrayList<String>();
				    CheckTax checkTax = new CheckTax();
				    List<InfoQuery> list = null;
				    // The payer id from the login is always the first parameter, whatever dates
				    // are entered.
				    queryParsList.add("id");
				    checkTax.getMap().put("id", login.payerIdString);
					if (text_searchSdate.getText().length() != 0) {
						queryParsList.add("speriod");
				        checkTax.getMap().put("speriod", text_searchSdate.getText().toString());
				    } 
					if (text_searchEdate.getText().length() != 0) {
						queryParsList.add("eperiod");
				        checkTax.getMap().put("eperiod", text_searchEdate.getText().toString());
				    } 
					
					try {
						list = checkTax.getResult(queryParsList,checkTax);
						Message message = new Message();
			        	Bundle bundle = new Bundle();
			        	// The result travels in the message's bundle, so the handler reads it from
			        	// there rather than from a shared field.
			        	bundle.putSerializable("list", (Serializable)list);
			        	message.setData(bundle);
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
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			searchProgressDialog.dismiss();
			Bundle bundle;
			bundle = msg.getData();
			
			switch(msg.what){
			case 0:
				List<InfoQuery> list;
				list = (List<InfoQuery>)bundle.getSerializable("list");
		        // A null list opens no screen, although the progress dialog has already been
		        // dismissed.
		        if(list != null){
		        	InfoQueryCheckTaxList.launch(InfoQueryCheckTax.this, list);
		        }
				break;
		    case 1:
		    	// The worker's catch block put this text under the "error" key.
		    	String errorString = bundle.getString("error");
		    	 new AlertDialog.Builder(InfoQueryCheckTax.this).setMessage(//
		                 errorString)//
		                 .setPositiveButton("确定", null)//
		                 .create()//
		                 .show(); 
		    	break;
			}
			
		    
		}
	};
	
}
