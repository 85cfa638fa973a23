/*
 * Passes a credentials source's answer on to a Holder's task and logs each outcome under the
 * CredentialsSourceLoader tag.
 */
package loader;

import credentials.Credentials;
import util.Holder;

/** Ends the load task with what the loader hands back. */
public class LoadCallback {
    private final LoadRequest request;
    private final Holder completion;

    public LoadCallback(CredentialsSourceLoader sourceLoader, LoadRequest request, Holder completion) {
        this.request = request;
        this.completion = completion;
    }

    public void success(Credentials credentials) {
        // The request is used only for its name in this log line.
        CredentialsSourceLoader.LOG.debug("Loaded credentials for %s", request.name);
        // The holder must hold a Task (kind 4), or the cast inside Holder.setResult fails.
        completion.setResult(credentials);
    }

    public void failure(Exception e) {
        CredentialsSourceLoader.LOG.error(e);
        completion.setError(e);
    }
}
