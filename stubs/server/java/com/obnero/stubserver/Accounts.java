// Part of the stub API server, a stand-in for the app's REST server (see StubServer).
package com.obnero.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import static com.obnero.stubserver.Json.i;
import static com.obnero.stubserver.Json.obj;
import static com.obnero.stubserver.Json.s;
import static com.obnero.stubserver.StubServer.Auth.CLIENT;
import static com.obnero.stubserver.StubServer.Auth.NONE;
import static com.obnero.stubserver.StubServer.Auth.USER;

/**
 * Tokens, accounts, the current user and its settings, friends, member search and the activity
 * feeds.
 */
final class Accounts {
    private final Store store;
    private final Views views;

    Accounts(StubServer s) {
        store = s.store;
        views = s.views;
        s.route("POST", "auth/authorize", NONE, this::authorize);
        s.route("POST", "auth/social", NONE, this::social);
        s.route("POST", "auth/refresh", NONE, this::refresh);
        s.route("POST", "user/register", NONE, this::register);
        s.route("POST", "user/forgot-password", NONE, this::forgotPassword);
        s.route("POST", "user/change-password", USER, this::changePassword);
        s.route("POST", "user/remove-account", USER, this::removeAccount);
        s.route("GET", "user", USER, r -> userAnswer(r.me(), r));
        s.route("GET", "user/(\\d+)", CLIENT, r -> userAnswer(store.need("users", r.id(1), "User"), r));
        s.route("POST", "user/update-notification-token", USER, this::notificationToken);
        s.route("POST", "user/settings", USER, this::settings);
        s.route("POST", "user/avatar", USER, this::avatar);
        s.route("POST", "user/friends/request", USER, this::friendRequest);
        s.route("POST", "user/friend/respond", USER, this::respond);
        s.route("GET", "user/friends/pending", USER, r -> obj("success", true, "data", users(pending(r.myId()), r)));
        s.route("GET", "user/(\\d+)/friends", USER, this::friendsOf);
        s.route("POST", "search/member", CLIENT, this::memberSearch);
        s.route("GET", "users/activity", CLIENT, r -> feed(store.t("events").stream(), r));
        s.route("GET", "user/friends/activities", USER, r -> feed(store.rows("events", e -> friends(store, r.myId(), i(e, "user_id"))), r));
    }

    static boolean friends(Store store, int a, int b) {
        return store.rows("friends", f -> i(f, "user_id") == a && i(f, "friend_id") == b
                || i(f, "user_id") == b && i(f, "friend_id") == a).findAny().isPresent();
    }

    /**
     * Whether a friend request from one user to the other is open.
     */
    static boolean requested(Store store, int from, int to) {
        return store.rows("friend_requests", f -> i(f, "user_id") == from && i(f, "friend_id") == to).findAny().isPresent();
    }

    private ObjectNode token(Store.Session s) {
        return obj("token_type", "Bearer", "access_token", s.access(), "refresh_token", s.refresh(), "expires_in", Store.TOKEN_SECONDS);
    }

    /**
     * A user by username or email, either in any case.
     */
    private ObjectNode byLogin(String login) {
        return store.rows("users", u -> login.equalsIgnoreCase(s(u, "username")) || login.equalsIgnoreCase(s(u, "email")))
                .findFirst().orElse(null);
    }

    private ObjectNode userAnswer(ObjectNode u, Req r) {
        return obj("success", true, "user", views.user(u, r));
    }

    /**
     * A configured client's credentials give a client token; otherwise they are a user's login.
     */
    private JsonNode authorize(Req r) {
        String login = r.str("username");
        String password = s(r.json(), "password");
        new ApiError.Validation()
                .check(login != null && !login.isEmpty(), "username", "The username field is required.")
                .check(password != null && !password.isEmpty(), "password", "The password field is required.")
                .throwIfAny();
        for (ObjectNode c : store.t("clients")) {
            if (login.equals(s(c, "username")) && password.equals(s(c, "password"))) {
                return token(store.login(0, s(c, "name")));
            }
        }
        ObjectNode u = byLogin(login);
        if (u == null || !password.equals(s(u, "password"))) {
            throw new ApiError(401, "INVALID_CREDENTIALS", "These credentials do not match our records.");
        }
        return token(store.login(i(u, "id"), null));
    }

    /**
     * Signs in with a provider's token: a token seen before belongs to its account, a new one
     * gets a new account.
     */
    private JsonNode social(Req r) {
        String token = r.str("token");
        String provider = r.str("provider");
        new ApiError.Validation()
                .check(token != null && !token.isEmpty(), "token", "The token field is required.")
                .check("facebook".equals(provider) || "google".equals(provider), "provider", "The selected provider is invalid.")
                .throwIfAny();
        ObjectNode link = store.rows("social", l -> provider.equals(s(l, "provider")) && token.equals(s(l, "token"))).findFirst().orElse(null);
        if (link == null) {
            String name = provider + "_" + Store.sha256((provider + token).getBytes()).substring(0, 8);
            ObjectNode u = store.insert("users", obj("username", name, "email", name + "@" + provider + ".example", "country_id", 0,
                    "language_id", 1, "currency_id", 1, "convert_community_prices", false, "points", 0, "checkins", 0, "role", "user"));
            link = store.insert("social", obj("provider", provider, "token", token, "user_id", i(u, "id")));
        }
        return token(store.login(i(link, "user_id"), null));
    }

    private JsonNode refresh(Req r) {
        String refresh = r.str("refresh_token");
        Store.Session s = refresh == null ? null : store.tokens.get(refresh);
        if (s == null || !refresh.equals(s.refresh()) || s.userId() != 0 && store.get("users", s.userId()) == null) {
            throw new ApiError(401, "INVALID_GRANT", "The refresh token is invalid.");
        }
        store.logout(s);
        return token(store.login(s.userId(), s.client()));
    }

    private JsonNode register(Req r) {
        String name = r.str("username");
        String email = r.str("email");
        String password = s(r.json(), "password");
        int country = r.num("country_id");
        new ApiError.Validation()
                .check(name != null && name.length() >= 3, "username", "The username must be at least 3 characters.")
                .check(name == null || byLogin(name) == null, "username", "The username has already been taken.")
                .check(email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "email", "The email must be a valid email address.")
                .check(email == null || byLogin(email) == null, "email", "The email has already been taken.")
                .check(password != null && password.length() >= 6, "password", "The password must be at least 6 characters.")
                .check(country == 0 || store.get("countries", country) != null, "country_id", "The selected country is invalid.")
                .throwIfAny();
        store.insert("users", obj("username", name, "email", email, "password", password, "firstname", r.str("first_name"),
                "lastname", r.str("last_name"), "country_id", country, "language_id", 1, "currency_id", 1,
                "convert_community_prices", false, "points", 0, "checkins", 0, "role", "user"));
        return obj("success", true, "message", "Your account has been created.");
    }

    private JsonNode forgotPassword(Req r) {
        String login = r.str("username");
        ObjectNode u = login == null ? null : byLogin(login);
        if (u == null) {
            String text = "We can't find a user with that username or e-mail address.";
            throw new ApiError(404, text, text);
        }
        // No e-mail is sent here, although the reply says a reset link went out; the stub only
        // stamps password_reset_requested_at on the user.
        u.put("password_reset_requested_at", Store.now());
        return obj("success", true, "message", "We have e-mailed your password reset link.");
    }

    private JsonNode changePassword(Req r) {
        String email = r.str("email");
        String password = s(r.json(), "password");
        new ApiError.Validation()
                .check(email != null && email.equalsIgnoreCase(s(r.me(), "email")), "email", "The email does not match your account.")
                .check(password != null && password.length() >= 6, "password", "The password must be at least 6 characters.")
                .throwIfAny();
        r.me().put("password", password);
        return obj("success", true, "message", "Your password has been changed.");
    }

    /**
     * Deletes the account with everything that is its own, and ends its sessions.
     */
    private JsonNode removeAccount(Req r) {
        int id = r.myId();
        for (String table : List.of("ratings", "notes", "collection", "collection_lists", "wishlist", "social", "events")) {
            store.delete(table, row -> i(row, "user_id") == id);
        }
        store.delete("friends", f -> i(f, "user_id") == id || i(f, "friend_id") == id);
        store.delete("friend_requests", f -> i(f, "user_id") == id || i(f, "friend_id") == id);
        store.delete("users", u -> i(u, "id") == id);
        store.tokens.values().removeIf(s -> s.userId() == id);
        return obj("success", true);
    }

    private JsonNode notificationToken(Req r) {
        String token = r.str("token");
        if (token == null || token.isEmpty()) {
            r.me().remove("notification_token");
        } else {
            r.me().put("notification_token", token);
        }
        return userAnswer(r.me(), r);
    }

    /**
     * Currency, language and price conversion; an id of 0 keeps the current one.
     */
    private JsonNode settings(Req r) {
        int currency = r.num("currency_id");
        int language = r.num("language_id");
        new ApiError.Validation()
                .check(currency == 0 || store.get("currencies", currency) != null, "currency_id", "The selected currency is invalid.")
                .check(language == 0 || store.get("languages", language) != null, "language_id", "The selected language is invalid.")
                .throwIfAny();
        ObjectNode me = r.me();
        if (currency != 0) {
            me.put("currency_id", currency);
        }
        if (language != 0) {
            me.put("language_id", language);
        }
        me.put("convert_community_prices", Json.b(r.json(), "convert_community_prices"));
        return userAnswer(me, r);
    }

    private JsonNode avatar(Req r) {
        byte[] image = r.parts().get("avatar");
        if (!isImage(image)) {
            throw ApiError.invalid("avatar", "The avatar must be a JPEG or PNG image.");
        }
        int photo = store.addPhoto(image);
        r.me().put("avatar_id", photo);
        return obj("success", true, "avatar", views.photo(photo, r));
    }

    static boolean isImage(byte[] b) {
        return b != null && b.length > 3 && ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 || (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N');
    }

    private List<JsonNode> users(Stream<ObjectNode> users, Req r) {
        return users.sorted(Comparator.comparing(u -> s(u, "username").toLowerCase())).map(u -> (JsonNode) views.user(u, r)).toList();
    }

    /**
     * The users whose friend request to this user is open.
     */
    private Stream<ObjectNode> pending(int userId) {
        return store.rows("users", u -> requested(store, i(u, "id"), userId));
    }

    /**
     * Sends a request; when the other already asked this user, they become friends at once.
     */
    private JsonNode friendRequest(Req r) {
        ObjectNode other = store.need("users", r.num("user_id"), "User");
        int me = r.myId();
        int id = i(other, "id");
        new ApiError.Validation()
                .check(id != me, "user_id", "You cannot send a friend request to yourself.")
                .check(!friends(store, me, id), "user_id", "You are already friends.")
                .check(!requested(store, me, id), "user_id", "A friend request was already sent.")
                .throwIfAny();
        if (requested(store, id, me)) {
            befriend(id, me);
        } else {
            store.insert("friend_requests", obj("user_id", me, "friend_id", id));
        }
        return obj("success", true, "data", List.of(views.user(other, r)));
    }

    private JsonNode respond(Req r) {
        int friend = r.num("friend_id");
        String action = r.str("action");
        if (!requested(store, friend, r.myId())) {
            throw ApiError.notFound("Friend request");
        }
        if ("accept".equals(action)) {
            befriend(friend, r.myId());
        } else if ("deny".equals(action)) {
            store.delete("friend_requests", f -> i(f, "user_id") == friend && i(f, "friend_id") == r.myId());
        } else {
            throw ApiError.invalid("action", "The action must be accept or deny.");
        }
        return obj("success", true, "data", users(pending(r.myId()), r));
    }

    private void befriend(int from, int to) {
        store.delete("friend_requests", f -> i(f, "user_id") == from && i(f, "friend_id") == to);
        store.insert("friends", obj("user_id", from, "friend_id", to));
        store.event(to, 0, "is now friends with " + s(store.get("users", from), "username"));
        store.event(from, 0, "is now friends with " + s(store.get("users", to), "username"));
    }

    private JsonNode friendsOf(Req r) {
        int id = i(store.need("users", r.id(1), "User"), "id");
        return Views.page(users(store.rows("users", u -> friends(store, id, i(u, "id"))), r), r, 500);
    }

    /**
     * Members whose username or name contains the query, the caller left out.
     */
    private JsonNode memberSearch(Req r) {
        String query = r.str("query") == null ? "" : r.str("query").toLowerCase();
        List<JsonNode> found = store.rows("users", u -> i(u, "id") != r.myId()
                        && Stream.of("username", "firstname", "lastname").anyMatch(f -> s(u, f) != null && s(u, f).toLowerCase().contains(query)))
                .sorted(Comparator.comparing(u -> s(u, "username").toLowerCase()))
                .map(u -> (JsonNode) views.userSearch(u, r)).toList();
        return Views.page(found, r.num("page"), r.num("perpage"));
    }

    /**
     * The newest 50 events, as activity rows.
     */
    private JsonNode feed(Stream<ObjectNode> events, Req r) {
        return obj("success", true, "events", events
                .sorted(Comparator.comparing((ObjectNode e) -> s(e, "created_at")).thenComparing(e -> i(e, "id")).reversed())
                .limit(50).map(e -> views.activity(e, r)).toList());
    }
}
