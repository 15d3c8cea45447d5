// Stand-in for the ksoap2 library (not served by Maven Central): only the constructor the app calls.
package org.ksoap2.serialization;

/**
 * Describes one request parameter. The app creates one but passes its parameters through
 * SoapObject.addProperty, so it carries nothing here.
 */
public class PropertyInfo {
}
