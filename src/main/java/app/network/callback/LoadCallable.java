/*
 * Reads the session config JSON string stored under KEY, returning null when nothing is stored.
 */
package app.network.callback;

import com.anchorfree.sdk.KeyValueStorage;

import java.util.concurrent.Callable;

/** Reads the stored session config, or null. */
public final class LoadCallable implements Callable<Object> {
    /**
     * FollowUpContinuation writes the config under this same key, so changing it affects both
     * sides.
     */
    static final String KEY = "session_config";
    private final KeyValueStorage storage;

    public LoadCallable(KeyValueStorage storage) {
        this.storage = storage;
    }

    @Override
    public Object call() {
        return storage.getString(KEY, null);
    }
}
