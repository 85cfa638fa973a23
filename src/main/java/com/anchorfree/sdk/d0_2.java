package com.anchorfree.sdk;

import java.util.concurrent.Executor;

public class d0_2 {
    public final p_2 e;
    public final Executor f;

    public d0_2(p_2 e, Executor f) {
        this.e = e;
        this.f = f;
    }
}
