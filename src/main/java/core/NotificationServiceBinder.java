/*
 * Keeps the context, a task holder and a service connection for one service binding. When the
 * connection comes up, the inner Connection ends the holder's task with a Messenger built over the
 * service's binder. When it drops, it clears the holder.
 */
package core;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import logging.Logger;
import sync.TaskHolder;

/** The binding to SdkNotificationService; its task gets a Messenger for the bound service. */
public class NotificationServiceBinder {
    public static final Logger LOGGER = new Logger("NotificationServiceBinder");
    public final Context context;
    /**
     * This must be set to a holder of kind 4 before the bind answers, because Connection ends its
     * task without a null check.
     */
    public TaskHolder serviceTask;
    public ServiceConnection connection;

    public NotificationServiceBinder(Context context) {
        this.context = context;
    }

    public class Connection implements ServiceConnection {
        public Connection(Void unused) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The Messenger wraps the raw binder, so callers send messages to the service and
            // never touch the IBinder itself.
            serviceTask.setResult(new Messenger(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The next notification binds again.
            serviceTask = null;
        }
    }
}
