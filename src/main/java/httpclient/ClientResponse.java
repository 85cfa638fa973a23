/*
 * Wraps an OkHttp ResponseBody in a final field set by the constructor.
 */
package httpclient;

import okhttp3.ResponseBody;

public class ClientResponse {
    public final ResponseBody body;

    public ClientResponse(ResponseBody body) {
        this.body = body;
    }
}
