/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (the library is served
 * by no registry here): sends a SoapObject as the request body and reads the reply's body
 * element back as a SoapObject.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services: the request's properties are written in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the reply's body element, or null when it has none. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.properties.isEmpty() ? null : body.getProperty(0);
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        serializer.setPrefix(dotNet ? "" : "n0", request.namespace);
        serializer.startTag(request.namespace, request.name);
        String propertyNamespace = dotNet ? request.namespace : "";
        for (int i = 0; i < request.properties.size(); i++) {
            serializer.startTag(propertyNamespace, request.propertyNames.get(i));
            serializer.text(String.valueOf(request.properties.get(i)));
            serializer.endTag(propertyNamespace, request.propertyNames.get(i));
        }
        serializer.endTag(request.namespace, request.name);
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        SoapObject body = new SoapObject(parser.getNamespace(), parser.getName());
        Object content = read(parser);
        bodyIn = content instanceof SoapObject ? content : body;
    }

    /** Reads the element the parser stands on: its text, or a SoapObject of its child elements. */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.addProperty(name, read(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return object.properties.isEmpty() ? text.toString() : object;
    }
}
