// Part of the stub API server, a stand-in for the app's REST server (see StubServer).
package com.obnero.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Stream;

import static com.obnero.stubserver.Json.b;
import static com.obnero.stubserver.Json.i;
import static com.obnero.stubserver.Json.obj;
import static com.obnero.stubserver.Json.pick;
import static com.obnero.stubserver.Json.s;
import static com.obnero.stubserver.StubServer.Auth.CLIENT;
import static com.obnero.stubserver.StubServer.Auth.NONE;
import static com.obnero.stubserver.StubServer.Auth.USER;

/**
 * The catalogue: reference lists, whisky search by text, barcode and label photo, whisky detail,
 * ratings and notes, shop links, and new whiskies and suggested edits.
 */
final class Catalog {
    private final Store store;
    private final Views views;

    Catalog(StubServer s) {
        store = s.store;
        views = s.views;
        s.route("GET", "countries", NONE, r -> list("countries", r, 500, "id", "name", "code"));
        s.route("GET", "currencies", CLIENT, r -> list("currencies", r, 500, "id", "name", "sign", "code"));
        s.route("GET", "languages", CLIENT, r -> list("languages", r, 500, "id", "name", "code"));
        s.route("GET", "companies/shops", CLIENT, r -> list("shops", r, 25, "id", "name"));
        s.route("GET", "bottlers", CLIENT, r -> list("bottlers", r, 25, "id", "name"));
        s.route("GET", "distilleries", CLIENT, r -> list("distilleries", r, 25, "id", "name"));
        s.route("GET", "whisky/types", CLIENT, r -> list("types", r, 500, "id", "name"));
        s.route("GET", "bottler/(\\d+)/bottlerseries", CLIENT, this::bottlerSeries);
        s.route("POST", "search", CLIENT, this::search);
        s.route("GET", "whisky/barcode/([^/]+)", CLIENT, this::barcode);
        s.route("POST", "search/photo", CLIENT, this::label);
        s.route("POST", "search/subscribe", USER, r -> {
            labelSearch(r).withArray("subscribers").add(r.myId());
            return obj("success", true, "user", views.user(r.me(), r));
        });
        s.route("POST", "search/contained-result", CLIENT, r -> {
            labelSearch(r).put("contained_result", b(r.json(), "contained_result"));
            return obj("success", true);
        });
        s.route("GET", "whisky/(\\d+)", CLIENT, r -> obj("success", true, "whisky", views.whisky(whisky(r), r, r.has("bottler"))));
        s.route("GET", "whisky/(\\d+)/ratings", CLIENT, this::ratings);
        s.route("GET", "whisky/(\\d+)/notes", CLIENT, this::notes);
        s.route("POST", "whisky/(\\d+)/note", USER, this::postNote);
        s.route("POST", "whisky/(\\d+)/rate", USER, this::rate);
        s.route("GET", "whisky/(\\d+)/shoplinks", CLIENT, r -> obj("success", true, "data",
                store.where("shoplinks", "whisky_id", i(whisky(r), "id")).sorted(Comparator.comparingDouble(l -> l.get("price").asDouble()))
                        .map(l -> views.shoplink(l, r)).toList()));
        s.route("POST", "whisky/(\\d+)/shoplink", USER, this::postShoplink);
        s.route("POST", "whisky", USER, this::addWhisky);
        s.route("POST", "whisky/(\\d+)/suggest", USER, this::suggest);
        s.route("POST", "whisky/upload-photo", USER, this::uploadPhoto);
    }

    /**
     * A reference table sorted by name (currencies and languages by id), one page of it.
     */
    private JsonNode list(String table, Req r, int perPage, String... fields) {
        Comparator<ObjectNode> order = table.equals("currencies") || table.equals("languages") || table.equals("types")
                ? Comparator.comparingInt(x -> i(x, "id")) : Comparator.comparing(x -> s(x, "name"));
        return Views.page(store.t(table).stream().sorted(order).map(x -> pick(x, fields)).toList(), r, perPage);
    }

    private ObjectNode whisky(Req r) {
        return store.need("whiskies", r.id(1), "Whisky");
    }

    private JsonNode bottlerSeries(Req r) {
        int bottler = i(store.need("bottlers", r.id(1), "Bottler"), "id");
        return Views.page(store.where("bottler_series", "bottler_id", bottler).sorted(Comparator.comparing(x -> s(x, "name")))
                .map(x -> pick(x, "id", "name")).toList(), r, 25);
    }

    private static int year(ObjectNode w, String field) {
        String v = s(w, field);
        return v != null && v.matches("\\d{4}.*") ? Integer.parseInt(v.substring(0, 4)) : 0;
    }

    /**
     * The words that a whisky is found by: its title, distilleries, bottler, series, type, region,
     * barcode and cask number.
     */
    private String words(ObjectNode w) {
        StringBuilder text = new StringBuilder(s(w, "name"));
        ObjectNode brand = store.get("brands", i(w, "brand_id"));
        if (brand != null) {
            text.append(' ').append(s(brand, "brandname"));
        }
        w.path("distillery_ids").forEach(d -> text.append(' ').append(s(store.get("distilleries", d.asInt()), "name"))
                .append(' ').append(s(store.get("distilleries", d.asInt()), "region")));
        for (String[] ref : new String[][]{{"bottlers", "bottler_id"}, {"bottler_series", "bottler_serie_id"}, {"types", "type_id"}}) {
            ObjectNode row = store.get(ref[0], i(w, ref[1]));
            if (row != null) {
                text.append(' ').append(s(row, "name"));
            }
        }
        return (text + " " + s(w, "barcode") + " " + s(w, "cask_number")).toLowerCase(Locale.ROOT);
    }

    private String title(ObjectNode w) {
        ObjectNode brand = store.get("brands", i(w, "brand_id"));
        return ((brand == null ? "" : s(brand, "brandname") + " ") + s(w, "name")).toLowerCase(Locale.ROOT);
    }

    /**
     * Every word of the query must occur. The filter choices (years, bottled, strength, cask
     * numbers) are those of all the query's matches; the filters then narrow the page.
     */
    private JsonNode search(Req r) {
        String[] query = r.str("query") == null ? new String[0] : r.str("query").toLowerCase(Locale.ROOT).split("\\s+");
        List<ObjectNode> matches = store.rows("whiskies", w -> Stream.of(query).allMatch(words(w)::contains))
                .sorted(Comparator.comparing(this::title)).toList();
        int year = r.num("year");
        int bottled = r.num("bottled");
        String strength = r.str("strength");
        String cask = r.str("cask_number");
        List<JsonNode> found = matches.stream().filter(w -> (year == 0 || year(w, "vintage") == year)
                        && (bottled == 0 || year(w, "bottle_date") == bottled) && (strength == null || strength.equals(s(w, "strength")))
                        && (cask == null || cask.equals(s(w, "cask_number"))))
                .map(w -> (JsonNode) views.whisky(w, r, false)).toList();
        return Views.page(found, r.num("page"), r.num("perpage")).setAll(obj(
                "years", choices(matches, w -> year(w, "vintage")), "bottled", choices(matches, w -> year(w, "bottle_date")),
                "strength", choices(matches, w -> s(w, "strength")), "casknumbers", choices(matches, w -> s(w, "cask_number"))));
    }

    private static <T extends Comparable<T>> List<T> choices(List<ObjectNode> whiskies, Function<ObjectNode, T> value) {
        return whiskies.stream().map(value).filter(v -> v != null && !v.equals(0)).distinct().sorted().toList();
    }

    private JsonNode barcode(Req r) {
        String code = r.path.group(1).trim();
        List<JsonNode> found = store.rows("whiskies", w -> code.equals(s(w, "barcode"))).map(w -> (JsonNode) views.whisky(w, r, r.has("bottler"))).toList();
        return obj("success", true, "total", found.size(), "data", found);
    }

    /**
     * Matches the photo's bytes against the photos held, and keeps it under a new storage id for
     * the report (contained-result) and notify-me (subscribe) calls.
     */
    private JsonNode label(Req r) {
        byte[] photo = r.parts().get("photo");
        if (photo == null || photo.length == 0) {
            throw ApiError.invalid("photo", "The photo field is required.");
        }
        // Unlike the real label search, which recognises a whisky from a new photo of its label,
        // this stub only recognises a byte-for-byte copy of a photo held in photoHashes.
        // uploadPhoto puts a photo in photoHashes only when it is attached to an added whisky.
        Integer whisky = store.photoHashes.get(Store.sha256(photo));
        String storageId = UUID.randomUUID().toString();
        store.insert("label_searches", obj("storage_id", storageId, "user_id", r.myId(), "photo_id", store.addPhoto(photo), "whisky_id", whisky));
        List<JsonNode> result = whisky == null ? List.of() : List.of(views.whisky(store.get("whiskies", whisky), r, false));
        return obj("success", true, "storage_id", storageId, "result", result);
    }

    private ObjectNode labelSearch(Req r) {
        String id = r.str("storage_id");
        return store.rows("label_searches", x -> Objects.equals(id, s(x, "storage_id"))).findFirst()
                .orElseThrow(() -> ApiError.notFound("Photo search"));
    }

    /**
     * A note is seen by its author, or by everyone unless it is private.
     */
    private boolean visible(ObjectNode note, Req r) {
        return note != null && (!b(note, "private") || i(note, "user_id") == r.myId());
    }

    private static Comparator<ObjectNode> newestFirst() {
        return Comparator.comparing((ObjectNode x) -> s(x, "updated_at")).thenComparing(x -> i(x, "id")).reversed();
    }

    /**
     * Newest first, each with its author; a rating that belongs to someone's private note is left
     * out.
     */
    private JsonNode ratings(Req r) {
        List<JsonNode> rows = store.where("ratings", "whisky_id", i(whisky(r), "id"))
                .filter(rt -> rt.path("whisky_note_id").asInt() == 0 || visible(store.get("notes", i(rt, "whisky_note_id")), r))
                .sorted(newestFirst())
                .<JsonNode>map(rt -> views.rating(rt).put("type", "rating").set("user", views.user(store.get("users", i(rt, "user_id")), r)))
                .toList();
        return Views.page(rows, r, 25);
    }

    /**
     * Notes in the asked language (else the caller's own) where a translation is held;
     * original=true gives them as written; note_id picks one.
     */
    private JsonNode notes(Req r) {
        int noteId = r.qi("note_id", 0);
        int language = "true".equals(r.q("original")) ? 0 : r.qi("language_id", r.user == null ? 0 : i(r.user, "language_id"));
        List<ObjectNode> notes = store.where("notes", "whisky_id", i(whisky(r), "id"))
                .filter(n -> visible(n, r) && (noteId == 0 || i(n, "id") == noteId)).sorted(newestFirst()).toList();
        if (noteId != 0 && notes.isEmpty()) {
            throw ApiError.notFound("Note");
        }
        return Views.page(notes.stream().map(n -> views.note(n, r, language == 0 ? i(n, "language_id") : language)).toList(), r, 25);
    }

    private ObjectNode myRating(int whiskyId, int userId) {
        return store.where("ratings", "whisky_id", whiskyId).filter(rt -> i(rt, "user_id") == userId).findFirst().orElse(null);
    }

    /**
     * Creates or updates the caller's one rating of the whisky.
     */
    private ObjectNode saveRating(int whiskyId, Req r, int score, int noteId, String mode) {
        ObjectNode rt = myRating(whiskyId, r.myId());
        if (rt == null) {
            rt = store.insert("ratings", obj("user_id", r.myId(), "whisky_id", whiskyId));
        }
        rt.put("rating", score).put("mode", mode).put("updated_at", Store.now());
        if (noteId != 0) {
            rt.put("whisky_note_id", noteId);
        }
        return rt;
    }

    /**
     * Writes the caller's note (one a whisky; the id edits it) and, with a score, its rating.
     */
    private JsonNode postNote(Req r) {
        int whiskyId = i(whisky(r), "id");
        String text = r.str("reasoning");
        int score = r.num("rating");
        ApiError.Validation v = new ApiError.Validation()
                .check(text != null && !text.isEmpty(), "reasoning", "The review text is required.")
                .check(score >= 0 && score <= 100, "rating", "The rating must be between 1 and 100.");
        for (String part : new String[]{"rating-nose", "rating-taste", "rating-finish"}) {
            v.check(r.num(part) >= 0 && r.num(part) <= 100, part, "The " + part + " must be between 1 and 100.");
        }
        v.throwIfAny();
        int id = r.num("id");
        ObjectNode note = store.where("notes", "whisky_id", whiskyId)
                .filter(n -> i(n, "user_id") == r.myId() && (id == 0 || i(n, "id") == id)).findFirst().orElse(null);
        if (note == null && id != 0) {
            throw ApiError.notFound("Note");
        }
        if (note == null) {
            note = store.insert("notes", obj("whisky_id", whiskyId, "user_id", r.myId()));
        }
        boolean details = b(r.json(), "taste-details");
        note.setAll(obj("language_id", i(r.me(), "language_id"), "private", b(r.json(), "private"), "message", text,
                "nose_text", details ? r.str("reasoning-nose") : null, "taste_text", details ? r.str("reasoning-taste") : null,
                "finish_text", details ? r.str("reasoning-finish") : null, "nose", details ? r.num("rating-nose") : 0,
                "initial_taste", details ? r.num("rating-taste") : 0, "finish", details ? r.num("rating-finish") : 0, "updated_at", Store.now()));
        // Edited text drops the held translations; without details the detail texts go too
        note.remove("translations");
        if (!details) {
            note.remove(List.of("nose_text", "taste_text", "finish_text"));
        }
        if (score > 0) {
            saveRating(whiskyId, r, score, i(note, "id"), "note");
        }
        if (!b(note, "private")) {
            store.event(r.myId(), whiskyId, score > 0 ? "rated this whisky with " + score + " points" : "wrote a note about this whisky");
        }
        return obj("success", true);
    }

    private JsonNode rate(Req r) {
        int whiskyId = i(whisky(r), "id");
        int score = r.num("rating");
        if (score < 1 || score > 100) {
            throw ApiError.invalid("rating", "The rating must be between 1 and 100.");
        }
        ObjectNode mine = myRating(whiskyId, r.myId());
        if (r.num("id") != 0 && (mine == null || i(mine, "id") != r.num("id"))) {
            throw ApiError.notFound("Rating");
        }
        saveRating(whiskyId, r, score, 0, mine == null ? "simple" : s(mine, "mode"));
        store.event(r.myId(), whiskyId, "rated this whisky with " + score + " points");
        return obj("success", true);
    }

    /**
     * Keeps the price in euros, converted from the currency it was given in.
     */
    private JsonNode postShoplink(Req r) {
        int whiskyId = i(whisky(r), "id");
        ObjectNode currency = store.get("currencies", r.num("currency_id"));
        String url = r.str("url");
        double price;
        try {
            price = Double.parseDouble(String.valueOf(r.str("price")).replace(',', '.'));
        } catch (NumberFormatException e) {
            price = 0;
        }
        new ApiError.Validation()
                .check(store.get("shops", r.num("shop_id")) != null, "shop_id", "The selected shop is invalid.")
                .check(currency != null, "currency_id", "The selected currency is invalid.")
                .check(price > 0, "price", "The price must be a number above 0.")
                .check(url != null && url.matches("https?://\\S+\\.\\S+"), "url", "The url must be a valid URL.")
                .throwIfAny();
        store.insert("shoplinks", obj("whisky_id", whiskyId, "shop_id", r.num("shop_id"), "user_id", r.myId(), "url", url,
                "price", Math.round(price / currency.path("rate").asDouble(1.0) * 100) / 100.0, "currency_id", i(currency, "id")));
        return obj("success", true, "message", "The shop link has been added.");
    }

    /**
     * The whisky fields of an add or suggest request, checked against the reference tables.
     */
    private ObjectNode whiskyFields(Req r) {
        int type = r.num("type_id");
        int bottler = r.num("bottler_id");
        int distillery = r.num("distillery_id");
        ObjectNode serie = store.get("bottler_series", r.num("bottler_serie_id"));
        double strength = r.json().path("strength").asDouble();
        new ApiError.Validation()
                .check(r.str("name") != null && !r.str("name").isEmpty(), "name", "The name field is required.")
                .check(type == 0 || store.get("types", type) != null, "type_id", "The selected type is invalid.")
                .check(bottler == 0 || store.get("bottlers", bottler) != null, "bottler_id", "The selected bottler is invalid.")
                .check(r.num("bottler_serie_id") == 0 || serie != null && (bottler == 0 || i(serie, "bottler_id") == bottler),
                        "bottler_serie_id", "The selected series is invalid.")
                .check(distillery == 0 || store.get("distilleries", distillery) != null, "distillery_id", "The selected distillery is invalid.")
                .check(strength >= 0 && strength <= 200, "strength", "The strength must be between 0 and 200.")
                .check(r.num("bottle_size") >= 0, "bottle_size", "The bottle size must be positive.")
                .throwIfAny();
        ObjectNode f = obj("name", r.str("name"), "type_id", type, "bottler_id", bottler, "bottler_serie_id", r.num("bottler_serie_id"),
                "distillery_id", distillery, "bottle_size", r.num("bottle_size"),
                "strength", strength > 0 ? String.format(Locale.ROOT, "%.2f", strength) : null);
        for (String text : new String[]{"strength_unit", "bottle_date", "vintage", "cask_number", "cask_type"}) {
            if (r.str(text) != null && !r.str(text).isEmpty()) {
                f.put(text, r.str(text));
            }
        }
        return f;
    }

    private static ObjectNode change(ObjectNode c) {
        return obj("success", true, "change", pick(c, "id", "state", "whisky_id"));
    }

    /**
     * A new whisky joins the catalogue at once; its change is "accepted".
     */
    private JsonNode addWhisky(Req r) {
        ObjectNode w = whiskyFields(r);
        int distillery = i(w, "distillery_id");
        w.put("brand_id", store.get("brands", distillery) == null ? 0 : distillery);
        w.putArray("distillery_ids");
        if (distillery != 0) {
            w.withArray("distillery_ids").add(distillery);
        }
        w.putArray("photo_ids");
        store.insert("whiskies", w);
        store.event(r.myId(), i(w, "id"), "added this whisky to the catalogue");
        return change(store.insert("changes", obj("user_id", r.myId(), "whisky_id", i(w, "id"), "kind", "add", "state", "accepted")));
    }

    /**
     * A suggested edit waits for review ("pending"); the whisky stays as it is.
     */
    private JsonNode suggest(Req r) {
        int whiskyId = i(whisky(r), "id");
        return change(store.insert("changes", obj("user_id", r.myId(), "whisky_id", whiskyId, "kind", "suggest", "state", "pending",
                "fields", whiskyFields(r))));
    }

    /**
     * The photo of a change: a new whisky shows it (and label search finds it), a suggestion keeps
     * it for review.
     */
    private JsonNode uploadPhoto(Req r) {
        byte[] idPart = r.parts().get("change_id");
        byte[] image = r.parts().get("avatar");
        ObjectNode c = idPart == null ? null : store.rows("changes", x -> String.valueOf(i(x, "id")).equals(new String(idPart).trim())
                && i(x, "user_id") == r.myId()).findFirst().orElse(null);
        if (c == null) {
            throw ApiError.notFound("Change");
        }
        if (!Accounts.isImage(image)) {
            throw ApiError.invalid("avatar", "The photo must be a JPEG or PNG image.");
        }
        int photo = store.addPhoto(image);
        if ("add".equals(s(c, "kind"))) {
            store.get("whiskies", i(c, "whisky_id")).withArray("photo_ids").add(photo);
            store.photoHashes.put(Store.sha256(image), i(c, "whisky_id"));
        } else {
            c.put("photo_id", photo);
        }
        return change(c);
    }
}
