/*
 * Gathers invoice fields from an entry screen, or takes a scanned code from the launching intent's
 * BARCODE extra, and sends them as an XML query. searchClick validates the fields, then
 * checkInvoice shows a progress dialog and starts a worker thread. The thread fills a fresh
 * request document from ServiceClient.mobileRequest() through FileOperate, serializes it, and
 * posts it with the "mobileSearch" method. The outcome returns to the main thread as a Message to
 * handler: what 0 carries "result", what 1 carries "error". The date field is filled from a
 * DatePickerDialog whose state lives in m_year, m_month and m_day.
 */
package com.meltavan.taxterminal.invoicecheck;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.meltavan.taxterminal.infoquery.SearchActivity;
import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.ServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Calendar;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * 防伪验证（发票验证）页面。 其中共享变量ServiceClient.mobileRequest()进行上传内容的组织。
 * 形式为，采用Document类型的xml，利用file变量，修改内容。再将document转化为string。
 */
public class InvoiceCheckInvoicedInspect extends SearchActivity {
	protected static final String TAG = "InvoiceCheckInvoicedInspect";
	public static final String BARCODE = "BARCODE";
	private static final int DATE_DIALOG = 0;
	/**
	 * Barcode taken from the BARCODE extra in onResume and sent as the EWM node; it stays "" when
	 * the activity starts without extras.
	 */
	private String qrcode = "";
	/**
	 * Static, so it outlives a single instance; onResume compares the incoming barcode with it so
	 * one code triggers one query, and onCreate clears it so a new screen queries again.
	 */
	private static String qrcodeBackup = "";
	/**
	 * Sent as the SBH node; onCreate fills it with the line number, or with the subscriber ID when
	 * that is null or empty.
	 */
	private String phoneNo = ""; 
	
	private ImageButton button_back = null;
	
	//上传的变量
	private EditText text_fpdm = null;//发票代码
	private EditText text_fphm = null;//发票号码
	private EditText text_fwm = null;//防伪码
	private EditText text_mm = null;//密码
	private EditText text_kpje = null;//开票金额
	private EditText text_kpfsbh = null;//开票方识别号
	private EditText text_kprq = null;//开票日期
	private ImageButton button_search = null;//查询按钮
	
	/**
	 * Date picker state, seeded with today in findViews; m_month is zero-based as in Calendar, and
	 * udpateDisplay adds 1 when showing it.
	 */
	private Integer m_day;
	private Integer m_month;
	private Integer m_year;
	
	/**
	 * A new dialog is made on each checkInvoice call, and handler dismisses it before looking at
	 * the message.
	 */
	private ProgressDialog searchProgressDialog;
	/**
	 * Created in onCreate and used from the worker thread to parse the request template and set
	 * its nodes.
	 */
	private FileOperate file = null;
	 /**
	  * Built on the thread that creates the activity, so handleMessage runs there and may touch
	  * views and start activities.
	  */
	 private Handler handler = new Handler(){
			
			public void handleMessage(Message msg) {
				searchProgressDialog.dismiss();
				Bundle bundle;
				bundle = msg.getData();
				String reString;
				switch (msg.what) {
				case 0:
					
					reString = bundle.getString("result");
					// An empty reply only shows a toast; any non-empty reply goes to the result
					// screen, which copes with text that is not XML.
					if(reString.length() == 0) {
						Toast.makeText(InvoiceCheckInvoicedInspect.this, "\u670d\u52a1\u5668\u8fd4\u56de\u4e3a\u7a7a",
								Toast.LENGTH_SHORT).show();
					} else {
						InvoiceCheckInvoicedInspectResult.launch(InvoiceCheckInvoicedInspect.this, reString);
					}

					break;
				case 1:
					
					String errorString = bundle.getString("error");
					new AlertDialog.Builder(InvoiceCheckInvoicedInspect.this).setMessage(errorString)
					.setPositiveButton("\u786e\u5b9a", null).create().show();
				default :
					break;
				}
			}
		};
	
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//用代码定义屏幕的全屏状态
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//NO_TITLE要放在setContentView前面
		setContentView(R.layout.invoicecheck_invoiced_inspect);
		findViews();
		setListener();
		this.qrcodeBackup="";
		
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		phoneNo = tManager.getLine1Number(); 
		if (phoneNo == null || phoneNo.length() == 0) {
			phoneNo = tManager.getSubscriberId();
		}
		//ServiceClient欲上传内容的生成。
		file = new FileOperate();
		
	}
    
    protected void onResume() {
		// Extras are read on every resume, including a return from the result screen, so the
		// comparison with qrcodeBackup below keeps one barcode from being queried again.
		Bundle bundle = this.getIntent().getExtras();
		// 判断是不是扫描摄像或条码输入返回的
		if (bundle != null) {
			qrcode = bundle.getString(BARCODE);
			try {
				if (!qrcodeBackup.equals(qrcode)) {
					qrcodeBackup = qrcode;
					checkInvoice();
				}
			} catch (Exception e) {
				e.printStackTrace();
				new AlertDialog.Builder(this).setMessage("\u4e8c\u7ef4\u7801\u83b7\u53d6\u9519\u8bef")
						.setPositiveButton("\u786e\u5b9a", null).create().show();
			}
		}
		super.onResume();
	}
    
    private void setListener(){
    	button_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchClick();
			}
		});
    	
    	button_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
    }
    
    protected void findViews(){
    	super.findViews();
    	button_back = (ImageButton) findViewById(R.id.invcheck_btn_back);
    	text_fpdm = (EditText) findViewById(R.id.commercial_invoiced_fpdm_edit);
    	text_fphm = (EditText) this.findViewById(R.id.commercial_invoiced_fphm_edit);
    	text_fwm = (EditText) this.findViewById(R.id.commercial_invoiced_fwm_edit);
    	text_mm = (EditText) this.findViewById(R.id.commercial_invoiced_mm_edit);
    	text_kpje = (EditText) this.findViewById(R.id.commercial_invocied_kpje_edit);
    	// Trims bad amount input as it is typed; each deletion fires this watcher again on the
    	// shorter text. "12a" fails Float.parseFloat and loses its last character to become "12".
    	// A lone "-" is let through as the start of a negative amount.
    	text_kpje.addTextChangedListener(new TextWatcher(){
    		@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String kpjeStr = text_kpje.getText().toString();
				// 如果字符串为空就跳过，指针指向开票金额那里，防止重复显示错误
				if (kpjeStr.length() > 0 && !kpjeStr.equals("-")) {
					// 检查是否可以转化成浮点数
					try {
						Float.parseFloat(kpjeStr);
					} catch (Exception e) {
						s.delete(kpjeStr.length() - 1, kpjeStr.length());
						text_kpje.requestFocus();
						return;
					}
					// 检查小数点后位数是否超过两位
					int posDot = kpjeStr.indexOf(".");
					// The check applies only when the dot is not the first character. For
					// "12.345", posDot is 2 and 6-2-1 = 3 digits follow, so delete(5, 6) leaves
					// "12.34".
					if (posDot > 0) {
						if (kpjeStr.length() - posDot - 1 > 2) {
							s.delete(posDot + 3, posDot + 4);
							return;
						}
					}
				}
			}
    	});
    	text_kpfsbh = (EditText) this.findViewById(R.id.commercial_invoiced_kpfsbh_edit);
    	text_kprq = (EditText) this.findViewById(R.id.commercial_invoiced_kprq_edit);
    	button_search = (ImageButton) this.findViewById(R.id.invcheck_btn_check);
    	
    	// The picker opens on today's date until the user picks another.
    	final Calendar c = Calendar.getInstance();
		m_year = c.get(Calendar.YEAR);
		m_month = c.get(Calendar.MONTH);
		m_day = c.get(Calendar.DAY_OF_MONTH);

    }
    
    public static void launch(Context c) {
		Intent intent = new Intent(c, InvoiceCheckInvoicedInspect.class);

		c.startActivity(intent);
	}

	/**
	 * Checks run in order and stop at the first failure, which sets an error on that field and
	 * focuses it. FPDM must be 1 to 12 characters and FPHM exactly 8. KPJE must be non-empty and
	 * parse as a float. FWM, MM, KPFSBH and KPRQ are sent unchecked.
	 */
	@Override
	public void searchClick() {
		//各种判断，输入是否合理。
		if(text_fpdm.getText().length() == 0)
		{
			text_fpdm.setError("\u53d1\u7968\u4ee3\u7801\u4e3a\u5fc5\u586b\u9879");
			text_fpdm.requestFocus();
		} else if(text_fpdm.getText().length() > 12) 
		{
			text_fpdm.setError("\u53d1\u7968\u4ee3\u7801\u4e0d\u80fd\u5927\u4e8e12\u4f4d");
			text_fpdm.requestFocus();
		} else if(text_fphm.getText().length() == 0) 
		{
			text_fphm.setError("\u53d1\u7968\u53f7\u7801\u4e3a\u5fc5\u586b\u9879");
			text_fphm.requestFocus();
		} else if(text_fphm.getText().length() != 8) 
		{
			text_fphm.setError("\u53d1\u7968\u53f7\u7801\u4e3a8\u4f4d");
			text_fphm.requestFocus();
		}else if(text_kpje.getText().length() == 0) 
		{
			text_kpje.setError("\u5f00\u7968\u91d1\u989d\u4e3a\u5fc5\u586b\u9879");
			text_kpje.requestFocus();
		} else {
			String kpjeStr = text_kpje.getText().toString();
			try {
				Float.parseFloat(kpjeStr);
			} catch (Exception e) {
				text_kpje.setError("\u5f00\u7968\u91d1\u989d\u4e0d\u5408\u6cd5");
				text_kpje.requestFocus();
				return;
			}
			checkInvoice();
		}
	}
	
	private void checkInvoice() {
		// The dialog must exist and be showing before the thread starts, because handler dismisses
		// it on either result.
		searchProgressDialog= new ProgressDialog(this);
		searchProgressDialog.setMessage("\u6b63\u5728\u67e5\u8be2\uff0c\u8bf7\u7a0d\u540e...");
		searchProgressDialog.show();
		
		new Thread(){
			public void run(){
				String xmlStr = "";
				// A new Document is parsed on each call, so values from an earlier query are not
				// carried over.
				StringReader sr = new StringReader(ServiceClient.mobileRequest());
				Document document = file.createDocument(sr);
				//根据页面输入对document进行赋值
				file.setNodeValue(document, "SBH", phoneNo);
				file.setNodeValue(document, "FPDM",text_fpdm.getText().toString());
				file.setNodeValue(document, "FPHM",text_fphm.getText().toString());
				file.setNodeValue(document, "FWM",text_fwm.getText().toString());
				file.setNodeValue(document, "MM",text_mm.getText().toString());
				file.setNodeValue(document, "KPJE",text_kpje.getText().toString());
				file.setNodeValue(document, "KPFSBH",text_kpfsbh.getText().toString());
				file.setNodeValue(document, "KPRQ",text_kprq.getText().toString());
				file.setNodeValue(document, "EWM", qrcode);				
				//将document 转化为string作为上传内容
				TransformerFactory tf = TransformerFactory.newInstance();
				// If configuring the transformer fails, xmlStr stays ""; if the transform fails,
				// xmlStr holds whatever reached bos. The post is sent in either case.
				try {
					Transformer t = tf.newTransformer();
					t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					try {
						t.transform(new DOMSource(document), new StreamResult(bos));
					} catch (TransformerException e) {
						e.printStackTrace();
					}
					xmlStr = bos.toString();
				} catch (TransformerConfigurationException e) {
					e.printStackTrace();
				}
				
				//上传
				ServiceClient serviceClient = new ServiceClient();
				String method = "mobileSearch";
				try {
					// Any exception from httpPost becomes a what 1 message with a fixed
					// network-error text.
					String reString = serviceClient.httpPost(method, xmlStr);
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("result", reString);
					message.setData(bundle);
					message.what = 0;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("error", "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
					message.setData(bundle);
					message.what = 1;
					handler.sendMessage(message);
					
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch(id){
		// Tapping the date field calls showDialog, which calls onCreateDialog the first time for
		// DATE_DIALOG and reuses that dialog afterwards.
		case R.id.commercial_invoiced_kprq_edit:
			showDialog(DATE_DIALOG);
			break;
		}
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dia;
		switch(id){
		case DATE_DIALOG:
			dia = new DatePickerDialog(this, dateFromSetListener,  
                    m_year, m_month, m_day); 
			break;
		default:
			dia = null;
			break;
		}
			return dia;
		
	}
	/**
	 * Stores the picked date and writes it into the date field.
	 */
	private DatePickerDialog.OnDateSetListener dateFromSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			m_year = year;
			m_month = monthOfYear;
			m_day = dayOfMonth;
			udpateDisplay();
		}
	};
	
	// 顯示時間
	public void udpateDisplay() {
		StringBuilder sb = new StringBuilder();
		sb.append(m_year).append("-");
		int month = m_month + 1;
		if (month >= 10) {// 月份需要调整一下
			sb.append(month);
		} else {
			sb.append("0").append(month);
		}
		sb.append("-");
		if (m_day >= 10) {
			sb.append(m_day);
		} else {
			sb.append("0").append(m_day);
		}
		text_kprq.setText(sb.toString());
	}
}
