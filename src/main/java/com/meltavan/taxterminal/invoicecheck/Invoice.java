/*
 * Describes an invoice query. The constructor appends nine field names to the inherited parList,
 * sets className to "invoice" and maps each field name to its Chinese display label in outMap.
 * InfoQuerycommercialinvoice reads getOutMap to label the values when it builds result rows.
 */
package com.meltavan.taxterminal.invoicecheck;

import com.meltavan.taxterminal.infoquery.InfoQuery;

import java.util.HashMap;

public class Invoice extends InfoQuery {
	private static final long serialVersionUID = -1138327397123998610L;
	private HashMap<String, String> outMap = new HashMap<String, String>();

	public Invoice() {
		super();
		// outMap's initializer runs after super() returns and before these calls, so setOutMap
		// finds the map already created.
		setParList();
		setClassName();
		setOutMap();
	}

	@Override
	protected void setParList() {
		// Names are appended in this order, which sets the order of the result rows.
		parList.add("invoiceID");
		parList.add("invoiceNum");
		parList.add("dealPayerID");
		parList.add("buyPayerID");
		parList.add("amount");
		parList.add("dealPayerName");
		parList.add("buyPayerName");
		parList.add("buyTime");
		parList.add("invoiceState");
	}

	@Override
	protected void setClassName() {
		className = "invoice";
	}

	protected void setOutMap() {
		outMap.put("invoiceID", "发票代码");
		outMap.put("invoiceNum", "发票号码");
		outMap.put("dealPayerID", "销货方纳税人识别号");
		outMap.put("buyPayerID", "购货方纳税人识别号");
		outMap.put("amount", "开票金额");
		outMap.put("dealPayerName", "销货方纳税人名称");
		outMap.put("buyPayerName", "购货方纳税人名称");
		outMap.put("buyTime", "购买发票时间");
		outMap.put("invoiceState", "发票状态");
	}

	public HashMap<String, String> getOutMap() {
		return outMap;
	}
}
