package com.meltavan.taxterminal.adapter;

/**
 * Implement this class to be used with the PurpleAdapter.
 */
public interface PurpleListener {
	/**
	 * Called when an item in the list is clicked.
	 */
	public abstract void performAction();
}
