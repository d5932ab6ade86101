/*
 * Tests that a Firebase data message makes the app sync account data and post notifications. It
 * checks one notification per collapse key, on a channel named from that key, and that a message
 * marked display_in_fg=false is hidden while the home screen is open. Tapping a notification must
 * open the home screen with the message's action and body. push() hands each message to a new
 * messaging service and drains the main looper so notifications are posted before asserting.
 * syncs() counts user-data posts in the server log.
 */
package com.elnero.bpbaselib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elnero.bplib.activities.ElneRoHomeScreenActivity;
import com.elnero.elnero.Harness;
import com.google.firebase.messaging.RemoteMessage;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @After
    public void stop() throws Exception {
        Harness.stopServer();
    }

    /** Hands a data message to the app's messaging service, as Firebase does on delivery. */
    private static void push(String key, String... data) {
        // The collapse key is also the channel id the test later looks up, for example
        // "miscellaneous".
        RemoteMessage.Builder message = new RemoteMessage.Builder("1234567890@fcm.googleapis.com").setCollapseKey(key);
        // The data arguments are read as alternating key and value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // Each push goes through a new service instance put through create(), as on a fresh
        // delivery.
        Robolectric.buildService(ElneRoFireBaseMessagingService.class).create().get().onMessageReceived(message.build());
        ShadowLooper.idleMainLooper();
    }

    private static long syncs() throws Exception {
        return Files.readAllLines(Paths.get("target/stand-in.log")).stream().filter(l -> l.startsWith("POST /get_user_data.php")).count();
    }

    @Test
    public void dataMessageSyncsAndPostsOneNotificationPerKeyThatOpensItsActionUnlessHiddenInForeground() throws Exception {
        Harness.startServer();
        Harness.home();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        long before = syncs();

        push("miscellaneous", "title", "Low balance", "body", "Reload soon", "action", "ELNERO_VEHICLES");
        // Reading the log throws a checked exception the lambda cannot throw, so it is rethrown as
        // an AssertionError.
        Harness.waitUntil("sync", () -> { try { return syncs() > before; } catch (Exception e) { throw new AssertionError(e); } });
        // Same key as the first push, so it must replace that notification. Promo is hidden in the
        // foreground, which leaves two: miscellaneous and statement.
        push("miscellaneous", "title", "Balance restored", "body", "Thanks", "action", "ELNERO_VEHICLES");
        push("promo", "title", "Hidden", "body", "Not while open", "display_in_fg", "false");
        push("statement", "title", "Statement ready", "body", "See it");

        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().stream().filter(n -> n.getChannelId().equals("miscellaneous")).findFirst().get();
        assertEquals("Balance restored", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A known key gets its own channel name, while an unrecognised key such as "statement"
        // falls back to the notification_channel_unknown string.
        assertEquals("Miscellaneous", manager.getNotificationChannel("miscellaneous").getName());
        assertEquals(RuntimeEnvironment.getApplication().getString(StringIds.notification_channel_unknown),
            manager.getNotificationChannel("statement").getName());

        // getSavedIntent reads the Intent wrapped in the PendingIntent, which is what a tap would
        // start.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ElneRoHomeScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ELNERO_VEHICLES", tap.getAction());
        assertEquals("Thanks", tap.getStringExtra("body"));
    }
}
