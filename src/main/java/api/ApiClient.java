/*
 * Declares the request contract: a path and query parameters go in, and a task comes out.
 */
package api;

import java.util.Map;

import tasks.Task;

public interface ApiClient {
    <T> Task request(String path, Map<String, String> params, Class<T> type);
}
