// Stand-in for Firebase Messaging's RemoteMessage: a push message built by a run or a test.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Built from a bundle: "from" is the sender, "title" and "body" make the notification part (none
 * when both are missing), every other string is data.
 */
public class RemoteMessage {

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        String title = bundle.getString("title");
        String body = bundle.getString("body");
        notification = title == null && body == null ? null : new Notification(title, body);
        for (String key : bundle.keySet()) {
            if (!key.equals("from") && !key.equals("title") && !key.equals("body") && bundle.get(key) instanceof String) {
                data.put(key, bundle.getString(key));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
