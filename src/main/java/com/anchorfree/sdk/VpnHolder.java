/*
 * Holds the remote VPN and the current session config, which stays null until the first update.
 */
package com.anchorfree.sdk;

import listeners.CompletionListener;
import remote.RemoteVpn;

/** The VPN as the SDK holds it: the remote service and the session config in force. */
public class VpnHolder {
    public final RemoteVpn remoteVpn;
    public SessionConfig config;

    public VpnHolder(RemoteVpn remoteVpn) {
        this.remoteVpn = remoteVpn;
    }

    public void updateConfig(SessionConfig sessionConfig, CompletionListener listener) {
        // The config is set before the listener runs, so the listener already sees the new one.
        config = sessionConfig;
        listener.complete();
    }
}
