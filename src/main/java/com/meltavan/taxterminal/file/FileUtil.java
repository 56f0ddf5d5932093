/*
 * Writes and reads whole text files in this activity's private app storage: save turns a string
 * into bytes with the platform default charset, and read gathers the bytes back into one string
 * the same way. Both methods close their stream in finally, even when I/O fails.
 */
package com.meltavan.taxterminal.file;

import android.app.Activity;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil extends Activity {
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    }

   public void save(String fileName,String fileContent) throws Exception{
	   // Overwrites any existing file of that name.
	   FileOutputStream fileOutputStream = openFileOutput(fileName, MODE_PRIVATE);
	   try {
		   fileOutputStream.write(fileContent.getBytes());
	   } finally {
		   fileOutputStream.close();
	   }
	   
   } 
   
   
   public String read(String fileName) throws Exception{
	   FileInputStream fileInputStream = openFileInput(fileName);
	   ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
	   byte[] buffer = new byte[1024];
	   int len = 0;
	   try {
		   // read returns -1 at end of file, which ends the loop, so an empty file gives "".
		   while((len = fileInputStream.read(buffer))>0){
			   byteArray.write(buffer, 0, len);
		   }
	   } finally {
		   fileInputStream.close();
	   }
	   return byteArray.toString();   
   }	   
    
}
