/*
 * Produces Credentials tagged with a transport name, hydra by default, either from a finished
 * config task or directly on load. preloadCredentials only records the request. load builds the
 * credentials synchronously and reports success at once, never failure.
 */
package com.anchorfree.sdk;

import android.os.Bundle;

import core.CredentialsRequest;
import credentials.Credentials;
import credentials.CredentialsSource;
import loader.LoadCallback;
import tasks.Task;

public class HydraCredentialsSource implements CredentialsSource {
    /** The request made ready by the last preload. */
    public CredentialsRequest preloaded;
    private final String transport;

    public HydraCredentialsSource() {
        this("hydra");
    }

    /**
     * Lets a subclass set another transport name; CaketubeCredentialsSource passes openvpn.
     */
    protected HydraCredentialsSource(String transport) {
        this.transport = transport;
    }

    /** The credentials for the request from the previous task's config; its error passes on. */
    public static Object credentials(HydraCredentialsSource source, CredentialsRequest request, Task task) throws Exception {
        // A faulted task rethrows its error; otherwise its result must be the config string.
        if (task.isFaulted()) {
            throw task.getError();
        }
        return new Credentials(source.transport, request, (String) task.getResult());
    }

    @Override
    public void preloadCredentials(String name, Bundle extras) {
        preloaded = new CredentialsRequest(name, extras);
    }

    @Override
    public void load(String name, Bundle extras, String config, LoadCallback callback) {
        callback.success(new Credentials(transport, new CredentialsRequest(name, extras), config));
    }
}
