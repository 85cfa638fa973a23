/*
 * A bound service whose Messenger handles incoming messages on the main looper.
 */
package com.anchorfree.sdk;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

/** Shows the notification of each what=1 message in the foreground; a null one leaves it. */
public class SdkNotificationService extends Service {
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), message -> {
        // Returning false lets the handler pass on any other code; what=1 is the only code acted
        // on.
        if (message.what != 1) {
            return false;
        }
        if (message.obj != null) {
            // The same notification id is reused, so each new notification replaces the one shown.
            startForeground(1, (Notification) message.obj);
        } else {
            stopForeground(true);
        }
        return true;
    }));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
