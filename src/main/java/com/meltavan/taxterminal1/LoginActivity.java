/*
 * Runs the start-up sync of the region table. getPreference builds ServiceClient.url from stored
 * settings. UpdateData then starts a worker that fills the request template from
 * ServiceClient.loadRegion with the stored version and posts it as mobileXzqh. The worker rewrites
 * the region rows and version through g_dbHandler and sends a status string to handler. The
 * handler runs on the main thread, shows the status in a dialog when it has text, and then opens
 * mainframe. Because the request uses ServiceClient.url, the preference step must run first.
 */
package com.meltavan.taxterminal1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.meltavan.taxterminal.util.DBInvHandler;
import com.meltavan.taxterminal.util.ReginBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Start screen. It sets the server address, refreshes the region table on a worker thread, then
 * opens the main frame whatever the result.
 */
public class LoginActivity extends Activity {
	/**
	 * Static, and used by the worker thread started in UpdateData.
	 */
	public static DBInvHandler g_dbHandler = null;
	private List<ReginBean> Regins;
	private ListView list = null;
	private SimpleAdapter gv_main_adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login3);

		getPreference();

		g_dbHandler = new DBInvHandler(getApplicationContext());

		if (g_dbHandler == null) {
			ShowMessage("初始化数据库出错!");
		} else {
			UpdateData();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void UpdateData() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				// prepare lets this worker thread create Handlers. Its looper is quit before the
				// loop() in finally, so the thread ends once it has posted its status.
				Looper.prepare();
				// Stays empty if the transformer cannot be built, and then an empty body is
				// posted.
				String xmlStr = "";
				StringReader srInput = new StringReader(
						ServiceClient.loadRegion());
				Document document = createDocument(srInput);
				// Element 0 is passed on as SJBB_DM and element 1 as BBH. With no stored version
				// the request carries 10 and 0.
				String[] version = g_dbHandler.GetAllReginVersion();
				if (version == null) {
					setNodeValue(document, "CXRID", "");
					setNodeValue(document, "CXRFJH", "");
					setNodeValue(document, "SJBB_DM", "10");
					setNodeValue(document, "BBH", "0");
				} else {
					setNodeValue(document, "CXRID", "");
					setNodeValue(document, "CXRFJH", "");
					setNodeValue(document, "SJBB_DM", version[0]);
					setNodeValue(document, "BBH", version[1]);
				}
				// An identity transform turns the filled DOM back into text.
				// ByteArrayOutputStream.toString decodes it with the platform default charset.
				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer t = null;
				try {
					t = tf.newTransformer();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					try {
						t.transform(new DOMSource(document), new StreamResult(
								bos));
					} catch (TransformerException e) {
						e.printStackTrace();
					}
					xmlStr = bos.toString();
				} catch (TransformerConfigurationException e1) {
					e1.printStackTrace();
				}

				// An empty status means success, and the handler then opens mainframe without a
				// dialog.
				String status = "";
				ServiceClient serviceClient = new ServiceClient();
				String method = "mobileXzqh";
				try {
					String reString = serviceClient.httpPost(method, xmlStr);
					StringReader sr = new StringReader(reString);
					// createDocument returns null rather than throwing on bad XML, so the null
					// test below takes the place of a catch.
					Document reDocument = createDocument(sr);
					// An empty reply means no server address is set. A non-empty reply that fails
					// to parse is a server error.
					if (!reString.equals("")) {
						if (reDocument != null) {
							try {
								// A reply lacking SJBB_DM or BBH makes item(0) null, which throws
								// here. The inner catch reports it as a server error before any
								// row is deleted.
								String SJBB_DM = reDocument
										.getElementsByTagName("SJBB_DM")
										.item(0).getTextContent();
								String BBH = reDocument
										.getElementsByTagName("BBH").item(0)
										.getTextContent();
								NodeList nodeList = reDocument
										.getElementsByTagName("XZQH");
								// Old rows are deleted only when the reply has at least one XZQH.
								// A reply with none keeps the rows but still stores the new
								// version.
								if (nodeList != null
										&& nodeList.getLength() != 0) {
									g_dbHandler.DeleteAllReginInfo();
									for (int i = 0; i < nodeList.getLength(); i++) {
										ReginBean bean = new ReginBean();
										// Children are taken by position: 0 to setXzqh_id, 1 to
										// setXzqh_dm, 2 to setXzqhmc, 3 to setXzqhqc and 4 to
										// setSjxzqh_id. getChildNodes also counts whitespace text
										// nodes, so the reply must have no whitespace between
										// these child elements.
										bean.setSjxzqh_id(nodeList.item(i)
												.getChildNodes().item(4)
												.getTextContent());
										bean.setXzqh_dm(nodeList.item(i)
												.getChildNodes().item(1)
												.getTextContent());
										bean.setXzqh_id(nodeList.item(i)
												.getChildNodes().item(0)
												.getTextContent());
										bean.setXzqhmc(nodeList.item(i)
												.getChildNodes().item(2)
												.getTextContent());
										bean.setXzqhqc(nodeList.item(i)
												.getChildNodes().item(3)
												.getTextContent());

										g_dbHandler.InsertReginInfo(bean);
									}
								}
								// The version is stored only once every row is in, so a reply that
								// fails midway keeps the old one and the next start loads again.
								g_dbHandler.DeleteAllReginVersion();
								g_dbHandler.InsertReginVersion(SJBB_DM, BBH);
							} catch (Exception e) {
								status = "服务器返回错误";
							}
						} else {
							status = "服务器返回错误";
						}
					} else {
						status = "请进行设置服务器地址";
					}
				} catch (Exception e) {
					// Reached when httpPost throws or returns null, since a null reply fails in
					// the StringReader constructor.
					e.printStackTrace();
					status = "网络连接错误";
				} finally {
					// Runs on every path, so the handler gets one message and the screen always
					// moves on.
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("status", status);
					msg.setData(bundle);
					handler.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}

			}
		};
		thread.start();
	}

	/**
	 * Created with the activity on the main thread. Messages sent from the worker are therefore
	 * handled there, where dialogs and startActivity may be called.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String status = msg.getData().getString("status");
			// A status with text waits for the OK button before moving on. Both paths finish this
			// activity, so Back does not return to it.
			if (status != "") {
				new AlertDialog.Builder(LoginActivity.this)
						.setTitle("请求结果")
						.setMessage(status)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.cancel();
										Intent intent = new Intent();
										intent.setClass(LoginActivity.this,
												mainframe.class);
										startActivity(intent);
										finish();
									}
								}).create().show();
			} else {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, mainframe.class);
				startActivity(intent);
				finish();
			}

		}

	};

	/**
	 * 设置某一节点的值
	 */
	public void setNodeValue(Document document, String tagName, String value) {
		// Only the first element with the tag is changed. The tag must exist, since item(0) is
		// used without a check.
		NodeList nodes = document.getElementsByTagName(tagName);
		if (nodes != null) {
			Node node = nodes.item(0);
			node.setTextContent(value);
		}

	}

	/**
	 * Any parse or configuration failure is printed and yields null instead of an exception.
	 */
	public Document createDocument(StringReader sr) {
		Document document = null;
		InputSource is = new InputSource(sr);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			try {
				document = builder.parse(is);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		return document;

	}

	private void getPreference() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		String ip = sharedPreferences.getString("server_ip",
				Setting.DEF_SERVER_IP);
		String port = sharedPreferences.getString("server_port",
				Setting.DEF_SERVER_PORT);
		String path = sharedPreferences.getString("server_path",
				Setting.DEF_SERVER_FILE);
		// No separator goes between port and path, so path is appended as stored: host, 80 and /p
		// give host:80/p.
		ServiceClient.url = ip + ":" + port + path;
	}

	// 显示系统提示信息
	private void ShowMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
}
