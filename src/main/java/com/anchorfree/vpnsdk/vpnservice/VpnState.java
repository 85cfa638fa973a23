/*
 * Six VPN states; the EnumMap in NotificationConfig keys its texts in this order.
 */
package com.anchorfree.vpnsdk.vpnservice;

/** The VPN state. */
public enum VpnState {
    IDLE, CONNECTING_VPN, CONNECTED, PAUSED, DISCONNECTING, ERROR
}
