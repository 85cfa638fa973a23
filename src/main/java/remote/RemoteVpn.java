/*
 * Owns one lazy bind to AFVpnService and gives every caller the same task of its binder. It also
 * holds the executors for service work and callbacks. The first getService call binds and caches a
 * holder. Later calls reuse that holder until the service disconnects or the bind is refused;
 * either event clears the cache, so the next call binds again. release undoes the linkToDeath that
 * StopCallback sets up.
 */
package remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.anchorfree.vpnsdk.vpnservice.AFVpnService;

import java.util.concurrent.Executor;

import exceptions.ServiceBindException;
import logging.Logger;
import tasks.Task;
import util.Holder;

/** The VPN service as its callers reach it, bound once. */
public class RemoteVpn {
    public final Logger logger = new Logger("RemoteVpn");
    public final Executor serviceExecutor;
    public final Executor callbackExecutor;
    private final Context context;
    private Holder service;

    public RemoteVpn(Context context, Executor serviceExecutor, Executor callbackExecutor) {
        this.context = context;
        this.serviceExecutor = serviceExecutor;
        this.callbackExecutor = callbackExecutor;
    }

    /** The task of the bound service (an IVpnService); a refused bind faults it and the next call binds again. */
    public synchronized Task getService() {
        if (service == null) {
            // Kind 4 makes the holder create the pending Task that getService returns.
            Holder bound = new Holder(4);
            service = bound;
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    bound.setResult(binder);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing the cache lets the next getService bind afresh; callers that kept
                    // the old task still see its binder result.
                    service = null;
                }
            };
            if (!context.bindService(new Intent(context, AFVpnService.class), connection, Context.BIND_AUTO_CREATE)) {
                // The cache is cleared before faulting, so a continuation of the failed task that
                // calls getService starts a new bind rather than getting this failed task back.
                service = null;
                bound.setError(new ServiceBindException());
            }
            return (Task) bound.value;
        }
        return (Task) service.value;
    }

    public void release(IBinder binder, BinderCallback callback) {
        binder.unlinkToDeath(callback, 0);
    }
}
