// Part of the stub API server, a stand-in for the app's REST server (see StubServer).
package com.obnero.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.obnero.stubserver.Json.i;
import static com.obnero.stubserver.Json.obj;
import static com.obnero.stubserver.Json.pick;
import static com.obnero.stubserver.Json.s;

/**
 * The JSON shapes of the app's models (Data/Models), built from the store's rows for one caller:
 * photo URLs point back at this server and prices follow the caller's currency settings.
 */
final class Views {
    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    /**
     * One page of a list, with the total over all pages; a page past the end is empty.
     */
    static ObjectNode page(List<? extends JsonNode> all, int page, int perPage) {
        page = Math.max(page, 1);
        perPage = perPage > 0 ? perPage : 25;
        int from = Math.min((page - 1) * perPage, all.size());
        return obj("success", true, "total", all.size(), "current_page", page, "per_page", perPage,
                "last_page", Math.max(1, (all.size() + perPage - 1) / perPage),
                "data", Json.arr(all.subList(from, Math.min(from + perPage, all.size()))));
    }

    static ObjectNode page(List<? extends JsonNode> all, Req r, int perPage) {
        return page(all, r.qi("page", 1), r.qi("perpage", perPage));
    }

    ObjectNode photo(int id, Req r) {
        ObjectNode p = obj("id", id);
        for (String size : Store.SIZES) {
            p.put(size, r.base() + "/photos/" + id + "/" + size + ".png");
        }
        return p;
    }

    /**
     * Users without an upload get the default avatar; the app skips URLs that contain "default".
     */
    ObjectNode avatar(ObjectNode u, Req r) {
        if (u.has("avatar_id")) {
            return photo(i(u, "avatar_id"), r);
        }
        String url = r.base() + "/photos/default/normal.png";
        return obj("id", 0, "small", url, "normal", url, "big", url);
    }

    ObjectNode country(int id) {
        ObjectNode c = store.get("countries", id);
        return c == null ? null : pick(c, "id", "name", "code");
    }

    ObjectNode currency(int id) {
        ObjectNode c = store.get("currencies", id);
        return c == null ? null : pick(c, "id", "name", "sign", "code");
    }

    ObjectNode language(int id) {
        ObjectNode l = store.get("languages", id);
        return l == null ? null : pick(l, "id", "name", "code");
    }

    ObjectNode user(ObjectNode u, Req r) {
        ObjectNode o = pick(u, "id", "username", "firstname", "lastname", "website", "birthday", "gender", "aboutme",
                "points", "newsletter", "convert_community_prices", "signature", "checkins", "role", "created_at");
        if (i(u, "id") == r.myId()) {
            o.put("email", s(u, "email"));
        }
        return o.setAll(obj("country", country(i(u, "country_id")), "language", language(i(u, "language_id")),
                "currency", currency(i(u, "currency_id")), "avatar", avatar(u, r)));
    }

    /**
     * A member search row; added tells that the two are friends or a request is open between them.
     */
    ObjectNode userSearch(ObjectNode u, Req r) {
        ObjectNode c = store.get("countries", i(u, "country_id"));
        return pick(u, "id", "username", "checkins", "points", "gender")
                .setAll(obj("avatar", avatar(u, r), "country", c == null ? null : s(c, "code"),
                        "added", Accounts.friends(store, r.myId(), i(u, "id")) || Accounts.requested(store, r.myId(), i(u, "id"))
                                || Accounts.requested(store, i(u, "id"), r.myId())));
    }

    /**
     * A price in euros as the app's Value: converted to a logged-in caller's currency, since the
     * app shows every price with the user's currency sign.
     */
    ObjectNode value(int id, double eur, Req r) {
        ObjectNode cur = r.user != null ? store.get("currencies", i(r.user, "currency_id")) : null;
        double rate = cur == null ? 1.0 : cur.path("rate").asDouble(1.0);
        return obj("id", id, "original_price", (int) Math.round(eur), "original_currency_id", 1,
                "price", Math.round(eur * rate * 100) / 100.0, "currency_id", cur == null ? 1 : i(cur, "id"), "converted", cur != null && rate != 1.0);
    }

    ObjectNode rating(ObjectNode rt) {
        return pick(rt, "id", "whisky_id", "user_id", "rating", "whisky_note_id", "mode", "created_at", "updated_at");
    }

    /**
     * The whisky with its names resolved and its community figures counted. bottlerObject sends
     * the bottler as {id, name} instead of its name (the app's relation[]=bottler).
     */
    ObjectNode whisky(ObjectNode w, Req r, boolean bottlerObject) {
        int id = i(w, "id");
        ObjectNode o = pick(w, "id", "name", "barcode", "bottle_code", "cask_number", "cask_type", "strength", "strength_unit",
                "bottle_size", "age", "vintage", "bottle_date");
        if (!o.has("age")) {
            o.put("age", -1);
        }
        ObjectNode brand = store.get("brands", i(w, "brand_id"));
        if (brand != null) {
            o.put("brandname", s(brand, "brandname"));
            o.set("brand", pick(brand, "id", "brandname", "country_id", "about", "website")
                    .put("whiskies", store.where("whiskies", "brand_id", i(brand, "id")).count()));
        }
        place(o, w);
        ObjectNode type = store.get("types", i(w, "type_id"));
        ObjectNode bottler = store.get("bottlers", i(w, "bottler_id"));
        ObjectNode serie = store.get("bottler_series", i(w, "bottler_serie_id"));
        o.setAll(obj("whisky_type", type == null ? null : s(type, "name"), "type", type == null ? null : s(type, "name"),
                "bottler", bottler == null ? null : bottlerObject ? pick(bottler, "id", "name") : bottler.get("name"),
                "bottler_serie", serie == null ? null : s(serie, "name"), "serie", serie == null ? null : s(serie, "name"),
                "value", w.has("value") ? value(id, w.get("value").asDouble(), r) : null));
        List<JsonNode> distilleries = new ArrayList<>();
        w.path("distillery_ids").forEach(d -> distilleries.add(pick(store.get("distilleries", d.asInt()), "id", "name")));
        o.set("distilleries", Json.arr(distilleries));
        List<JsonNode> photos = new ArrayList<>();
        w.path("photo_ids").forEach(p -> photos.add(photo(p.asInt(), r)));
        o.set("photos", Json.arr(photos));
        if (!photos.isEmpty()) {
            o.set("photo", photos.get(0));
        }
        double[] score = score(id);
        long entries = store.where("collection", "whisky_id", id).count();
        long shoplinks = store.where("shoplinks", "whisky_id", id).count();
        o.setAll(obj("rating", score[1] == 0 ? null : String.format(Locale.ROOT, "%.1f", score[0]), "votes", (int) score[1],
                "collection_count", store.where("collection", "whisky_id", id).map(c -> i(c, "user_id")).distinct().count(),
                "bottle_count", entries, "bottleCount", entries, "wishlist_count", store.where("wishlist", "whisky_id", id).count(),
                "itemsforsale", shoplinks, "itemforsale", shoplinks > 0));
        store.where("ratings", "whisky_id", id).filter(rt -> i(rt, "user_id") == r.myId() && r.myId() != 0)
                .findFirst().ifPresent(rt -> o.set("userrating", rating(rt)));
        return o;
    }

    /**
     * The whisky as an activity row carries it (WhiskyActivity): brand and bottler as names,
     * strength and rating as numbers.
     */
    ObjectNode whiskyActivity(ObjectNode w, Req r) {
        ObjectNode o = whisky(w, r, false);
        o.remove(List.of("userrating", "bottleCount", "itemsforsale"));
        o.put("brand", s(o, "brandname"));
        o.put("strength", o.path("strength").asDouble());
        o.put("rating", score(i(w, "id"))[0]);
        return o;
    }

    /**
     * Country, region and district come from the whisky's first distillery.
     */
    private void place(ObjectNode o, ObjectNode w) {
        ObjectNode d = store.get("distilleries", w.path("distillery_ids").path(0).asInt());
        if (d != null) {
            ObjectNode c = store.get("countries", i(d, "country_id"));
            o.setAll(obj("country_code", c == null ? null : s(c, "code"), "country_name", c == null ? null : s(c, "name"),
                    "region", s(d, "region"), "region_name", s(d, "region"), "district", s(d, "district")));
        }
        for (String date : new String[]{"vintage", "bottle_date"}) {
            String v = s(w, date);
            if (v != null && v.matches("\\d{4}.*")) {
                o.put(date + "_year", Integer.parseInt(v.substring(0, 4)));
            }
        }
    }

    /**
     * Average score and number of ratings of a whisky.
     */
    double[] score(int whiskyId) {
        double[] sum = {0, 0};
        store.where("ratings", "whisky_id", whiskyId).forEach(rt -> {
            sum[0] += i(rt, "rating");
            sum[1]++;
        });
        return new double[]{sum[1] == 0 ? 0 : Math.round(sum[0] / sum[1] * 10) / 10.0, sum[1]};
    }

    ObjectNode collectionList(ObjectNode l, int collectionId) {
        return pick(l, "id", "name", "visibility").put("collection_id", collectionId);
    }

    ObjectNode collection(ObjectNode c, Req r, int viewerId) {
        List<JsonNode> lists = new ArrayList<>();
        c.path("lists").forEach(l -> {
            ObjectNode list = store.get("collection_lists", l.asInt());
            if (list != null && Collections.canSee(store, list, viewerId)) {
                lists.add(collectionList(list, i(c, "id")));
            }
        });
        return pick(c, "id", "status", "currency_id", "whisky_id", "created_at").put("paid", c.has("paid") ? s(c, "paid") : "0")
                .setAll(obj("whisky", whisky(store.get("whiskies", i(c, "whisky_id")), r, true), "lists", lists));
    }

    ObjectNode shoplink(ObjectNode s, Req r) {
        return pick(s, "id", "whisky_id", "url").setAll(obj("shop", pick(store.get("shops", i(s, "shop_id")), "id", "name"),
                "price", value(0, s.get("price").asDouble(), r)));
    }

    /**
     * A note with its text in the asked language when a translation is held, else as written.
     */
    ObjectNode note(ObjectNode n, Req r, int languageId) {
        ObjectNode o = pick(n, "id", "whisky_id", "language_id", "user_id", "private", "message", "nose", "initial_taste", "finish",
                "nose_text", "taste_text", "finish_text", "created_at", "updated_at");
        o.put("type", "note");
        if (languageId != i(n, "language_id")) {
            o.setAll(pick(n.path("translations").path(String.valueOf(languageId)), "message", "nose_text", "taste_text", "finish_text"));
        }
        store.where("ratings", "whisky_note_id", i(n, "id")).findFirst().ifPresent(rt -> o.set("rating", rating(rt)));
        return o.set("user", user(store.get("users", i(n, "user_id")), r));
    }

    ObjectNode activity(ObjectNode e, Req r) {
        ObjectNode u = store.get("users", i(e, "user_id"));
        ObjectNode w = store.get("whiskies", i(e, "whisky_id"));
        return pick(e, "id", "user_id", "msg", "created_at")
                .setAll(obj("username", s(u, "username"), "user", user(u, r), "whisky", w == null ? null : whiskyActivity(w, r)));
    }
}
