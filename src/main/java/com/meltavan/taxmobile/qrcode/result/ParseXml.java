/*
 * Parses an invoice reply XML into a flat Bundle of strings. DoParseXml must run before
 * getXmlData, which otherwise returns an empty Bundle. It finds the RES_ZD_FPXX element under the
 * root, copies header fields from ZD_FPT by tag name, and copies line-item fields from ZD_FPMXS
 * with a numeric suffix per item. The Bundle and the item counter are fields, so a second
 * DoParseXml call on the same object keeps adding to them.
 */
package com.meltavan.taxmobile.qrcode.result;

import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ParseXml {
	
    private static final String TAG = "ParseXml";

    private InputStream InputStream;
    
    private Element e;
    
    private Bundle b;
    
    /**
     * Index of the current line item. It starts at -1 and is incremented before each item's fields
     * are stored, so the first item gets suffix 0.
     */
    private int temp;
     
    ParseXml(InputStream inStream){
    	
        Log.i(TAG,"parsexml initation11");
    	
    	this.InputStream = inStream;
    	
    	b = new Bundle();
    	
    	temp = -1;
    	
		Log.i(TAG,"parsexml initation");
		
    }
     
    public void DoParseXml() throws Exception{
    	int i = 0;
    	
    	if(InputStream != null){  
    	    
    	    DocumentBuilderFactory XmlFactory=DocumentBuilderFactory.newInstance();         
    	    
    	    // The document comes from the network; refuse DTDs where the parser supports it
    	    try{
    	    	// Rejecting any DOCTYPE stops entity expansion in the network reply. A parser that
    	    	// does not know this feature throws, and the fallback then only turns off
    	    	// entity-reference expansion.
    	    	XmlFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    	    }catch(ParserConfigurationException pce){
    	    	XmlFactory.setExpandEntityReferences(false);
    	    }
    	        
    	    DocumentBuilder Builder=XmlFactory.newDocumentBuilder();  
    	    
    	    Log.i(TAG,"begin to parsexml");
    	        
    	    Document Doc=Builder.parse(InputStream);
         
    	    Log.i(TAG,"begin to parsexmlwwww");
         
    	    Element root = Doc.getDocumentElement();
         
    	    NodeList rootChild = root.getChildNodes();
         
    	    Node child;
         
    	    Element childElement;
         
    	    NodeList list; 
         
    	    Log.i(TAG,"find the root");
         
    	    // If several RES_ZD_FPXX children exist, the last one wins. If none exists, e stays
    	    // null and the getChildNodes call below throws NullPointerException to the caller.
    	    for(i=0;i<rootChild.getLength();i++){
             
        	    Log.i(TAG,"find the root of firstchild");
             
    	    	child = rootChild.item(i);
             
    	    	if(child instanceof Element){
    	    		
    	    		childElement = (Element)child;
    	    		
    	    		if(childElement.getTagName().equals("RES_ZD_FPXX")){
    	    			
    	    			e = childElement;
    	            
    	    			Log.i(TAG,"find RES_ZD_FPXX");
             
    	    		}
    	    			
    	    	}
    	    	
    	    }
    	   
    	    list =e.getChildNodes();
         
    	    Log.i(TAG,"find the firstchild");
    	   
    	    if(list.getLength()>0){
             
    	    	for(i=0;i<list.getLength();i++){
             
    	    		child = list.item(i);
             
    	    		if(child instanceof Element){
             
    	    			Element childrenElement = (Element)child;
            
    	    			String name = childrenElement.getTagName();
         
    	    			// Only ZD_FPT and ZD_FPMXS children are read; other tags are skipped
    	    			// without notice.
    	    			if(name.equals("ZD_FPT") || name.equals("ZD_FPMXS")){
    	    				
    	    				if(name.equals("ZD_FPMXS")){

    	    					// getAttribute returns an empty string when size is absent, so
    	    					// GoodSize is set whenever ZD_FPMXS is present. It is not checked
    	    					// against the actual number of items.
    	    					String Size = childrenElement.getAttribute("size");
    	    					 
    	    					b.putString("GoodSize", Size);
    	    					
     
    	    				}
    	    				
    	    				NodeList L = childrenElement.getChildNodes();

    	    				Node tnode;
    	    				
    	    				Element childf;
             
    	    				for(int j=0;j<L.getLength();j++){
             
    	    					tnode = L.item(j);
             
    	    					if(tnode instanceof Element){
             
    	    						childf = (Element)tnode;
    	    						
    	    						NodeList nl;
    	    						
    	    						Node n;
    	    						
    	    						Element ne;
             
    	    						if(name.equals("ZD_FPT")){
             
    	    							// Header fields are keyed by their own tag name, so a
    	    							// repeated tag overwrites the earlier value in the Bundle.
    	    							b.putString( childf.getTagName(),  childf.getTextContent());
    	    							
    	    						}else{
             
    	    							// Each element child of ZD_FPMXS is one item, and its
    	    							// element children become fields. Example: two items each
    	    							// holding <A> and <B> give the keys A0, B0, A1 and B1.
    	    							nl = childf.getChildNodes();
             
    	    							temp++;
             
    	    							for(int k=0;k<nl.getLength();k++){
             
    	    								n = nl.item(k);
             
    	    								if(n instanceof Element){
             
    	    									ne = (Element)n ;
             
    	    									b.putString(ne.getTagName()+temp, ne.getTextContent());
                  
    	    								}
             
    	    							}
    	    							
    	    						}
    	    						
    	    					}
    	    					
    	    				}
         
    	    			}
    	    			
    	    		}
    	    		
    	    	}
    	    	
    	    }
         
    	    Log.i(TAG,"end to parsexml");
    	    
    	}else{
         
    		// A null stream leaves the Bundle empty without throwing.
    		Log.i(TAG,"socket inputStream is null");
    	} 
    	
    }
     
    public Bundle getXmlData(){
  	  
    	return b;
    	
    }
 
}
