package com.anchorfree.sdk;

import java.util.concurrent.Executor;

public class Sdk {
    public final VpnHolder b;
    public final Executor e;

    public Sdk(VpnHolder b, Executor e) {
        this.b = b;
        this.e = e;
    }
}
