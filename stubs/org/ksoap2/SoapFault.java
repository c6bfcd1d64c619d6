// Stand-in for ksoap2's SoapFault (not served here): a SOAP 1.2 Fault read from the answer,
// thrown by SoapSerializationEnvelope.getResponse().
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    /** faultcode: the fault code's Value, e.g. "soap:Sender"; faultstring: the fault reason's Text. */
    public SoapFault(String faultcode, String faultstring) {
        // The message is "code: reason"; ksoap2's own getMessage gives only the fault string.
        super(faultcode + ": " + faultstring);
    }
}
