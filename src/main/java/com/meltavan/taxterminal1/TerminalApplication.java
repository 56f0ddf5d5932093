/*
 * An Application subclass with a static getInstance that returns its instance field, and a getter
 * for the mImageCache field.
 */
package com.meltavan.taxterminal1;

import android.app.Application;

import com.meltavan.taxterminal.util.ImageCache;

public class TerminalApplication extends Application {
	public static String TAG = "MeltavanTaxTerminal";
	private static TerminalApplication instance;
	private ImageCache mImageCache;

	public static TerminalApplication getInstance() {
		return instance;
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}
}
