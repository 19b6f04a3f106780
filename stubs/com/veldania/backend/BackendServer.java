// Stands in for the app's back end, which can't be had: every address in UrlConfig and
// TradeUrlConfig, the fixed hosts the code names, the image store, the pages the app opens and
// the messaging server (ImCalls).
package com.veldania.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1 that answers the app's calls from backend-data.json and from
 * what clients sent before (kept in memory while it runs).
 * <p>
 * Setting: the system property "souyue.port" (the one UrlConfig reads): the port to listen on,
 * 0 for any free port; main defaults to 8089 as UrlConfig does. {@link #start(int)} returns the
 * port it got, {@link #port()} tells it later, and start also points the JVM at it: it sets
 * "souyue.port" and the standard proxy properties "http.proxyHost"/"http.proxyPort" to it, so
 * UrlConfig's addresses (http://127.0.0.1:PORT/name) come here directly and the fixed hosts
 * (http://cms.portal.example/..., http://slot.portal.example/..., http://points.example/...) come
 * through the proxy settings (Apache's DefaultHttpClient too: see its stand-in in stubs/).
 * com.sun.net.httpserver takes such absolute request URIs
 * ("GET http://slot.portal.example/api/get_lotter?... HTTP/1.1"): the request URI keeps the host,
 * and the context is chosen by its path.
 * <p>
 * Addresses: "/name" for UrlConfig's field "name", "/trade/NAME" for TradeUrlConfig's; each has a
 * method of that name in {@link AppCalls}, {@link TradeCalls} or {@link OtherCalls} (fixed hosts,
 * by their path; every multipart form goes to the image store's upload); the messaging server's
 * "/im_..." in {@link ImCalls}. The app's calls answer {"head":{"code":200,...},"body":...}; a refused call
 * answers code 600 with the message as body, an unknown token 601.
 */
public class BackendServer {

    private static HttpServer server;
    private static Store store;
    private static Object[] calls;

    /** Starts the server on port (0: any free port) and returns the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        store = new Store(BackendServer.class.getResourceAsStream("backend-data.json"));
        calls = new Object[] { new AppCalls(store), new TradeCalls(store), new OtherCalls(store), new ImCalls(store) };
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        String actual = String.valueOf(port());
        System.setProperty("souyue.port", actual);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", actual);
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    /** The logs clients have sent (page views, notification clicks), oldest first. */
    public static synchronized List<JsonObject> logs() {
        return new ArrayList<JsonObject>(store.logs);
    }

    /** The verification code the stand-in "sent" by SMS to this phone number, or null. */
    public static String sentCode(String phone) {
        return store.codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(System.getProperty("souyue.port", "8089")));
        System.out.println("Back-end stand-in listening on http://127.0.0.1:" + port + "/");
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Req req = new Req(exchange);
        Object reply;
        int status = 200;
        try {
            reply = dispatch(req);
        } catch (Refusal r) {
            reply = envelope(r.code, new JsonPrimitive(r.getMessage()));
        } catch (RuntimeException e) {
            status = 500;
            reply = envelope(500, new JsonPrimitive(String.valueOf(e)));
        }
        byte[] bytes;
        String type;
        if (reply instanceof byte[]) {
            bytes = (byte[]) reply;
            type = "application/octet-stream";
        } else if (reply instanceof String) {
            bytes = ((String) reply).getBytes("UTF-8");
            type = "text/html; charset=utf-8";
        } else {
            bytes = String.valueOf(reply).getBytes("UTF-8");
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply == null ? 404 : status, reply == null ? -1 : bytes.length);
        if (reply != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }

    /** Finds the method named after the address and calls it; null when none answers it. */
    private static Object dispatch(Req req) {
        byte[] file = store.files.get(req.path.replaceAll("!.*", ""));
        if (file != null) {
            return file;
        }
        String name = req.contentType.startsWith("multipart/form-data") ? "upload" : req.name();
        for (Object c : calls) {
            Method m;
            try {
                m = c.getClass().getMethod(name, Req.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                synchronized (store) {
                    return m.invoke(c, req);
                }
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** {"head":{"code":code},"body":body} */
    static JsonObject envelope(int code, JsonElement body) {
        JsonObject head = new JsonObject();
        head.addProperty("code", code);
        JsonObject json = new JsonObject();
        json.add("head", head);
        json.add("body", body);
        return json;
    }

    /** A call the back end refuses: the code the client handles (600 with a message, 601 token expired). */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its path, the query and form parameters, and the body. */
    static class Req {
        final String path;
        final Map<String, String> p = new HashMap<String, String>();
        final byte[] body;
        final String contentType;

        Req(HttpExchange exchange) throws IOException {
            URI uri = exchange.getRequestURI();
            path = uri.getRawPath();
            contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            body = readAll(exchange.getRequestBody());
            parse(uri.getRawQuery());
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, "UTF-8"));
            }
        }

        private void parse(String query) throws UnsupportedEncodingException {
            if (query == null) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        /**
         * The handler's name: the last path segment without its extension, '-' as '_' ("/trade/INFO_URL"
         * gives INFO_URL, "/app/api/square.ashx" square); "home" for the root.
         */
        String name() {
            String last = path.substring(path.lastIndexOf('/') + 1);
            int dot = last.indexOf('.');
            last = (dot > 0 ? last.substring(0, dot) : last).replace('-', '_');
            return last.length() == 0 ? "home" : last;
        }

        /** The parameter, trimmed; "" when absent. */
        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        /** The parameter as a number; fallback when absent or not a number. */
        long num(String key, long fallback) {
            try {
                return Long.parseLong(get(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The parameter, or a 600 refusal with this message when it is empty. */
        String need(String key, String message) {
            String v = get(key);
            if (v.length() == 0) {
                throw new Refusal(600, message);
            }
            return v;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
