/*
 * An API error that carries the failed request, its status code and its raw result text; it is
 * created with no cause.
 */
package apierrors;

import requests.ApiRequest;

public class RequestException extends ApiException {
    public final ApiRequest request;
    public final int code;
    public final String result;

    public RequestException(ApiRequest request, int code, String result, String message) {
        super(message, null);
        this.request = request;
        this.code = code;
        this.result = result;
    }
}
