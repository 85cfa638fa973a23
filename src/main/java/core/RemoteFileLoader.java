package core;

import logging.Logger;

/** Loads a remote file to a local one. */
public class RemoteFileLoader {
    public static final Logger LOGGER = new Logger("RemoteFileLoader");
}
