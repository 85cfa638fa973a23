/*
 * Holds a lookup from carrier id to VpnState and the sink that events are posted through; both are
 * fixed at construction, and the lookup may answer null.
 */
package com.anchorfree.sdk;

import com.anchorfree.vpnsdk.vpnservice.VpnState;

import logging.Logger;

/** Posts the VPN state of the clients. */
public class StateNotifier {
    public static final Logger LOG = new Logger("StateNotifier");
    public final States states;
    public final LoginStore.Sink events;

    public StateNotifier(States states, LoginStore.Sink events) {
        this.states = states;
        this.events = events;
    }

    /** The known VPN state of a carrier, or null. */
    public interface States {
        VpnState stateOf(String carrierId);
    }
}
