/*
 * Adapts a CompletableCallback into a task continuation, and offers a Holder subclass that exposes
 * its value as a Task.
 */
package com.anchorfree.sdk;

import callbacks.CompletableCallback;
import tasks.Continuation;
import tasks.Task;
import util.Holder;

public class Callbacks {
    /** A continuation that tells the callback how the task ended. */
    public static Continuation continuation(CompletableCallback callback) {
        return task -> {
            CallbackResults.deliver(callback, task);
            // The continuation always yields null; the callback is its only output.
            return null;
        };
    }

    public static class TaskSource extends Holder {
        public TaskSource() {
            super(4);
        }

        public Task getTask() {
            return (Task) value;
        }
    }
}
