// Stand-in for the ksoap2 library (not served by Maven Central): a small working replacement with
// only the members this app calls. See README.md, "Stand-ins".
package org.ksoap2;

/**
 * A SOAP envelope: the request object going out and the parsed Body of the reply coming back.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The object written into the request's Body. */
    public Object bodyOut;
    /** The element of the reply's Body, set by the transport. */
    public org.w3c.dom.Element bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The first child element of parent, or null. */
    public static org.w3c.dom.Element firstElement(org.w3c.dom.Node parent) {
        for (org.w3c.dom.Node child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof org.w3c.dom.Element) {
                return (org.w3c.dom.Element) child;
            }
        }
        return null;
    }
}
