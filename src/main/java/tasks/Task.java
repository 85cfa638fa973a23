/*
 * A promise with one outcome and a list of callbacks. end sets the outcome once under the lock,
 * takes the callback list and runs the callbacks outside the lock. whenDone either queues a
 * callback or, if the task has already ended, runs it at once. continueWith builds on whenDone to
 * hand each step to an executor and end a new task. continueWithTask and whenAll chain further
 * through the same callbacks.
 */
package tasks;

import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A promise: ends once with a result, an error or a cancellation, then runs its continuations,
 * each on its own executor.
 */
public class Task implements PendingTask {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so many blocking steps can run
     * at once.
     */
    public static final Executor BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    private boolean done;
    private boolean cancelled;
    private Object result;
    private Exception error;
    /**
     * Set to null once the task ends; whenDone checks done first, so it never adds to a null list.
     */
    private List<Runnable> continuations = new ArrayList<>();

    public static Task forResult(Object result) {
        Task task = new Task();
        task.setResult(result);
        return task;
    }

    public static Task forError(Exception error) {
        Task task = new Task();
        task.setError(error);
        return task;
    }

    /** Runs the callable at once on this thread. */
    public static Task call(Callable<?> callable) {
        // DEFAULT_EXECUTOR runs inline, so the task has already ended by the time call returns.
        return callOn(callable, DEFAULT_EXECUTOR);
    }

    public static Task callOn(Callable<?> callable, Executor executor) {
        Task task = new Task();
        // With a pooled executor the task may still be pending on return; any Exception thrown by
        // the callable faults the task instead of escaping.
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setError(e);
            }
        });
        return task;
    }

    /** Ends when every task has ended: faulted with the first error seen, else with null. */
    public static Task whenAll(Collection<? extends Task> tasks) {
        Task all = new Task();
        // Counts the tasks still running; the one that brings the count to zero ends all.
        AtomicInteger left = new AtomicInteger(tasks.size());
        AtomicReference<Exception> firstError = new AtomicReference<>();
        // An empty collection never runs the loop below, so all must end here with null.
        if (tasks.isEmpty()) {
            all.setResult(null);
        }
        for (Task task : tasks) {
            task.continueWith((Continuation) ended -> {
                if (ended.isFaulted()) {
                    // compareAndSet keeps only the first error. For example, if B faults and then
                    // A faults, B's error ends all.
                    firstError.compareAndSet(null, ended.getError());
                }
                if (left.decrementAndGet() == 0) {
                    // With three tasks, left goes 3, 2, 1, 0 and the last one to end fires this.
                    // Cancelled inputs count as ended without an error, so they leave all a
                    // success.
                    all.end(firstError.get(), null, false);
                }
                return null;
            }, DEFAULT_EXECUTOR, null);
        }
        return all;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getError() {
        return error;
    }

    public synchronized boolean isFaulted() {
        return error != null;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public boolean setResult(Object value) {
        return end(null, value, false);
    }

    public boolean setError(Exception e) {
        return end(e, null, false);
    }

    public boolean setCancelled() {
        return end(null, null, true);
    }

    /**
     * Returns false once the task has ended, so only the first of setResult, setError or
     * setCancelled counts.
     */
    private boolean end(Exception e, Object value, boolean cancel) {
        List<Runnable> toRun;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            // isFaulted tests whether error is non-null, so setError(null) ends the task as a
            // success with a null result.
            error = e;
            result = value;
            cancelled = cancel;
            toRun = continuations;
            // Clearing the list frees the queued callbacks and marks that no more may be queued.
            continuations = null;
        }
        // Callbacks run outside the lock, in the order they were added, on the thread that ended
        // the task; a slow callback so never holds this task's lock.
        toRun.forEach(Runnable::run);
        return true;
    }

    private void whenDone(Runnable runnable) {
        synchronized (this) {
            // Checking done and adding under one lock means each callback is either queued before
            // end takes the list or run here, never lost.
            if (!done) {
                continuations.add(runnable);
                return;
            }
        }
        // Runs on the caller's thread when the task has already ended.
        runnable.run();
    }

    /** The continuation's value, or its throw, ends the task returned. */
    public Task continueWith(Continuation continuation, Executor executor, CancellationSignal signal) {
        Task next = new Task();
        // The signal is checked when the step runs, not when it is queued, so a cancel that lands
        // before the executor gets to the step cancels next.
        whenDone(() -> executor.execute(() -> {
            if (signal != null && signal.isCanceled()) {
                next.setCancelled();
                return;
            }
            try {
                // The continuation receives this task, so it can read its fault or result; a
                // returned Task is kept here as a plain result.
                next.setResult(continuation.run(this));
            } catch (Exception e) {
                next.setError(e);
            }
        }));
        return next;
    }

    @Override
    public Task continueWith(TaskContinuation continuation, Executor executor, CancellationSignal signal) {
        // The method reference turns the TaskContinuation into a Continuation; the PendingTask it
        // receives is this Task.
        return continueWith((Continuation) continuation::call, executor, signal);
    }

    /** The task that the continuation returns ends the task returned. */
    public Task continueWithTask(Continuation continuation, Executor executor, CancellationSignal signal) {
        Task next = new Task();
        // first ends with whatever the continuation returns, which may itself be a Task.
        Task first = continueWith(continuation, executor, signal);
        first.whenDone(() -> {
            Object inner = first.getResult();
            // If the continuation returned a Task, next follows that inner task. Otherwise next
            // follows first, such as a result of 5 or an error the continuation threw.
            Task source = inner instanceof Task ? (Task) inner : first;
            // Copies error, result and cancellation together, so a cancelled inner task leaves
            // next cancelled.
            source.whenDone(() -> next.end(source.getError(), source.getResult(), source.isCancelled()));
        });
        return next;
    }
}
