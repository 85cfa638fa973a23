/*
 * Maps a finished task onto a CompletableCallback.
 */
package com.anchorfree.sdk;

import callbacks.CompletableCallback;
import errors.VpnException;
import tasks.PendingTask;
import tasks.Task;

public class CallbackResults {
    /** Tells the callback how the task ended. */
    public static void deliver(CompletableCallback callback, PendingTask task) {
        // Faults are checked before cancellation, so a faulted task reports its own error cast to
        // VpnException, and a cancelled task reports a connect-cancelled error.
        if (task.isFaulted()) {
            callback.error(VpnException.cast(task.getError()));
        } else if (((Task) task).isCancelled()) {
            callback.error(VpnException.vpnConnectCanceled());
        } else {
            callback.complete();
        }
    }
}
