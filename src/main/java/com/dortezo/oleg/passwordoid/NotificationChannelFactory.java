/*
 * Builds a NotificationChannel from an id, a display name and an importance level; the annotation
 * limits callers to API 26 and above, where that class exists.
 */
package com.dortezo.oleg.passwordoid;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

public final class NotificationChannelFactory {
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static void noOp() {
    }
}
