/*
 * The checked base exception for VPN failures, with helpers that build or convert instances.
 */
package errors;

public class VpnException extends Exception {
    public VpnException(String message, Throwable cause) {
        super(message, cause);
    }

    public static VpnException cast(Throwable e) {
        // Returns a VpnException unchanged; any other throwable is wrapped, keeping its message
        // and itself as the cause.
        return e instanceof VpnException ? (VpnException) e : new VpnException(e.getMessage(), e);
    }

    public static VpnException vpnConnectCanceled() {
        return new VpnCancelException("Connection canceled");
    }
}
