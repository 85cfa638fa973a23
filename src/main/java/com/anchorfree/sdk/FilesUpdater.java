package com.anchorfree.sdk;

import com.google.gson.Gson;

/** Brings each client's remote files up to date. */
public class FilesUpdater {
    public final KeyValueStorage a;
    public final Gson b;
    public final LoaderSource c;

    public FilesUpdater(KeyValueStorage a, Gson b, LoaderSource c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /** Where the file loaders come from. */
    public interface LoaderSource {
    }
}
