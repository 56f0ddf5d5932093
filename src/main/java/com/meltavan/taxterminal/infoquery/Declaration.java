/*
 * Holds one tax declaration record of sixteen string fields for the "declaration" query. The
 * constructor sets the page name, appends eighteen parameter names to the inherited parList, and
 * blanks every field to "". The names are the two taxpayer keys followed by one name per field, in
 * field order. InfoQuery.getResult turns the names and map values into the request and parses the
 * reply with this object.
 */
package com.meltavan.taxterminal.infoquery;

public class Declaration extends InfoQuery{
	private String taxClass;
	private String taxItem;
	private String taxableItems;
	private String taxBasis;
	private String deduceItem;
	private String deduceStandard;
	private String taxRate;
	private String drawbackItem;
	private String drawbackStandard;
	private String reduceItem;
	private String reduceStandard;
	private String taxAmount;
	private String respectivePeriod;
	private String deferredTaxAmount;
	private String oweTaxAmount;
	/**
	 * Capitalized to match the parameter name LateFees. setLateFees assigns it without this.,
	 * which works because the parameter lateFees differs in case.
	 */
	private String LateFees;
	
	
	/**
	 * Every field starts as "" instead of null, so getters return empty strings until a value is
	 * set.
	 */
	public Declaration(){
		setClassName();
		setParList();
		setTaxClass("");
		setTaxItem("");
		setTaxableItems("");
		setTaxBasis("");
		setDeduceItem("");
		setDeduceStandard("");
		setTaxRate("");
		setDrawbackItem("");
		setDrawbackStandard("");
		setReduceItem("");
		setReduceStandard("");
		setTaxAmount("");
		setRespectivePeriod("");
		setDeferredTaxAmount("");
		setOweTaxAmount("");
		setLateFees("");
		
		
	}
	public String getTaxClass() {
		return taxClass;
	}
	public void setTaxClass(String taxClass) {
		this.taxClass = taxClass;
	}
	public String getTaxItem() {
		return taxItem;
	}
	public void setTaxItem(String taxItem) {
		this.taxItem = taxItem;
	}
	public String getTaxableItems() {
		return taxableItems;
	}
	public void setTaxableItems(String taxableItems) {
		this.taxableItems = taxableItems;
	}
	public String getTaxBasis() {
		return taxBasis;
	}
	public void setTaxBasis(String taxBasis) {
		this.taxBasis = taxBasis;
	}
	public String getDeduceItem() {
		return deduceItem;
	}
	public void setDeduceItem(String deduceItem) {
		this.deduceItem = deduceItem;
	}
	public String getDeduceStandard() {
		return deduceStandard;
	}
	public void setDeduceStandard(String deduceStandard) {
		this.deduceStandard = deduceStandard;
	}
	public String getTaxRate() {
		return taxRate;
	}
	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}
	public String getDrawbackItem() {
		return drawbackItem;
	}
	public void setDrawbackItem(String drawbackItem) {
		this.drawbackItem = drawbackItem;
	}
	public String getDrawbackStandard() {
		return drawbackStandard;
	}
	public void setDrawbackStandard(String drawbackStandard) {
		this.drawbackStandard = drawbackStandard;
	}
	public String getReduceItem() {
		return reduceItem;
	}
	public void setReduceItem(String reduceItem) {
		this.reduceItem = reduceItem;
	}
	public String getReduceStandard() {
		return reduceStandard;
	}
	public void setReduceStandard(String reduceStandard) {
		this.reduceStandard = reduceStandard;
	}
	public String getTaxAmount() {
		return taxAmount;
	}
	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}
	public String getRespectivePeriod() {
		return respectivePeriod;
	}
	public void setRespectivePeriod(String respectivePeriod) {
		this.respectivePeriod = respectivePeriod;
	}
	public String getDeferredTaxAmount() {
		return deferredTaxAmount;
	}
	public void setDeferredTaxAmount(String deferredTaxAmount) {
		this.deferredTaxAmount = deferredTaxAmount;
	}
	public String getOweTaxAmount() {
		return oweTaxAmount;
	}
	public void setOweTaxAmount(String oweTaxAmount) {
		this.oweTaxAmount = oweTaxAmount;
	}
	public String getLateFees() {
		return LateFees;
	}
	public void setLateFees(String lateFees) {
		LateFees = lateFees;
	}
	@Override
	protected void setParList() {
		// taxPayerID and taxPayerName come first and have no field in this class. The other
		// sixteen names follow the field order, and getResult writes parameters in this order.
		parList.add("taxPayerID");
		parList.add("taxPayerName");
		parList.add("taxClass");
		parList.add("taxItem");
		parList.add("taxableItems");
		parList.add("taxBasis");
		parList.add("deduceItem");
		parList.add("deduceStandard");
		parList.add("taxRate");
		parList.add("drawbackItem");
		parList.add("drawbackStandard");
		parList.add("reduceItem");
		parList.add("reduceStandard");
		parList.add("taxAmount");
		parList.add("respectivePeriod");
		parList.add("deferredTaxAmount");
		parList.add("oweTaxAmount");
		// The name starts with a capital L, the same as the field, unlike the lower-camel names
		// above.
		parList.add("LateFees");
	}
	@Override
	protected void setClassName() {
		// Page name used by getResult, so requests go to declaration.aspx.
		className = "declaration";
	}
	

	

}
