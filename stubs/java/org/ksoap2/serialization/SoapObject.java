package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ksoap2 library, which no registry serves: an RPC call with its
 * properties, written as the body of a SOAP 1.1 envelope.
 */
public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String[]> properties = new ArrayList<String[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.add(new String[] { name, String.valueOf(value) });
		return this;
	}

	void write(StringBuilder out) {
		out.append("<n0:").append(name).append(" xmlns:n0=\"")
				.append(escape(namespace)).append("\">");
		for (String[] property : properties) {
			out.append('<').append(property[0]).append('>')
					.append(escape(property[1])).append("</")
					.append(property[0]).append('>');
		}
		out.append("</n0:").append(name).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}
}
