/*
 * A minimal string store: reads take a default for missing keys, and writes go through an editor
 * that ends with commit.
 */
package com.anchorfree.sdk;

/** Key-value storage. */
public interface KeyValueStorage {
    String getString(String key, String defaultValue);

    Editor edit();

    /** Collects puts and writes them at once. */
    interface Editor {
        Editor putString(String key, String value);

        void commit();
    }
}
