/*
 * An immutable pair of a request path and its string parameters; the map is kept as given, not
 * copied.
 */
package requests;

import java.util.Map;

/** What was asked: the path and its parameters. */
public class ApiRequest {
    public final String path;
    public final Map<String, String> params;

    public ApiRequest(String path, Map<String, String> params) {
        this.path = path;
        this.params = params;
    }
}
