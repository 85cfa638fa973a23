/*
 * Holds what one load needs: the remote file, its downloader, an executor and an error consumer;
 * fail forwards any error to that consumer.
 */
package com.anchorfree.sdk;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

import core.FileDownloader;
import logging.Logger;

/** Loads one remote file: downloads it, then stores it on its executor; errors go to errorHandler. */
public class FileLoader {
    public static final Logger LOG = new Logger("FileLoader");
    public final RemoteFile file;
    public final FileDownloader downloader;
    public final Executor executor;
    private final Consumer<Throwable> errorHandler;

    public FileLoader(RemoteFile file, FileDownloader downloader, Consumer<Throwable> errorHandler, Executor executor) {
        this.file = file;
        this.downloader = downloader;
        this.errorHandler = errorHandler;
        this.executor = executor;
    }

    /**
     * Errors go only to the consumer given at construction; nothing is logged or rethrown here.
     */
    public void fail(Throwable error) {
        errorHandler.accept(error);
    }
}
