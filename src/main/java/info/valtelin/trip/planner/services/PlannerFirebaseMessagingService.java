/*
 * Receives Firebase Cloud Messaging callbacks and shows a notification for each incoming message.
 * onMessageReceived logs the sender and any data or notification payload, then calls
 * showNotification whatever the payload holds. That notification goes on the channelId_01 channel
 * with the default notification sound and opens the home tab screen when tapped.
 */
package info.valtelin.trip.planner.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.HomeTabActivity;
import info.valtelin.trip.planner.share.DebugLog;

public class PlannerFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(String messageBody) {
        Intent intent = new Intent(this, HomeTabActivity.class);
        // If the home screen is already in the task, the activities above it are finished and it
        // comes to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent launch the activity a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.channelId_01));
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setContentTitle("FCM Message");
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each new message replaces the notification left by the one before.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DebugLog.verbose("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            DebugLog.verbose("Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            DebugLog.verbose("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        showNotification("messageBody");
    }

    /**
     * A refreshed registration token gets only the default handling; nothing here stores or sends
     * it.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

}
