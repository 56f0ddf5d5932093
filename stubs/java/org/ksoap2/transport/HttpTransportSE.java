/*
 * POSTs the envelope; an HTTP status of 400 or more, or a reply that is not XML, throws.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Stand-in for the ksoap2 library, which no registry serves: POSTs a SOAP 1.1 envelope to the
 * URL and reads the reply, which must be XML.
 */
public class HttpTransportSE {
	private final String url;
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		byte[] request = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream os = connection.getOutputStream();
		os.write(request);
		os.close();
		int status = connection.getResponseCode();
		InputStream is = status < 400 ? connection.getInputStream()
				: connection.getErrorStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; is != null && (n = is.read(buffer)) != -1;) {
			reply.write(buffer, 0, n);
		}
		connection.disconnect();
		if (debug) {
			System.out.println(reply.toString("UTF-8"));
		}
		if (status >= 400) {
			throw new IOException("HTTP " + status);
		}
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader(reply.toString("UTF-8")));
		// Unlike ksoap2, which fills the envelope's bodyIn from the reply, this stub only parses
		// the reply and drops it.
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
		}
	}
}
