/*
 * Shows the declaration records passed in the launch intent as a numbered list and opens a detail
 * screen when a row is tapped. findViews reads the serializable "list" extra, and displayResult
 * turns each InfoQuery's map into a row, adding a running queueId label. A tap reads the tapped
 * row's map back and turns it into alternating label and value strings for
 * InfoQueryDeclarationInfo. An empty list switches the flipper to its second child instead of the
 * list.
 */
package com.meltavan.taxterminal.infoquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.meltavan.taxterminal1.ErrorManger;
import com.meltavan.taxterminal1.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoQueryDeclarationList extends ResultActivity{




	private ArrayList<HashMap<String, Object>> listItem;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setListener dereferences listView, so listView must already be assigned by the time
		// super.onCreate returns.
		setListener();

	}

	private void setListener(){

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item is one of the maps that displayResult put into listItem, so the key
				// names here must match the keys that InfoQuery.getMap supplies. A missing key
				// puts null into outList.
				HashMap<String, String> map = (HashMap<String, String>) listView.getItemAtPosition(arg2);
				List<String> outList = new ArrayList<String>();
				// There are 16 label/value pairs, giving 32 entries. Labels sit at even indexes
				// and values at odd ones, which is the layout that the detail screen expects.
				outList.add("税种：");
				outList.add(map.get("taxClass"));
				outList.add("税目：");
				outList.add(map.get("taxItem"));
				outList.add("应纳税项目：");
				outList.add(map.get("taxableItems"));
				outList.add("计税依据：");
				outList.add(map.get("taxBasis"));
				outList.add("扣除项目：");
				outList.add(map.get("deduceItem"));
				outList.add("扣除标准：");
				outList.add(map.get("deduceStandard"));
				outList.add("适用税率：");
				outList.add(map.get("taxRate"));
				outList.add("应退税项目：");
				outList.add(map.get("drawbackItem"));
				outList.add("应退税标准：");
				outList.add(map.get("drawbackStandard"));
				outList.add("应减免税项目：");
				outList.add(map.get("reduceItem"));
				outList.add("应减免税标准：");
				outList.add(map.get("reduceStandard"));
				outList.add("应纳税额：");
				outList.add(map.get("taxAmount"));
				outList.add("税款所属期限：");
				outList.add(map.get("respectivePeriod"));
				outList.add("延期缴纳税款：");
				outList.add(map.get("deferredTaxAmount"));
				outList.add("欠税：");
				outList.add(map.get("oweTaxAmount"));
				outList.add("滞纳金：");
				outList.add(map.get("LateFees"));
				InfoQueryDeclarationInfo.launch(InfoQueryDeclarationList.this,outList);
			}
		});
	}

	@Override
	protected void findViews() {
		super.findViews();
		@SuppressWarnings("unchecked")
		List<InfoQuery> list = (List<InfoQuery>)getIntent().getSerializableExtra("list");
		listItem = new ArrayList<HashMap<String, Object>>();

	    displayResult(list);

	}
	private void displayResult(List<InfoQuery> list)
	{
		// The list is cleared first, so calling this again replaces the rows instead of appending
		// to them.
		listItem.clear();
		ErrorManger.getinsErrorManger().showError(this);
	    	//定义显示项
			HashMap<String, Object> map;
			int i = 1;
			for (InfoQuery infoQuery:list){
				map = infoQuery.getMap();
				// Numbering starts at 1. The first record gets "1.", the second "2.", and so on,
				// written into the map returned by getMap.
				map.put("queueId", (String.valueOf(i++)) + ".");
				listItem.add(map);
			}
			//生成适配器的Item和动态数组对应的元素
			SimpleAdapter listItemAdapter = new SimpleAdapter(this,
					listItem, R.layout.infoquery_declaration_listitems,
					new String[]{"queueId","taxClass","taxItem","taxableItems"},
					new int[]{R.id.infoquery_declaration_queueId , R.id.infoquery_declaration_taxClass,R.id.infoquery_declaration_taxItem,R.id.infoquery_declaration_taxableItems}
			);
			//判断为空
			if (list.isEmpty())
				mViewFlipper.setDisplayedChild(1);
			else {
				listView.setAdapter(listItemAdapter);;
				// Child 0 holds the list and child 1 the empty view. The count check guards the
				// case where the adapter yields no rows.
				if (listView.getCount() > 0)
				{
					mViewFlipper.setDisplayedChild(0);

				}
				else
				{
					mViewFlipper.setDisplayedChild(1);
				}
			}

	}

	/**
	 * The cast requires a serializable list implementation, since the list travels as an intent
	 * extra.
	 */
	public static void launch( Context c,List<InfoQuery> list) {
		Intent intent = new Intent(c, InfoQueryDeclarationList.class);
		intent.putExtra("list", (Serializable)list);
		c.startActivity(intent);
	}
}
