package com.anchorfree.sdk;

import callbacks.CompletableCallback;
import tasks.Continuation;
import tasks.Task;
import util.Holder;

public class Callbacks {
    /** A continuation that tells the callback how the task ended. */
    public static Continuation b(CompletableCallback callback) {
        return task -> {
            CallbackResults.a(callback, task);
            return null;
        };
    }

    public static class TaskSource extends Holder {
        public TaskSource() {
            super(4);
        }

        public Task c() {
            return (Task) value;
        }
    }
}
