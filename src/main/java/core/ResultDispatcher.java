package core;

import com.anchorfree.sdk.c_2;

import tasks.Continuation;
import tasks.Task;

/** Hands the task's outcome to the holder's task. */
public class ResultDispatcher implements Continuation {
    private final c_2.b_2 target;

    public ResultDispatcher(c_2.b_2 target, int kind) {
        this.target = target;
    }

    @Override
    public Object run(Task task) {
        if (task.isFaulted()) {
            target.setError(task.getError());
        } else {
            target.setResult(task.getResult());
        }
        return null;
    }
}
