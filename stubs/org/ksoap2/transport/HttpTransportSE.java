// Stand-in for the ksoap2 library (not served by Maven Central): a small working replacement with
// only the members this app calls. See README.md, "Stand-ins".
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * POSTs a SOAP 1.1 envelope to a URL over HttpURLConnection (so the JVM's proxy settings apply) and
 * puts the element inside the reply's Body into the envelope.
 */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Throws an IOException for a failed connection, a SOAP Fault, or any other non-200 reply. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setFixedLengthStreamingMode(request.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
        Element body = null;
        if (in != null) {
            try (InputStream reply = in) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element root = factory.newDocumentBuilder().parse(reply).getDocumentElement();
                body = SoapEnvelope.firstElement(SoapEnvelope.firstElement(root));
            } catch (Exception e) {
                if (status == 200) throw new IOException("Unreadable SOAP reply", e);
            }
        }
        if (body != null && "Fault".equals(body.getLocalName())) {
            Node faultString = body.getElementsByTagName("faultstring").item(0);
            throw new IOException("SOAP Fault: " + (faultString == null ? "" : faultString.getTextContent()));
        }
        if (status != 200 || body == null) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        envelope.bodyIn = body;
    }
}
