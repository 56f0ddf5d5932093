package com.meltavan.taxmobile.qrcode.result;

import android.app.Activity;
import android.telephony.SmsManager;

import com.google.zxing.Result;

/**
 * Base of the actions taken on a scanned result.
 */
public abstract class ResultHandler {

	private final Activity activity;
	private final Result rawResult;

	protected ResultHandler(Activity activity, Result rawResult) {
		this.activity = activity;
		this.rawResult = rawResult;
	}

	public Activity getActivity() {
		return activity;
	}

	public Result getRawResult() {
		return rawResult;
	}

	public CharSequence getDisplayContents() {
		return rawResult.getText();
	}

	public abstract void handleButtonPress();

	/**
	 * Sends the text to the number through the device's SMS service.
	 */
	public void sendSMS(String phoneNumber, String body) {
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendMultipartTextMessage(phoneNumber, null,
				smsManager.divideMessage(body), null, null);
	}
}
