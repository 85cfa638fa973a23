package com.anchorfree.sdk;

import com.anchorfree.partner.api.ClientInfo;

/** The client's login store: its info, its storage and where its events go. */
public class LoginStore {
    public final ClientInfo a;
    public final KeyValueStorage c;
    public final Sink e;

    public LoginStore(ClientInfo a, KeyValueStorage c, Sink e) {
        this.a = a;
        this.c = c;
        this.e = e;
    }

    /** Where the app receives the SDK's events. */
    public interface Sink {
        void a(Object event);
    }
}
