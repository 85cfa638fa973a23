/*
 * Tracks one file of a carrier in key-value storage: the config value it was downloaded for and
 * the path where it was saved, under keys built from the carrier id and the file key.
 */
package com.anchorfree.sdk;

import java.io.File;

/** One remote file of a carrier: the value and the path stored for it. */
public class RemoteFile {
    public final KeyValueStorage storage;
    public final String carrierId;
    public final String key;
    private final Runnable afterStore;

    public RemoteFile(KeyValueStorage storage, String carrierId, String key) {
        this(storage, carrierId, key, null);
    }

    /** afterStore runs after each store. */
    public RemoteFile(KeyValueStorage storage, String carrierId, String key, Runnable afterStore) {
        this.storage = storage;
        this.carrierId = carrierId;
        this.key = key;
        this.afterStore = afterStore;
    }

    /** The key of the stored value. */
    public String valueKey() {
        // For carrier c1 and key k this gives remote_file_value:c1:k, and the path key is
        // remote_file_path:c1:k.
        return String.format("remote_file_value:%s:%s", carrierId, key);
    }

    /** The stored path, or "". */
    public String storedPath() {
        return storage.getString(pathKey(), "");
    }

    private String pathKey() {
        return String.format("remote_file_path:%s:%s", carrierId, key);
    }

    public void store(File file, RemoteConfigLoader.FilesObject files) {
        // Both entries go in one commit, and the hook runs only after it; a files object that
        // lacks this key stores null as the value.
        storage.edit().putString(valueKey(), files.getValueForKey(key)).putString(pathKey(), file.getAbsolutePath()).commit();
        if (afterStore != null) {
            afterStore.run();
        }
    }
}
