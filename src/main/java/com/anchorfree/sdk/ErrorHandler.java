package com.anchorfree.sdk;

import java.util.concurrent.Executor;

public class ErrorHandler {
    public final ErrorReportSender e;
    public final Executor f;

    public ErrorHandler(ErrorReportSender e, Executor f) {
        this.e = e;
        this.f = f;
    }
}
