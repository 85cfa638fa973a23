/*
 * Holds a probe's config bundle, result, completion listener and executor; all are public, fixed
 * at construction, and the class has no behavior of its own.
 */
package core;

import android.os.Bundle;

import java.util.concurrent.Executor;

import diagnostics.ProbeResult;
import listeners.CompletionListener;

public class ConnectionProbe {
    public final Bundle config;
    public final ProbeResult result;
    public final CompletionListener listener;
    public final Executor executor;

    public ConnectionProbe(Bundle config, ProbeResult result, CompletionListener listener, Executor executor) {
        this.config = config;
        this.result = result;
        this.listener = listener;
        this.executor = executor;
    }
}
