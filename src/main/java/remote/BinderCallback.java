/*
 * A death recipient for one in-flight call; kind serves only to identify that call in the log.
 */
package remote;

import android.os.IBinder;
import android.os.RemoteException;

import util.Holder;

/** Faults the holder's task when the service dies before it answers. */
public class BinderCallback implements IBinder.DeathRecipient {
    private final RemoteVpn remoteVpn;
    private final Holder completion;
    private final int kind;

    public BinderCallback(RemoteVpn remoteVpn, Holder completion, int kind) {
        this.remoteVpn = remoteVpn;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public void binderDied() {
        remoteVpn.logger.debug("Service died during call %d", kind);
        // If the task has already ended, Task.end ignores this second outcome, so a death after
        // the answer changes nothing.
        completion.setError(new RemoteException("VPN service died"));
    }
}
