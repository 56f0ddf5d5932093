/*
 * Lays several adapters out as one list: each section has a header row with its title, followed by
 * its adapter's rows, in the order the sections were first added. getItem, getItemViewType and
 * getView walk the sections the same way. They subtract each section's size (its count plus one)
 * from the position until the position falls inside a section, where 0 is the header. View type 0
 * is the header, and each section's own types are shifted past those of the sections before it.
 */
package com.meltavan.taxterminal.adapter;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavan.taxterminal1.R;

/**
 * Sections of rows, each after a header row with its title. A row's item is its section
 * adapter's item; header rows are not clickable.
 */
public class SeparatedListAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	/**
	 * The LinkedHashMap keeps the order of first insertion; adding a title again replaces its
	 * adapter but keeps its place.
	 */
	private final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	private final Context mContext;

	public SeparatedListAdapter(Context context) {
		mContext = context;
	}

	public void addSection(String title, Adapter adapter) {
		sections.put(title, adapter);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter adapter : sections.values()) {
			// Plus one for the header: sections of 2 and 3 rows give 7 positions.
			count += adapter.getCount() + 1;
		}
		return count;
	}

	/**
	 * The section title for a header row, else the section adapter's item.
	 */
	@Override
	public Object getItem(int position) {
		// With A (2 rows) and B (3 rows), position 4 is not below A's size of 3, so it becomes 1
		// within B and gives B's item 0.
		for (Map.Entry<String, Adapter> section : sections.entrySet()) {
			int size = section.getValue().getCount() + 1;
			if (position == 0) {
				return section.getKey();
			}
			if (position < size) {
				return section.getValue().getItem(position - 1);
			}
			position -= size;
		}
		// Reached only for a position past the last row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One type for headers plus every type of every section, so that the shifted numbers in
		// getItemViewType stay below this total.
		int total = 1;
		for (Adapter adapter : sections.values()) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return TYPE_HEADER;
			}
			if (position < size) {
				// Shifted past the types of the earlier sections: with two sections of one type
				// each, rows of the first are type 1 and rows of the second are type 2.
				return type + adapter.getItemViewType(position - 1);
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Header rows are disabled, so not every item is enabled.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Map.Entry<String, Adapter> section : sections.entrySet()) {
			int size = section.getValue().getCount() + 1;
			if (position == 0) {
				// A recycled view reaching this branch had the header type, so it already holds
				// the header layout; a section row's recycled view goes to its own adapter
				// unchanged.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.list_header, parent, false);
				}
				((TextView) convertView.findViewById(R.id.list_header_title))
						.setText(section.getKey());
				return convertView;
			}
			if (position < size) {
				return section.getValue().getView(position - 1, convertView,
						parent);
			}
			position -= size;
		}
		return null;
	}
}
