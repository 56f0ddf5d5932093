/*
 * Collects records while SAX parses. When the element named by getClassName opens, startElement
 * creates a fresh object of the query's class through its no-argument constructor and sets every
 * listed field to an empty string. When a listed child closes, endElement stores its trimmed text,
 * and when the record element closes it appends the record to the list. Elements outside a record
 * are ignored.
 */
package com.meltavan.taxterminal.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.meltavan.taxterminal.infoquery.InfoQuery;

/**
 * SAX handler for InfoQuery.getResult: one new record of the query's class per element named by
 * its getClassName(), with the child elements named in its getParsList() put into its map.
 */
public class XmlParser extends DefaultHandler {
	private InfoQuery infoQuery;
	private List<InfoQuery> queryList = new ArrayList<InfoQuery>();
	private InfoQuery current = null;
	/**
	 * Cleared at every start tag, so at a leaf's end tag it holds only that leaf's text.
	 */
	private StringBuilder text = new StringBuilder();

	public XmlParser(InfoQuery infoQuery) {
		this.infoQuery = infoQuery;
	}

	public List<InfoQuery> getQueryList() {
		return queryList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals(infoQuery.getClassName())) {
			try {
				current = infoQuery.getClass().newInstance();
			} catch (Exception e) {
				// A class without an accessible no-argument constructor stops the parse here.
				throw new IllegalStateException(e);
			}
			for (String name : current.getParsList()) {
				// Listed fields that are missing from the XML stay as empty strings.
				current.getMap().put(name, "");
			}
		}
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (current == null) {
			return;
		}
		if (qName.equals(infoQuery.getClassName())) {
			queryList.add(current);
			current = null;
		} else if (current.getParsList().contains(qName)) {
			current.getMap().put(qName, text.toString().trim());
		}
	}
}
