/*
 * Builds a GET URL from the base URL, the path and the query parameters, sends it asynchronously
 * with OkHttp, and returns a task that the response completes later. The OkHttp callback wraps the
 * status code and the body text in an HttpResponse and hands it to JsonResponseCallback.
 * JsonResponseCallback reports to an inner Callback, which sets the result or the error on the
 * shared Holder.
 */
package api;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import apierrors.ApiException;
import app.network.callback.JsonResponseCallback;
import callbacks.Callback;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import requests.ApiRequest;
import responses.HttpResponse;
import tasks.Task;
import util.Holder;

/** Sends GET requests to a base URL and parses the JSON answers through {@link JsonResponseCallback}. */
public class JsonApiClient implements ApiClient {
    public final Gson parser = new Gson();
    private final OkHttpClient client = new OkHttpClient();
    private final String baseUrl;

    public JsonApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public <T> Task request(String path, Map<String, String> params, Class<T> type) {
        Holder completion = new Holder(4);
        ApiRequest apiRequest = new ApiRequest(path, params);
        // The path is appended to the base URL as it stands, so the two must join into one valid
        // URL; HttpUrl.get throws on a malformed one before any call is made.
        HttpUrl.Builder url = HttpUrl.get(baseUrl + path).newBuilder();
        // Each map entry becomes one query parameter, encoded by OkHttp; an empty map adds
        // nothing.
        params.forEach(url::addQueryParameter);
        JsonResponseCallback<T> parse = new JsonResponseCallback<>(this, type, new Callback<T>() {
            @Override
            public void success(ApiRequest request, T response) {
                completion.setResult(response);
            }

            @Override
            public void failure(ApiException e) {
                completion.setError(e);
            }
        });
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // No status check happens here: every code, including error codes, reaches
                // parse.success with the body read as a string.
                parse.success(apiRequest, new HttpResponse(response.code(), response.body().string()));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                parse.failure(new ApiException(e.getMessage(), e));
            }
        });
        // The task is returned at once, before the call ends; it is read from the same Holder that
        // the callbacks complete.
        return (Task) completion.value;
    }
}
