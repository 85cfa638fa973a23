/*
 * A continuation that copies a finished task's outcome onto a Callbacks.TaskSource: the error if
 * the task faulted, otherwise its result.
 */
package core;

import com.anchorfree.sdk.Callbacks;

import tasks.Continuation;
import tasks.Task;

/** Hands the task's outcome to the holder's task. */
public class ResultDispatcher implements Continuation {
    private final Callbacks.TaskSource target;

    public ResultDispatcher(Callbacks.TaskSource target, int kind) {
        this.target = target;
    }

    @Override
    public Object run(Task task) {
        // A cancelled task is not faulted, so it reaches the target as a null result.
        if (task.isFaulted()) {
            target.setError(task.getError());
        } else {
            target.setResult(task.getResult());
        }
        // The outcome goes through target, so the task that continueWith builds around this step
        // always ends with null.
        return null;
    }
}
