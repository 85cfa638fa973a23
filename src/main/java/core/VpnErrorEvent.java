/*
 * An event that carries a VpnException inside a Details object built by its constructor. Details
 * can be created only from within this package.
 */
package core;

import errors.VpnException;

public class VpnErrorEvent {
    public final Details details;

    public VpnErrorEvent(VpnException error) {
        details = new Details(error);
    }

    public static class Details {
        public final VpnException error;

        Details(VpnException error) {
            this.error = error;
        }
    }
}
