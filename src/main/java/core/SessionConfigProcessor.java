/*
 * Holds the RemoteConfigLoader it was built with, in a final field set once by the constructor.
 */
package core;

import com.anchorfree.sdk.RemoteConfigLoader;

/** Keeps the last session config in the config source's storage. */
public class SessionConfigProcessor {
    public final RemoteConfigLoader configSource;

    public SessionConfigProcessor(RemoteConfigLoader configSource) {
        this.configSource = configSource;
    }
}
