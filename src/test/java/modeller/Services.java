package modeller;

import java.io.IOException;

import com.sun.net.httpserver.HttpServer;

import stubs.ServiceStub;

/** Starts the stand-in of stubs/ once per test JVM and points the JVM's proxy setting at it. */
final class Services {

    private static HttpServer server;

    static synchronized void start() throws IOException {
        if (server == null) {
            server = ServiceStub.start(0, "stubs/data");
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }
}
