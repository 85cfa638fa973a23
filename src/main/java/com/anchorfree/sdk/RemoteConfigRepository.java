/*
 * Reads one carrier's stored remote config as an HttpResponse and parses its body into the files
 * map.
 */
package com.anchorfree.sdk;

import com.google.gson.Gson;

import responses.HttpResponse;

/** The remote config stored for one carrier. */
public class RemoteConfigRepository {
    private final KeyValueStorage storage;
    private final Gson serializer;
    private final String carrierId;

    public RemoteConfigRepository(KeyValueStorage storage, Gson serializer, String carrierId) {
        this.storage = storage;
        this.serializer = serializer;
        this.carrierId = carrierId;
    }

    /** The stored answer, or null. */
    public HttpResponse getConfig() {
        // The key is the carrier id prefixed with remote_config:, so carrier abc reads
        // remote_config:abc.
        String json = storage.getString("remote_config:" + carrierId, null);
        return json == null ? null : serializer.fromJson(json, HttpResponse.class);
    }

    public RemoteConfigLoader.FilesObject getFiles() {
        HttpResponse config = getConfig();
        // A missing config gives null; a stored body that is not valid JSON makes Gson throw.
        return config == null ? null : serializer.fromJson(config.body, RemoteConfigLoader.FilesObject.class);
    }
}
