// Stand-in for the app's REST API server, written for this project.
package com.obnero.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working replacement of every call of RestClient (paths under /api/v1), for runs and
 * tests on this machine. All state is in memory, seeded from /seed.json on the class path
 * (stubs/server/data), and lasts as long as the server.
 * It issues tokens to its configured clients (the app's guest and API credentials) and to user
 * accounts, and serves the photos that its answers name under /photos/.
 * <p>
 * Start on its own: {@code java -cp ... com.obnero.stubserver.StubServer [port]} (port 0 or none
 * picks a free one); it prints its base URL.
 */
public final class StubServer {
    /** Who may call a route: anyone, any valid token (guest included), or a signed-in user. */
    enum Auth { NONE, CLIENT, USER }

    interface Handler {
        JsonNode handle(Req r);
    }

    private record Route(String method, Pattern path, Auth auth, Handler handler) {
    }

    private final HttpServer http;
    final Store store;
    final Views views;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(int port) throws IOException {
        try (InputStream seed = StubServer.class.getResourceAsStream("/seed.json")) {
            store = new Store(seed);
        }
        views = new Views(store);
        new Accounts(this);
        new Catalog(this);
        new Collections(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server on 127.0.0.1; port 0 picks a free port.
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * Host-only base URL, as the app's base URL setting takes it (its paths carry /api/v1).
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * A copy of a stored row (null when there is none), for tests that look at the server's state.
     */
    public JsonNode row(String table, int id) {
        JsonNode row = store.get(table, id);
        return row == null ? null : row.deepCopy();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub API server at " + server.baseUrl());
    }

    /**
     * Registers a handler for a method and a path below /api/v1/ (a regular expression).
     */
    void route(String method, String path, Auth auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), auth, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/photos/")) {
                servePhoto(ex, path.substring(8));
                return;
            }
            String api = path.startsWith("/api/v1/") ? path.substring(8).replaceAll("/+$", "") : null;
            boolean known = false;
            for (Route route : routes) {
                Matcher m = api == null ? null : route.path.matcher(api);
                if (m != null && m.matches()) {
                    known = true;
                    if (route.method.equals(ex.getRequestMethod())) {
                        Req r = new Req(ex, m);
                        authenticate(r, route.auth);
                        JsonNode out;
                        synchronized (store) {
                            out = route.handler.handle(r);
                        }
                        send(ex, 200, "application/json; charset=utf-8", Json.M.writeValueAsBytes(out));
                        return;
                    }
                }
            }
            throw known ? new ApiError(405, "METHOD_NOT_ALLOWED", "This method is not allowed here.")
                    : new ApiError(404, "NOT_FOUND", "No such endpoint: " + path);
        } catch (ApiError e) {
            send(ex, e.status, "application/json; charset=utf-8", Json.M.writeValueAsBytes(e.body()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ApiError err = new ApiError(500, "SERVER_ERROR", String.valueOf(e));
            send(ex, 500, "application/json; charset=utf-8", Json.M.writeValueAsBytes(err.body()));
        }
    }

    /**
     * Reads the Bearer token. A route that needs one answers 401 when it is missing, unknown or
     * expired; a USER route also when the token is a client's.
     */
    private void authenticate(Req r, Auth auth) {
        String header = r.ex.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        r.session = token.isEmpty() ? null : store.session(token);
        if (r.session != null && r.session.userId() != 0) {
            r.user = store.get("users", r.session.userId());
        }
        if (auth != Auth.NONE && r.session == null) {
            throw ApiError.unauthorized(token.isEmpty() ? "No access token was sent." : "The access token is invalid or has expired.");
        }
        if (auth == Auth.USER) {
            r.me();
        }
    }

    /**
     * /photos/{id}/{size}.png: an upload, a seeded whisky's drawn bottle, or "default" (avatar).
     */
    private void servePhoto(HttpExchange ex, String name) throws IOException {
        Matcher m = Pattern.compile("(\\d+|default)/(small|normal|big)\\.png").matcher(name);
        byte[] bytes = null;
        if (m.matches()) {
            bytes = m.group(1).equals("default") ? Store.defaultAvatar()
                    : store.photoBytes(Integer.parseInt(m.group(1)), List.of(Store.SIZES).indexOf(m.group(2)));
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean jpeg = bytes.length > 1 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8;
        send(ex, 200, jpeg ? "image/jpeg" : "image/png", bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
