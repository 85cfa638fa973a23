package com.anchorfree.sdk;

import java.util.concurrent.Executor;

import logging.Logger;

public class f_2 {
    public static final Logger g = new Logger("UnifiedSDK");
    public final y_2 b;
    public final Executor e;

    public f_2(y_2 b, Executor e) {
        this.b = b;
        this.e = e;
    }
}
