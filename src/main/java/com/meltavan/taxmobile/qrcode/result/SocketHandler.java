/*
 * Opens a blocking TCP connection to the given host and port in its constructor and hands out the
 * connected socket. Unknown hosts and connect failures propagate to the caller as exceptions.
 */
package com.meltavan.taxmobile.qrcode.result;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketHandler {
	
	private static String TAG = "SocketHandler";
	
	private Socket socket ;
	
	private String HostName;
	
	private int port;
	
	public SocketHandler(String hostname,int p) throws UnknownHostException,IOException {
		
		port = p;
		
		HostName = hostname;
		
		Log.i(TAG,"begin to connect server");
			
		socket = new Socket(HostName,port);
		
		Log.i(TAG,"socket connect successfully");
		
	}
	
	public Socket getSocket(){
		
		return socket;
		
	}
	
}
