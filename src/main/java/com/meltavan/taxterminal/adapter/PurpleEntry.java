package com.meltavan.taxterminal.adapter;

/**
 * One row of a PurpleAdapter: an icon, a text and the action of a click.
 */
public class PurpleEntry {
	private int drawableId;
	private int stringId;
	private PurpleListener listener;

	public PurpleEntry(int drawableId, int stringId, PurpleListener listener) {
		this.drawableId = drawableId;
		this.stringId = stringId;
		this.listener = listener;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public int getStringId() {
		return stringId;
	}

	public PurpleListener getListener() {
		return listener;
	}
}
