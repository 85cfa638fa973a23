/*
 * Holds the transport config in force and a reconnect flag, both public and mutable.
 */
package transport;

import logging.Logger;

/** Keeps the transport config in force; apply yields the one it replaces. */
public class TransportController {
    public static final Logger LOG = new Logger("TransportController");
    public TransportConfig config;
    public boolean reconnect;

    public TransportConfig apply(TransportConfig next, boolean reconnect) {
        LOG.debug("Apply %s reconnect: %s", next, reconnect);
        TransportConfig previous = config;
        // The first apply returns null, since no config was in force before it.
        config = next;
        // The flag is overwritten on every apply, so it reflects only the latest call.
        this.reconnect = reconnect;
        return previous;
    }
}
