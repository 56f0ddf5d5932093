/*
 * Turns a flat list of alternating label and value strings into rows of a two-column list, then
 * picks which page of a view flipper to show. Both overloads first call the error manager and then
 * pair up the entries. They rewrite the values of two status labels from a code to display text,
 * bind the rows through a SimpleAdapter, and show child 0 when there are rows or child 1 when
 * there are none. They differ in the exact label text they match and in how an empty input is
 * handled.
 */
package com.meltavan.taxterminal1;

import android.content.Context;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShowManger {
	/**
	 * Returns a new instance on every call, so callers share no state through it.
	 */
	static public ShowManger getinsShowManger() {

		return new ShowManger();

	}

	public void displayParListResult(Context context, ViewFlipper mViewFlipper,
			List<String> mparResult, ListView mListView) {
		ErrorManger.getinsErrorManger().showError(context);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		listItem.clear();
		// Each pass consumes two entries, key then value, so mparResult must have an even size;
		// with three entries the second next() on the last pass throws NoSuchElementException.
		for (Iterator<String> iterator = mparResult.iterator(); iterator
				.hasNext();) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String key = iterator.next();
			String mvalue = iterator.next();
			map.put("name", key);
			// The match is exact, trailing colon included. A value of "1" becomes the first
			// display word and any other value the second, while a null key or value throws.
			if (key.equals("是否一般纳税人:")) {
				if (mvalue.toString().equals("1")) {
					mvalue = "是";
				} else {
					mvalue = "否";
				}
			}
			if (key.equals("纳税人状态:")) {
				if (mvalue.toString().equals("1")) {
					mvalue = "正常";
				} else {
					mvalue = "注销";
				}
			}
			map.put("value", mvalue);
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(
				context,
				listItem,
				R.layout.infoquery_baseinfo_listitems,
				new String[] { "name", "value" },
				new int[] { R.id.infoquery_baseinfo_itemname,
						R.id.infoquery_baseinfo_itemvalue });
		mListView.setAdapter(listItemAdapter);
		// SimpleAdapter counts one row per map, so child 1 shows only when mparResult was empty.
		if (mListView.getCount() > 0) {
			mViewFlipper.setDisplayedChild(0);
		} else {
			mViewFlipper.setDisplayedChild(1);
		}
	}

	public void displayParListResult(Context context, ViewFlipper mViewFlipper,
			List<String> mparResult, ListView mListView, Adapter adapter) {
		ErrorManger.getinsErrorManger().showError(context);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		listItem.clear();
		for (Iterator<String> iterator = mparResult.iterator(); iterator
				.hasNext();) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String key = iterator.next();
			String mvalue = iterator.next();
			map.put("name", key);
			// Unlike the first overload, these keys are matched without a trailing colon.
			if (key.equals("是否一般纳税人")) {
				if (mvalue.toString().equals("1")) {
					mvalue = "是";
				} else {
					mvalue = "否";
				}
			}
			if (key.equals("纳税人状态")) {
				if (mvalue.toString().equals("1")) {
					mvalue = "正常";
				} else {
					mvalue = "注销";
				}
			}
			map.put("value", mvalue);
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(
				context,
				listItem,
				R.layout.infoquery_baseinfo_listitems,
				new String[] { "name", "value" },
				new int[] { R.id.infoquery_baseinfo_itemname,
						R.id.infoquery_baseinfo_itemvalue });
		// Empty input is caught before binding, so mListView keeps whatever adapter it already had
		// and only the flipper switches to child 1.
		if (mparResult.isEmpty()) {
			mViewFlipper.setDisplayedChild(1);
		} else {
			mListView.setAdapter(listItemAdapter);
			if (mListView.getCount() > 0) {
				mViewFlipper.setDisplayedChild(0);
			} else {
				mViewFlipper.setDisplayedChild(1);
			}
		}
	}
}
