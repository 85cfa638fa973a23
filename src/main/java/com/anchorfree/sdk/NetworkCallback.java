/*
 * Holds the Sdk it was created with and defines no methods.
 */
package com.anchorfree.sdk;

/** Network callback of the SDK: a network change updates the session config. */
public class NetworkCallback {
    public final Sdk sdk;

    public NetworkCallback(Sdk sdk) {
        this.sdk = sdk;
    }
}
