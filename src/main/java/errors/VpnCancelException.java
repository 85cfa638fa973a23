/*
 * A VpnException for cancellations, built from a message with no cause.
 */
package errors;

public class VpnCancelException extends VpnException {
    public VpnCancelException(String message) {
        super(message, null);
    }
}
