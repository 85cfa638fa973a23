/*
 * Holds continuations shared as constants, since they keep no state of their own.
 */
package core;

import tasks.Continuation;

public class SharedContinuations {
    /** Keeps only whether the task failed. */
    public static final Continuation DISCARD_RESULT = task -> {
        if (task.isFaulted()) {
            // Rethrowing makes continueWith fault the next task with this same error.
            throw task.getError();
        }
        return null;
    };
}
