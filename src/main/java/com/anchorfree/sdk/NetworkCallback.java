package com.anchorfree.sdk;

/** Network callback of the SDK: a network change updates the session config. */
public class NetworkCallback {
    public final Sdk this$0;

    public NetworkCallback(Sdk sdk) {
        this$0 = sdk;
    }
}
