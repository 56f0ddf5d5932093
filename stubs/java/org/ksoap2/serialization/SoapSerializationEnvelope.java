package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Stand-in for the ksoap2 library, which no registry serves: writes the outgoing SOAP 1.1
 * envelope around its SoapObject.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public String toXml() {
		StringBuilder out = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>"
						+ "<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body>");
		((SoapObject) bodyOut).write(out);
		return out.append("</v:Body></v:Envelope>").toString();
	}
}
