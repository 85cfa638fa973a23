package com.anchorfree.sdk;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

import core.FileDownloader;

/** What the file loaders are made of. */
public class FileLoaderFactory implements FilesUpdater.LoaderSource {
    public final KeyValueStorage a;
    public final FileDownloader b;
    public final Executor c;
    public final Runnable d;
    public final Consumer<Throwable> e;

    public FileLoaderFactory(KeyValueStorage a, FileDownloader b, Executor c, Runnable d, Consumer<Throwable> e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
