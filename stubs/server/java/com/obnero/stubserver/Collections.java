// Part of the stub API server, a stand-in for the app's REST server (see StubServer).
package com.obnero.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.StreamSupport;

import static com.obnero.stubserver.Json.i;
import static com.obnero.stubserver.Json.obj;
import static com.obnero.stubserver.Json.pick;
import static com.obnero.stubserver.Json.s;
import static com.obnero.stubserver.StubServer.Auth.CLIENT;
import static com.obnero.stubserver.StubServer.Auth.USER;

/**
 * Collection entries with their filters and sorting, collection lists and their visibility,
 * wishlists and top lists.
 */
final class Collections {
    private static final List<String> STATUSES = List.of("-", "closed", "open", "empty", "sample");
    private static final List<String> VISIBILITIES = List.of("all", "friends", "private");

    private final Store store;
    private final Views views;

    Collections(StubServer s) {
        store = s.store;
        views = s.views;
        s.route("GET", "user/collection", USER, r -> collection(r, r.myId()));
        s.route("GET", "user/collection/(\\d+)", USER, r -> collection(r, i(store.need("users", r.id(1), "User"), "id")));
        s.route("GET", "user/collection/lists", USER, r -> lists(r, r.myId()));
        s.route("GET", "user/collection/lists/(\\d+)", USER, r -> lists(r, i(store.need("users", r.id(1), "User"), "id")));
        s.route("POST", "user/collection/list", USER, r -> saveList(r, null));
        s.route("POST", "user/collection/list/(\\d+)", USER, r -> saveList(r, myList(r)));
        s.route("DELETE", "user/collection/list/(\\d+)", USER, this::deleteList);
        s.route("POST", "whisky/(\\d+)/collection", USER, r -> saveEntry(r, null));
        s.route("POST", "whisky/(\\d+)/collection/(\\d+)", USER, r -> saveEntry(r, myEntry(r, r.id(2))));
        s.route("DELETE", "whisky/(\\d+)/collection", USER, r -> {
            int id = i(myEntry(r, r.num("collection_id")), "id");
            store.delete("collection", c -> i(c, "id") == id);
            return obj("success", true);
        });
        s.route("GET", "user/wishlist", USER, r -> wishlist(r, r.myId()));
        s.route("GET", "user/wishlist/(\\d+)", USER, r -> wishlist(r, i(store.need("users", r.id(1), "User"), "id")));
        s.route("POST", "whisky/(\\d+)/wishlist", USER, this::wish);
        s.route("DELETE", "whisky/(\\d+)/wishlist", USER, r -> {
            int whiskyId = i(store.need("whiskies", r.id(1), "Whisky"), "id");
            if (!store.t("wishlist").removeIf(w -> i(w, "user_id") == r.myId() && i(w, "whisky_id") == whiskyId)) {
                throw ApiError.notFound("Wishlist entry");
            }
            return obj("success", true);
        });
        s.route("GET", "toplists", CLIENT, r -> obj("success", true, "data",
                store.t("toplists").stream().map(t -> pick(t, "id", "name", "description", "style")).toList()));
        s.route("GET", "toplist/(\\d+)", CLIENT, r -> Views.page(StreamSupport.stream(store.need("toplists", r.id(1), "Top list")
                .path("whiskies").spliterator(), false).map(id -> views.whisky(store.get("whiskies", id.asInt()), r, false)).toList(), r, 10));
    }

    /**
     * A list is seen by its owner; by everyone when "all", by the owner's friends when "friends".
     */
    static boolean canSee(Store store, ObjectNode list, int viewerId) {
        int owner = i(list, "user_id");
        return owner == viewerId || "all".equals(s(list, "visibility"))
                || "friends".equals(s(list, "visibility")) && Accounts.friends(store, owner, viewerId);
    }

    private static boolean contains(JsonNode ids, int id) {
        return StreamSupport.stream(ids.spliterator(), false).anyMatch(x -> x.asInt() == id);
    }

    /**
     * One page of a user's collection, filtered by whisky, list, distillery, bottler and status
     * and sorted by created_at, name, paid or status (asc or desc).
     */
    private JsonNode collection(Req r, int ownerId) {
        int whisky = r.qi("whisky_id", 0);
        int list = r.qi("collection_list_id", 0);
        int distillery = r.qi("distillery_id", 0);
        int bottler = r.qi("bottler_id", 0);
        String status = r.q("status");
        String direction = r.q("direction") == null ? "asc" : r.q("direction").toLowerCase(Locale.ROOT);
        Map<String, Comparator<ObjectNode>> sorts = Map.of(
                "created_at", Comparator.comparing(c -> s(c, "created_at")),
                "name", Comparator.comparing(c -> views.whisky(store.get("whiskies", i(c, "whisky_id")), r, false).path("brandname").asText()
                        + " " + s(store.get("whiskies", i(c, "whisky_id")), "name")),
                "paid", Comparator.comparingDouble(c -> c.path("paid").asDouble()),
                "status", Comparator.comparing(c -> s(c, "status")));
        ObjectNode listRow = list == 0 ? null : store.get("collection_lists", list);
        new ApiError.Validation()
                .check(r.q("sortby") == null || sorts.containsKey(r.q("sortby")), "sortby", "The sortby must be created_at, name, paid or status.")
                .check(direction.equals("asc") || direction.equals("desc"), "direction", "The direction must be asc or desc.")
                .check(list == 0 || listRow != null && i(listRow, "user_id") == ownerId && canSee(store, listRow, r.myId()),
                        "collection_list_id", "The selected collection list is invalid.")
                .throwIfAny();
        Comparator<ObjectNode> order = sorts.getOrDefault(r.q("sortby") == null ? "" : r.q("sortby"), Comparator.comparing(c -> i(c, "id")));
        List<JsonNode> entries = store.where("collection", "user_id", ownerId).filter(c -> {
            ObjectNode w = store.get("whiskies", i(c, "whisky_id"));
            return (whisky == 0 || i(w, "id") == whisky) && (list == 0 || contains(c.path("lists"), list))
                    && (distillery == 0 || contains(w.path("distillery_ids"), distillery)) && (bottler == 0 || i(w, "bottler_id") == bottler)
                    && (status == null || status.equalsIgnoreCase(s(c, "status")));
        }).sorted(direction.equals("desc") ? order.reversed() : order).map(c -> (JsonNode) views.collection(c, r, r.myId())).toList();
        return Views.page(entries, r, 25);
    }

    private JsonNode lists(Req r, int ownerId) {
        return Views.page(store.where("collection_lists", "user_id", ownerId).filter(l -> canSee(store, l, r.myId()))
                .sorted(Comparator.comparing(l -> s(l, "name").toLowerCase(Locale.ROOT))).map(l -> views.collectionList(l, 0)).toList(), r, 500);
    }

    private ObjectNode myList(Req r) {
        ObjectNode list = store.need("collection_lists", r.id(1), "Collection list");
        if (i(list, "user_id") != r.myId()) {
            throw ApiError.notFound("Collection list");
        }
        return list;
    }

    private JsonNode saveList(Req r, ObjectNode list) {
        String name = r.str("name");
        String visibility = r.str("visibility");
        new ApiError.Validation()
                .check(name != null && !name.isEmpty(), "name", "The name field is required.")
                .check(VISIBILITIES.contains(visibility), "visibility", "The visibility must be all, friends or private.")
                .throwIfAny();
        if (list == null) {
            list = store.insert("collection_lists", obj("user_id", r.myId()));
        }
        list.put("name", name).put("visibility", visibility).put("updated_at", Store.now());
        return obj("success", true, "list", views.collectionList(list, 0));
    }

    /**
     * Deletes the list; its entries stay in the collection.
     */
    private JsonNode deleteList(Req r) {
        int id = i(myList(r), "id");
        store.delete("collection_lists", l -> i(l, "id") == id);
        for (ObjectNode c : store.t("collection")) {
            List<JsonNode> kept = new ArrayList<>();
            c.path("lists").forEach(x -> {
                if (x.asInt() != id) {
                    kept.add(x);
                }
            });
            c.set("lists", Json.arr(kept));
        }
        return obj("success", true);
    }

    /**
     * The caller's entry with this id, for the whisky in the path.
     */
    private ObjectNode myEntry(Req r, int entryId) {
        ObjectNode c = store.get("collection", entryId);
        if (c == null || i(c, "user_id") != r.myId() || i(c, "whisky_id") != r.id(1)) {
            throw ApiError.notFound("Collection entry");
        }
        return c;
    }

    /**
     * Adds a bottle to the collection or edits an entry: status, price paid (in the caller's
     * currency; left out clears it) and the caller's lists.
     */
    private JsonNode saveEntry(Req r, ObjectNode entry) {
        ObjectNode w = store.need("whiskies", r.id(1), "Whisky");
        String status = r.str("status") == null ? "closed" : r.str("status").toLowerCase(Locale.ROOT);
        double paid = r.json().path("paid").asDouble();
        List<Integer> lists = new ArrayList<>();
        r.json().path("list").forEach(l -> lists.add(l.asInt()));
        new ApiError.Validation()
                .check(STATUSES.contains(status), "status", "The status must be closed, open, empty or sample.")
                .check(paid >= 0, "paid", "The price paid must be positive.")
                .check(lists.stream().allMatch(l -> store.get("collection_lists", l) != null && i(store.get("collection_lists", l), "user_id") == r.myId()),
                        "list", "The selected collection list is invalid.")
                .throwIfAny();
        if (entry == null) {
            entry = store.insert("collection", obj("user_id", r.myId(), "whisky_id", i(w, "id")));
            store.event(r.myId(), i(w, "id"), "added this whisky to the collection");
        }
        entry.put("status", status).put("currency_id", i(r.me(), "currency_id")).put("updated_at", Store.now());
        entry.set("lists", Json.M.valueToTree(lists));
        if (paid > 0) {
            entry.put("paid", String.format(Locale.ROOT, "%.2f", paid));
        } else {
            entry.remove("paid");
        }
        return obj("success", true, "data", List.of(views.whisky(w, r, false)));
    }

    private JsonNode wishlist(Req r, int userId) {
        return Views.page(store.where("wishlist", "user_id", userId).sorted(Comparator.comparing(w -> s(w, "created_at")))
                .map(w -> views.whisky(store.get("whiskies", i(w, "whisky_id")), r, false)).toList(), r, 25);
    }

    /**
     * Puts the whisky on the caller's wishlist; a whisky already on it stays once.
     */
    private JsonNode wish(Req r) {
        ObjectNode w = store.need("whiskies", r.id(1), "Whisky");
        if (store.where("wishlist", "user_id", r.myId()).noneMatch(x -> i(x, "whisky_id") == i(w, "id"))) {
            store.insert("wishlist", obj("user_id", r.myId(), "whisky_id", i(w, "id")));
            store.event(r.myId(), i(w, "id"), "put this whisky on the wishlist");
        }
        return obj("success", true, "data", List.of(views.whisky(w, r, false)));
    }
}
