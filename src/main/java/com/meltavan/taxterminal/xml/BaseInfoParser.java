/*
 * Collects a taxpayer's base details from a SAX event stream into one BaseInfo. Element starts and
 * ends raise and clear one flag per known tag. characters sends the trimmed text to the BaseInfo
 * setter of the first set flag in its check order. Text inside an error element only raises
 * errorTag. Callers parse with this handler, then read getBaseInfo and isErrorTag.
 */
package com.meltavan.taxterminal.xml;

import com.meltavan.taxterminal.infoquery.BaseInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BaseInfoParser extends DefaultHandler {
	/**
	 * Null until a parse starts. Each startDocument replaces it with a fresh object, so one
	 * handler can be reused for several documents.
	 */
	private BaseInfo baseInfo;

	/**
	 * True only between the start and end of an error element.
	 */
	private boolean _in_error = false;

	public BaseInfo getBaseInfo() {
		return baseInfo;
	}

	@Override
	public void startDocument() throws SAXException {
		// Every parse begins with empty fields, but errorTag keeps whatever value it already had.
		baseInfo = new BaseInfo();
	}

	private boolean _in_identity = false;

	private boolean _in_name = false;

	private boolean _in_representative = false;

	private boolean _in_address = false;

	private boolean _in_business_registerdate = false;

	private boolean _in_tax_registerdate = false;

	private boolean _in_taxpayer_status = false;

	private boolean _in_isnormal_taxpayer = false;

	private boolean _in_authority = false;

	private boolean _in_credit_rating = false;

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Tags are matched by local name only and case-sensitively. Any other element leaves every
		// flag untouched, so its text is dropped.
		if (localName.equals("error")) {
			_in_error = true;
		} else if (localName.equals("taxPayerID")) {
			_in_identity = true;
		} else if (localName.equals("taxPayerName")) {
			_in_name = true;
		} else if (localName.equals("representative")) {
			_in_representative = true;
		} else if (localName.equals("address")) {
			_in_address = true;
		} else if (localName.equals("businessRegisterdate")) {
			_in_business_registerdate = true;
		} else if (localName.equals("taxRegisterdate")) {
			_in_tax_registerdate = true;
		} else if (localName.equals("taxpayerStatus")) {
			_in_taxpayer_status = true;
		} else if (localName.equals("isnormalTaxpayer")) {
			_in_isnormal_taxpayer = true;
		} else if (localName.equals("authority")) {
			_in_authority = true;
		} else if (localName.equals("creditRating")) {
			_in_credit_rating = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Text is trimmed, so an element holding only spaces passes an empty string to its setter.
		String chars = new String(ch, start, length);
		chars = chars.trim();
		// The checks run in this fixed order. If flags of nested elements are both set, the
		// earlier one in the chain takes the text, and error wins over all.
		if (_in_error) {
			setErrorTag(true);
		} else if (_in_identity) {
			baseInfo.setIdentity(chars);
		} else if (_in_name) {
			baseInfo.setName(chars);
		} else if (_in_representative) {
			baseInfo.setRepresentative(chars);
		} else if (_in_address) {
			baseInfo.setAddress(chars);
		} else if (_in_business_registerdate) {
			baseInfo.setBusiness_registerdate(chars);
		} else if (_in_tax_registerdate) {
			baseInfo.setTax_registerdate(chars);
		} else if (_in_taxpayer_status) {
			baseInfo.setTaxpayer_status(chars);
		} else if (_in_isnormal_taxpayer) {
			baseInfo.setIsnormal_taxpayer(chars);
		} else if (_in_authority) {
			baseInfo.setAuthority(chars);
		} else if (_in_credit_rating) {
			baseInfo.setCredit_rating(chars);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the flag here means text after the closing tag, such as whitespace before the
		// next element, falls through every check in characters.
		if (localName.equals("error")) {
			_in_error = false;
		} else if (localName.equals("taxPayerID")) {
			_in_identity = false;
		} else if (localName.equals("taxPayerName")) {
			_in_name = false;
		} else if (localName.equals("representative")) {
			_in_representative = false;
		} else if (localName.equals("address")) {
			_in_address = false;
		} else if (localName.equals("businessRegisterdate")) {
			_in_business_registerdate = false;
		} else if (localName.equals("taxRegisterdate")) {
			_in_tax_registerdate = false;
		} else if (localName.equals("taxpayerStatus")) {
			_in_taxpayer_status = false;
		} else if (localName.equals("isnormalTaxpayer")) {
			_in_isnormal_taxpayer = false;
		} else if (localName.equals("authority")) {
			_in_authority = false;
		} else if (localName.equals("creditRating")) {
			_in_credit_rating = false;
		}
	}

	/**
	 * Set by characters when any text appears inside an error element. Only setErrorTag can turn
	 * it back to false.
	 */
	private boolean errorTag;

	public boolean isErrorTag() {
		return errorTag;
	}

	public void setErrorTag(boolean errorTag) {
		this.errorTag = errorTag;
	}

}
