// Stand-in for ksoap2's Transport (not served here): the base of a SOAP transport, with the
// request bytes of an envelope and the parse of an answer.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class Transport {
    protected final String url;
    /** Connect and read timeout in milliseconds. */
    protected final int timeout;

    public Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Sends the envelope's request and leaves the answer in the envelope. */
    public abstract void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception;

    /** The envelope as UTF-8 XML. */
    protected byte[] createRequestData(SoapSerializationEnvelope envelope) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer xw = new KXmlSerializer();
        xw.setOutput(out, "UTF-8");
        xw.startDocument("UTF-8", null);
        envelope.write(xw);
        xw.endDocument();
        xw.flush();
        return out.toByteArray();
    }

    /** Parses an answer envelope into the envelope's bodyIn. */
    protected void parseResponse(SoapSerializationEnvelope envelope, InputStream in)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        envelope.parse(parser);
    }
}
