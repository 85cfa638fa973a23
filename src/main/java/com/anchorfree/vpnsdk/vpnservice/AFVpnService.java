/*
 * A VPN service that binds locally and can stop itself on request.
 */
package com.anchorfree.vpnsdk.vpnservice;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;
import android.util.Pair;

import com.anchorfree.vpnsdk.reconnect.ReconnectManager;

import logging.Logger;
import remote.StopCallback;
import tasks.Task;

public class AFVpnService extends VpnService {
    public final Logger logger = new Logger("AFVpnService");
    /** first: the task of the reconnect manager. */
    public final Pair<Task, Object> reconnect = Pair.create(Task.forResult(new ReconnectManager()), null);
    private final Binder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private class LocalBinder extends Binder implements IVpnService {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void stopVpn(String reason, StopCallback callback) {
            logger.info("Stop VPN: " + reason);
            // Leaves the foreground and stops the service, then answers the callback at once,
            // without waiting for the service to be destroyed.
            stopForeground(true);
            stopSelf();
            callback.complete();
        }
    }
}
