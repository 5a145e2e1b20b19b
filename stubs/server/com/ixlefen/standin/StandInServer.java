/*
 * Stand-in for the project's servers (cloud, identity, relying party, licence), for tests and the
 * local start only: a small HTTP server on this machine, built on the JDK's com.sun.net.httpserver.
 * Each part adds its routes in a class of its own and one line in start(). State lives in memory,
 * seeded from stubs/server/seed.json.
 */
package com.ixlefen.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves HTTP on the loopback address by trying the routes in the order they were added. The first
 * route whose method equals the request's and whose regex matches the whole raw path gets a Call
 * with the match groups, the decoded query, the headers and the UTF-8 body. Each route runs while
 * holding the lock on the shared data, so no two handlers run at once. No match gives a 404 and
 * any exception gives a 500, both as {error, message} JSON. Replies carry a JSON Content-Type
 * unless the route sets its own, and an empty body is sent with no content.
 */
public class StandInServer {

    /** One request as a route sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Matcher match;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;

        Call(String method, String path, Matcher match, Map<String, String> query,
             Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.match = match;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return parseQuery(body);
        }

        public JsonObject json() {
            return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        /** The bearer token of the Authorization header, or null. */
        public String bearer() {
            String auth = header("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        }
    }

    /** What a route answers. */
    public static final class Reply {
        public final int status;
        public final String body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, body == null ? "" : body.toString());
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    private static final class Entry {
        final String method;
        final Pattern pattern;
        final Route route;

        Entry(String method, Pattern pattern, Route route) {
            this.method = method;
            this.pattern = pattern;
            this.route = route;
        }
    }

    public final StandInData data;
    private final List<Entry> routes = new ArrayList<>();
    private HttpServer server;

    public StandInServer(StandInData data) {
        this.data = data;
    }

    /** Adds a route; pathRegex is matched against the whole path (groups reach the route). */
    public StandInServer on(String method, String pathRegex, Route route) {
        routes.add(new Entry(method, Pattern.compile(pathRegex), route));
        return this;
    }

    /** Starts on the port given (0 takes a free one) with every part's routes. */
    public StandInServer start(int port) throws IOException {
        // each part installs its routes here, one line a part
        CloudRoutes.install(this);
        IdcmRoutes.install(this);
        MisRoutes.install(this);
        LicenseRoutes.install(this);
        RelyingPartyRoutes.install(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Reply reply = null;
        try {
            for (Entry entry : routes) {
                Matcher m = entry.pattern.matcher(path);
                if (entry.method.equals(method) && m.matches()) {
                    synchronized (data) {
                        reply = entry.route.handle(new Call(method, path, m,
                                parseQuery(exchange.getRequestURI().getRawQuery()),
                                exchange.getRequestHeaders(), body));
                    }
                    break;
                }
            }
            if (reply == null) {
                reply = Reply.json(404, error("not_found", method + " " + path));
            }
        } catch (Exception e) {
            reply = Reply.json(500, error("server_error", String.valueOf(e)));
        }
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The error JSON that the clients parse: {error, message}. */
    public static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("message", message);
        return o;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Runs the stand-in alone: java ... StandInServer [port]. */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(StandInData.load()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in servers at " + s.baseUrl());
    }
}
