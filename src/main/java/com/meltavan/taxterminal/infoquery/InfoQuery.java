/*
 * Base for the query record classes: each subclass supplies a page name in className and parameter
 * names in parList. The first getResult builds a GET URL from the fixed base address, className
 * and the map's values, then fetches it with httpGet. It parses the XML reply with XmlParser,
 * given the query object, into a list of records. The second getResult parses an XML string the
 * caller already holds. httpGet strips line breaks and reports failures as text: a non-200 status
 * gives "Error Response: " plus the status line, an IOException gives "connectError", and other
 * errors give "". These strings go to the parser like any reply.
 */
package com.meltavan.taxterminal.infoquery;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meltavan.taxterminal.xml.XmlParser;
import com.meltavan.taxterminal1.ErrorManger;
import com.meltavan.taxterminal1.R;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class InfoQuery extends Activity implements Serializable {
	private static final String TAG = "InfoQuery";
	/**
	 * Each subclass overwrites this in setClassName, and getResult uses it as the page name.
	 */
	protected String className = "infoQuery";
	private String paraString;
	private List<String> paraNameList;
	private HashMap<String, String> paraValueList;
	private String urlString;	
	private static final long serialVersionUID = 1L;
	/**
	 * Created by this field initializer during super(), so it exists before a subclass constructor
	 * body calls setParList.
	 */
	protected List<String> parList = new ArrayList<String>();
	private HashMap<String, Object> map = new HashMap<String, Object>();
	
	
	
	
	public InfoQuery(){
		setParaValueList(new HashMap<String, String>());
		setParaNameList(new ArrayList<String>());
	}
	
	/**
	 * Sends a GET to urlString, so setUrlString must run first. A new client is made on each call
	 * and its connection manager is shut down in finally.
	 */
	private String httpGet(){
		String strResult = "";
		String uriAPI = getUrlString();
		HttpGet httpRequest = new HttpGet(uriAPI);
		DefaultHttpClient client = new DefaultHttpClient();
		try{
			HttpResponse httpResponse = client.
			execute(httpRequest);
			// Only a 200 reply has its body read. For example, a 404 returns "Error Response: "
			// followed by that status line.
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				strResult = EntityUtils.toString(httpResponse.getEntity());				
				// strip all line breaks from the response
				strResult = eregi_replace("(\r\n|\r|\n|\n\r)", "", strResult);
			}else{
				strResult = "Error Response: "+
			httpResponse.getStatusLine().toString();
			}
		}catch(ClientProtocolException e){
			// Protocol errors are only logged, which leaves strResult as "".
			Log.e(TAG, e.getMessage().toString(),e);
			e.printStackTrace();
		}catch(IOException e){
			Log.e(TAG, e.getMessage().toString(),e);
			// Stores a Chinese message under the key connectError and returns that key as the
			// result.
			ErrorManger.errorMap.put("connectError", "请打开无线网络");
			strResult = "connectError";
		}catch(Exception e){
			Log.e(TAG, e.getMessage().toString(),e);
			e.printStackTrace();
		}finally{
			client.getConnectionManager().shutdown();
		}
		
		return strResult;
	}
	
	
	/**
	 * The (?i) prefix is used only for the find check, while replaceAll uses strFrom as given.
	 * With no match, strTarget comes back unchanged. Example: "a\r\nb" with the line-break pattern
	 * and "" gives "ab".
	 */
	private String eregi_replace(String strFrom,String strTo,String
			strTarget){
		String strPattern = "(?i)" + strFrom;
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strTarget);
		if(m.find()){
			return strTarget.replaceAll(strFrom, strTo);
		}else{
			return strTarget;
		}
	}
	
	// Turn off external entity resolution where the parser supports it
	private static void disableExternalEntities(XMLReader xr){
		try{
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(SAXException e){
			// If the first feature is rejected, the second is not tried. Parsing then goes ahead
			// after this warning.
			Log.w(TAG, "external entities could not be disabled", e);
		}
	}
	
			
	/**
	 * Builds <base><className>.aspx? from infoquery. It adds name=value for each name in parList
	 * whose value in infoquery.getMap() is non-null and non-empty. Example: className "baseinfo",
	 * parList [taxPayerID, taxPayerName] and map {taxPayerID: "123"} give
	 * ...baseinfo.aspx?taxPayerID=123. Values are URL-encoded as UTF-8.
	 */
	public List<InfoQuery> getResult(List<String> parList, InfoQuery infoquery) throws Exception{
		        String url = "http://m2m.terminal.example:10000/xmlTest/";
		        String url_special = infoquery.getClassName();
		        url += url_special + ".aspx" + "?";
		        for(int i=0; i < parList.size(); i++ ){
		        	// A name whose value is null is skipped. Example: parList [a,b,c] with map
		        	// {a:"1", b:null, c:"3"} gives a=1&c=3, since the & is added only when the
		        	// next value is non-null.
		        	if(infoquery.getMap().get(parList.get(i))!=null){
		        		if(!infoquery.getMap().get(parList.get(i)).equals("")){
		        			url += parList.get(i)+"=" + URLEncoder.encode(String.valueOf(
		        					infoquery.getMap().get(parList.get(i))).replace(" ", ""), "UTF-8");
		        		}	
		        	}
		        	if(i != parList.size()-1){
		        		if(infoquery.getMap().get(parList.get(i+1))!=null){
		        	    	url+= "&";
		        		}
		        	}
		        }
		        // Values are encoded without their spaces, so "a b" is sent as "ab"; this drops any
		        // other space.
		        url = url.replace(" ", "");
		        setUrlString(url);
		        String xmlResult = httpGet();
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
				    SAXParser sp = spf.newSAXParser();
				    XMLReader xr = sp.getXMLReader();
				    disableExternalEntities(xr);
					// XmlParser is given the query object, and getQueryList returns the records
					// built from the reply.
					XmlParser baseInfoParser = new XmlParser(infoquery);
					xr.setContentHandler(baseInfoParser);
					xr.parse(new InputSource(new StringReader(xmlResult)));
					return baseInfoParser.getQueryList();
				} catch (ParserConfigurationException pce) {
					Log.e("SAX XML", "sax parse error", pce);
					throw pce;
				} catch (SAXException se) {
					Log.e("SAX XML", "sax error", se);
					throw se;
				} catch (IOException ioe) {
					Log.e("SAX XML", "sax parse io error", ioe);	
					throw ioe;
				}
				catch (Exception e) {
					e.printStackTrace();
					throw e;
					}
		 
	}
	
	
	
	/**
	 * Parses xmlString with no network call. On a configuration, SAX or I/O error it logs and
	 * returns the empty list created here.
	 */
	public List<InfoQuery> getResult(InfoQuery infoquery, String xmlString) {	
        List<InfoQuery> list = new ArrayList<InfoQuery>();	    
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
		    SAXParser sp = spf.newSAXParser();
		    XMLReader xr = sp.getXMLReader();
		    disableExternalEntities(xr);
			XmlParser baseInfoParser = new XmlParser(infoquery);
			xr.setContentHandler(baseInfoParser);
			xr.parse(new InputSource(new StringReader(xmlString)));
			list = baseInfoParser.getQueryList();
			return list;
		} catch (ParserConfigurationException pce) {
			Log.e("SAX XML", "sax parse error", pce);
		} catch (SAXException se) {
			Log.e("SAX XML", "sax error", se);
		} catch (IOException ioe) {
			Log.e("SAX XML", "sax parse io error", ioe);
			
		}
		return list;
		 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the prelogin layout when a subclass is started as an activity.
		setContentView(R.layout.prelogin);
	}
	
	
	

	public String getParaString() {
		return paraString;
	}
	public void setParaString(String paraString) {
		this.paraString = paraString;
	}
	public List<String> getParaNameList() {
		return paraNameList;
	}
	public void setParaNameList(List<String> paraNameList) {
		this.paraNameList = paraNameList;
	}
	public HashMap<String, String> getParaValueList() {
		return paraValueList;
	}
	public void setParaValueList(HashMap<String, String> paraValueList) {
		this.paraValueList = paraValueList;
	}
	public String getUrlString() {
		return urlString;
	}
	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}
	
	/**
	 * Query values keyed by parList names, which callers fill before getResult. Values are turned
	 * into strings for the URL, so any object type is accepted.
	 */
	public HashMap<String, Object> getMap() {
		return map;
	}
	
	public  List<String> getParsList(){
		return parList;
	}
	
	public String getClassName(){
		return className;
	}
	
	/**
	 * Subclass constructors call both of these. setParList appends to parList, so each should run
	 * once per object.
	 */
	protected abstract void setClassName();
	protected abstract void setParList();
	

	
	
}
