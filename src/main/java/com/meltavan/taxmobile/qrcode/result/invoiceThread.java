/*
 * Runs an InvoiceHandler's whole send-and-receive sequence on its own thread, keeping the blocking
 * socket I/O off the caller's thread.
 */
package com.meltavan.taxmobile.qrcode.result;

import android.util.Log;

public class invoiceThread extends Thread {
	  
	    private static String TAG = "invoiceThread";

		private InvoiceHandler handler;
	    
	    public invoiceThread(InvoiceHandler h){
	    	
	    	handler = h;
	    	
	    }

	    @Override
		public void run(){
	    	
	    	Log.i(TAG,"begin to execute invoiceHandler");
	    	
	    	handler.handleButtonPress();
	    
	    }
}
