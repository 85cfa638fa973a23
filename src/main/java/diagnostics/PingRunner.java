/*
 * Holds only a per-instance logger tagged PingRunner.
 */
package diagnostics;

import logging.Logger;

public class PingRunner {
    public final Logger logger = new Logger("PingRunner");
}
