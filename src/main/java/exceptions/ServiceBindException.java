/*
 * A checked exception with a fixed message; RemoteVpn uses it when bindService refuses the bind.
 */
package exceptions;

public class ServiceBindException extends Exception {
    public ServiceBindException() {
        super("Unable to bind the service");
    }
}
