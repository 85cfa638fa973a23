package com.anchorfree.sdk;

/** Key-value storage. */
public interface q_2 {
    String b(String key, String defaultValue);

    a_2 c();

    /** Collects puts and writes them at once. */
    interface a_2 {
        a_2 c(String key, String value);

        void a();
    }
}
