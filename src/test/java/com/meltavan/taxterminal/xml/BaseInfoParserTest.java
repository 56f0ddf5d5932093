package com.meltavan.taxterminal.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import com.meltavan.taxterminal.infoquery.BaseInfo;

@RunWith(RobolectricTestRunner.class)
public class BaseInfoParserTest {

	/** Parses with namespace processing on, which fills the localName the parser matches. */
	private static BaseInfoParser parse(String reply) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		BaseInfoParser parser = new BaseInfoParser();
		factory.newSAXParser().parse(new InputSource(new StringReader(reply)), parser);
		return parser;
	}

	@Test
	public void fillsBaseInfoFromAReplyAndFlagsAnErrorElement() throws Exception {
		BaseInfoParser parser = parse("<root><baseinfo>\n\t<taxPayerID>460100123456789</taxPayerID>"
				+ "<taxPayerName>海口椰林贸易有限公司</taxPayerName><representative>王海</representative>"
				+ "<address>海南省海口市龙华区滨海大道88号</address><businessRegisterdate>2008-03-12</businessRegisterdate>"
				+ "<taxRegisterdate>2008-03-20</taxRegisterdate><taxpayerStatus>正常</taxpayerStatus>"
				+ "<isnormalTaxpayer>是</isnormalTaxpayer><authority>海口市龙华区国家税务局</authority>"
				+ "<creditRating>A</creditRating>\n</baseinfo></root>");
		BaseInfo info = parser.getBaseInfo();
		assertEquals("460100123456789", info.getIdentity());
		assertEquals("海口椰林贸易有限公司", info.getName());
		assertEquals("王海", info.getRepresentative());
		assertEquals("海南省海口市龙华区滨海大道88号", info.getAddress());
		assertEquals("2008-03-12", info.getBusiness_registerdate());
		assertEquals("2008-03-20", info.getTax_registerdate());
		assertEquals("正常", info.getTaxpayer_status());
		assertEquals("是", info.getIsnormal_taxpayer());
		assertEquals("海口市龙华区国家税务局", info.getAuthority());
		assertEquals("A", info.getCredit_rating());
		assertFalse(parser.isErrorTag());

		parser = parse("<root><error>没有查到该纳税人</error><taxPayerName>x</taxPayerName></root>");
		assertTrue(parser.isErrorTag());
		assertEquals("x", parser.getBaseInfo().getName());
	}
}
