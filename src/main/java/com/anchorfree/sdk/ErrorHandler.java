/*
 * Holds the error report sender together with an executor, both fixed at construction.
 */
package com.anchorfree.sdk;

import java.util.concurrent.Executor;

public class ErrorHandler {
    public final ErrorReportSender reportSender;
    public final Executor executor;

    public ErrorHandler(ErrorReportSender reportSender, Executor executor) {
        this.reportSender = reportSender;
        this.executor = executor;
    }
}
