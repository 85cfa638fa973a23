package com.anchorfree.vpnsdk.vpnservice;

/** The VPN state. */
public enum j_2 {
    IDLE, CONNECTING_VPN, CONNECTED, PAUSED, DISCONNECTING, ERROR
}
