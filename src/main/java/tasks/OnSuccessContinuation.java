/*
 * Checks the task given at construction, not the one passed to run, and turns its state into the
 * value returned.
 */
package tasks;

import android.os.CancellationSignal;

/** Runs next only when the task succeeded; a faulted or cancelled task passes on as such. */
public class OnSuccessContinuation implements Continuation {
    private final Task task;
    private final CancellationSignal signal;
    private final Continuation next;

    public OnSuccessContinuation(Task task, CancellationSignal signal, Continuation next) {
        this.task = task;
        this.signal = signal;
        this.next = next;
    }

    @Override
    public Object run(Task ended) throws Exception {
        if (task.isFaulted()) {
            // A returned Task is adopted by continueWithTask; under plain continueWith, the Task
            // object itself becomes the result.
            return Task.forError(task.getError());
        }
        // The signal may be null; only a non-null signal that has been cancelled counts.
        if (task.isCancelled() || signal != null && signal.isCanceled()) {
            Task cancelled = new Task();
            cancelled.setCancelled();
            return cancelled;
        }
        // Success hands the constructor's task to next and returns whatever next returns.
        return next.run(task);
    }
}
