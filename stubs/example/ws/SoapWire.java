// Part of the stand-in for the app's web service (see SnorekillerWS): reads the SOAP 1.2 requests
// the app's client sends and writes the answers and faults.
package example.ws;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Parses a SOAP 1.2 request with a namespace-aware kXML parser: an optional Header is skipped
 * whole, the Body's first element gives the namespace and method, and each child's text is stored
 * by name, so a repeated name keeps its last value. response and fault both build their payload
 * between start and end, which open and close Envelope and Body and return UTF-8 bytes.
 */
final class SoapWire {
    static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
    static final String CONTENT_TYPE = "application/soap+xml; charset=utf-8";

    /** A request: the body's first element and its children's text by name. */
    static final class Request {
        String namespace;
        String method;
        final Map<String, String> params = new LinkedHashMap<String, String>();
    }

    private SoapWire() {
    }

    /** Reads a request envelope; the header (MXSoapHeader) is skipped. */
    static Request read(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser p = new KXmlParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        p.nextTag();
        if (ENV.equals(p.getNamespace()) && "Header".equals(p.getName())) {
            int depth = p.getDepth();
            while (p.next() != XmlPullParser.END_TAG || p.getDepth() > depth) {
                // inside the header
            }
            p.nextTag();
        }
        p.require(XmlPullParser.START_TAG, ENV, "Body");
        p.nextTag();
        Request request = new Request();
        request.namespace = p.getNamespace();
        request.method = p.getName();
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String name = p.getName();
            request.params.put(name, p.nextText());
        }
        return request;
    }

    /** <MethodResponse xmlns=ns><MethodResult>json</MethodResult></MethodResponse> in an envelope. */
    static byte[] response(String ns, String method, String json) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer xw = start(out);
        xw.setPrefix("", ns);
        xw.startTag(ns, method + "Response");
        xw.startTag(ns, method + "Result");
        xw.text(json);
        xw.endTag(ns, method + "Result");
        xw.endTag(ns, method + "Response");
        return end(xw, out);
    }

    /** A SOAP 1.2 Fault; code is "Sender" or "Receiver". */
    static byte[] fault(String code, String reason) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer xw = start(out);
        xw.startTag(ENV, "Fault");
        xw.startTag(ENV, "Code");
        xw.startTag(ENV, "Value").text("soap:" + code).endTag(ENV, "Value");
        xw.endTag(ENV, "Code");
        xw.startTag(ENV, "Reason");
        xw.startTag(ENV, "Text").attribute("http://www.w3.org/XML/1998/namespace", "lang", "en")
                .text(reason).endTag(ENV, "Text");
        xw.endTag(ENV, "Reason");
        xw.endTag(ENV, "Fault");
        return end(xw, out);
    }

    private static XmlSerializer start(ByteArrayOutputStream out) throws IOException {
        XmlSerializer xw = new KXmlSerializer();
        xw.setOutput(out, "UTF-8");
        xw.startDocument("UTF-8", null);
        xw.setPrefix("soap", ENV);
        xw.startTag(ENV, "Envelope");
        xw.startTag(ENV, "Body");
        return xw;
    }

    private static byte[] end(XmlSerializer xw, ByteArrayOutputStream out) throws IOException {
        xw.endTag(ENV, "Body");
        xw.endTag(ENV, "Envelope");
        xw.endDocument();
        xw.flush();
        return out.toByteArray();
    }
}
