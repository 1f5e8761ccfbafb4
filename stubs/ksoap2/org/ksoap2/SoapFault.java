package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for the ksoap2 library (no registry serves it), written from the app's calls: a SOAP
 * Fault reply, thrown by SoapSerializationEnvelope.getResponse().
 */
public class SoapFault extends IOException {
	public final String faultcode;
	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
