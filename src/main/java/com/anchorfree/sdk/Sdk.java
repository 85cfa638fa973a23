/*
 * Holds the VPN holder and the executor, both fixed at construction.
 */
package com.anchorfree.sdk;

import java.util.concurrent.Executor;

public class Sdk {
    public final VpnHolder vpn;
    public final Executor executor;

    public Sdk(VpnHolder vpn, Executor executor) {
        this.vpn = vpn;
        this.executor = executor;
    }
}
