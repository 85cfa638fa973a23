/*
 * The base error of API requests: a message plus its underlying cause.
 */
package apierrors;

public class ApiException extends Exception {
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
