// Stand-in for the ksoap2 library (not served by Maven Central): a small working replacement with
// only the members this app calls. See README.md, "Stand-ins".
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A method call: its namespace, its name and its named parameters in the order they were added.
 */
public class SoapObject {
    public final String namespace;
    public final String name;
    public final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // Repeated names overwrite here; ksoap2 keeps both.
        properties.put(name, value);
        return this;
    }
}
