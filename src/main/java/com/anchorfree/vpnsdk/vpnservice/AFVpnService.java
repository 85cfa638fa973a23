package com.anchorfree.vpnsdk.vpnservice;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;

import androidx.appcompat.widget.o_2;

import com.anchorfree.vpnsdk.reconnect.ReconnectManager;

import logging.Logger;
import remote.StopCallback;
import tasks.Task;

public class AFVpnService extends VpnService {
    public final Logger a = new Logger("AFVpnService");
    /** b: the task of the reconnect manager. */
    public final o_2 D = new o_2(Task.forResult(new ReconnectManager()), null);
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
        public void T(String reason, StopCallback callback) {
            a.info("Stop VPN: " + reason);
            stopForeground(true);
            stopSelf();
            callback.complete();
        }
    }
}
