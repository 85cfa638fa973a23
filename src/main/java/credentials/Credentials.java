/*
 * An immutable result of a credentials load: a transport name, a CredentialsRequest and a config
 * string, all set in the constructor.
 */
package credentials;

import core.CredentialsRequest;

public class Credentials {
    public final String transport;
    public final CredentialsRequest request;
    public final String config;

    public Credentials(String transport, CredentialsRequest request, String config) {
        this.transport = transport;
        this.request = request;
        this.config = config;
    }
}
