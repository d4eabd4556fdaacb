// Part of the stub API server, a stand-in for the app's REST server (see StubServer).
package com.obnero.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The server's whole state, in memory: the seed's tables (rows are JSON objects), the issued
 * tokens and the photos with the hashes that label search matches against.
 */
final class Store {
    /** Lifetime of an access token; the system property stubserver.token_seconds shortens it for tests. */
    static final int TOKEN_SECONDS = Integer.getInteger("stubserver.token_seconds", 3600);
    static final String[] SIZES = {"small", "normal", "big"};
    private static final int[][] SIZE_PIXELS = {{60, 80}, {150, 200}, {300, 400}};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Map<String, List<ObjectNode>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** Access and refresh tokens, both pointing at their session. */
    final Map<String, Session> tokens = new HashMap<>();
    /** Photo id to its bytes; seeded whisky photos are drawn from their colour instead. */
    final Map<Integer, byte[]> photos = new HashMap<>();
    /** SHA-256 of a photo's bytes to the whisky that it shows. */
    final Map<String, Integer> photoHashes = new HashMap<>();

    /** A login: userId 0 is a client (guest or API) token. */
    record Session(String access, String refresh, int userId, String client, long expires) {
    }

    Store(InputStream seed) throws IOException {
        JsonNode root = Json.M.readTree(seed);
        root.fields().forEachRemaining(e -> {
            List<ObjectNode> rows = new ArrayList<>();
            e.getValue().forEach(n -> rows.add((ObjectNode) n));
            rows.stream().filter(r -> r.has("created_at") && !r.has("updated_at")).forEach(r -> r.set("updated_at", r.get("created_at")));
            tables.put(e.getKey(), rows);
            lastIds.put(e.getKey(), rows.stream().mapToInt(r -> Json.i(r, "id")).max().orElse(0));
        });
        for (String name : new String[]{"changes", "label_searches", "events"}) {
            tables.putIfAbsent(name, new ArrayList<>());
            lastIds.putIfAbsent(name, 0);
        }
        // Seeded whiskies show a generated bottle under a photo id equal to their own id
        for (ObjectNode w : t("whiskies")) {
            w.putArray("photo_ids").add(Json.i(w, "id"));
            for (int s = 0; s < SIZES.length; s++) {
                photoHashes.put(sha256(photoBytes(Json.i(w, "id"), s)), Json.i(w, "id"));
            }
        }
        lastIds.put("photos", 1000);
        // The feed starts with the seeded ratings (not those of private notes), bottles and wishes
        for (ObjectNode rt : t("ratings")) {
            ObjectNode note = get("notes", Json.i(rt, "whisky_note_id"));
            if (note == null || !Json.b(note, "private")) {
                event(Json.i(rt, "user_id"), Json.i(rt, "whisky_id"), "rated this whisky with " + Json.i(rt, "rating") + " points")
                        .put("created_at", Json.s(rt, "created_at"));
            }
        }
        for (ObjectNode c : t("collection")) {
            event(Json.i(c, "user_id"), Json.i(c, "whisky_id"), "added this whisky to the collection").put("created_at", Json.s(c, "created_at"));
        }
        for (ObjectNode w : t("wishlist")) {
            event(Json.i(w, "user_id"), Json.i(w, "whisky_id"), "put this whisky on the wishlist").put("created_at", Json.s(w, "created_at"));
        }
    }

    List<ObjectNode> t(String table) {
        return tables.get(table);
    }

    Stream<ObjectNode> rows(String table, Predicate<ObjectNode> filter) {
        return t(table).stream().filter(filter);
    }

    Stream<ObjectNode> where(String table, String field, int value) {
        return rows(table, r -> Json.i(r, field) == value);
    }

    ObjectNode get(String table, int id) {
        return where(table, "id", id).findFirst().orElse(null);
    }

    /**
     * The row with this id, or a 404 naming what was looked for.
     */
    ObjectNode need(String table, int id, String what) {
        ObjectNode row = get(table, id);
        if (row == null) {
            throw ApiError.notFound(what);
        }
        return row;
    }

    /**
     * Adds the row under the table's next id and stamps its creation time.
     */
    ObjectNode insert(String table, ObjectNode row) {
        int id = lastIds.merge(table, 1, Integer::sum);
        row.put("id", id);
        row.put("created_at", now());
        row.put("updated_at", now());
        t(table).add(row);
        return row;
    }

    void delete(String table, Predicate<ObjectNode> filter) {
        t(table).removeIf(filter);
    }

    /**
     * Records an activity for the feeds; whiskyId 0 makes it a user row.
     */
    ObjectNode event(int userId, int whiskyId, String msg) {
        return insert("events", Json.obj("user_id", userId, "whisky_id", whiskyId == 0 ? null : whiskyId, "msg", msg));
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // Tokens

    Session login(int userId, String client) {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", ""),
                userId, client, System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
        tokens.put(s.access(), s);
        tokens.put(s.refresh(), s);
        return s;
    }

    void logout(Session s) {
        tokens.remove(s.access());
        tokens.remove(s.refresh());
    }

    /**
     * The live session of an access token, or null when it is unknown or has expired.
     */
    Session session(String access) {
        Session s = tokens.get(access);
        return s != null && s.access().equals(access) && s.expires() > System.currentTimeMillis() ? s : null;
    }

    // Photos

    /**
     * Keeps uploaded bytes under a new photo id.
     */
    int addPhoto(byte[] bytes) {
        int id = lastIds.merge("photos", 1, Integer::sum);
        photos.put(id, bytes);
        return id;
    }

    /**
     * The bytes served for a photo id and size index: the upload itself, or for a seeded whisky a
     * drawn bottle in its colour. Null for an unknown id.
     */
    byte[] photoBytes(int id, int size) {
        if (photos.containsKey(id)) {
            return photos.get(id);
        }
        ObjectNode w = get("whiskies", id);
        if (w == null || Json.s(w, "color") == null) {
            return null;
        }
        return png(SIZE_PIXELS[size][0], SIZE_PIXELS[size][1], Integer.parseInt(Json.s(w, "color").substring(1), 16));
    }

    static byte[] defaultAvatar() {
        return png(SIZE_PIXELS[1][0], SIZE_PIXELS[1][0], 0x9E9E9E);
    }

    static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A small PNG: a bottle of the given colour with a pale label, on a light background.
     */
    static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean neck = y > h / 10 && y < h / 3 && Math.abs(x - w / 2) < w / 10;
                boolean body = y >= h / 3 && y < h * 9 / 10 && Math.abs(x - w / 2) < w / 4;
                boolean label = y > h * 11 / 20 && y < h * 3 / 4 && Math.abs(x - w / 2) < w / 5;
                int c = label ? 0xFFF8E7 : neck || body ? rgb : 0xF4EFE6;
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        try {
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
