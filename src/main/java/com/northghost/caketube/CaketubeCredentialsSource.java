/*
 * The same credentials source, with openvpn as the transport name.
 */
package com.northghost.caketube;

import com.anchorfree.sdk.HydraCredentialsSource;

import core.CredentialsRequest;
import tasks.Task;

/** The same source for the openvpn transport. */
public class CaketubeCredentialsSource extends HydraCredentialsSource {
    public CaketubeCredentialsSource() {
        super("openvpn");
    }

    public static Object credentials(CaketubeCredentialsSource source, CredentialsRequest request, Task task) throws Exception {
        // The cast is only an upcast; the shared static method does the work, including rethrowing
        // a task's fault.
        return HydraCredentialsSource.credentials((HydraCredentialsSource) source, request, task);
    }
}
