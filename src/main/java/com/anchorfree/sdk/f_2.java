package com.anchorfree.sdk;

import java.util.concurrent.Executor;

public class f_2 {
    public final y_2 b;
    public final Executor e;

    public f_2(y_2 b, Executor e) {
        this.b = b;
        this.e = e;
    }
}
