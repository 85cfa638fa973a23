/*
 * Holds the service, a logger and the current credentials.
 */
package com.anchorfree.vpnsdk.vpnservice;

import android.app.Service;

import credentials.Credentials;
import errors.VpnException;
import logging.Logger;
import service.StopOnErrorCallback;

/** The VPN controller of the service. */
public class VpnController {
    public final Logger logger = new Logger("VpnController");
    public final Service service;
    public Credentials credentials;

    public VpnController(Service service) {
        this.service = service;
    }

    /** Stops the VPN on the error: drops the credentials, then tells the callback. */
    public void stopOnError(VpnException error, StopOnErrorCallback callback) {
        logger.error(error);
        // The error is logged first, and the credentials are cleared before the callback, so the
        // callback already sees none.
        credentials = null;
        callback.error(error);
    }
}
