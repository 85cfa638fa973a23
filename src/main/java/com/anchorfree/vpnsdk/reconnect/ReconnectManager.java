/*
 * A plain state holder for reconnection. remember replaces only the arguments, while arm also sets
 * the started flag and the policy; after remember alone, the earlier flag and policy stay in
 * place.
 */
package com.anchorfree.vpnsdk.reconnect;

import commands.StartArguments;
import policy.ReconnectPolicy;

/** The reconnect manager: the start to repeat on reconnect, and the policy in force. */
public class ReconnectManager {
    public StartArguments last;
    public ReconnectPolicy policy;
    public boolean started;

    /** Remembers the start arguments. */
    public void remember(StartArguments arguments) {
        last = arguments;
    }

    /** Arms reconnection for a start with the policy. */
    public void arm(StartArguments arguments, boolean started, ReconnectPolicy policy) {
        last = arguments;
        this.started = started;
        this.policy = policy;
    }
}
