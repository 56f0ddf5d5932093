/*
 * Holds one tax document record for the "document" query, including its own taxpayer ID and name
 * fields. The constructor sets the page name, appends seven parameter names, and blanks the five
 * document fields to "". The two taxpayer fields are reached through getId/setId and
 * getPayerName/setPayerName.
 */
package com.meltavan.taxterminal.infoquery;

import java.util.List;

public class Document extends InfoQuery{
	private String taxPayerID; //纳税人识别号
	private String taxPayerName; //纳税人姓名
	private String documentName;//文书名称
	private String handleTime;//处理时间
	private String timeLimit;//文书期限
	private String documentStatus;//文书状态
	private String finalInstanceTime;//终审确认时间
	
	
	/**
	 * taxPayerID and taxPayerName are not set in the constructor, so getId and getPayerName return
	 * null until a setter runs.
	 */
	public String getId(){
		return taxPayerID;
	}
	public void setId(String id){
		taxPayerID = id;
	}
	public String getPayerName(){
		return taxPayerName;
	}
	public void setPayerName(String payerName){
		taxPayerName = payerName;
	}
	public Document(){
		setClassName();
		setParList();
		setDocumentName("");
		setHandleTime("");
		setTimeLimit("");
		setDocumentStatus("");
		setFinalInstanceTime("");
	}
	
	public String getDocumentName() {
		return documentName;
	}
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}
	public String getHandleTime() {
		return handleTime;
	}	
	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}
	public String getTimeLimit() {
		return timeLimit;
	}
	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}
	public String getDocumentStatus() {
		return documentStatus;
	}
	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}
	public String getFinalInstanceTime() {
		return finalInstanceTime;
	}
	public void setFinalInstanceTime(String finalInstanceTime) {
		this.finalInstanceTime = finalInstanceTime;
	}
	
	@Override
	protected void setParList() {
		parList.add("taxPayerID");
		parList.add("taxPayerName");
		parList.add("documentName");
		parList.add("handleTime");
		parList.add("timeLimit");
		parList.add("documentStatus");
		parList.add("finalInstanceTime");
	}
	/**
	 * Returns the inherited parList itself, the same as the base getter.
	 */
	@Override
	public List<String> getParsList() {
		return parList;
	}
	
	/**
	 * Gives the same result as the inherited getClassName.
	 */
	public String getClassName(){
		return className;
	}
	@Override
	protected void setClassName() {
		className = "document";
		
	}
	
	
	
}
