/*
 * Receives the outcome of an API call: the parsed response with its request, or an error.
 */
package callbacks;

import apierrors.ApiException;
import requests.ApiRequest;

public interface Callback<T> {
    void success(ApiRequest request, T response);

    void failure(ApiException e);
}
