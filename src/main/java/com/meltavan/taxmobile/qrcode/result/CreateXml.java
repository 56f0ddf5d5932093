/*
 * Builds a fixed invoice-check request as a DOM tree and writes it, indented, to the app-private
 * file invoice.xml. The tree is root, then REQ_ZD_YZZW, which holds PROTOCOLINFO (protocol and
 * transfer versions "1.0"), ZDXX (fixed ZDID and MAC text) and EWM carrying the scanned text
 * passed in. InvoiceHandler calls this and then reads the same file back to send it over a socket.
 * Checked failures are only logged, so the caller cannot tell whether the file was written.
 */
package com.meltavan.taxmobile.qrcode.result;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A class to generate a xml using DOM. */
public final class CreateXml {
  private static final String TAG = "CreateXml";

  /**
   * ewm becomes EWM's text content. The serializer escapes markup characters such as < and & in
   * it, so any scanned text still yields well-formed XML.
   */
  public void DoCreateXml(String ewm ,Activity activity) {
	
	Log.i(TAG,"begin to create a xml");
	
	try {  
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
		
		DocumentBuilder builder = factory.newDocumentBuilder();  
		
		Document document = builder.newDocument();  		

        document.setXmlVersion("1.0");

        Element root = document.createElement("root");  
        
        document.appendChild(root);  
        
        Element Red_Zd_Yzzw_Element = document.createElement("REQ_ZD_YZZW");
        
        // Each container element, including PROTOCOLINFO and ZDXX below, carries a class attribute
        // equal to its own tag name.
        Red_Zd_Yzzw_Element.setAttribute("class", "REQ_ZD_YZZW");
        
        root.appendChild(Red_Zd_Yzzw_Element);
        
        Element ProtocolInfroElement = document.createElement("PROTOCOLINFO");
        
        ProtocolInfroElement.setAttribute("class","PROTOCOLINFO");
        
        Red_Zd_Yzzw_Element.appendChild(ProtocolInfroElement);
        
        
        Element ProtocolVer = document.createElement("PROTOCOLVER");
        
        
        ProtocolVer.setTextContent("1.0");
        
        Element TransVer = document.createElement("TRANSVER");
        
        TransVer.setTextContent("1.0");
        
        ProtocolInfroElement.appendChild(ProtocolVer);
        
        ProtocolInfroElement.appendChild(TransVer);
        
        
        Element ZdxxElement = document.createElement("ZDXX");
        
        ZdxxElement.setAttribute("class","ZDXX");

        Red_Zd_Yzzw_Element.appendChild(ZdxxElement);
        
        Element ZdId = document.createElement("ZDID");
        
        ZdId.setTextContent("0000001");
        
        ZdxxElement.appendChild(ZdId);
        
        Element MacElement = document.createElement("MAC");
        
        MacElement.setTextContent("132165465");
        
        ZdxxElement.appendChild(MacElement);
        
        Element EwmElement = document.createElement("EWM");
        
        EwmElement.setTextContent(ewm);
        
        Red_Zd_Yzzw_Element.appendChild(EwmElement);

        TransformerFactory transFactory = TransformerFactory.newInstance();  
        
        Transformer transFormer = transFactory.newTransformer();
        
        transFormer.setOutputProperty(OutputKeys.INDENT, "yes");
        
        FileOutputStream out;
        
        Log.i(TAG,"output result");
        
        DOMSource domSource = new DOMSource(document);	
        
        // MODE_PRIVATE replaces any earlier invoice.xml rather than appending, so each call leaves
        // exactly one request in the file.
        out = activity.getApplication().openFileOutput("invoice.xml", Context.MODE_PRIVATE); 
        
	    Log.i(TAG, "new streamresult ");
	    
	    StreamResult xmlResult = new StreamResult(out);
	    
	    Log.i(TAG, "new fileoutputStream ");

        // Serializes the whole document into the file stream; the stream is closed only after this
        // returns normally.
        transFormer.transform(domSource,xmlResult);  
        
        out.close();
        
        Log.i(TAG, "xml is generated successfulled");
 
        
     
    } catch(ParserConfigurationException pce) {  

        // Errors are logged and swallowed here, so no checked exception reaches InvoiceHandler's
        // catch. A failure shows up only later, when the file is opened or sent.
        Log.e(TAG, pce.getMessage());  
    } catch (TransformerConfigurationException tce) {  

        Log.e(TAG, tce.getMessage());  
    } 
	catch (IOException fnfe) {
		Log.e(TAG, fnfe.getMessage());  
    } catch (TransformerException ex) {  
    	Log.e(TAG, ex.getMessage());  
    }  
  }

}
