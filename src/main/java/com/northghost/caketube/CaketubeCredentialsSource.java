package com.northghost.caketube;

import android.os.Bundle;

import core.CredentialsRequest;
import credentials.Credentials;
import credentials.CredentialsSource;
import loader.LoadCallback;
import tasks.Task;

public class CaketubeCredentialsSource implements CredentialsSource {
    /** The request made ready by the last preload. */
    public CredentialsRequest preloaded;

    /** The credentials for the request from the previous task's config; its error passes on. */
    public static Object c(CaketubeCredentialsSource source, CredentialsRequest request, Task task) throws Exception {
        if (task.isFaulted()) {
            throw task.getError();
        }
        return new Credentials("openvpn", request, (String) task.getResult());
    }

    @Override
    public void preloadCredentials(String name, Bundle extras) {
        preloaded = new CredentialsRequest(name, extras);
    }

    @Override
    public void load(String name, Bundle extras, String config, LoadCallback callback) {
        callback.success(new Credentials("openvpn", new CredentialsRequest(name, extras), config));
    }
}
