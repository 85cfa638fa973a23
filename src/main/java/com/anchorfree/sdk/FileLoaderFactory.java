/*
 * Bundles the storage, downloader, executor, after-store hook and error consumer that file loaders
 * are built from, and serves as the LoaderSource that FilesUpdater takes; every field is fixed at
 * construction.
 */
package com.anchorfree.sdk;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

import core.FileDownloader;

/** What the file loaders are made of. */
public class FileLoaderFactory implements FilesUpdater.LoaderSource {
    public final KeyValueStorage storage;
    public final FileDownloader downloader;
    public final Executor executor;
    public final Runnable afterStore;
    public final Consumer<Throwable> errorHandler;

    public FileLoaderFactory(KeyValueStorage storage, FileDownloader downloader, Executor executor, Runnable afterStore, Consumer<Throwable> errorHandler) {
        this.storage = storage;
        this.downloader = downloader;
        this.executor = executor;
        this.afterStore = afterStore;
        this.errorHandler = errorHandler;
    }
}
