package com.garberia.snorekiller;

import example.ws.SnorekillerWS;

import org.junit.rules.ExternalResource;

/**
 * Starts the web-service stand-in on 127.0.0.1 for one test and points Java's HTTP proxy at it,
 * so the app's own URLs (ws.example, app.example) reach it unchanged. The stand-in numbers its
 * members from 1001 again, so the app starts afresh too ({@link TestApp#reset()}).
 */
public class WebServiceRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        // Reset runs before the service starts, since the service numbers members from 1001 again.
        TestApp.reset();
        int port = SnorekillerWS.start();
        // These properties send this JVM's HTTP connections to the local port. after() clears them
        // so later tests do not inherit the proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        SnorekillerWS.stop();
    }
}
