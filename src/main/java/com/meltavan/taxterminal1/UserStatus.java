/*
 * Holds one mutable static int, LONG_CLICK_SHOW_TIME, which starts at zero.
 */
package com.meltavan.taxterminal1;

public class UserStatus {

	/**
	 * 长按显示
	 */
	public static int LONG_CLICK_SHOW_TIME = 0;

}
