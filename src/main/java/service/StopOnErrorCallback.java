/*
 * Wraps a caller's CompletableCallback: complete passes straight through, while error first logs
 * the exception with the controller's logger and then passes it on.
 */
package service;

import com.anchorfree.vpnsdk.vpnservice.VpnController;

import callbacks.CompletableCallback;
import errors.VpnException;

/** Once the controller has stopped on an error, tells the caller's callback. */
public class StopOnErrorCallback implements CompletableCallback {
    private final VpnController controller;
    private final CompletableCallback callback;

    public StopOnErrorCallback(VpnController controller, CompletableCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void complete() {
        callback.complete();
    }

    @Override
    public void error(VpnException e) {
        // Logging comes before the caller's callback, so the record exists even if that callback
        // throws.
        controller.logger.debug("Stopped on error %s", e);
        callback.error(e);
    }
}
