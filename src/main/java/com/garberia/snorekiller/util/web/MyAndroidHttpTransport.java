package com.garberia.snorekiller.util.web;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.Transport;

/**
 * SOAP 1.2 over HttpURLConnection: POSTs the envelope to the service url and parses the answer
 * into the envelope.
 */
public class MyAndroidHttpTransport extends Transport {

    public MyAndroidHttpTransport(String url, int timeoutMs) {
        super(url, timeoutMs);
    }

    @Override
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
        // Built before connecting so its length is known for fixed-length streaming.
        byte[] request = createRequestData(envelope);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The same timeout bounds connecting and each read; 0 would wait without limit.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // SOAP 1.2 carries the action in the content type
            conn.setRequestProperty("Content-Type",
                    "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
            // Sends a Content-Length and no chunking; exactly request.length bytes must be
            // written.
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            out.write(request);
            out.close();
            // a SOAP fault comes with an error status, its envelope in the error stream
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            // getErrorStream is null when the server sent no body; that becomes an IOException
            // carrying the status.
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            // Read fully into memory first; StreamUtil.read also closes the network stream.
            parseResponse(envelope, new ByteArrayInputStream(StreamUtil.read(in)));
        } finally {
            // Releases the connection even when sending or parsing throws.
            conn.disconnect();
        }
    }
}
