/*
 * A VpnException for stops, built from a message alone with no cause.
 */
package errors;

public class VpnStopException extends VpnException {
    public VpnStopException(String message) {
        super(message, null);
    }
}
