package org.ksoap2.serialization;

/**
 * Stand-in for the ksoap2 library (no registry serves it), written from the app's calls: the
 * property access the app's parsers use on a reply object.
 */
public interface KvmSerializable {

	/** Number of properties. */
	int getPropertyCount();

	/** Value of the property at index: a String, a nested SoapObject, or null. */
	Object getProperty(int index);
}
