// Stand-in for ksoap2's SoapSerializationEnvelope (not served here): writes a SOAP 1.2 request
// envelope and reads the answer the way ksoap reads a .NET answer, the text of the first child of
// <MethodResponse> (<MethodResult>).
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {
    /** ksoap's version number for SOAP 1.2, the only version this stand-in writes. */
    public static final int VER12 = 120;
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    /** Kept for the callers; parameters are always written in the method's namespace, as .NET expects. */
    public boolean dotNet;
    /** The request, a SoapObject. */
    public Object bodyOut;
    /** Elements written into the SOAP Header, in order. */
    public Element[] headerOut;
    /** After parse: the result text (String), null for an empty response, or a SoapFault. */
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        // ksoap2 also accepts its SOAP 1.0 and 1.1 versions; this stub throws for them.
        if (version != VER12) {
            throw new IllegalArgumentException("only SOAP 1.2 (120) is supported: " + version);
        }
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The answer: the result text, or null when the response element is empty.
     *
     * @throws SoapFault when the answer was a SOAP Fault
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        // ksoap2 gives a SoapPrimitive for a text result; this stub gives the plain String.
        return bodyIn;
    }

    /** Writes the whole envelope: header elements from headerOut, then bodyOut. */
    public void write(XmlSerializer xw) throws IOException {
        xw.setPrefix("soap", ENV12);
        xw.startTag(ENV12, "Envelope");
        if (headerOut != null) {
            xw.startTag(ENV12, "Header");
            for (Element element : headerOut) {
                element.write(xw);
            }
            xw.endTag(ENV12, "Header");
        }
        xw.startTag(ENV12, "Body");
        SoapObject request = (SoapObject) bodyOut;
        String ns = request.getNamespace();
        xw.setPrefix("", ns);
        xw.startTag(ns, request.getName());
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            xw.startTag(ns, name);
            if (value != null) {
                xw.text(value.toString());
            }
            xw.endTag(ns, name);
        }
        xw.endTag(ns, request.getName());
        xw.endTag(ENV12, "Body");
        xw.endTag(ENV12, "Envelope");
    }

    /** Reads an answer envelope (a namespace-aware parser before the document) into bodyIn. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV12, "Envelope");
        parser.nextTag();
        if (ENV12.equals(parser.getNamespace()) && "Header".equals(parser.getName())) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV12, "Body");
        parser.nextTag();
        if (ENV12.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            bodyIn = readFault(parser);
        } else if (parser.nextTag() == XmlPullParser.START_TAG) {
            // <MethodResponse><MethodResult>text</MethodResult></MethodResponse>
            bodyIn = parser.nextText();
        } else {
            bodyIn = null;
        }
    }

    private static SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String code = null;
        String reason = null;
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (code == null && "Value".equals(parser.getName())) {
                code = parser.nextText();
            } else if (reason == null && "Text".equals(parser.getName())) {
                reason = parser.nextText();
            }
        }
        return new SoapFault(code, reason);
    }

    /** Skips the element the parser is on, with everything inside it. */
    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            // inside the skipped element
        }
    }
}
