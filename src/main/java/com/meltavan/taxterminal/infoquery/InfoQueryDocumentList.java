/*
 * Lists the documents found by a search and opens a detail screen for a tapped row. findViews
 * reads the serializable "list" extra and displayResult numbers each InfoQuery map and binds its
 * fields to the row layout. A tap builds alternating label and value strings from that row's map
 * and passes them on to InfoQueryDocumentInfo. An empty list shows the flipper's second child.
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

/**
 * 文书查询之后得出的数据的列表显示方法
 * 传递一个List对象的时候可以根据List的具体内容实现对文书的解析.
 * */
public class InfoQueryDocumentList extends ResultActivity {

	private ArrayList<HashMap<String, Object>> listItem;
	/**
	 * Holds the records from the intent so that they stay available after findViews.
	 */
	private List<InfoQuery> list = null;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listView is dereferenced here, so it must be assigned by the time super.onCreate
		// returns.
		setListener();

	}
	private void setListener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item is one of the maps placed in listItem, so these keys must match those
				// from InfoQuery.getMap.
				HashMap<String, String> map = (HashMap<String, String>) listView.getItemAtPosition(arg2);
				List<String> outList = new ArrayList<String>();
                outList.add("文书名称:");
                outList.add(map.get("documentName"));
                outList.add("受理时间:");
                outList.add(map.get("handleTime"));
                outList.add("文书状态:");
                outList.add(map.get("documentStatus"));
                outList.add("审批时限:");
                // The time limit is displayed with the day unit appended.
                outList.add(map.get("timeLimit")+ "天");
                outList.add("终审时间:");
                outList.add(map.get("finalInstanceTime"));

				InfoQueryDocumentInfo.launch(InfoQueryDocumentList.this, outList);

			}
		});
	}

	@Override
	protected void findViews() {
		super.findViews();

		list = (List<InfoQuery>)getIntent().getSerializableExtra("list");
		listItem = new ArrayList<HashMap<String, Object>>();
		displayResult(list);
	}

	private void displayResult(List<InfoQuery> list)
	{
		// listItem is cleared so that a repeated call rebuilds the rows instead of adding to them.
		ErrorManger.getinsErrorManger().showError(this);
		listItem.clear();
		//定义显示项
		HashMap<String, Object> map;
		int i = 1;
		for (InfoQuery document:list){
			map = new HashMap<String, Object>();
			map = document.getMap();
			// Rows are numbered "1.", "2.", and so on in list order, written into the map from
			// getMap.
			map.put("queueId", (String.valueOf(i++)) + ".");
			listItem.add(map);
		}
		//生成适配器的Item和动态数组对应的元素
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,
				listItem, R.layout.infoquery_document_listitems,
				new String[]{"queueId","documentName","handleTime","documentStatus","timeLimit", "finalInstanceTime"},
				new int[]{R.id.infoquery_document_queueId,R.id.infoquery_document_name,R.id.infoquery_document_handletime,R.id.infoquery_document_status}
		);
		//判断为空
		if (list.isEmpty())
			mViewFlipper.setDisplayedChild(1);
		else
		{
			listView.setAdapter(listItemAdapter);
			// Child 0 shows the list, and child 1 is shown when no rows result.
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
	 * The list is passed as a serializable extra, so its implementation must be serializable.
	 */
	public static void launch( Context c, List<InfoQuery> list) {
		Intent intent = new Intent(c, InfoQueryDocumentList.class);
		intent.putExtra("list", (Serializable)list);
		c.startActivity(intent);
	}

}
