/*
 * Builds a bundle with the error's simple class name and its message, then reports it as a
 * vpn_error event.
 */
package com.anchorfree.sdk;

import android.os.Bundle;

import errors.VpnException;

/** Sends a VPN error as a report. */
public class ErrorReportSender {
    public void send(ErrorReporter reporter, VpnException error) {
        Bundle params = new Bundle();
        params.putString("error", error.getClass().getSimpleName());
        // getMessage may return null, and the bundle then stores null under message.
        params.putString("message", error.getMessage());
        reporter.report("vpn_error", params);
    }
}
