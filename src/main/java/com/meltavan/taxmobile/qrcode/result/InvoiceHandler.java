/*
 * Runs one network invoice check for a scanned result: it writes the request XML, connects to the
 * configured host and port, streams the file, then reads the reply to EOF, parses it and opens the
 * QRCode activity with the parsed fields. handleButtonPress drives SendData and then receiveData,
 * and the socket field sk links the two, so receiveData relies on a SendData that connected.
 * Progress and failures are posted as message ids to the supplied Handler. invoiceThread runs the
 * sequence off the caller's thread because every step blocks on I/O.
 */
package com.meltavan.taxmobile.qrcode.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.meltavan.taxterminal1.R;
import com.google.zxing.Result;
import com.meltavan.taxmobile.qrcode.QRCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class InvoiceHandler extends ResultHandler {
	
	private static final String TAG = "InvoiceHandler";

	private Socket sk;

	private String DstName;

	private int ServicePort;
	
	private SocketHandler socket;
	
	private Handler handler;
	
	 public InvoiceHandler(Activity activity, Handler h, Result result, String hostname, int port) {
		 
	    super(activity, result);
	    DstName = hostname;
	    
	    ServicePort = port;
	    
	    handler = h;
	    
	    Log.i(TAG,"initation success");
	    
	 }	
	 
	 /**
	  * Returns true only when SocketHandler's constructor completed, meaning the TCP connection is
	  * open. On a caught failure it posts transfer_data_error and then stop_handler_thread, and
	  * returns false.
	  */
	 public boolean ConnectService()  {
		 
		 boolean connected;
		 
		 connected = false;
		
		 try{
			 
			 socket = new SocketHandler(DstName,ServicePort);
			 
			 connected = true;
			 
		 }catch(UnknownHostException e){
			 
			 Log.i(TAG,"UnknownHostException");
			 
			 // Message.obtain(...).sendToTarget() does the same as the sendEmptyMessage call used
			 // in the IOException branch.
			 Message m = Message.obtain(handler, R.id.transfer_data_error);
			 
			 m.sendToTarget();
			 
		     handler.sendEmptyMessage(R.id.stop_handler_thread);
		     
		 }catch(NullPointerException e){
			 
			 Log.i(TAG,e.getMessage());
			 
			 Message m = Message.obtain(handler, R.id.transfer_data_error);
			 
			 m.sendToTarget();

		     handler.sendEmptyMessage(R.id.stop_handler_thread);
			 
		 }
		 catch(IOException e){
			 
			 Log.i(TAG,"IOException");
			 
			 handler.sendEmptyMessage(R.id.transfer_data_error);
			 
		     handler.sendEmptyMessage(R.id.stop_handler_thread);
			 
		 }
		 
		 return connected;
		 
	 }

	public void DisplayToast(CharSequence CharS, int duration) {
		
		Toast.makeText(getActivity(), CharS, duration).show();
		
	}
	
	public void SendData() throws IOException{
		
	    CreateXml CXml= new CreateXml();
	    
	    // DoCreateXml logs its own checked exceptions, so this catch sees only unchecked ones;
	    // returning here skips the connection entirely.
	    try{
	      
	      CXml.DoCreateXml(getRawResult().getText(),getActivity());
	      
	    }catch(Exception e){
	      
	      Log.i(TAG,"xml failed");
	      
	      return;
	      
	    }
	    
		handler.sendEmptyMessage(R.id.connecting_the_server);
		
		if(ConnectService()==true){
			
			sk = socket.getSocket();
			
			OutputStream os = sk.getOutputStream();

			File file = new File("invoice.xml");
			
			int length = (int)file.length();

			// The request is read back through the application context because CreateXml wrote it
			// with openFileOutput into app-private storage.
			Context context = getActivity().getApplication();

			FileInputStream is = context.openFileInput("invoice.xml");
			
			// On a write failure the socket is closed before rethrowing, so handleButtonPress
			// reports the error without leaving the connection open. The input file is closed in
			// either case.
			try{
				writeFileContent(is,os,length);
			}catch(IOException e){
				sk.close();
				throw e;
			}finally{
				is.close();
			}

			// Half-closes the socket: the server sees end of stream and knows the request is
			// complete, while the input side stays open for receiveData.
			sk.shutdownOutput();
			
			context.deleteFile("invoice.xml");
			
		}
		
	}
	
/**
 * Copies in 4096-byte chunks until read returns -1. length is not consulted, so the whole stream
 * is sent whatever its size.
 */
private void writeFileContent(InputStream is,OutputStream os,int length) throws IOException{
		
		byte[] buffer = new byte[4096];
		
		int size;
		
		while(true){
			
			size = is.read(buffer);
			
			if(size != -1){
				
				os.write(buffer,0, size);
				
			}else{
				
				break;
				
			}
					
		}
		
	}

	

	@Override
	public void handleButtonPress() {
		// Posts sending_the_data before the send phase and receiving_the_data between the two
		// phases so the Handler can show progress. An IOException from SendData skips receiveData
		// and posts transfer_data_error.
		try{
			
			handler.sendEmptyMessage(R.id.sending_the_data);
			
			SendData();
			
			Log.i(TAG,"send data successfully");
			
			handler.sendEmptyMessage(R.id.receiving_the_data);
			
			receiveData();
			
		}catch(IOException e){
			
			Log.i(TAG,"dada transfer failed");
			
			handler.sendEmptyMessage(R.id.transfer_data_error);
		
		}
		
	}

	@Override
	public CharSequence getDisplayContents() {

		String contents= getRawResult().getText();
	    
		return contents;
	      
	}
	
	/**
	 * Reads until the server closes its side of the connection, so this blocks until the server
	 * ends the reply.
	 */
	public void receiveData(){
		
		FileOutputStream out = null;
		
		try{
			
		    byte[] buffer = new byte[4096];
		    
		    int size;
		    
		    Context context = getActivity().getApplication();
		    
		    out = context.openFileOutput("invoiceinf.xml",Context.MODE_PRIVATE);
			
			InputStream socket = sk.getInputStream();			
			
			Log.i(TAG,"begin to receive data ");
			
			while(true){
				
			    size = socket.read(buffer);
			    
			    if(size == -1){
			    	
			    	break;
			    	
			    }
			    
			    Log.i(TAG,"read data");

			    out.write(buffer,0, size);
			    
			    Log.i(TAG,"write data");
				
			}
			
			out.close();
			
			sk.close();
		
			Log.i(TAG,"data revieve successfully");
		
		// Parsing starts only after the reply file is closed, so the parser sees the complete
		// reply. The temporary file is deleted once its fields are in the Bundle.
		FileInputStream fileinStream = getActivity().getApplication().openFileInput("invoiceinf.xml");
		
		ParseXml Px = new ParseXml(fileinStream);
		
		Px.DoParseXml();
		
		Bundle Tb = Px.getXmlData();
		
    	context.deleteFile("invoiceinf.xml");
    	
    	Log.i(TAG," receive data successfully111");
		
    	Intent intent = new Intent(Intent.ACTION_VIEW);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		
		intent.putExtras(Tb);
		
		// finish_processor is posted before the activity starts. The parsed fields travel as
		// intent extras keyed by the names ParseXml produced.
		handler.sendEmptyMessage(R.id.finish_processor);
		
		Log.i(TAG," receive data successfully111");
		
		intent.setClassName(getActivity(), QRCode.class.getName());
		
		getActivity().startActivity(intent);
		
		}catch(Exception e){
			
			// Any failure in receiving, parsing or launching ends here. The file stream and socket
			// are closed, with close errors ignored, and then transfer_data_error and
			// finish_processor are posted in that order.
			Log.i(TAG,"data parse failed");
			
			try{
				if(out != null) out.close();
				if(sk != null) sk.close();
			}catch(IOException ce){
				// nothing more to release
			}
			
			handler.sendEmptyMessage(R.id.transfer_data_error);
			
			handler.sendEmptyMessage(R.id.finish_processor);
			
		}
		
	}
	
}
