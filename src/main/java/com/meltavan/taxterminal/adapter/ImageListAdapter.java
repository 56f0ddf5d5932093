package com.meltavan.taxterminal.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.meltavan.taxterminal1.R;

/**
 * Rows of an image, a text and a right arrow, from the keys image, content and right.
 */
public class ImageListAdapter extends SimpleAdapter {

	public ImageListAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.list_item, new String[] { "image",
				"content", "right" }, new int[] { R.id.item_image,
				R.id.item_content, R.id.item_right });
	}
}
