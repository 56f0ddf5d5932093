/*
 * Holds the fields of an invoice query reply. The constructor fills the inherited parList with the
 * names of 20 of its 25 fields. It also sets className to a fixed string and builds outMap, which
 * maps field names to display labels. parList leaves out KPJE, JDID, XS_SWJG_DM, XS_SWJG_MC and
 * SKM, and outMap has no label for CX_RESULT_DM.
 */
package com.meltavan.taxterminal.invoicecheck;

import com.meltavan.taxterminal.infoquery.InfoQuery;

import java.util.HashMap;

public class InvoicedCommercialRe extends InfoQuery {
	private static final long serialVersionUID = 1L;
	/**
	 * Each field name matches its key in parList and outMap, and its getter and setter use the
	 * same spelling. A rename must change all of these together, or the string keys stop matching.
	 */
	private String CX_RESULT_DM;
	private String CX_RESULT_DETAIL;
	private String FPDM;
	private String FPHM;
	private String FWM;
	private String MM;
	private String KPJE;
	private String KPFSBH;
	private String KPRQ;
	private String JDID;
	private String NSRSBH;
	private String NSRMC;
	private String XS_SWJG_DM;
	private String XS_SWJG_MC;
	private String GPSJ;
	private String FKDW;
	private String FKFDM;
	private String FKFDZ;
	private String FKFDH;
	private String XHFDZ;
	private String XHFDH;
	private String KPHJJE;
	private String SPMC;
	private String SKM;
	private String PYCODE;
	
	/**
	 * Maps a field name to the label shown before its value. A lookup for a field without an
	 * entry, such as CX_RESULT_DM, returns null.
	 */
	private HashMap<String, String> outMap = new HashMap<String, String>();
	
	/**
	 * Each new instance appends its 20 names to parList once, then sets className, then fills
	 * outMap. The order of names in setParList is the order parList keeps.
	 */
	public InvoicedCommercialRe() {
		setParList();
		setClassName();
		setOutMap();
	}

	/**
	 * Adds names only and never clears. Calling it again on the same object would list every name
	 * twice.
	 */
	protected void setParList() {
		parList.add("CX_RESULT_DM");
		parList.add("CX_RESULT_DETAIL");
		parList.add("FPDM");
		parList.add("FPHM");
		parList.add("PYCODE");
		parList.add("KPRQ");
		parList.add("SPMC");
		parList.add("KPHJJE");
		parList.add("FKDW");
		parList.add("FKFDM");
		parList.add("FWM");
		parList.add("MM");
		parList.add("FKFDZ");
		parList.add("FKFDH");
		parList.add("NSRSBH");
		parList.add("NSRMC");
		parList.add("XHFDZ");
		parList.add("XHFDH");
		parList.add("KPFSBH");
		parList.add("GPSJ");
	}

	protected void setClassName() {
		// A literal string, so renaming the class does not change this value.
		className = "InvoicedCommercialRe";
	}

	protected void setOutMap() {	
		// Put order does not matter here, because HashMap keeps no insertion order. Any display
		// ordering has to come from elsewhere, such as parList.
		outMap.put("CX_RESULT_DETAIL", "温馨提示:");
		outMap.put("FPDM", "发票代码:");
		outMap.put("FPHM", "发票号码:");
		outMap.put("FWM", "防伪码:");
		outMap.put("MM", "密码:");
		outMap.put("KPJE", "开票金额:");
		outMap.put("KPFSBH", "开票方识别号:");
		outMap.put("KPRQ", "开票日期:");
		outMap.put("KPHJJE", "开票金额(元):");
		outMap.put("SKM", "税控码:");
		outMap.put("JDID", "局端唯一ID:");
		outMap.put("NSRSBH", "纳税人识别号:");
		outMap.put("NSRMC", "纳税人名称:");
		outMap.put("XS_SWJG_DM", "销售税务机构代码:");
		outMap.put("XS_SWJG_MC", "销售税务机构名称:");
		outMap.put("GPSJ", "购票时间:");
		outMap.put("FKDW", "付款单位:");
		outMap.put("FKFDM", "付款方代码:");
		outMap.put("FKFDZ", "付款方地址:");
		outMap.put("FKFDH", "付款方电话:");
		outMap.put("XHFDZ", "销货方地址:");
		outMap.put("XHFDH", "销货方电话:");
		outMap.put("SPMC", "商品名称:");
		outMap.put("PYCODE", "发票种类:");		
	}

	public HashMap<String, String> getOutMap() {
		return outMap;
	}

	public String getFPDM() {
		return FPDM;
	}

	public void setFPDM(String fPDM) {
		FPDM = fPDM;
	}

	public String getFPHM() {
		return FPHM;
	}

	public void setFPHM(String fPHM) {
		FPHM = fPHM;
	}

	public String getFWM() {
		return FWM;
	}

	public void setFWM(String fWM) {
		FWM = fWM;
	}

	public String getMM() {
		return MM;
	}

	public void setMM(String mM) {
		MM = mM;
	}

	public String getKPJE() {
		return KPJE;
	}

	public void setKPJE(String kPJE) {
		KPJE = kPJE;
	}

	public String getKPFSBH() {
		return KPFSBH;
	}

	public void setKPFSBH(String kPFSBH) {
		KPFSBH = kPFSBH;
	}

	public String getKPRQ() {
		return KPRQ;
	}

	public void setKPRQ(String kPRQ) {
		KPRQ = kPRQ;
	}

	public String getJDID() {
		return JDID;
	}

	public void setJDID(String jDID) {
		JDID = jDID;
	}

	public String getNSRSBH() {
		return NSRSBH;
	}

	public void setNSRSBH(String nSRSBH) {
		NSRSBH = nSRSBH;
	}

	public String getNSRMC() {
		return NSRMC;
	}

	public void setNSRMC(String nSRMC) {
		NSRMC = nSRMC;
	}

	public String getXS_SWJG_DM() {
		return XS_SWJG_DM;
	}

	public void setXS_SWJG_DM(String xS_SWJG_DM) {
		XS_SWJG_DM = xS_SWJG_DM;
	}

	public String getXS_SWJG_MC() {
		return XS_SWJG_MC;
	}

	public void setXS_SWJG_MC(String xS_SWJG_MC) {
		XS_SWJG_MC = xS_SWJG_MC;
	}

	public String getGPSJ() {
		return GPSJ;
	}

	public void setGPSJ(String gPSJ) {
		GPSJ = gPSJ;
	}

	public String getFKFDZ() {
		return FKFDZ;
	}

	public void setFKFDZ(String fKFDZ) {
		FKFDZ = fKFDZ;
	}

	public String getFKFDH() {
		return FKFDH;
	}

	public void setFKFDH(String fKFDH) {
		FKFDH = fKFDH;
	}

	public String getXHFDZ() {
		return XHFDZ;
	}

	public void setXHFDZ(String xHFDZ) {
		XHFDZ = xHFDZ;
	}

	public String getXHFDH() {
		return XHFDH;
	}

	public void setXHFDH(String xHFDH) {
		XHFDH = xHFDH;
	}

	/**
	 * Static accessor for the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Overloads the no-argument setOutMap that the constructor uses. This one replaces the whole
	 * label map instead of filling it.
	 */
	public void setOutMap(HashMap<String, String> outMap) {
		this.outMap = outMap;
	}

	public String getSPMC() {
		return SPMC;
	}

	public void setSPMC(String sPMC) {
		SPMC = sPMC;
	}

	public String getPYCODE() {
		return PYCODE;
	}

	public void setPYCODE(String pYCODE) {
		PYCODE = pYCODE;
	}

	public String getCX_RESULT_DM() {
		return CX_RESULT_DM;
	}

	public void setCX_RESULT_DM(String cX_RESULT_DM) {
		CX_RESULT_DM = cX_RESULT_DM;
	}

	public String getCX_RESULT_DETAIL() {
		return CX_RESULT_DETAIL;
	}

	public void setCX_RESULT_DETAIL(String cX_RESULT_DETAIL) {
		CX_RESULT_DETAIL = cX_RESULT_DETAIL;
	}

	public String getFKDW() {
		return FKDW;
	}

	public void setFKDW(String fKDW) {
		FKDW = fKDW;
	}

	public String getFKFDM() {
		return FKFDM;
	}

	public void setFKFDM(String fKFDM) {
		FKFDM = fKFDM;
	}

	public String getKPHJJE() {
		return KPHJJE;
	}

	public void setKPHJJE(String kPHJJE) {
		KPHJJE = kPHJJE;
	}

	public String getSKM() {
		return SKM;
	}

	public void setSKM(String sKM) {
		SKM = sKM;
	}
}
