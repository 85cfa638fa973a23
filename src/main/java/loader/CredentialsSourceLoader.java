/*
 * Holds the shared LOG that LoadCallback writes each load outcome to.
 */
package loader;

import logging.Logger;

public class CredentialsSourceLoader {
    public static final Logger LOG = new Logger("CredentialsSourceLoader");
}
