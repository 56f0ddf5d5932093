/*
 * Reads a tax class and a tax item from two text fields, then builds a Declaration query from them
 * and the logged-in payer id on a worker thread. The result comes back to the main thread through
 * the handler. A message with what 0 carries the result list on to InfoQueryDeclarationList, and a
 * message with what 1 carries an error text that is shown in a dialog. The progress dialog is
 * shown before the thread starts and is dismissed on either message.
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
import com.meltavan.taxterminal1.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申报表查询类的查询类，继承自SearchActivity.
 * 负责生成具体的申报表查询对象(对照类Declaration)
 * android分层的控制类.
 * 程序流程如下:
 * 1. 页面生成,数据绑定.
 * 2. 等待用户输入
 * 3. 读取用户输入,实例化对象Declaration,写入类中的map中
 * 4. 运行Declaration中的查询方法,获取传递的List<InfoQuery>
 * 5. 将List利用Intent传递到另一个控制类InfoQueryDeclarationList进行处理,并启动此activity
 */
public class InfoQueryDeclaration extends SearchActivity {

	private EditText text_SearchClass;  //文本框,用于接受用户输入的(税种)
	private EditText text_SearchItem;   //文本框,用于接受户输入的(税目)

	protected static final String TAG = "InfoQueryCheckTax"; //用在日志的缓存类型
	/**
	 * 生成结果handler,用在异步多线程进行过程中的消息传递
	 * 传递的消息为Handler中的一个变量
	 */
	Handler handler  = new Handler(){

		// The handler is created with the no-argument constructor while the activity is being
		// built, so it is tied to the main thread's Looper and handleMessage runs on the UI
		// thread, where it may touch dialogs.
		@Override
		public void handleMessage(Message msg) {


			super.handleMessage(msg);
			// Dismissing the dialog before the switch closes it for every outcome, including a
			// success whose list is null.
			searchProgressDialog.dismiss();//关闭等待界面
			Bundle bundle;

			bundle = msg.getData();
			switch (msg.what)
			{
				case 0:
					// The worker thread stores the value returned by Declaration.getResult under
					// the key "list", so the cast matches what it put.
					List<InfoQuery> list = (List<InfoQuery>)bundle.getSerializable("list");
					// With a null list nothing is launched and the user stays on the search
					// screen.
					if (list != null)
					InfoQueryDeclarationList.launch(InfoQueryDeclaration.this, list);//在list获得的情况下启动Activity
					break;
				case 1:  //客户端错误(Socket)
					String error = bundle.getString("error");
					AlertDialog.Builder errorDialog = new AlertDialog.Builder(InfoQueryDeclaration.this);
					errorDialog.setMessage(error).setPositiveButton("确定", null).create().show();
					break;
			}


		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoquery_declaration);
		findViews();

	}

	private void setListener(){

	}

	@Override
	protected void findViews() {
		super.findViews();
		setTitleName(R.string.infoquery_declaration_title);
		text_SearchClass = (EditText)findViewById(R.id.infoquery_declaration_search_class);
		text_SearchItem = (EditText)findViewById(R.id.infoquery_declaration_search_item);


	}


    public static void launch( Context c) {
        Intent intent = new Intent(c, InfoQueryDeclaration.class);
        c.startActivity(intent);
    }


	/* 点击查询按钮触发,判断输入是否为空
	 * (non-Javadoc)
	 * @see com.meltavan.taxterminal.infoquery.SearchActivity#searchClick()
	 */
	@Override
	protected void searchClick() {
		// A toast is shown and no request is sent only when both fields are empty; filling either
		// one is enough to search.
		if ((text_SearchClass.getText().length() == 0)&&(text_SearchItem.getText().length() == 0))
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
					// Both fields may hold focus, so the keyboard is hidden against each of their
					// windows.
					inputMethodManager.hideSoftInputFromWindow(text_SearchClass.getWindowToken(), 0);
					inputMethodManager.hideSoftInputFromWindow(text_SearchItem.getWindowToken(), 0);
					//2. 获得输入文本,封装
					List<String> queryParsList = new ArrayList<String>();
					Declaration declaration = new Declaration();
					// The payer id from the static login.payerIdString is always the first query
					// name. The class and item names follow in that fixed order, each one only if
					// its field is non-empty.
					queryParsList.add("id");

					declaration.getMap().put("id", login.payerIdString);

					// For example, with only the item field filled, queryParsList becomes ["id",
					// "item"] and the map holds exactly those two keys.
					if (text_SearchClass.getText().length() != 0) {
						queryParsList.add("class");
						declaration.getMap().put("class", text_SearchClass.getText().toString());
					}

					if (text_SearchItem.getText().length() != 0) {
						queryParsList.add("item");
						declaration.getMap().put("item", text_SearchItem.getText().toString());
					}

					//3. Socket发送获取结果
					try {
						// getResult receives the ordered names and the declaration whose map holds
						// their values. Any exception, whatever its cause, is reported with the
						// same network-error text under what 1.
						List<InfoQuery> list = declaration.getResult(queryParsList, declaration);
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



}
