/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (the library is served by no
 * registry here): a named XML element with its named properties in order. A property read from
 * a reply is its text, or a SoapObject when it has child elements.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> propertyNames = new ArrayList<>();
    final List<Object> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        properties.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return properties.get(index);
    }
}
