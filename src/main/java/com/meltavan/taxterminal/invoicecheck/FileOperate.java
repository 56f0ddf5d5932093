package com.meltavan.taxterminal.invoicecheck;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XML helpers of the invoice check screens: parse a request template and set its fields.
 */
public class FileOperate {

	/**
	 * Returns null when the text does not parse.
	 */
	public Document createDocument(StringReader sr) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(sr));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 设置某一节点的值 (the first element of that name)
	 */
	public void setNodeValue(Document document, String tagName, String value) {
		Node node = document.getElementsByTagName(tagName).item(0);
		node.setTextContent(value);
	}
}
