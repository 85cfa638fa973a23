package com.anchorfree.sdk;

import callbacks.CompletableCallback;
import tasks.Continuation;
import tasks.Task;
import util.Holder;

public class c_2 {
    /** A continuation that tells the callback how the task ended. */
    public static Continuation b(CompletableCallback callback) {
        return task -> {
            e0_2.a(callback, task);
            return null;
        };
    }

    public static class b_2 extends Holder {
        public b_2() {
            super(4);
        }

        public Task c() {
            return (Task) value;
        }
    }
}
