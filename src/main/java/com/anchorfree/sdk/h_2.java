package com.anchorfree.sdk;

import com.anchorfree.vpnsdk.vpnservice.j_2;

import logging.Logger;

/** Posts the VPN state of the clients. */
public class h_2 {
    public static final Logger h = new Logger("StateNotifier");
    public final States f;
    public final e_2.Sink d;

    public h_2(States f, e_2.Sink d) {
        this.f = f;
        this.d = d;
    }

    /** The known VPN state of a carrier, or null. */
    public interface States {
        j_2 a(String carrierId);
    }
}
