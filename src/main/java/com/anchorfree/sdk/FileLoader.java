package com.anchorfree.sdk;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

import core.FileDownloader;
import logging.Logger;

/** Loads one remote file: downloads it, then stores it on its executor; errors go to e. */
public class FileLoader {
    public static final Logger d = new Logger("FileLoader");
    public final RemoteFile a;
    public final FileDownloader b;
    public final Executor c;
    private final Consumer<Throwable> e;

    public FileLoader(RemoteFile a, FileDownloader b, Consumer<Throwable> e, Executor c) {
        this.a = a;
        this.b = b;
        this.e = e;
        this.c = c;
    }

    public void a(Throwable error) {
        e.accept(error);
    }
}
