package com.anchorfree.sdk;

import com.google.gson.Gson;

/** Brings each client's remote files up to date. */
public class w_2 {
    public final q_2 a;
    public final Gson b;
    public final a_2 c;

    public w_2(q_2 a, Gson b, a_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /** Where the file loaders come from. */
    public interface a_2 {
    }
}
