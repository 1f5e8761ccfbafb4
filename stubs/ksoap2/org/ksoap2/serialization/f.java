package org.ksoap2.serialization;

/**
 * Stand-in for the ksoap2 library (no registry serves it), written from the app's calls: the
 * property access the app's parsers use on a reply object.
 */
public interface f {

	/** Number of properties. */
	int a_();

	/** Value of the property at index: a String, a nested SoapObject, or null. */
	Object a_(int index);
}
