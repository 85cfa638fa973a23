/*
 * Holds a fixed keep-VPN-on-reconnect flag and a mutable reason; both updateReason and the public
 * field change the reason.
 */
package com.anchorfree.sdk;

public class SessionConfig {
    private final boolean keepVpnOnReconnect;
    public String reason;

    public SessionConfig(boolean keepVpnOnReconnect, String reason) {
        this.keepVpnOnReconnect = keepVpnOnReconnect;
        this.reason = reason;
    }

    public boolean isKeepVpnOnReconnect() {
        return keepVpnOnReconnect;
    }

    public void updateReason(String reason) {
        this.reason = reason;
    }
}
