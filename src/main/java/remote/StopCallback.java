/*
 * Pairs a stop request with watching for the service's death. Building the callback links the
 * binder callback to the binder, so a dying service faults the holder's task. Either answer from
 * the service then unlinks it and ends the task.
 */
package remote;

import android.os.IBinder;
import android.os.RemoteException;

import callbacks.CompletableCallback;
import errors.VpnException;
import util.Holder;

/** The service's answer to a stop: releases the binder callback and ends the holder's task. */
public class StopCallback implements CompletableCallback {
    private final RemoteVpn remoteVpn;
    private final IBinder binder;
    private final BinderCallback binderCallback;
    private final Holder completion;

    public StopCallback(RemoteVpn remoteVpn, IBinder binder, BinderCallback binderCallback, Holder completion) throws RemoteException {
        this.remoteVpn = remoteVpn;
        this.binder = binder;
        this.binderCallback = binderCallback;
        this.completion = completion;
        // Linking in the constructor makes the watch live before the stop is sent; if the binder
        // is already dead, linkToDeath throws RemoteException out of the constructor.
        binder.linkToDeath(binderCallback, 0);
    }

    @Override
    public void complete() {
        // Unlinking first stops a later death from reporting a second outcome, which Task.end
        // would ignore anyway.
        remoteVpn.release(binder, binderCallback);
        completion.setResult(null);
    }

    @Override
    public void error(VpnException e) {
        remoteVpn.release(binder, binderCallback);
        completion.setError(e);
    }
}
