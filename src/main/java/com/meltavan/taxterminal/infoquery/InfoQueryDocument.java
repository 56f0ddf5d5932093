/*
 * Collects search conditions for documents, which are a name, a status chosen from a spinner, and
 * a start and end date picked through a date dialog. From them it builds a Document query with the
 * logged-in payer id on a worker thread. The handler receives the result on the main thread and
 * either opens InfoQueryDocumentList or shows an error dialog. The flag field records which date
 * field opened the shared date dialog, so that udpateDisplay writes the chosen date into that
 * field.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InfoQueryDocument extends SearchActivity {

	private EditText text_searchName;  //文本框,用于接受用户输入的(文书名称)
	private Spinner  text_searchStatus;   //下拉框,用于接受户选择的(文书状态)
	private EditText text_searchSdate;   //文本框,用于接受户输入的(受理起始时间)
	private EditText text_searchEdate;   //文本框,用于接受户输入的(受理截止时间)
	/**
	 * The value is null until the spinner's listener first fires, and searchClick calls equals on
	 * it.
	 */
	private String selectedStatus;//文书状态下拉框的选项.
	/**
	 * These start at today's date in findViews and then hold the last date chosen in the dialog.
	 * The month is zero-based, as Calendar and DatePicker use it.
	 */
	private Integer m_year, m_month, m_day; //申请日期
	/**
	 * 0 means the start-date field opened the dialog and 1 means the end-date field did.
	 */
	private int flag = 0;

	ArrayAdapter<String> spinnerAdapter = null;

	protected static final String TAG = "Document"; //用在日志的缓存类型

	/**
	 * Index 0 is a prompt meaning no status filter. Index 1 is sent as status "0" and index 2 as
	 * status "1".
	 */
	private static final String[] STATUSSTRING = {"选择文书状态","未受理","已受理"};
	/**
	 * 生成结果handler,用在异步多线程进行过程中的消息传递
	 * 传递的消息为Handler中的一个变量
	 */
	private Handler handler  = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			// Dismissed before the switch, so the waiting dialog closes whether the query
			// succeeded or failed.
			searchProgressDialog.dismiss();//关闭等待界面
			Bundle bundle;

			bundle = msg.getData();
			switch (msg.what)
			{

				case 0:	 //获取文书列表后启动列表界面
					// The worker stores Document.getResult under "list". A null list launches
					// nothing.
					List<InfoQuery> list = (List<InfoQuery>)bundle.getSerializable("list");
					if (list != null)
					InfoQueryDocumentList.launch(InfoQueryDocument.this, list);//在list获得的情况下启动Activity
					break;
				case 1:  //客户端错误(Socket)
					String error = bundle.getString("error");
					AlertDialog.Builder errorDialog = new AlertDialog.Builder(InfoQueryDocument.this);
					errorDialog.setMessage(error).setPositiveButton("确定", null).create().show();
					break;
			}


		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoquery_document);
		findViews();
		setListener();
	}

	private void setListener(){
		text_searchStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The chosen spinner text is stored so that searchClick can compare it against
					// STATUSSTRING.
					selectedStatus =  (String)arg0.getItemAtPosition(arg2);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
			}
		);
	}

	@Override
	protected void findViews() {
		super.findViews();
		setTitleName(R.string.infoquery_document_title);

		// Month is zero-based here, so m_month needs +1 when it is displayed.
		final Calendar c = Calendar.getInstance();
		m_year = c.get(Calendar.YEAR);
		m_month = c.get(Calendar.MONTH);
		m_day = c.get(Calendar.DAY_OF_MONTH);

		text_searchName = (EditText)findViewById(R.id.infoquery_document_search_name);
		text_searchStatus = (Spinner)findViewById(R.id.infoquery_document_search_status);
		text_searchSdate = (EditText)findViewById(R.id.infoquery_document_search_sdate);
		text_searchEdate = (EditText)findViewById(R.id.infoquery_document_search_edate);

		// The adapter shows the three STATUSSTRING entries, with the prompt at position 0.
		spinnerAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,STATUSSTRING);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		text_searchStatus.setAdapter(spinnerAdapter);

	}

	/**
	 * 其他地方调用该方法可以启动本界面
	 * @param c
	 */
    public static void launch( Context c) {
        Intent intent = new Intent(c, InfoQueryDocument.class);
        c.startActivity(intent);
    }

	/**
	 * Returns the three view ids used for a document's name, handling time and status.
	 */
	public int[] initTextviewId() {
		int[] textviewId = {R.id.infoquery_document_name,R.id.infoquery_document_handletime,R.id.infoquery_document_status};
		return textviewId;
	}


    /*
     * (non-Javadoc)
     * @see com.meltavan.taxterminal.infoquery.SearchActivity#searchClick()
     */

	@Override
	public void searchClick() {

		// No request is sent only when all four conditions are empty and the spinner still shows
		// its prompt; any single condition allows the search.
		if ((text_searchName.getText().length() == 0)&&(selectedStatus.equals(STATUSSTRING[0]))&&(text_searchSdate.getText().length() == 0)&&(text_searchEdate.getText().length() == 0))
		{
			Toast.makeText(this, "请输入查询条件", Toast.LENGTH_SHORT).show();

		}
		else
		{
			searchProgressDialog.show(); //显示等待对话框

			new Thread() {
				@Override
				public void run() {
					// prepare() gives this worker thread its own Looper. It is quit before the
					// loop() in finally, so the thread ends after it sends its message.
					Looper.prepare();
					//1. 关闭虚拟键盘
					InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// Only the name field's window is used to hide the keyboard.
					inputMethodManager.hideSoftInputFromWindow(text_searchName.getWindowToken(), 0);
					//2. 获得输入文本,封装
					List<String> parsList = new ArrayList<String>();
					Document document = new Document();
					// "id" is always first. The others are added in the order document, status,
					// sdate, edate, each only when set, so the names list and the map keys stay in
					// step.
					parsList.add("id");
					document.getMap().put("id", login.payerIdString);

					if (text_searchName.getText().length() != 0) {
						parsList.add("document");
						document.getMap().put("document", text_searchName.getText().toString());
					}

					// For example, choosing STATUSSTRING[2] adds "status" with the value "1"; the
					// prompt adds nothing.
					if (!selectedStatus.equals(STATUSSTRING[0])) {
						parsList.add("status");
						if (selectedStatus.equals(STATUSSTRING[1])) {
							document.getMap().put("status", "0");
						} else {
							document.getMap().put("status", "1");
						}
					}

					if (text_searchSdate.getText().length() != 0) {
						parsList.add("sdate");
						document.getMap().put("sdate", text_searchSdate.getText().toString());
					}

					if (text_searchEdate.getText().length() != 0) {
						parsList.add("edate");
						document.getMap().put("edate", text_searchEdate.getText().toString());
					}

					//3. Socket发送获取结果
					try {
						// Any exception is reported to the handler as the same network-error text
						// with what 1.
						List<InfoQuery> list = document.getResult(parsList, document);
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putSerializable("list", (Serializable)list);
						message.setData(bundle);
						message.what = 0;
						handler.sendMessage(message);

					}

					catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("error", "网络连接错误");
						message.setData(bundle);
						message.what = 1;
						handler.sendMessage(message);
					}
					finally
					{
						Looper.myLooper().quit();
						Looper.loop();
					}
				}
			}.start();
		}

	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		int id = v.getId();
		switch (id)
		{
		// The flag is set before showDialog so that the date listener knows which field to fill.
		case R.id.infoquery_document_search_sdate:
			flag = 0;
			// Both date fields share one dialog id.
			showDialog(DATE_DIALOG);
			break;
		case R.id.infoquery_document_search_edate:
			flag = 1;
			showDialog(DATE_DIALOG);
			break;
		default:
			break;
		}
	}
	private static final int DATE_DIALOG = 0;
	//监听器用来监听日期选择的事件
	private DatePickerDialog.OnDateSetListener dateFromSetListener =
		new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,
					            int monthOfYear, int dayOfMonth) {
				// The chosen date replaces the stored fields, so the dialog's next starting date
				// is this one.
				m_year = year;
				m_month = monthOfYear;
				m_day = dayOfMonth;
				udpateDisplay();

			}
	};

	//生成对话框方法
	@Override
	public Dialog onCreateDialog(int id) {
		// For an unknown id this returns null.
		Dialog dialog = null;
		switch (id) {
			case DATE_DIALOG:
	    		// Built from the stored date, so the first opening shows today's date.
	    		dialog =new  DatePickerDialog(this,
	    									dateFromSetListener,
	    									m_year, m_month, m_day);
			break;
		}
		return dialog;
	}

	/**
	 * The month is shifted to one-based and zero-padded; the day is appended unpadded. For
	 * example, m_month 2 with m_day 5 gives year-03-5.
	 */
	public void udpateDisplay(){
		StringBuilder sb = new StringBuilder();
		sb.append(m_year).append("-");
		//格式化月份
		int month = m_month + 1;
		if (month >= 10) {
			sb.append(month);
		} else {
			sb.append("0").append(month);
		}
		sb.append("-").append(m_day);
		//在相应的文本显示出日期
		if (flag == 0) {
			text_searchSdate.setText(sb.toString());
		} else if (flag == 1) {
			text_searchEdate.setText(sb.toString());
		}
	}


}
