package com.anchorfree.sdk;

import com.anchorfree.vpnsdk.vpnservice.VpnState;

import logging.Logger;

/** Posts the VPN state of the clients. */
public class StateNotifier {
    public static final Logger h = new Logger("StateNotifier");
    public final States f;
    public final LoginStore.Sink d;

    public StateNotifier(States f, LoginStore.Sink d) {
        this.f = f;
        this.d = d;
    }

    /** The known VPN state of a carrier, or null. */
    public interface States {
        VpnState a(String carrierId);
    }
}
