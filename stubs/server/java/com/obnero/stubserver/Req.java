// Part of the stub API server, a stand-in for the app's REST server (see StubServer).
package com.obnero.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * One request as the handlers see it: the path's groups, the query, a JSON or multipart body and
 * the caller's session and user.
 */
final class Req {
    final HttpExchange ex;
    final Matcher path;
    final Map<String, List<String>> query = new HashMap<>();
    final byte[] body;
    Store.Session session;
    /** The signed-in user, null for a client token or none. */
    ObjectNode user;
    private JsonNode json;

    Req(HttpExchange ex, Matcher path) throws IOException {
        this.ex = ex;
        this.path = path;
        this.body = ex.getRequestBody().readAllBytes();
        String raw = ex.getRequestURI().getRawQuery();
        // Empty pairs ("?&a=1&&b=2") are skipped; "relation[]" keeps its brackets as its name
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                query.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    int id(int group) {
        return Integer.parseInt(path.group(group));
    }

    String q(String name) {
        List<String> v = query.get(name);
        return v == null || v.get(0).isEmpty() ? null : v.get(0);
    }

    int qi(String name, int fallback) {
        String v = q(name);
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw ApiError.invalid(name, "The " + name + " must be a number.");
        }
    }

    boolean has(String relation) {
        return query.getOrDefault("relation[]", List.of()).contains(relation);
    }

    /**
     * The JSON body; an empty body reads as an empty object.
     */
    JsonNode json() {
        if (json == null) {
            try {
                json = body.length == 0 ? Json.M.createObjectNode() : Json.M.readTree(body);
            } catch (IOException e) {
                throw new ApiError(400, "BAD_REQUEST", "The body is not valid JSON.");
            }
        }
        return json;
    }

    String str(String field) {
        String v = Json.s(json(), field);
        return v == null ? null : v.trim();
    }

    int num(String field) {
        return Json.i(json(), field);
    }

    /**
     * The caller's user; a missing user (guest or client token) is a 401.
     */
    ObjectNode me() {
        if (user == null) {
            throw new ApiError(401, "LOGIN_REQUIRED", "Log in with a user account to do this.");
        }
        return user;
    }

    int myId() {
        return user == null ? 0 : Json.i(user, "id");
    }

    /**
     * The scheme and host that the caller used, so photo URLs point back at this server.
     */
    String base() {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    /**
     * The parts of a multipart/form-data body by form name.
     */
    Map<String, byte[]> parts() {
        Map<String, byte[]> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headerEnd + 4, next - 2));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
