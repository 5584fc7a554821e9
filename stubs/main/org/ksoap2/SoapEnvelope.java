/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (the library is served by no registry here):
 * a SOAP 1.1 envelope; writes the outgoing body and reads the reply's body.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public abstract class SoapEnvelope {
    /** SOAP 1.1. */
    public static final int VER11 = 110;
    /** The SOAP 1.1 envelope namespace. */
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The body read from the reply. */
    public Object bodyIn;
    /** The body to send. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the whole request document. */
    public void write(XmlSerializer serializer) throws IOException {
        serializer.startDocument("utf-8", null);
        serializer.setPrefix("soap", ENV);
        serializer.startTag(ENV, "Envelope");
        serializer.startTag(ENV, "Body");
        writeBody(serializer);
        serializer.endTag(ENV, "Body");
        serializer.endTag(ENV, "Envelope");
        serializer.endDocument();
    }

    /** Reads a reply document (a namespace-aware parser) into {@link #bodyIn}. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parseBody(parser);
    }

    protected abstract void writeBody(XmlSerializer serializer) throws IOException;

    /** Reads the body's content; the parser stands on the Body start tag. */
    protected abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;
}
