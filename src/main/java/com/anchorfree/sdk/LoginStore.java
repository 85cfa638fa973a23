/*
 * Groups a client's ClientInfo, its key-value storage and an event sink, all fixed at
 * construction. Sink takes any object, so event types are not checked at compile time.
 */
package com.anchorfree.sdk;

import com.anchorfree.partner.api.ClientInfo;

/** The client's login store: its info, its storage and where its events go. */
public class LoginStore {
    public final ClientInfo clientInfo;
    public final KeyValueStorage storage;
    public final Sink events;

    public LoginStore(ClientInfo clientInfo, KeyValueStorage storage, Sink events) {
        this.clientInfo = clientInfo;
        this.storage = storage;
        this.events = events;
    }

    /** Where the app receives the SDK's events. */
    public interface Sink {
        void post(Object event);
    }
}
