/*
 * Holds one taxpayer's base-information record for the "baseinfo" query. The constructor registers
 * ten parameter names into the inherited parList, sets the page name, and maps each name to a
 * Chinese display label in outMap. It then sets every field to "". getResult in InfoQuery builds
 * the request from className and parList, and XmlParser is handed this object to build the reply
 * records.
 */
package com.meltavan.taxterminal.infoquery;

import java.util.HashMap;

public class BaseInfo extends InfoQuery{
	private static final long serialVersionUID = 1L;
	private String identity;
	private String name;
	private String representative;
	private String address;
	private String business_registerdate;
	private String tax_registerdate;
	private String taxpayer_status;
	private String isnormal_taxpayer;
	private String authority;
	private String credit_rating;
	/**
	 * Keys are the parList names and values are the labels shown before a value. The field
	 * initializer creates the map after super() returns, so setOutMap can fill it in the
	 * constructor body.
	 */
	private HashMap<String, String> outMap = new HashMap<String, String>();
	/**
	 * super() runs first and so creates the inherited parList before setParList adds to it.
	 * setParList appends, so calling it again would list every name twice.
	 */
	public 	BaseInfo(){
		super();
		setParList();
		setClassName();
		setOutMap();
		setIdentity("");
		setName("");
		setRepresentative("");
		setAddress("");
		setBusiness_registerdate("");
		setTax_registerdate("");
		setTaxpayer_status("");
		setIsnormal_taxpayer("");
		setAuthority("");
		setCredit_rating("");
	}
	
	
	
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRepresentative() {
		return representative;
	}
	public void setRepresentative(String representative) {
		this.representative = representative;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBusiness_registerdate() {
		return business_registerdate;
	}
	public void setBusiness_registerdate(String business_registerdate) {
		this.business_registerdate = business_registerdate;
	}
	public String getTax_registerdate() {
		return tax_registerdate;
	}
	public void setTax_registerdate(String tax_registerdate) {
		this.tax_registerdate = tax_registerdate;
	}
	public String getTaxpayer_status() {
		return taxpayer_status;
	}
	public void setTaxpayer_status(String taxpayer_status) {
		this.taxpayer_status = taxpayer_status;
	}
	public String getIsnormal_taxpayer() {
		return isnormal_taxpayer;
	}
	public void setIsnormal_taxpayer(String isnormal_taxpayer) {
		this.isnormal_taxpayer = isnormal_taxpayer;
	}
	public String getAuthority() {
		return authority;
	}
	public void setAuthority(String authority) {
		this.authority = authority;
	}
	public String getCredit_rating() {
		return credit_rating;
	}
	public void setCredit_rating(String credit_rating) {
		this.credit_rating = credit_rating;
	}
	@Override
	protected void setParList() {
		// Parameter names differ from the field names, for example taxPayerID is held in identity.
		// This order is the order in which getResult writes the parameters when given this list.
		parList.add("taxPayerID");
		parList.add("taxPayerName");
		parList.add("representative");
		parList.add("address");
		parList.add("businessRegisterdate");
		parList.add("taxRegisterdate");
		parList.add("taxpayerStatus");
		parList.add("isnormalTaxpayer");
		parList.add("authority");
		parList.add("creditRating");	
	}
	
	@Override
	protected void setClassName() {
		// getResult uses this as the page name, so requests go to baseinfo.aspx.
		className = "baseinfo";
	}
	
	/**
	 * Each key matches one name from setParList, so a value found under a parameter name can be
	 * printed with its label.
	 */
	protected void setOutMap(){
		outMap.put("taxPayerID", "纳税人识别号:");
		outMap.put("taxPayerName", "纳税人姓名:");
		outMap.put("representative", "法定代表人:");
		outMap.put("address", "生产经营地址:");
		outMap.put("businessRegisterdate", "工商登记时间:");
		outMap.put("taxRegisterdate", "税务登记时间:");
		outMap.put("taxpayerStatus", "纳税人状态:");
		outMap.put("isnormalTaxpayer", "是否一般纳税人:");
		outMap.put("authority", "主管税务机关:");
		outMap.put("creditRating", "信用等级:");
	}
	public HashMap<String, String> getOutMap() {
		return outMap;
	}
	
	
	
	
}
