package com.obnero.obnero.Data.Services.Notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obnero.obnero.Controllers.Activities.MainActivity_;
import com.obnero.obnero.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    NotificationService mNotificationService;

    /**
     * Shows a notification only when the message has a notification part. Data-only messages
     * produce nothing. When both whisky_id and friend_id are present, whisky_id wins and friend_id
     * is dropped.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        if(remoteMessage == null || remoteMessage.getData() == null) {
            if (remoteMessage.getNotification() != null) {
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), null, null);
            }
        }
        else {
            // Empty ids are treated as absent, so the intent gets no extra and simply opens
            // MainActivity_.
            if(remoteMessage.getNotification() != null && remoteMessage.getData().get("whisky_id") != null && !remoteMessage.getData().get("whisky_id").isEmpty()){
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData().get("whisky_id"), null);
            }else if(remoteMessage.getNotification() != null && remoteMessage.getData().get("friend_id") != null && !remoteMessage.getData().get("friend_id").isEmpty()){
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), null, remoteMessage.getData().get("friend_id"));
            }else if (remoteMessage.getNotification() != null) {
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), null, null);
            }
        }
    }

    /**
     * Re-registration goes through mNotificationService, which is set only when the instance comes
     * from MyFirebaseMessagingService_. Otherwise the new token is not sent here.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");

        // Send the refreshed FCM registration token to the backend.
        if(mNotificationService != null) mNotificationService.register();
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title FCM title.
     * @param body FCM body.
     * @param whiskyId whisky to open, or null.
     * @param friendId friend to open, or null.
     */
    private void sendNotification(String title, String body, String whiskyId, String friendId) {
        // CLEAR_TOP reuses an existing MainActivity_ in the task instead of stacking another copy.
        // The extras carry which whisky or friend to open.
        Intent intent = new Intent(this, MainActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(whiskyId != null)
            intent.putExtra("whisky_id", whiskyId);
        if(friendId != null)
            intent.putExtra("friend_id", friendId);

        // FLAG_IMMUTABLE is required on newer Android versions. ONE_SHOT makes the intent usable
        // once. CANCEL_CURRENT drops a pending intent still kept for an earlier message (same
        // request code and target), which would otherwise be handed back with its old extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The same string is the builder's channel id and the created channel's id. The two must
        // stay equal or the notification is not shown on Oreo and later.
        String channelId = getString(R.string.notifications_channel_name);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.obnero_logo)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists does not reset its user-chosen settings, so
            // doing it on every notification is harmless.
            notificationManager.createNotificationChannel(channel);
        }

        // All notifications share id 0, so a new one replaces the one currently shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
