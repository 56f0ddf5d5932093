/*
 * Parses the XML reply passed in the "result" extra and shows its fields as label/value pairs.
 * findViews builds the DOM, calls getBundle to gather the identifying fields, and then walks the
 * parameter names from InvoicedCommercialRe in order. Most values are Base64-decoded, while
 * CX_RESULT_DETAIL is shown raw. CX_RESULT_DM above 2000 replaces the whole list with a message,
 * and PYCODE becomes a readable invoice type. The menu_search entry forwards the gathered Bundle
 * to BusinessReportRegister.
 */
package com.meltavan.taxterminal.invoicecheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.meltavan.taxterminal.business.BusinessReportRegister;
import com.meltavan.taxterminal.infoquery.ResultActivity;
import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.ShowManger;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class InvoiceCheckInvoicedInspectResult extends ResultActivity {
	protected static final String TAG = "InvoiceCheckInvoicedInspectResult";
	/**
	 * Filled by getBundle during onCreate and sent on to BusinessReportRegister when menu_search
	 * is clicked.
	 */
	private Bundle bundle;
	private LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews also parses the reply and fills the display, so the screen is complete once
		// onCreate returns.
		findViews();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.menu_back:
			finish();
			break;
		case R.id.menu_search:
			Intent intent = new Intent();
			intent.setClass(InvoiceCheckInvoicedInspectResult.this,BusinessReportRegister.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void findViews() {
		super.findViews();		
		layout = (LinearLayout)findViewById(R.id.menu_search);
		layout.setVisibility(View.VISIBLE);
		
		String xmlString = getIntent().getStringExtra("result");
		
		InvoicedCommercialRe invoicedCommercialRe = new InvoicedCommercialRe();
		List<String> pars = invoicedCommercialRe.getParsList();
		// createDocument returns null for a reply that does not parse. getBundle then catches the
		// failure and leaves every field as "", and the loop shows an error text at its first
		// parameter.
		Document reDocument = createDocument(xmlString);
		getBundle(reDocument);
		String outPut;
		// Holds alternating entries, a label from getOutMap and then its value, which
		// displayParListResult shows.
		List<String> outList = new ArrayList<String>();
		for(String par : pars){
			if (reDocument == null) {
				// a reply that is not XML
				view_result.setText("\u670d\u52a1\u5668\u8fd4\u56de\u7ed3\u679c\u9519\u8bef");
				break;
			}
			if (reDocument.getElementsByTagName(par) == null) {
				continue;
			}
			if (reDocument.getElementsByTagName(par).item(0) == null) {
				continue;
			} else {
				outPut = reDocument.getElementsByTagName(par).item(0)
						.getTextContent();
				// An empty first element is skipped, except KPRQ: there the last KPRQ element is
				// decoded instead, and it is added only if the decoded text is non-empty.
				if (outPut.equals("")) {
					if(par.equals("KPRQ")){
						int index = reDocument.getElementsByTagName(par).getLength() - 1;
						outPut = new String(Base64.decode(reDocument
								.getElementsByTagName(par).item(index)
								.getTextContent(), Base64.DEFAULT));
						if(!outPut.equals("")){
							outList.add(invoicedCommercialRe.getOutMap().get(par));
							outList.add(outPut);
						}						
					}
					continue;
				}else if (par.equals("CX_RESULT_DM")) {
					// CX_RESULT_DM is read as a plain integer. A value of 2000 or less gives null
					// and the loop goes on. A larger value shows a message, drops the pairs
					// gathered so far and stops the loop.
					String resultString = parseCXRESULTDM(outPut);
					if (resultString == null) {
						continue;
					} else {
						view_result.setText(resultString);
						outList.clear();
						break;
					}
				}else if(par.equals("CX_RESULT_DETAIL")){
					outList.add(invoicedCommercialRe.getOutMap().get(par));
					outList.add(outPut);
					continue;
				}else{
					// Other parameters are Base64-decoded, and their label is added before the
					// value appended below.
					outPut = new String(Base64.decode(reDocument
							.getElementsByTagName(par).item(0)
							.getTextContent(), Base64.DEFAULT));
					outList.add(invoicedCommercialRe.getOutMap().get(par));
				}
				if (par.equals("PYCODE")) {
					try {
						// If PYCODE cannot be converted, the list is cleared and only an error
						// text is shown.
						outList.add(parsePYCODE(outPut));
					} catch (Exception e) {
						e.printStackTrace();
						view_result.setText("\u670d\u52a1\u5668\u8fd4\u56de\u7ed3\u679c\u9519\u8bef");
						outList.clear();
						break;
					}
				} else {
					outList.add(outPut);
				}
			}	
				
		}				
		ShowManger.getinsShowManger().displayParListResult(this, mViewFlipper, outList, listView);

	}
	
	/**
	 * Decodes seven elements in a fixed order, storing NSRSBH under KPFSBH and XHFDZ under NSRDZ.
	 * A missing element or bad Base64 throws, and the empty catch leaves that field and all later
	 * ones as "", while earlier fields keep their decoded values.
	 */
	public void getBundle(Document reDocument){
		String FPDM = "";
		String FPHM = "";
		String KPFSBH = "";
		String NSRMC = "";
		String NSRDZ = "";
		String CXID = "";
		String JDID = "";
		
		try {// FPDM,FPHM,NSRSBH,NSRMC,XHFDZ,CXID,JDID
			FPDM = new String(Base64.decode(reDocument.getElementsByTagName("FPDM").item(0)
					.getTextContent(), Base64.DEFAULT));
			FPHM = new String(Base64.decode(reDocument.getElementsByTagName("FPHM").item(0)
					.getTextContent(), Base64.DEFAULT));
			KPFSBH = new String(Base64.decode(reDocument.getElementsByTagName("NSRSBH").item(0)
					.getTextContent(), Base64.DEFAULT));
			NSRMC = new String(Base64.decode(reDocument.getElementsByTagName("NSRMC").item(0)
					.getTextContent(), Base64.DEFAULT));
			NSRDZ = new String(Base64.decode(reDocument.getElementsByTagName("XHFDZ").item(0)
					.getTextContent(), Base64.DEFAULT));
			CXID = new String(Base64.decode(reDocument.getElementsByTagName("CXID").item(0)
					.getTextContent(), Base64.DEFAULT));
			JDID = new String(Base64.decode(reDocument.getElementsByTagName("JDID").item(0)
					.getTextContent(), Base64.DEFAULT));

		} catch (Exception e) {

		}
		bundle = new Bundle();
		bundle.putString("FPDM", FPDM);
		bundle.putString("FPHM", FPHM);
		bundle.putString("KPFSBH", KPFSBH);
		bundle.putString("NSRMC", NSRMC);
		bundle.putString("NSRDZ", NSRDZ);
		bundle.putString("CXID", CXID);
		bundle.putString("JDID", JDID);
	}

	private String parseCXRESULTDM(String outPut) {
		String retString = null;
		// Codes above 2000 give a display message; all others give null, which the caller treats
		// as nothing to report.
		if (Integer.parseInt(outPut) > 2000) {
			retString = "\u63d0\u793a\u51fa\u9519";
		}
		return retString;
	}

	/**
	 * The codes 981111 and 981112 are matched whole first. Otherwise the first two characters
	 * choose a type, so "22..." gives the case 22 text. Unknown prefixes, non-digit prefixes, and
	 * input shorter than two characters all return the input unchanged.
	 */
	private String parsePYCODE(String outPut) throws Exception {
		String retString;
		if (outPut.equals("981111")) {
			outPut = "\u4ee3\u5f00\u666e\u901a\u53d1\u7968";
		} else if (outPut.equals("981112")) {
			outPut = "\u4ee3\u5f00\u589e\u503c\u7a0e\u53d1\u7968";
		} else {
			try {
				switch (Integer.parseInt(outPut.substring(0, 2))) {
				default:
					retString = outPut;
					break;
				case 20:
					retString = "\u519c\u4ea7\u54c1\u6536\u8d2d\u4e1a\u52a1\u5e73\u63a8\u673a\u6253\u53d1\u7968";
					break;
				case 21:
					retString = "\u519c\u4ea7\u54c1\u9500\u552e\u4e1a\u52a1\u5e73\u63a8\u673a\u6253\u53d1\u7968";
					break;
				case 22:
					retString = "\u901a\u7528\u5e73\u63a8\u673a\u6253\u53d1\u7968";
					break;
				case 23:
					retString = "\u7535\u884c\u4e1a\u53d1\u7968";
					break;
				case 24:
					retString = "\u6c14\u884c\u4e1a\u53d1\u7968";
					break;
				case 25:
					retString = "\u6c34\u884c\u4e1a\u53d1\u7968";
					break;
				case 26:
					retString = "\u5e9f\u65e7\u7269\u8d44\u6536\u8d2d\u53d1\u7968";
					break;
				case 30:
					retString = "\u901a\u7528\u5377\u5f0f\u673a\u6253\u53d1\u7968";
					break;
				case 40:
					retString = "\u51fa\u53e3\u53d1\u7968";
					break;
				case 50:
					retString = "\u4e8c\u624b\u8f66\u53d1\u7968";
					break;
				case 99:
					retString = "\u5b9a\u989d\u53d1\u7968";
					break;
				}
				outPut = retString;
			} catch (Exception e) {
				// 无法识别的代码原样返回
			}
		}

		return outPut;
	}

	public Document createDocument(String xmlStr){	
		Document document = null;		
		StringReader sr = new StringReader(xmlStr);
		InputSource is = new InputSource(sr);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity references are not expanded while the reply is parsed.
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder ;
		// Both parse and configuration errors are only printed, so the method returns null for any
		// reply it cannot parse.
		try {
			builder = factory.newDocumentBuilder();
			try{
				 document=builder.parse(is);
			} catch(SAXException e){
				e.printStackTrace();
			} 	catch(IOException e){
				e.printStackTrace();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}		
		return document;
	}
	
	public static void launch(Context c, String xmlString) {
		Intent intent = new Intent(c, InvoiceCheckInvoicedInspectResult.class);
		// Stores the reply under "result", the key findViews reads back.
		intent.putExtra("result", xmlString);
		c.startActivity(intent);
	}
}
