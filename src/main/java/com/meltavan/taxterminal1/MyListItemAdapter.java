/*
 * SimpleAdapter subclass. getAdapter copies a list of column keys into the String array that
 * SimpleAdapter needs and builds a new adapter from it, leaving the adapter it is called on
 * unchanged.
 */
package com.meltavan.taxterminal1;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class MyListItemAdapter extends SimpleAdapter {
	public MyListItemAdapter(Context context,
							 List<? extends Map<String, ?>> data,
							 int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
	
	public MyListItemAdapter getAdapter(Context context,
										List<? extends Map<String, ?>> data,
										List<String> pars,
										int resource,
										int[] to){
		String[] from = new String[pars.size()];
		for (int i = 0; i < pars.size(); i++) {
			from[i] = pars.get(i);
		}
		return new MyListItemAdapter(context, data, resource, from, to);
	}
}
