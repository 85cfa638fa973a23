package com.anchorfree.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.Executor;

import core.NotificationServiceBinder;
import logging.Logger;

/** Shows the VPN notification through SdkNotificationService. */
public class NotificationController {
    public final Logger a = new Logger("NotificationManager");
    public final Context b;
    public final NotificationServiceBinder e;
    public final Executor f;

    public NotificationController(Context b, Executor f) {
        this.b = b;
        this.e = new NotificationServiceBinder(b);
        this.f = f;
    }

    /** What the notification shows. */
    public static class NotificationData {
        public final String a;
        public final String b;
        public final int c;
        public final String d;
        public final PendingIntent e;
        public final Bitmap f;

        public NotificationData(String a, String b, int c, String d, PendingIntent e, Bitmap f) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
            this.e = e;
            this.f = f;
        }
    }
}
