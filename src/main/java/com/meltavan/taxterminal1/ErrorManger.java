/*
 * Shows a one-time toast when a connection error has been recorded in a shared static map.
 */
package com.meltavan.taxterminal1;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.HashMap;

public class ErrorManger {
	/**
	 * Shared by every instance. A connectError key triggers the toast, and then the whole map is
	 * cleared.
	 */
	public static HashMap<String, Object> errorMap = new HashMap<String, Object>();
	ProgressBar progressBar = null;
	Handler handler = null;

	Runnable proThread = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.arg1 = 0;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Returns a new instance on each call.
	 */
	public static ErrorManger getinsErrorManger() {
		return new ErrorManger();
	}

	public void showError(Context context) {
		if (errorMap.containsKey("connectError")) {
			Toast.makeText(context, "请打开WIFI", Toast.LENGTH_SHORT).show();
			errorMap.clear();
		}
	}

}
