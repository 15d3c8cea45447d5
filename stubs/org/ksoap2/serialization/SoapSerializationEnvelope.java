// Stand-in for the ksoap2 library (not served by Maven Central): a small working replacement with
// only the members this app calls. See README.md, "Stand-ins".
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

/**
 * Writes a SoapObject as a SOAP 1.1 envelope and reads the method's result out of the reply.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the parameters are written in the method's namespace, as ASMX services expect. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request document, as the transport sends it. */
    public String toXml() {
        SoapObject call = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append(dotNet ? "<" + call.name + " xmlns=\"" : "<n0:" + call.name + " xmlns:n0=\"")
                .append(escape(call.namespace)).append("\">");
        for (java.util.Map.Entry<String, Object> property : call.properties.entrySet()) {
            xml.append('<').append(property.getKey()).append('>')
                    .append(escape(String.valueOf(property.getValue())))
                    .append("</").append(property.getKey()).append('>');
        }
        return xml.append(dotNet ? "</" + call.name + ">" : "</n0:" + call.name + ">")
                .append("</soap:Body></soap:Envelope>").toString();
    }

    /** The text of the first element inside the method's response element, or null if it has none. */
    public Object getResponse() {
        // Gives the text as a String, where ksoap2 gives a SoapPrimitive for a simple result.
        Element result = firstElement(bodyIn);
        return result == null ? null : result.getTextContent();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
