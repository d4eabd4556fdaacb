/*
 * Starts the push messaging service with an intent whose extras carry either a new token or a
 * message's title, body and ids, then reads the posted notifications through Robolectric's shadow
 * NotificationManager. A token delivered while logged in must end up in the notification_token of
 * users row 1 on the server. A message's notification opens MainActivity_ when tapped, and that
 * leads on to MenuActivity_ showing the whisky detail or the friend requests. Ids without a title
 * and body post nothing. When both ids are present the whisky id wins, and an empty whisky id lets
 * the friend id through.
 */
package com.obnero.obnero.Data.Services.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.MainActivity_;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.Controllers.Fragments.FriendRequestListFragment;
import com.obnero.obnero.Controllers.Fragments.WhiskyDetailFragment;
import com.obnero.obnero.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push token upload and notifications that open the whisky or the friend requests. */
public class MyFirebaseMessagingServiceTest extends AppHost {

    @Test
    public void newTokenIsUploadedAndTheNotificationOpensTheWhisky() {
        loginAs("alice", "whisky123");
        deliver(new Intent().putExtra("token", "push-token-1"));
        // The upload is only observed by polling the server row, so the check waits until the
        // delivered token appears there.
        await(() -> "push-token-1".equals(server.row("users", 1).path("notification_token").asText(null)));

        deliver(message("Dram time", "bob rated a whisky").putExtra("whisky_id", "5"));
        Notification notification = notifications().get(0);
        assertEquals("Dram time", notification.extras.getString(Notification.EXTRA_TITLE));
        // shadowOf exposes the Intent saved in the notification's PendingIntent, which is what a
        // tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity_.class.getName(), tap.getComponent().getClassName());

        // Starts MainActivity_ with that tapped intent. follow reaches the MenuActivity_ it leads
        // to, whose content area must hold the whisky detail.
        MenuActivity_ menu = follow(Robolectric.buildActivity(MainActivity_.class, tap).setup().get());
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskyDetailFragment);
    }

    @Test
    public void friendNotificationOpensTheFriendRequests() {
        loginAs("alice", "whisky123");
        // A message carrying only friend_id 4 must lead to the friend request list instead of a
        // whisky.
        deliver(message("Friend request", "dave wants to be friends").putExtra("friend_id", "4"));
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        MenuActivity_ menu = follow(Robolectric.buildActivity(MainActivity_.class, tap).setup().get());
        assertTrue(shown(menu, R.id.content_area) instanceof FriendRequestListFragment);
    }

    @Test
    public void onlyMessagesWithANotificationShowOneAndTheWhiskyWins() {
        // An intent with ids but no title or body must post no notification.
        deliver(new Intent().putExtra("whisky_id", "5"));
        assertTrue(notifications().isEmpty());

        // With both ids set, the tap intent must keep whisky_id 5 and leave out friend_id.
        deliver(message("Both", "ids").putExtra("whisky_id", "5").putExtra("friend_id", "4"));
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals("5", tap.getStringExtra("whisky_id"));
        assertFalse(tap.hasExtra("friend_id"));

        // An empty whisky_id counts as absent, so the tap intent carries friend_id 4 and no
        // whisky_id.
        deliver(message("Empty", "whisky").putExtra("whisky_id", "").putExtra("friend_id", "4"));
        tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals("4", tap.getStringExtra("friend_id"));
        assertFalse(tap.hasExtra("whisky_id"));
    }

    /** Hands the service what the messaging stand-in delivers: a new token or a message. */
    private static void deliver(Intent intent) {
        // Each delivery builds and creates a new service instance, then sends it a single start
        // command carrying the intent.
        Robolectric.buildService(MyFirebaseMessagingService_.class, intent).create().startCommand(0, 1);
    }

    private static Intent message(String title, String body) {
        // The title and body extras are what make an intent a message that shows a notification.
        // Callers add the ids.
        return new Intent().putExtra("title", title).putExtra("body", body);
    }

    private static List<Notification> notifications() {
        // Returns every notification posted so far, as recorded by the shadow of the system
        // NotificationManager.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
