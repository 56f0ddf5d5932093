package com.meltavan.taxterminal.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.meltavan.taxterminal.infoquery.Document;
import com.meltavan.taxterminal.infoquery.InfoQuery;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

	@Test
	public void oneRecordPerClassElementWithItsListedChildren() {
		Document query = new Document();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><documentName>outside</documentName>\n"
				+ "<document>\n  <documentName> 税务登记变更 </documentName><note>not listed</note>\n"
				+ "  <timeLimit>5</timeLimit><documentStatus>已&amp;受理</documentStatus>\n</document>\n"
				+ "<other><documentName>other</documentName></other>"
				+ "<document><documentName>发票领购申请</documentName></document></root>";
		List<InfoQuery> records = query.getResult(query, xml);

		assertEquals(2, records.size());
		InfoQuery first = records.get(0), second = records.get(1);
		assertTrue(first instanceof Document);
		assertNotSame(query, first);
		assertNotSame(first.getMap(), second.getMap());
		assertEquals(7, first.getMap().size()); // every listed field, "" when absent; "note" left out
		assertEquals("税务登记变更 5 已&受理 ", first.getMap().get("documentName") + " " + first.getMap().get("timeLimit")
				+ " " + first.getMap().get("documentStatus") + " " + first.getMap().get("handleTime"));
		assertEquals("发票领购申请", second.getMap().get("documentName"));
		assertEquals("", second.getMap().get("timeLimit"));
		assertTrue(query.getMap().isEmpty());
	}
}
