/*
 * Drains an InputStream into a byte array; the SOAP transport uses it to buffer a response before
 * parsing it.
 */
package com.garberia.snorekiller.util.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // In finally, so the stream is closed even when a read throws.
            in.close();
        }
    }
}
