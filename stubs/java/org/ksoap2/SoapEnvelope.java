package org.ksoap2;

/**
 * Stand-in for the ksoap2 library, which no registry serves: the SOAP envelope of a call.
 */
public class SoapEnvelope {
	public static final int VER11 = 110;

	public Object bodyOut;
	protected final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
