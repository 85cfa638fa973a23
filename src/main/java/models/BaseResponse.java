/*
 * A response base with a result string and an error string. They are read-only through getters,
 * since no code here sets them.
 */
package models;

public class BaseResponse {
    private String result;
    private String error;

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
