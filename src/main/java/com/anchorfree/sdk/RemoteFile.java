package com.anchorfree.sdk;

import java.io.File;

/** One remote file of a carrier: the value and the path stored for it. */
public class RemoteFile {
    public final KeyValueStorage a;
    public final String b;
    public final String c;
    private final Runnable d;

    public RemoteFile(KeyValueStorage a, String carrierId, String key) {
        this(a, carrierId, key, null);
    }

    /** d runs after each store. */
    public RemoteFile(KeyValueStorage a, String carrierId, String key, Runnable d) {
        this.a = a;
        this.b = carrierId;
        this.c = key;
        this.d = d;
    }

    /** The key of the stored value. */
    public String a() {
        return String.format("remote_file_value:%s:%s", b, c);
    }

    /** The stored path, or "". */
    public String c() {
        return a.b(pathKey(), "");
    }

    private String pathKey() {
        return String.format("remote_file_path:%s:%s", b, c);
    }

    public void e(File file, RemoteConfigLoader.FilesObject files) {
        a.c().c(a(), files.getValueForKey(c)).c(pathKey(), file.getAbsolutePath()).a();
        if (d != null) {
            d.run();
        }
    }
}
