/*
 * Creates a NotificationChannel from an id, a name and an importance, passing them straight
 * through.
 */
package com.elnero.bpbaselib;

import android.app.NotificationChannel;

public abstract class NotificationChannels {
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
