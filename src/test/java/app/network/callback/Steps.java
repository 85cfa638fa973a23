/*
 * Starts a chain from a plain value, continues it with the step under test on the default
 * executor, and blocks until the whole chain has settled. The input decides the antecedent: an
 * exception makes a faulted task, Steps.class a cancelled one, and anything else a completed
 * result. The run overloads pick continueWithTask or continueWith by the step's interface. The end
 * and result methods then wait on the chain and unwrap it.
 */
package app.network.callback;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tasks.Continuation;
import tasks.PendingTask;
import tasks.Task;
import tasks.TaskContinuation;

/** Continues a task that holds the input with a step, as the SDK chains it, and waits for the end. */
final class Steps {
    static Task run(Object input, Continuation step) {
        // A Continuation step is chained with continueWithTask, so a task that it returns is what
        // the chain follows.
        return given(input).continueWithTask(step, PendingTask.DEFAULT_EXECUTOR, null);
    }

    static Task run(Object input, TaskContinuation step) {
        // A TaskContinuation step is chained with continueWith.
        return given(input).continueWith(step, PendingTask.DEFAULT_EXECUTOR, null);
    }

    static Task given(Object input) {
        if (input instanceof Exception) {
            return Task.forError((Exception) input);
        }
        // The class object serves as the marker for a cancelled antecedent, because no test feeds
        // it in as a real value.
        if (input == Steps.class) {
            Task cancelled = new Task();
            cancelled.setCancelled();
            return cancelled;
        }
        return Task.forResult(input);
    }

    /** The ended task, after its result, if a task, has ended too. */
    static Task end(Task task) throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // A continuation that counts down the latch runs whatever the outcome, so faulted and
        // cancelled tasks also release the wait.
        task.continueWith((Continuation) t -> {
            latch.countDown();
            return null;
        }, PendingTask.DEFAULT_EXECUTOR, null);
        // Fails the test instead of hanging if the chain has not ended within 20 seconds.
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        // A task whose result is another task is followed recursively; the self check stops a task
        // that holds itself from looping forever.
        return task.getResult() instanceof Task && task.getResult() != task ? end((Task) task.getResult()) : task;
    }

    static Object result(Task task) throws Exception {
        Task ended = end(task);
        // Rethrows the step's own exception, so a test fails on the real cause and can read the
        // result directly.
        if (ended.isFaulted()) {
            throw ended.getError();
        }
        return ended.getResult();
    }
}
