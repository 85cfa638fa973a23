package com.anchorfree.sdk;

import listeners.CompletionListener;
import remote.RemoteVpn;

/** The VPN as the SDK holds it: the remote service and the session config in force. */
public class VpnHolder {
    public final RemoteVpn a;
    public SessionConfig config;

    public VpnHolder(RemoteVpn a) {
        this.a = a;
    }

    public void a(SessionConfig sessionConfig, CompletionListener listener) {
        config = sessionConfig;
        listener.complete();
    }
}
