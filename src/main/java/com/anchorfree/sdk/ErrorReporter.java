/*
 * Has a single method, so a lambda can serve as the reporter.
 */
package com.anchorfree.sdk;

import android.os.Bundle;

/** An error reporter that the app hands in: takes an event with its parameters. */
public interface ErrorReporter {
    void report(String event, Bundle params);
}
