package com.meltavan.taxmobile.qrcode.result;

import android.app.Activity;
import android.util.Log;

import com.meltavan.taxterminal1.R;
import com.google.zxing.Result;

/**
 * Sends the text of a scanned result as an SMS to the service number.
 */
public final class SMSResultHandler extends ResultHandler {

  private static final String TAG = "SMSResultHandler";

  private static final String ServiceNum="13000000000";
   
  private static final int[] buttons = {R.string.button_sms, R.string.button_mms};
 

  public SMSResultHandler(Activity activity, Result result) {    
    super(activity, result);
  }

  @Override
  public void handleButtonPress() {
    Log.i(TAG,"send sms");
    sendSMS(ServiceNum,getRawResult().getText());
   
  }

}
