/*
 * Shows check-tax results as a numbered list and opens a detail screen for a tapped row. launch
 * passes the InfoQuery list as an intent extra, findViews reads it back, and displayResult turns
 * each query's map into one adapter row. A row click reads that row's map, builds alternating
 * label and value strings with units, and hands them to InfoQueryCheckTaxInfo.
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

public class InfoQueryCheckTaxList extends ResultActivity {


	/**
	 * Adapter rows; each entry is the map returned by one InfoQuery's getMap, with a queueId entry
	 * added.
	 */
	private ArrayList<HashMap<String, Object>> listItem;
	private List<InfoQuery> list = null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       setListener();

	}
	
	  private void setListener() {
	        // arg2 is the tapped position, and the row object there is the map that displayResult
	        // added to listItem.
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
	                    long arg3) {
	                @SuppressWarnings("unchecked")
	                HashMap<String, String> map = (HashMap<String, String>) listView
	                        .getItemAtPosition(arg2);

	                // Detail list alternates label and value
	                List<String> outList = new ArrayList<String>();
	                outList.add("抄报税属期:");
	                outList.add(map.get("respectivePeriod"));
	                outList.add("报税时间:");
	                outList.add(map.get("copytime"));
	                outList.add("发票领购数:");
	                outList.add(map.get("purchaseNum") + " 份");
	                outList.add("发票开具数:");
	                outList.add(map.get("invoicingNum") + " 份");
	                outList.add("发票作废数:");
	                outList.add(map.get("invalidNum") + " 份");
	                outList.add("发票结存数:");
	                outList.add(map.get("leftNum") + " 份");
	                outList.add("核销金额:");
	                outList.add(map.get("verificationSum") + " 元");

	                InfoQueryCheckTaxInfo.launch(InfoQueryCheckTaxList.this,
	                        outList);
	        }
	        });
	  }
		
		
	@SuppressWarnings("unchecked")
	@Override
	protected void findViews() {
		super.findViews();
		list =(List<InfoQuery>)getIntent().getSerializableExtra("list");
		// Created anew each time findViews runs, and cleared again in displayResult before it is
		// filled.
		listItem = new ArrayList<HashMap<String, Object>>();

        
        displayResult(list);
  		
	}
	
	
    private void displayResult(List<InfoQuery> list) {
        listItem.clear();

        ErrorManger.getinsErrorManger().showError(this);
        // Numbering starts at 1 and post-increments, so the third item gets "3.".
        int i = 1;
        for (InfoQuery infoQuery : list) {
            HashMap<String, Object> map = infoQuery.getMap();
            // Row number shown in front of each item
            map.put("queueId", i++ + ".");
            listItem.add(map);
        }
        // Keys and view ids pair by position: queueId fills the queueId view, respectivePeriod the
        // period view, and so on through verificationSum.
        SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
                R.layout.infoquery_checktax_listitems, new String[] { "queueId",
                        "respectivePeriod", "copytime", "purchaseNum",
                        "invoicingNum", "invalidNum", "leftNum",
                        "verificationSum" }, new int[] {
                        R.id.infoquery_checktax_queueId,
                        R.id.infoquery_checktax_respective_period,
                        R.id.infoquery_checktax_time,
                        R.id.infoquery_checktax_purchase_num,
                        R.id.infoquery_checktax_invoicing_num,
                        R.id.infoquery_checktax_invalid_num,
                        R.id.infoquery_checktax_left_num,
                        R.id.infoquery_checktax_verification_sum });
        // Child 1 shows for an empty list and child 0 once the adapter holds rows; the getCount
        // check sends an adapter that ends up with no rows to child 1 as well.
        if (list.isEmpty()) {
            mViewFlipper.setDisplayedChild(1);
        } else {
            listView.setAdapter(listItemAdapter);
            if (listView.getCount() > 0) {
                mViewFlipper.setDisplayedChild(0);
            } else {
                mViewFlipper.setDisplayedChild(1);
            }
        }
    }
	

    public static void launch(Context c, List<InfoQuery> list) {
        Intent intent = new Intent(c, InfoQueryCheckTaxList.class);
        intent.putExtra("list", (Serializable) list);
        c.startActivity(intent);
    }

}
