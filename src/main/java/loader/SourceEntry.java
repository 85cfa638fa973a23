/*
 * Wraps a single CredentialsSource in a final field.
 */
package loader;

import credentials.CredentialsSource;

public class SourceEntry {
    public final CredentialsSource source;

    public SourceEntry(CredentialsSource source) {
        this.source = source;
    }
}
