/*
 * Holds one value that its completers end through setResult and setError.
 */
package util;

import tasks.Task;

/** A completion holder. Kind 4 holds a new pending Task in {@link #value}, which its completers end. */
public class Holder {
    public Object value;

    public Holder(int kind) {
        // Any other kind leaves value null, so setResult and setError then throw
        // NullPointerException.
        if (kind == 4) {
            value = new Task();
        }
    }

    /**
     * The cast runs on each call, so value must still hold a Task; ending it twice is ignored by
     * Task.end.
     */
    public void setResult(Object result) {
        ((Task) value).setResult(result);
    }

    public void setError(Exception error) {
        ((Task) value).setError(error);
    }
}
