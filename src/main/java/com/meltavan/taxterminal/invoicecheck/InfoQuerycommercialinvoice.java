/*
 * Looks up one invoice by its code and number. The query button checks both fields, hides the
 * keyboard and builds an Invoice holding the code, login.payerIdString and the number, then calls
 * getResult. The first result is kept in re. Its fields become alternating label and value
 * strings, which displayParListResult turns into list rows before flipping to the list page or the
 * empty page. A long press lists re's fields in a context menu. The back button opens mainframe
 * only when a payer id is set.
 */
package com.meltavan.taxterminal.invoicecheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.meltavan.taxterminal.infoquery.InfoQuery;
import com.meltavan.taxterminal1.ErrorManger;
import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.UserStatus;
import com.meltavan.taxterminal1.login;
import com.meltavan.taxterminal1.mainframe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InfoQuerycommercialinvoice extends Activity {
	protected static final String TAG = "InfoQuerycommercialinvoice";
	private ViewFlipper mViewFlipper;
	private ListView listView;
	private Button button_query;
	private Button renbutton;
	private EditText text_inputText;
	private EditText text_invoiceNum;
	private TextView user_texTextView;
	/**
	 * Holds the first Invoice from the latest query that returned rows; the context menu reads it.
	 */
	private Invoice re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoquery_commercialinvoice);
		findViews();
		setListener();
	}

	private void setListener() {
		// 对结果listview添加各种事件.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The hint toast shows only while the shared counter is below 5, so a counter
				// starting at 0 gives five toasts.
				if (UserStatus.LONG_CLICK_SHOW_TIME < 5) {
					UserStatus.LONG_CLICK_SHOW_TIME++;
					Toast.makeText(InfoQuerycommercialinvoice.this, "长按显示明细",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// A long press builds a header and eight entries from the shown invoice's map. Item ids 0
		// to 7 follow the field order below.
		listView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				AdapterContextMenuInfo info = null;
				try {
					// If menuInfo is another type, the cast fails and the menu is left empty.
					info = (AdapterContextMenuInfo) menuInfo;
				} catch (ClassCastException e) {
					Log.e(TAG, "bad menuInfo", e);
					return;
				}
				// Each row belongs to the same invoice, so the menu always shows re rather than
				// the pressed row. Each of the nine keys read here must map to a non-null value.
				HashMap<String, Object> itemMap = re.getMap();
				if (itemMap != null) {
					String h1 = itemMap.get("invoiceID").toString()
							+ "的详细信息";
					String m11 = "发票号码：" + itemMap.get("invoiceNum").toString();
					String m12 = "销货方纳税人识别号："
							+ itemMap.get("dealPayerID").toString();
					String m13 = "购货方纳税人识别号："
							+ itemMap.get("buyPayerID").toString();
					String m14 = "开票金额：" + itemMap.get("amount").toString();
					String m15 = "销货方纳税人名称："
							+ itemMap.get("dealPayerName").toString();
					String m16 = "购货方纳税人名称:"
							+ itemMap.get("buyPayerName").toString();
					String m17 = "购买发票时间:"
							+ itemMap.get("buyTime").toString();
					String m18 = "发票状态:"
							+ itemMap.get("invoiceState").toString();

					menu.setHeaderTitle(h1);
					menu.add(Menu.NONE, 0, Menu.NONE, m11);
					menu.add(Menu.NONE, 1, Menu.NONE, m12);
					menu.add(Menu.NONE, 2, Menu.NONE, m13);
					menu.add(Menu.NONE, 3, Menu.NONE, m14);
					menu.add(Menu.NONE, 4, Menu.NONE, m15);
					menu.add(Menu.NONE, 5, Menu.NONE, m16);
					menu.add(Menu.NONE, 6, Menu.NONE, m17);
					menu.add(Menu.NONE, 7, Menu.NONE, m18);
				}
			}
		});

		button_query.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查询按钮.
				if (text_inputText.getText().length() == 0) {
					Toast.makeText(InfoQuerycommercialinvoice.this, "请输入发票代号",
							Toast.LENGTH_SHORT).show();
				} else if (text_invoiceNum.getText().length() == 0) {
					Toast.makeText(InfoQuerycommercialinvoice.this, "请输入发票号码",
							Toast.LENGTH_SHORT).show();
				} else if (text_inputText.getText().length() < 12
						&& text_inputText.getText().length() > 0) {
					// 发票代码一般为12位
					Toast.makeText(InfoQuerycommercialinvoice.this, "发票代码为12位数字",
							Toast.LENGTH_SHORT).show();
				} else if (text_invoiceNum.getText().length() < 8
						&& text_invoiceNum.getText().length() > 0) {
					// 发票号码一般为8位
					Toast.makeText(InfoQuerycommercialinvoice.this, "发票号码为8位数字",
							Toast.LENGTH_SHORT).show();
				} else {
					// Uses the code field's window token to hide the soft keyboard before the
					// query runs.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							text_inputText.getWindowToken(), 0);

					// These three request keys match the three map entries put below; "id" carries
					// login.payerIdString.
					List<String> parsList = new ArrayList<String>();
					parsList.add("invoiceID");
					parsList.add("id");
					parsList.add("invoiceNum");
					Invoice invoice = new Invoice();
					invoice.getMap().put("invoiceID",
							text_inputText.getText().toString());
					invoice.getMap().put("id",
								login.payerIdString);
					invoice.getMap().put("invoiceNum",
							text_invoiceNum.getText().toString());
					List<InfoQuery> list = null;
					try {
						// If getResult fails, the error is printed and list stays null. outList
						// then stays empty, and the empty page (index 1) is shown.
						list = invoice.getResult(parsList, invoice);
					} catch (Exception e) {
						e.printStackTrace();
					}

					List<String> outList = new ArrayList<String>();
					if (list != null && list.size() > 0) {
						re = (Invoice) list.get(0);
						// For each name in re.getParsList(), appends the outMap label and then the
						// value. For example, invoiceState adds "发票状态" and then "1".
						for (String parm : re.getParsList()) {
							// outlist里有这个值
							outList.add(re.getOutMap().get(parm));
							outList.add(re.getMap().get(parm).toString());
						}
					}

					displayParListResult(outList);
				}
			}
		});
		
		//返回按钮.
		renbutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// If payerIdString is empty, the button does nothing.
				if(!login.payerIdString.equals("")){
					
					Intent intent1 = new Intent();
					intent1.setClass(InfoQuerycommercialinvoice.this, mainframe.class);
					startActivity(intent1);
				}
			}
		});
	}

	private void findViews() {
		this.user_texTextView = (TextView) findViewById(R.id.textView_login);
		// With a payer id, FrameLayout01 is hidden only when the intent's fromMain1 extra is true.
		// Without an id, it is always hidden.
		if (login.payerIdString!=null &&!login.payerIdString.equals("")) {
			user_texTextView.setText(login.payerIdString);
			//当登陆到本Activity时,从主页面传过来请隐藏返回按钮.
			if(getIntent().getBooleanExtra("fromMain1", false)){
				//隐藏返回按钮.
				findViewById(R.id.FrameLayout01).setVisibility(View.GONE);
			}
		} else {
			// 未登录,有按钮,没有用户
			findViewById(R.id.FrameLayout01).setVisibility(View.GONE);
		}
		
		renbutton=(Button) findViewById(R.id.title_bt_left);
		this.button_query = (Button) this
				.findViewById(R.id.infoquery_commercialinvoice_button_search);
		this.text_inputText = (EditText) this
				.findViewById(R.id.infoquery_commercialinvoice_input_search);
		this.text_invoiceNum = (EditText) this
				.findViewById(R.id.infoquery_commercialinvoice1_input_search);
		this.listView = (ListView) this
				.findViewById(R.id.infoquery_commercialinvoice_listview);
		this.mViewFlipper = (ViewFlipper) this
				.findViewById(R.id.infoquery_commercialinvoice_SearchViewFlipper);
		// Flipper pages: 0 is the result list, 1 is shown when a query yields no rows, and 2 is
		// shown before any query.
		if (this.listView.getCount() == 0) {
			// 最后一个页面为错误提示页面。空记录。
			mViewFlipper.setDisplayedChild(2);
		}
	}

	public void displayParListResult(List<String> outList) {
		ErrorManger.getinsErrorManger().showError(this);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		listItem.clear();
		// Consumes the list two items at a time, name then value, so outList must alternate String
		// labels and values. For example, ["发票状态","1"] becomes one row whose value is 已申报.
		Iterator it = outList.iterator();
		while (it.hasNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String name = (String) it.next();
			Object value = it.next();// 键值相连的.一一对应
			String valueString = "";
			
			map.put("name", name);
			// 状态码转换成文字
			if (name.equals("发票状态")) {
				// Only the exact string "1" counts as declared; any other value becomes 未申报.
				if (value.toString().equals("1"))
					valueString = "已申报";
				else
					valueString = "未申报";
				value = valueString;
			}
			if (name.equals("纳税人状态")) {
				// In the same way, "1" maps to 正常 and any other value maps to 注销.
				if (value.toString().equals("1"))
					valueString = "正常";
				else
					valueString = "注销";
				value = valueString;
			}
			map.put("value", value);
			listItem.add(map);

		}
		// Binds each map's "name" and "value" keys to the two text views of the row layout.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.infoquery_invoice_listietm, new String[] { "name",
						"value" }, new int[] { R.id.infoquery_invoice_itemname,
						R.id.infoquery_invoice_itemvalue });
		listView.setAdapter(listItemAdapter);
		// An empty outList gives zero rows and flips to page 1; otherwise page 0 shows the list.
		if (listView.getCount() > 0) {
			// 第一个页面
			mViewFlipper.setDisplayedChild(0);
		} else {
			mViewFlipper.setDisplayedChild(1);
		}
	}

	public static void launch(Context c) {
		// The intent carries no extras, so fromMain1 reads as false in findViews.
		Intent i = new Intent(c, InfoQuerycommercialinvoice.class);
		c.startActivity(i);
	}

}
