/*
 * Receives Firebase Cloud Messaging events: it keeps the current registration token in a static
 * field and turns data messages into work for the network service plus an in-package broadcast.
 * The token is filled either by onNewToken or by the completion of an asynchronous fetch that
 * getToken starts. Callers therefore see null until one of these has run.
 */
package com.elnero.bpbaselib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class ElneRoFireBaseMessagingService extends FirebaseMessagingService {

    private static String fcmToken = null;

    static public String getToken() {
        // A fetch starts only while no token is cached; the current call still returns null, and a
        // later call returns the result.
        if (fcmToken == null) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(ElneRoFireBaseMessagingService::onTokenTaskComplete);
        }
        return fcmToken;
    }

    private static void onTokenTaskComplete(Task task) {
        if (!task.isSuccessful()) {
            Log.w("BPFBMS", "getToken failed", task.getException());
            return;
        }
        fcmToken = (String) task.getResult();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that carry no data payload stop here.
        if (remoteMessage.getData().isEmpty()) return;
        Log.d("BPFBMS", "Message data payload: " + remoteMessage.getData());
        String key = remoteMessage.getCollapseKey();
        Intent intent = new Intent(this, ElneRoNetworkService.class);
        // Enqueuing work makes sure the network service runs and is created if needed, even when
        // the message has no collapse key.
        ElneRoNetworkService.enqueueWork(this, intent);
        // The collapse key becomes the notification key, so a message without one sends no
        // broadcast and shows no notification.
        if (key == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("body", remoteMessage.getData().get("body"));
        bundle.putString("title", remoteMessage.getData().get("title"));
        bundle.putString("action", remoteMessage.getData().get("action"));
        bundle.putString("display_in_fg", remoteMessage.getData().get("display_in_fg"));
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction(ElneRoApplication.pushMessageAction);
        intentBroadcast.putExtras(bundle);
        intentBroadcast.setPackage(getPackageName());
        sendBroadcast(intentBroadcast);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        fcmToken = token;
    }
}
