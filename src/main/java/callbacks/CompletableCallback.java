/*
 * Receives either a completion signal or a VpnException when an operation ends.
 */
package callbacks;

import errors.VpnException;

public interface CompletableCallback {
    void complete();

    void error(VpnException e);
}
