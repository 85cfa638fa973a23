/*
 * Like Continuation, but the step sees the task only through PendingTask.
 */
package tasks;

public interface TaskContinuation {
    Object call(PendingTask task) throws Exception;
}
