/*
 * Holds one invoice-check record for the "copytax" query. The constructor first sets the page
 * name, then appends nine parameter names to the inherited parList, then sets all seven fields to
 * "". The first two names are taxpayer keys that have no field in this class.
 */
package com.meltavan.taxterminal.infoquery;

import java.util.List;

public class CheckTax extends InfoQuery{
	private static final long serialVersionUID = 1L;
	/**
	 * Each field starts as "" rather than null because of the constructor, so getters return empty
	 * strings until a reply fills them.
	 */
	private String respectivePeriod;//所属期间
	private String time;//查询时间
	private String purchaseNum;//勾选认购发票份数
	private String invoicingNum;//开具专票份数
	private String invalidNum;//已作废专票份数
	private String leftNum;//剩余准抵扣专票份数
	private String verificationSum;//已认证发票份数
	
	
	public CheckTax(){
		setClassName();
		setParList();
		setRespectivePeriod("");
		setTime("");
		setPurchaseNum("");
		setInvoicingNum("");
		setInvalidNum("");
		setLeftNum("");
		setVerificationSum("");
		
	}
	
	/**
	 * This method is public here, while InfoQuery declares it protected. Each call appends another
	 * nine names.
	 */
	public void setParList(){
		parList.add("taxPayerID");
		parList.add("taxPayerName");
		parList.add("respectivePeriod");
		// The parameter name here is copytime, while the value is held in the field named time.
		parList.add("copytime");
		parList.add("purchaseNum");
		parList.add("invoicingNum");
		parList.add("invalidNum");
		parList.add("leftNum");
		parList.add("verificationSum");
	}
	
	/**
	 * Only delegates to the inherited getter, so it returns the same parList instance.
	 */
	@Override
	public List<String> getParsList() {
		return super.getParsList();
	}

	public String getRespectivePeriod() {
		return respectivePeriod;
	}

	public void setRespectivePeriod(String respectivePeriod) {
		this.respectivePeriod = respectivePeriod;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPurchaseNum() {
		return purchaseNum;
	}

	public void setPurchaseNum(String purchaseNum) {
		this.purchaseNum = purchaseNum;
	}

	public String getInvoicingNum() {
		return invoicingNum;
	}

	public void setInvoicingNum(String invoicingNum) {
		this.invoicingNum = invoicingNum;
	}

	public String getInvalidNum() {
		return invalidNum;
	}

	public void setInvalidNum(String invalidNum) {
		this.invalidNum = invalidNum;
	}

	public String getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(String leftNum) {
		this.leftNum = leftNum;
	}

	public String getVerificationSum() {
		return verificationSum;
	}

	public void setVerificationSum(String verificationSum) {
		this.verificationSum = verificationSum;
	}

	@Override
	protected void setClassName() {
		// getResult builds the request path from this, giving copytax.aspx.
		className = "copytax";
	} 
}
