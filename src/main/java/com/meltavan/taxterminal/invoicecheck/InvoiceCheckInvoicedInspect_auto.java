/*
 * Runs an invoice check from a QR code. The code arrives in one of two ways: in phone mode as the
 * BARCODE extra when fpcyActivity restarts this screen, or in scan-head mode from a ScanManager
 * broadcast. onCreate sets bCell from the "scan_way" preference and the device's features, and
 * that flag decides how the key, touch, resume, pause and destroy handlers behave. In scan-head
 * mode, a press calls keyDown to start scanning, ScanEndBroadcastReceiver stores the decoded text
 * in qrcode, and the release calls keyUp to stop scanning and run checkInvoice. checkInvoice posts
 * an XML request on a worker thread, and the handler then shows the result screen or an error on
 * the main thread.
 */
package com.meltavan.taxterminal.invoicecheck;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ScanManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.taxmobile.qrcode.fpcyActivity;
import com.meltavan.taxterminal.infoquery.SearchActivity;
import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.ServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class InvoiceCheckInvoicedInspect_auto extends SearchActivity {
	protected static final String TAG = "InvoiceCheckInvoicedInspect";
    public static final String BARCODE = "BARCODE";
	private String qrcode = "";
	private String phoneNo = "";
	private ImageButton button_scan = null;
	private ImageButton button_back = null;
	private TextView mQRCodeTV = null;
	private FileOperate file = null;
	private ScanManager mScanManager = null;
	private boolean bScanning = false;
	private ScanEndBroadcastReceiver receiver = null;
	private ProgressDialog searchProgressDialog;
	/**
	 * True means the code comes from the intent extra rather than the scan head. It starts true,
	 * so a "scan_way" value other than "1" or "2" keeps the intent path.
	 */
	private boolean bCell = true; // 使用手机扫描
    /**
     * Holds the last code that onResume sent for checking. onCreate resets it, so a new instance
     * checks even a code it has seen before.
     */
    private static String qrcodeBackup = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// No-title must be requested before setContentView, which Android requires. It therefore
		// sits between super.onCreate and the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invoicecheck_invoiced_inspect_auto);
		findViews();
		qrcodeBackup = "";
		// The phone number is sent as the SBH node of every request. If the line number is
		// unavailable, the subscriber ID is used instead, which can still be null.
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneNo = tManager.getLine1Number();
		if (phoneNo == null || phoneNo.length() == 0)
			phoneNo = tManager.getSubscriberId();
		
		file = new FileOperate();
		SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// "1" selects phone scanning and "2" the hardware scan head. The default "1" applies when
		// the preference was never saved.
		String scan_way = sPreferences.getString("scan_way", "1");
		
		if(scan_way.equals("1")) {
			bCell = true;
		}
		else if(scan_way.equals("2")){
			if(!getPackageManager().hasSystemFeature("android.hardware.scan")) {
				bCell = true;
				ShowMessage("没有扫描头，转为手机扫描");
			}
			else {
				bCell = false;
			}
		}
		
		// Any exception while creating the receiver or initialising the scanner leaves res false.
		// A receiver that was created is then unregistered, and the screen drops back to phone
		// mode.
		if(!bCell) {
			boolean res = false;
			try
			{
				mScanManager = (ScanManager)getSystemService("scan");
				receiver = new ScanEndBroadcastReceiver();
				RegisterBroadcast();	
				res = InitScanModule();
			}
			catch(Exception e) { }	
			if(!res) {
				if (receiver != null) UnRegisterBroadcast();
				bCell = true;
				ShowMessage("打开扫描头失败, 转为手机扫描");
			}
		}	

		setListener();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// In scan-head mode the Escape key works as the trigger: keyDown here and keyUp in
		// onKeyUp. In phone mode it reopens fpcyActivity and closes this screen.
		if(keyCode==KeyEvent.KEYCODE_ESCAPE) {
			if(!bCell) {
			  keyDown();
			}
			else {
				Intent intent = new Intent();
				intent.setClassName(InvoiceCheckInvoicedInspect_auto.this, fpcyActivity.class.getName());					
				startActivity(intent); 
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(!bCell) {
			if(keyCode==KeyEvent.KEYCODE_ESCAPE) {
				keyUp();
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	
	@Override 
    protected void onPause()
    {
		// Stops an active scan when the screen leaves the foreground, so the head is not left
		// reading.
		if(!bCell) { 
			if(mScanManager != null && bScanning) {
				bScanning = false;
				mScanManager.ScanStop();
			} 
		}
    super.onPause();
    }
    
	@Override
	protected void onResume()
	{
		// Only phone mode reads the extra. onResume runs again every time the screen returns to
		// the front, which is why the repeated-code check below is needed.
		if(bCell) {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				qrcode = bundle.getString(BARCODE);
				try {
					// Takes each char as one ISO-8859-1 byte and re-decodes the bytes as GB2312.
					// For example, two Latin-1 chars carrying the two bytes of one GB2312
					// character become that single character.
					qrcode = new String(qrcode.getBytes("ISO-8859-1"), "gb2312");
					if(qrcodeBackup.equals(qrcode))
						; // 防止精灵扫描同一张二维码跳转2次
					else {
						mQRCodeTV.setText("扫描结果:\r\n" + qrcode + "\r\n"); 
						qrcodeBackup = qrcode;
						checkInvoice();
					}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						new AlertDialog.Builder(this)
						.setMessage("二维码获取错误")
						.setPositiveButton("确定", null)
						.create().show();
					}

			}		
		}
		super.onResume();
	}
	
	/**
	 * Returns what InitScan reports, and false if it throws.
	 */
	private boolean InitScanModule()
	{
		boolean res = false;
		try
		{
			res = mScanManager.InitScan();
			if (res)
				res = true;
		}
		catch(Exception e) { }

		return res;
	}
	
	@Override
	protected void onDestroy()
	{
		// Only scan-head mode registered the receiver, so only that mode tears the scanner and
		// receiver down.
		if(!bCell) {
			if (mScanManager != null)
			{
				mScanManager.ScanStop();
				mScanManager.CloseScan();
			}
			UnRegisterBroadcast();
		}
		super.onDestroy();
	}
	
	private void RegisterBroadcast()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCAN_STATUS_CHANGED");
		registerReceiver(receiver, filter);
	}
	
	private void UnRegisterBroadcast()
	{
		unregisterReceiver(receiver);
	}

	private void setListener() {
		// Phone mode: a click hands control back to fpcyActivity. Scan-head mode: the touch
		// listener turns press and release into keyDown and keyUp.
		if(bCell) {
			button_scan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName(InvoiceCheckInvoicedInspect_auto.this, fpcyActivity.class.getName());					
				startActivity(intent);
				finish();
			}
			});			
		}
		else
		  button_scan.setOnTouchListener(new ButtonListener());
		button_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish(); 
			}
		});
	}

	@Override
	protected void findViews() {
		super.findViews();
		button_scan = (ImageButton) findViewById(R.id.invcheck_btn_scan);
		button_back = (ImageButton) findViewById(R.id.invcheck_btn_back);
		mQRCodeTV = (TextView) findViewById(R.id.commercial_invoiced_result);
	}

	public static void launch(Context c) {
		Intent intent = new Intent(c, InvoiceCheckInvoicedInspect_auto.class);
		c.startActivity(intent);
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views. what 0 carries "result" and what 1 carries "error". The dialog is dismissed first in
	 * both cases.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			searchProgressDialog.dismiss();
			Bundle bundle = null;
			bundle = msg.getData();
			switch (msg.what) {
			case 0: // 获取成功
				String reString = bundle.getString("result");
				// An empty server reply shows a toast instead of opening the result screen.
				if (reString.length() != 0) {
					InvoiceCheckInvoicedInspectResult.launch(InvoiceCheckInvoicedInspect_auto.this,
							reString);
				} else
					Toast.makeText(InvoiceCheckInvoicedInspect_auto.this,
							"服务器返回为空", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				String errorString = bundle.getString("error");
				new AlertDialog.Builder(InvoiceCheckInvoicedInspect_auto.this)
						.setMessage(errorString).setPositiveButton("确定", null)
						.create().show();
				break;
			}
		}
	};
	
	/**
	 * Each call creates and shows a new progress dialog that the handler later dismisses. The
	 * network work runs on a new thread, and its outcome reaches the UI only through a handler
	 * message.
	 */
	private void checkInvoice() {
		searchProgressDialog = new ProgressDialog(this);
		searchProgressDialog.setMessage("正在查询，请稍后...");
		searchProgressDialog.show();
		new Thread() {
			@Override
			public void run() {
				String xmlStr = "";
				// Starts from the request template returned by ServiceClient.mobileRequest. It
				// fills SBH with the phone number and EWM with the scanned code, and sends the
				// other invoice nodes empty.
				StringReader sr = new StringReader(ServiceClient
						.mobileRequest());
				org.w3c.dom.Document doc = file.createDocument(sr);
				file.setNodeValue(doc, "SBH", phoneNo);
				file.setNodeValue(doc, "FPDM", "");
				file.setNodeValue(doc, "FPHM", "");
				file.setNodeValue(doc, "FWM", "");
				file.setNodeValue(doc, "MM", "");
				file.setNodeValue(doc, "KPJE", "");
				file.setNodeValue(doc, "KPFSBH", "");
				file.setNodeValue(doc, "KPRQ", "");
				file.setNodeValue(doc, "EWM", qrcode);
				TransformerFactory tf = TransformerFactory.newInstance();
				try {
					Transformer t = tf.newTransformer();
					// Serialises the filled DOM to a string with UTF-8 declared. If a transformer
					// exception is thrown, xmlStr keeps whatever was produced, possibly "".
					t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					try {
						t.transform(new DOMSource(doc), new StreamResult(bos));
					} catch (TransformerException e) {
						e.printStackTrace();
					}
					xmlStr = bos.toString();
				} catch (TransformerConfigurationException e) {
					e.printStackTrace();
				}

				// Posts the XML to the "mobileSearch" method. Any exception is reported to the
				// user as a network connection error (what 1).
				ServiceClient serviceClient = new ServiceClient();
				String method = "mobileSearch";
				try {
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
					bundle.putString("error", "网络连接错误");
					message.setData(bundle);
					message.what = 1;
					handler.sendMessage(message);
				}
			}
		}.start();
	}
	
	private void keyDown()
	{
		// The bScanning guard stops a held key or repeated touch-down from restarting the scan.
		// Clearing qrcode means keyUp only checks a code read during this press.
		if(!bScanning && mScanManager != null) {
	    	bScanning = true;
	    	qrcode = "";
	        mQRCodeTV.setText("");
	        try {
	        	mScanManager.ScanBegin();
	        }catch(Exception e){
	            System.out.println(e.toString());
	            ShowMessage("扫描失败");
	        }
		}
	}
	
	/**
	 * Stops the scan on release. The check runs only if the receiver stored a non-empty code
	 * meanwhile, so a press with no read sends nothing.
	 */
	private void keyUp()
	{
		if(mScanManager != null) {
			bScanning=false;
		    mScanManager.ScanStop();
		    if(!qrcode.equals(""))
		      checkInvoice();	
		}
	}

	/**
	 * Status -1 means the state extra was absent and 0 is ignored. Any other status carries
	 * scanData, which is shown and kept as qrcode for the following keyUp.
	 */
	class ScanEndBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if(action.equals("android.intent.action.SCAN_STATUS_CHANGED"))
			{
				int status = intent.getIntExtra("android.ScanService.extra.State", -1);
				if(status != -1)
				{
					if (status == 0)
					{
					}
					else
					{
						String scanData = intent.getStringExtra("android.ScanService.extra.scanData");
						mQRCodeTV.setText("扫描结果:\r\n" + scanData + "\r\n"); 
						qrcode = scanData;
					}						
				}
				
			}			
		}		
	}
	
	private void ShowMessage(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	class ScanOnCtrlClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			try {
				if(mScanManager != null && !bScanning) {
			    	bScanning = true;
					mScanManager.ScanBegin();
					mScanManager.getData();
				}
			}catch(SecurityException securityException){
			   
			}			
		}
	}

	class ScanOffCtrlClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(mScanManager != null) {
				bScanning=false;
			    mScanManager.ScanStop();				
			}

		}
	}
	
	/**
	 * A down event starts scanning and an up event stops it. Returning true for every event keeps
	 * the button from also firing click handling.
	 */
	class ButtonListener implements OnTouchListener { 
	    public boolean onTouch(View v, MotionEvent event) { 
	      if (v.getId() == R.id.invcheck_btn_scan) {
	    	if(event.getAction() == MotionEvent.ACTION_UP) {
	    		keyUp();
	    	} 
	      
	    	if(event.getAction() == MotionEvent.ACTION_DOWN) {
    		  keyDown();
	    	} 
	      }
	        // Consume the event so no other action handles it
	        return true; 
	    } 
	}

}
