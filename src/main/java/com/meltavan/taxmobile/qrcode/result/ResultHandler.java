package com.meltavan.taxmobile.qrcode.result;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import com.google.zxing.Result;
import com.meltavan.taxmobile.qrcode.PreferencesActivity;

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
	 * Sends the text to the number through the SMS centre set on the preferences screen, or the
	 * device's default centre when none is set.
	 */
	public void sendSMS(String phoneNumber, String body) {
		String center = PreferenceManager.getDefaultSharedPreferences(activity).getString(
				PreferencesActivity.SYSNAME_SMS_ADDR, "");
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendMultipartTextMessage(phoneNumber, center.length() == 0 ? null : center,
				smsManager.divideMessage(body), null, null);
	}
}
