/*
 * Stand-in for the vendor's HTTP servers (cloud config, scans and verdicts, accounts and backups,
 * comments and scores, upgrade info, reports), which are not shipped. One local server on
 * 127.0.0.1 (the JDK's com.sun.net.httpserver) that does each endpoint's work. The app takes its
 * server host from the system property "belvatro.server", which start() sets to this server.
 * Each part registers its endpoints in a class <Part>Endpoints of this package, with a static
 * register(StubServer); the parts that have none yet are skipped.
 */
package com.belvatro.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The setting the app reads its server host from. */
    public static final String HOST_PROPERTY = "belvatro.server";

    private static final String[] PARTS = {"Start", "Harass", "Vip", "Antitheft", "Sms", "Backup", "Trojan",
            "Health", "Clean", "Memory", "Software", "Flow", "Settings", "Background", "Rest"};

    private static StubServer instance;

    /** One request as it arrived. */
    public static final class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public final Map<String, String> headers = new HashMap<>();

        /** A parameter from the query string or, failing that, the form body. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A reply: status, content type and bytes. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply text(String s) {
            return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(String s) {
            return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(byte[] b) {
            return new Reply(200, "application/octet-stream", b);
        }
    }

    public interface Endpoint {
        Reply handle(Request r) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Endpoint> actions = new HashMap<>();
    private final Map<String, Endpoint> paths = new HashMap<>();
    public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

    private StubServer() throws IOException {
        // the build reserves a free port and names it in the host setting, so that every class the
        // app loads sees this server whatever test loads it first
        String preset = System.getProperty(HOST_PROPERTY);
        int port = preset != null && preset.startsWith("http://127.0.0.1:")
                ? Integer.parseInt(preset.substring("http://127.0.0.1:".length())) : 0;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        for (String part : PARTS) {
            try {
                Class.forName(StubServer.class.getPackage().getName() + "." + part + "Endpoints")
                        .getMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // this part has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        server.start();
    }

    /** Starts the server once and points the app's host setting at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(HOST_PROPERTY, instance.url());
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** An endpoint chosen by the action parameter "a" (a1.php?a=...), on any path. */
    public void onAction(String action, Endpoint e) {
        actions.put(action, e);
    }

    /** An endpoint for one path, e.g. "/files/app.apk". */
    public void onPath(String path, Endpoint e) {
        paths.put(path, e);
    }

    /** The requests received so far with this action or path. */
    public List<Request> received(String actionOrPath) {
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (actionOrPath.equals(r.param("a")) || actionOrPath.equals(r.path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        parse(ex.getRequestURI().getRawQuery(), r.query);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        r.body = readAll(ex.getRequestBody());
        String type = r.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(r.bodyText(), r.form);
        }
        Endpoint e = paths.get(r.path);
        if (e == null && r.param("a") != null) {
            e = actions.get(r.param("a"));
        }
        Reply reply;
        try {
            reply = e != null ? e.handle(r) : new Reply(404, "text/plain", "no such endpoint".getBytes());
        } catch (Exception failure) {
            reply = new Reply(500, "text/plain", String.valueOf(failure).getBytes(StandardCharsets.UTF_8));
        }
        // listed once handled, so that a test that sees it also sees what the endpoint kept
        received.add(r);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
