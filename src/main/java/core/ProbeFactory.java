/*
 * Carries a config bundle and a completion listener together; both are final and set once by the
 * constructor.
 */
package core;

import android.os.Bundle;

import listeners.CompletionListener;

public class ProbeFactory {
    public final Bundle config;
    public final CompletionListener listener;

    public ProbeFactory(Bundle config, CompletionListener listener) {
        this.config = config;
        this.listener = listener;
    }
}
