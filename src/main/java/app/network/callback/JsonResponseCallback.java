package app.network.callback;

import api.ApiClient;
import api.JsonApiClient;
import apierrors.ApiException;
import apierrors.AuthorizationException;
import apierrors.RequestException;
import callbacks.Callback;
import logging.Logger;
import models.BaseResponse;
import requests.ApiRequest;
import responses.HttpResponse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Simply parse response from server
 * In case of success, return in callback it{@link Callback#success(ApiRequest, Object)}
 * In case of error - callback it{@link Callback#failure(ApiException)} with one of following errors:
 * <ul>
 * <li>{@link RequestException} with "PARSE_EXCEPTION", if unable to parse response</li>
 * <li>{@link AuthorizationException}, if "result" in response is "UNAUTHORIZED" or "NOT_AUTHORIZED"</li>
 * <li>{@link RequestException}, if "result" in response is not one of {@link #OK_STATUSES}</li>
 * </ul>
 */

public class JsonResponseCallback<T> implements Callback<HttpResponse> {

    public static final Logger LOG = new Logger("NetworkCallback");
    /**
     * A "result" outside this set is an error. A missing "result" is never in the set, so it ends
     * in the RequestException branch.
     */
    public static final Set<String> OK_STATUSES = new HashSet<>(Arrays.asList("OK", "UNLIMITED"));
    public final ApiClient api;
    public final Callback<T> callback;
    public final Class<T> responseType;

    public JsonResponseCallback(ApiClient api, Class<T> responseType, Callback<T> callback) {
        this.api = api;
        this.callback = callback;
        this.responseType = responseType;
    }

    @Override
    public void success(ApiRequest request, HttpResponse response) {
        String json = response.body;
        boolean delivered = false;
        try {
            // The body is parsed twice. This first pass reads only the status fields, and the full
            // responseType parse runs only for OK statuses. The cast fails for any ApiClient that
            // is not a JsonApiClient, and that failure lands in the catch.
            BaseResponse errorResp = ((JsonApiClient) api).parser.fromJson(json, BaseResponse.class);
            if (OK_STATUSES.contains(errorResp.getResult())) {
                T t = ((JsonApiClient) api).parser.fromJson(json, responseType);
                delivered = true;
                callback.success(request, t);
            } else if ("UNAUTHORIZED".equals(errorResp.getResult()) || "NOT_AUTHORIZED".equals(errorResp.getResult())) {
                // Both unauthorized results map to one AuthorizationException, always with
                // "NOT_AUTHORIZED" and an empty message.
                failure(new AuthorizationException(request, "NOT_AUTHORIZED", ""));
            } else {
                failure(new RequestException(request, response.code, errorResp.getResult(), errorResp.getError()));
            }
        } catch (Exception e) {
            // An exception from callback.success is the caller's own and is rethrown unchanged.
            // Anything else thrown in the try is reported as PARSE_EXCEPTION with code 0 and the
            // raw body.
            if (delivered) {
                throw e;
            }
            LOG.error(e);
            failure(new RequestException(request, 0, "PARSE_EXCEPTION", "Unable to parse: " + json));
        }
    }

    @Override
    public void failure(ApiException e) {
        LOG.error(e);
        callback.failure(e);
    }
}
