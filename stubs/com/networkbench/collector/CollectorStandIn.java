/*
 * Stands in for the monitoring agent's collector (what HttpUtils and ConnectionManager post to):
 * a loopback HTTP server that takes the connect, upload and crash-report calls, inflates and keeps
 * each one, and refuses every licence key, as no key is registered with it.
 */
package com.networkbench.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterInputStream;

/**
 * Listens on the port in system property "collector.port" (default: any free one); point the
 * agent at {@link #getUrl()} through HttpUtils.baseUrl.
 */
public class CollectorStandIn implements HttpHandler {
    /** One call as received: the request type (path), its query, the key header and the body. */
    public static class Call {
        public final String type;
        public final String query;
        public final String licenseKey;
        public final String body;

        Call(String type, String query, String licenseKey, String body) {
            this.type = type;
            this.query = query;
            this.licenseKey = licenseKey;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Call> calls = new ArrayList<Call>();

    public CollectorStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("collector.port", 0)), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Call> getCalls() {
        return new ArrayList<Call>(calls);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("deflate".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")))
            in = new InflaterInputStream(in);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1)
            body.write(buf, 0, n);
        synchronized (this) {
            calls.add(new Call(exchange.getRequestURI().getPath().substring(1), exchange.getRequestURI().getQuery(),
                    exchange.getRequestHeaders().getFirst("X-License-Key"), body.toString("UTF-8")));
        }
        // No key is known here, so every call gets the unknown-key answer.
        byte[] answer = "{\"status\":\"error\",\"result\":\"unknown license key\"}".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(401, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
