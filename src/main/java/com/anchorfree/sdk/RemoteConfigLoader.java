/*
 * Holds the storage and Gson serializer for remote configs; FilesObject is the Gson shape of a
 * config's files map.
 */
package com.anchorfree.sdk;

import com.google.gson.Gson;

import java.util.Map;

/** Where the remote configs are stored, and how. */
public class RemoteConfigLoader {
    public final KeyValueStorage storage;
    public final Gson serializer;

    public RemoteConfigLoader(KeyValueStorage storage, Gson serializer) {
        this.storage = storage;
        this.serializer = serializer;
    }

    /** The "files" of a remote config: a value for each file key. */
    public static class FilesObject {
        private Map<String, String> files;

        public String getValueForKey(String key) {
            // A config without a files field leaves the map null, and every key then reads as
            // null.
            return files == null ? null : files.get(key);
        }
    }
}
