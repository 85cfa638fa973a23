/*
 * Sends JSON API requests to a local MockWebServer and checks which typed response or ApiException
 * subclass each reply body becomes. Each case queues one canned reply, requests it through a
 * client aimed at the server's port, and waits on the resulting task through Steps. The error
 * helper wraps that sequence so one test can check several failure bodies in a row. One test calls
 * the parse callback directly, to show that an exception thrown by the success handler escapes as
 * it is instead of being turned into a failure.
 */
package app.network.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.JsonApiClient;
import apierrors.ApiException;
import apierrors.AuthorizationException;
import apierrors.RequestException;
import callbacks.Callback;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import requests.ApiRequest;
import requests.RequestType;
import responses.CountriesResponse;
import responses.HttpResponse;

@RunWith(RobolectricTestRunner.class)
public class JsonResponseCallbackTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The client's base URL needs the server's port, so the server field must be declared first;
     * field initialisers run in declaration order.
     */
    private final JsonApiClient api = new JsonApiClient("http://localhost:" + server.getPort());

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one reply with the given status and body, requests it, and returns the ended task's
     * error; each caller casts the result, which also checks the exception type.
     */
    private Exception error(int code, String body) throws Exception {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        return Steps.end(api.request("/x", Collections.emptyMap(), CountriesResponse.class)).getError();
    }

    @Test
    public void parsesResultsIntoResponsesAndErrors() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"result\":\"UNLIMITED\",\"countries\":[\"de\"]}"));
        CountriesResponse ok = (CountriesResponse) Steps.result(api.request("/x", Collections.emptyMap(), CountriesResponse.class));
        assertEquals(Arrays.asList("de"), ok.countries);
        // A 200 reply whose result is UNAUTHORIZED becomes an AuthorizationException whose result
        // reads "NOT_AUTHORIZED", so the result is mapped rather than copied from the body.
        AuthorizationException auth = (AuthorizationException) error(200, "{\"result\":\"UNAUTHORIZED\"}");
        assertEquals("NOT_AUTHORIZED", auth.result);
        // A non-2xx status gives a RequestException that carries the HTTP code, the body's result,
        // and the body's error field as its message.
        RequestException failed = (RequestException) error(403, "{\"result\":\"BLOCKED\",\"error\":\"no\"}");
        assertEquals(403, failed.code);
        assertEquals("BLOCKED", failed.result);
        assertEquals("no", failed.getMessage());
        // A 200 reply with no result field is still a failure, and its result is null.
        RequestException missing = (RequestException) error(200, "{}");
        assertEquals(null, missing.result);
        // A body that is not JSON gives PARSE_EXCEPTION with code 0, not the 200 the server sent.
        RequestException parse = (RequestException) error(200, "not json");
        assertEquals("PARSE_EXCEPTION", parse.result);
        assertEquals(0, parse.code);
    }

    @Test
    public void aFailingSuccessHandlerIsNotReportedAsAParseError() {
        List<ApiException> failures = new ArrayList<>();
        IllegalStateException thrown = new IllegalStateException();
        JsonResponseCallback<CountriesResponse> parse = new JsonResponseCallback<>(api, CountriesResponse.class, new Callback<CountriesResponse>() {
            @Override
            public void success(ApiRequest request, CountriesResponse response) {
                throw thrown;
            }

            @Override
            public void failure(ApiException e) {
                failures.add(e);
            }
        });
        // The handler's own exception must escape parse.success as the same instance, and failure
        // must never be called, so a fault in caller code is not reported as a parse error.
        assertSame(thrown, assertThrows(IllegalStateException.class,
                () -> parse.success(new ApiRequest("/x", Collections.emptyMap()), new HttpResponse(200, "{\"result\":\"OK\"}"))));
        assertEquals(Collections.emptyList(), failures);
    }

    @Test
    public void tag0AsksCountriesWithTheToken() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"result\":\"OK\",\"countries\":[\"us\"]}"));
        // The token is the dispatcher's input; the step asks for countries and yields the parsed
        // response.
        CountriesResponse response = (CountriesResponse) Steps.result(Steps.run("tok", new TaskDispatcher(api, new RequestType("free"))));
        assertEquals(Arrays.asList("us"), response.countries);
        String path = server.takeRequest().getPath();
        // The token and the request type must both appear as query parameters; their order is not
        // checked.
        assertTrue(path, path.startsWith("/user/countries?") && path.contains("access_token=tok") && path.contains("type=free"));
        // A null token faults with NullPointerException before anything is sent, which the request
        // count of one proves.
        assertTrue(Steps.end(Steps.run(null, new TaskDispatcher(api, new RequestType("free")))).getError() instanceof NullPointerException);
        assertEquals(1, server.getRequestCount());
    }
}
