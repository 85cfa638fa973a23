/*
 * Wraps one request type string in a final field.
 */
package requests;

public class RequestType {
    public final String value;

    public RequestType(String value) {
        this.value = value;
    }
}
