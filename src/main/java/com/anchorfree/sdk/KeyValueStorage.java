package com.anchorfree.sdk;

/** Key-value storage. */
public interface KeyValueStorage {
    String b(String key, String defaultValue);

    Editor c();

    /** Collects puts and writes them at once. */
    interface Editor {
        Editor c(String key, String value);

        void a();
    }
}
