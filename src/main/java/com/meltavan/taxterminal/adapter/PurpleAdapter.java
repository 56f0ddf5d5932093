/*
 * Shows a replaceable list of PurpleEntry as rows inflated from purple_row, taking the icon and
 * text from each entry's resource ids. setList swaps the list and notifies the view, and getView
 * reuses a recycled row when one is given and just refills it.
 */
package com.meltavan.taxterminal.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavan.taxterminal1.R;

/**
 * A row per PurpleEntry: icon, text and an arrow.
 */
public class PurpleAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 before setList. After setList the adapter reads the caller's
	 * own list, which therefore must not be null.
	 */
	private List<PurpleEntry> mList = new ArrayList<PurpleEntry>();

	public PurpleAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<PurpleEntry> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All rows use one layout, so any recycled row fits any position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.purple_row, parent, false);
		}
		PurpleEntry entry = mList.get(position);
		((ImageView) convertView.findViewById(R.id.PurpleImageView))
				.setImageResource(entry.getDrawableId());
		((TextView) convertView.findViewById(R.id.PurpleRowTextView))
				.setText(entry.getStringId());
		return convertView;
	}
}
