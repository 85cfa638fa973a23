/*
 * A read-only view of Task for TaskContinuation steps, with static helpers that delegate to Task.
 */
package tasks;

import android.os.CancellationSignal;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** The face of {@link Task} that continuations of the {@link TaskContinuation} kind see. */
public interface PendingTask {
    /** Runs a continuation at once on the thread that ends the task. */
    Executor DEFAULT_EXECUTOR = Runnable::run;

    static PendingTask forError(Exception error) {
        return Task.forError(error);
    }

    static PendingTask run(Callable<?> callable) {
        // Starts the callable on the shared cached pool, so the returned task may still be
        // pending.
        return Task.callOn(callable, Task.BACKGROUND_EXECUTOR);
    }

    Object getResult();

    Exception getError();

    boolean isFaulted();

    /**
     * Task implements this by turning the TaskContinuation into a Continuation.
     */
    PendingTask continueWith(TaskContinuation continuation, Executor executor, CancellationSignal signal);
}
