package com.anchorfree.vpnsdk.vpnservice;

import android.app.Service;

import credentials.Credentials;
import errors.VpnException;
import logging.Logger;
import service.StopOnErrorCallback;

/** The VPN controller of the service. */
public class VpnController {
    public final Logger a = new Logger("VpnController");
    public final Service x;
    public Credentials A;

    public VpnController(Service x) {
        this.x = x;
    }

    /** Stops the VPN on the error: drops the credentials, then tells the callback. */
    public void g(VpnException error, StopOnErrorCallback callback) {
        a.error(error);
        A = null;
        callback.error(error);
    }
}
