/*
 * An API error that keeps the request and its raw result text; it is created with no cause.
 */
package apierrors;

import requests.ApiRequest;

public class AuthorizationException extends ApiException {
    public final ApiRequest request;
    public final String result;

    public AuthorizationException(ApiRequest request, String result, String message) {
        super(message, null);
        this.request = request;
        this.result = result;
    }
}
