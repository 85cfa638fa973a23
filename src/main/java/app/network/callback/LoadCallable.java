package app.network.callback;

import com.anchorfree.sdk.q_2;

import java.util.concurrent.Callable;

/** Reads the stored session config, or null. */
public final class LoadCallable implements Callable<Object> {
    static final String KEY = "session_config";
    private final q_2 storage;

    public LoadCallable(q_2 storage) {
        this.storage = storage;
    }

    @Override
    public Object call() {
        return storage.b(KEY, null);
    }
}
