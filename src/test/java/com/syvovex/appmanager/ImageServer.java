/*
 * JUnit rule giving each test its own HTTP server. before() reads the launcher PNG and binds to a
 * free port, every path answers 200 with those bytes, after() stops the server, and url() builds
 * addresses on the port that was picked.
 */
package com.syvovex.appmanager;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Serves the app's launcher icon as every ad image, on loopback only.
 */
public class ImageServer extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        // Port 0 lets the system choose a free port; url() reads it back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
    }

    @Override
    protected void after() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }
}
