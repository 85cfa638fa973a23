/*
 * An immutable record of one load: the CredentialsSource to ask, plus the name, extras and config
 * string that match the arguments of CredentialsSource.load.
 */
package loader;

import android.os.Bundle;

import credentials.CredentialsSource;

public class LoadRequest {
    public final CredentialsSource loader;
    public final String name;
    public final Bundle extras;
    public final String config;

    public LoadRequest(CredentialsSource loader, String name, Bundle extras, String config) {
        this.loader = loader;
        this.name = name;
        this.extras = extras;
        this.config = config;
    }
}
