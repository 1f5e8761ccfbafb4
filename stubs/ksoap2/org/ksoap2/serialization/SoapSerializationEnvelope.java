package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Stand-in for the ksoap2 library (no registry serves it), written from the app's calls: a SOAP
 * 1.1 envelope. bodyOut (a SoapObject) is written as the Body's method element with one child
 * element per property; the reply's first Body element becomes bodyIn, a SoapObject named after
 * that element, or a SoapFault when the reply is a Fault. Inside a reply an element with child
 * elements becomes a SoapObject named "anyType", one with text becomes that String and an empty
 * one an empty SoapObject (printed "anyType{}").
 */
public class SoapSerializationEnvelope {
	public static final int VER11 = 110;
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	public Object bodyOut;
	public Object bodyIn;
	/** .NET flag: when true the parameters are written in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	/** First property of the reply, or null; throws the fault when the reply was one. */
	public Object getResponse() throws SoapFault {
		// Only property 0 is returned even when the body has several; ksoap2 returns a Vector of
		// all of them then.
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	/** The request document for bodyOut, UTF-8. */
	public byte[] createRequest() {
		SoapObject req = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		String ns = escape(req.getNamespace() == null ? "" : req.getNamespace());
		if (dotNet) {
			sb.append('<').append(req.getName()).append(" xmlns=\"").append(ns).append("\">");
			writeProperties(sb, req);
			sb.append("</").append(req.getName()).append('>');
		} else {
			sb.append("<n0:").append(req.getName()).append(" xmlns:n0=\"").append(ns).append("\">");
			writeProperties(sb, req);
			sb.append("</n0:").append(req.getName()).append('>');
		}
		return sb.append("</v:Body></v:Envelope>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Writes no type attribute on any element; ksoap2 adds i:type to each parameter unless
	 * implicitTypes is set.
	 */
	private static void writeProperties(StringBuilder sb, SoapObject obj) {
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			Object value = obj.getProperty(i);
			sb.append('<').append(obj.getPropertyName(i)).append('>');
			if (value instanceof SoapObject) {
				writeProperties(sb, (SoapObject) value);
			} else if (value != null) {
				sb.append(escape(value.toString()));
			}
			sb.append("</").append(obj.getPropertyName(i)).append('>');
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads a reply document into bodyIn. */
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xp = factory.newPullParser();
		xp.setInput(in, null);
		int type;
		while ((type = xp.next()) != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG && "Body".equals(xp.getName())) {
				break;
			}
		}
		if (type == XmlPullParser.END_DOCUMENT) {
			throw new IOException("reply has no SOAP Body");
		}
		while ((type = xp.next()) != XmlPullParser.START_TAG) {
			if (type == XmlPullParser.END_TAG || type == XmlPullParser.END_DOCUMENT) {
				throw new IOException("empty SOAP Body");
			}
		}
		String ns = xp.getNamespace(), name = xp.getName();
		Object body = readElement(xp, ns, name);
		if (!(body instanceof SoapObject)) {
			body = new SoapObject(ns, name);
		}
		if ("Fault".equals(name) && ENV.equals(ns)) {
			SoapObject fault = (SoapObject) body;
			String code = null, text = null;
			for (int i = 0; i < fault.getPropertyCount(); i++) {
				if ("faultcode".equals(fault.getPropertyName(i))) {
					code = String.valueOf(fault.getProperty(i));
				} else if ("faultstring".equals(fault.getPropertyName(i))) {
					text = String.valueOf(fault.getProperty(i));
				}
			}
			bodyIn = new SoapFault(code, text);
		} else {
			bodyIn = body;
		}
	}

	/** Reads the element the parser is on, up to and including its end tag. */
	private static Object readElement(XmlPullParser xp, String ns, String name)
			throws IOException, XmlPullParserException {
		SoapObject obj = null;
		StringBuilder text = new StringBuilder();
		int type;
		while ((type = xp.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				if (obj == null) {
					obj = new SoapObject(ns, name);
				}
				String child = xp.getName();
				obj.addProperty(child, readElement(xp, xp.getNamespace(), "anyType"));
			} else if (type == XmlPullParser.TEXT) {
				text.append(xp.getText());
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new IOException("reply ends inside an element");
			}
		}
		if (obj != null) {
			return obj;
		}
		// Gives a plain String for text; ksoap2 gives a SoapPrimitive instead.
		return text.length() > 0 ? text.toString() : new SoapObject(ns, name);
	}
}
