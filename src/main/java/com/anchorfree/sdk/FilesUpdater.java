/*
 * Holds the storage, the Gson instance and the loader source used to bring each client's remote
 * files up to date.
 */
package com.anchorfree.sdk;

import com.google.gson.Gson;

/** Brings each client's remote files up to date. */
public class FilesUpdater {
    public final KeyValueStorage storage;
    public final Gson gson;
    /**
     * Supplies the file loaders; FileLoaderFactory implements this interface.
     */
    public final LoaderSource loaderSource;

    public FilesUpdater(KeyValueStorage storage, Gson gson, LoaderSource loaderSource) {
        this.storage = storage;
        this.gson = gson;
        this.loaderSource = loaderSource;
    }

    /** Where the file loaders come from. */
    public interface LoaderSource {
    }
}
