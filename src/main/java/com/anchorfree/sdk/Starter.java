/*
 * Each start call passes the same callable and executor to Task.callOn and returns whatever task
 * it makes; nothing is cached between calls.
 */
package com.anchorfree.sdk;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import tasks.Task;

/** Starts its work on its executor. */
public class Starter {
    private final Callable<?> start;
    private final Executor executor;

    public Starter(Callable<?> start, Executor executor) {
        this.start = start;
        this.executor = executor;
    }

    public Task start() {
        return Task.callOn(start, executor);
    }
}
