/*
 * A contract for credential sources: preload warms up a name with its extras ahead of time, and
 * load reports back through a LoadCallback.
 */
package credentials;

import android.os.Bundle;

import loader.LoadCallback;

public interface CredentialsSource {
    void preloadCredentials(String name, Bundle extras);

    /** Turns the config into credentials for the name and hands them to the callback. */
    void load(String name, Bundle extras, String config, LoadCallback callback);
}
