/*
 * A checked exception that carries only a message and no cause.
 */
package exceptions;

public class WrongStateException extends Exception {
    public WrongStateException(String message) {
        super(message);
    }
}
