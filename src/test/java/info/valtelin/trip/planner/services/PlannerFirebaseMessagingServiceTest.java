/*
 * Checks that an incoming push message becomes one posted notification whose tap opens the home
 * screen. The message is built from a Bundle holding the keys such a delivery carries and handed
 * straight to the service's onMessageReceived. The home screen is started first so the
 * notification's channel exists when checked.
 */
package info.valtelin.trip.planner.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import info.valtelin.trip.planner.activities.HomeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlannerFirebaseMessagingServiceTest {

    @Test
    public void messagePostsNotificationWhoseTapOpensHome() throws Exception {
        Robolectric.buildActivity(HomeTabActivity.class).setup(); // the home registers the channels
        // what an FCM delivery carries: sender, notification part and data payload
        Bundle delivery = new Bundle();
        delivery.putString("from", "/topics/news");
        delivery.putString("gcm.notification.body", "New guide pages");
        delivery.putString("google.message_id", "0:1");
        delivery.putString("page", "kyoto");
        Robolectric.setupService(PlannerFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(delivery));

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the single message.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        // The title is expected to be this fixed text, though the delivery carries only a body.
        assertEquals("FCM Message", shadowOf(notification).getContentTitle());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        // Sending the content intent records the activity start on the application, where it is
        // read back.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), opened.getComponent().getClassName());
    }
}
