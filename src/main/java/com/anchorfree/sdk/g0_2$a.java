package com.anchorfree.sdk;

/** Network callback of the SDK: a network change updates the session config. */
public class g0_2$a {
    public final f_2 this$0;

    public g0_2$a(f_2 sdk) {
        this$0 = sdk;
    }
}
