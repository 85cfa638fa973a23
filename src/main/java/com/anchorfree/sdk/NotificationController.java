/*
 * Holds the context, an executor and a NotificationServiceBinder that the constructor creates from
 * the context, so each controller owns its own binder. NotificationData is an immutable bundle of
 * what one notification shows.
 */
package com.anchorfree.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.Executor;

import core.NotificationServiceBinder;
import logging.Logger;

/** Shows the VPN notification through SdkNotificationService. */
public class NotificationController {
    /**
     * The logger tag differs from the class name, so search the logs for NotificationManager.
     */
    public final Logger logger = new Logger("NotificationManager");
    public final Context context;
    public final NotificationServiceBinder binder;
    public final Executor executor;

    public NotificationController(Context context, Executor executor) {
        this.context = context;
        this.binder = new NotificationServiceBinder(context);
        this.executor = executor;
    }

    /** What the notification shows. */
    public static class NotificationData {
        public final String title;
        public final String text;
        public final int smallIcon;
        public final String channelId;
        public final PendingIntent contentIntent;
        /**
         * BackgroundCall builds this data with a null large icon, so code that reads it must allow
         * null here.
         */
        public final Bitmap largeIcon;

        public NotificationData(String title, String text, int smallIcon, String channelId, PendingIntent contentIntent, Bitmap largeIcon) {
            this.title = title;
            this.text = text;
            this.smallIcon = smallIcon;
            this.channelId = channelId;
            this.contentIntent = contentIntent;
            this.largeIcon = largeIcon;
        }
    }
}
