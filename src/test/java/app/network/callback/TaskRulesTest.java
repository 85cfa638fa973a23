/*
 * Tests two Task rules: whenAll stays unfaulted while any input is pending, then reports the
 * input's error, and an empty list gives a null result; a cancelled signal skips a continuation,
 * while continueWithTask gives the outer task the inner task's result.
 */
package app.network.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.CancellationSignal;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.SharedContinuations;
import tasks.Continuation;
import tasks.Task;

@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {
    @Test
    public void whenAllEndsWithTheLastAndKeepsAFault() throws Exception {
        Task pending = new Task();
        IllegalStateException error = new IllegalStateException();
        Task all = Task.whenAll(Arrays.asList(Task.forResult(1), Task.forError(error), pending))
                .continueWith(SharedContinuations.DISCARD_RESULT, Task.BACKGROUND_EXECUTOR, null);
        // The pause lets the background executor run, so the next check shows that whenAll still
        // waits on pending despite the error.
        Thread.sleep(50);
        assertFalse(all.isFaulted());
        pending.setResult(2);
        assertSame(error, Steps.end(all).getError());
        assertTrue(Steps.end(Task.whenAll(Arrays.asList())).getResult() == null);
    }

    @Test
    public void aCancelledSignalSkipsTheContinuation() throws Exception {
        CancellationSignal signal = new CancellationSignal();
        signal.cancel();
        Task skipped = Task.forResult(1).continueWith((Continuation) t -> {
            // This fails the test if the continuation runs despite the cancelled signal.
            throw new AssertionError();
        }, Task.BACKGROUND_EXECUTOR, signal);
        assertTrue(Steps.end(skipped).isCancelled());
        Task inner = new Task();
        Task outer = Task.forResult(1).continueWithTask(t -> inner, Task.BACKGROUND_EXECUTOR, null);
        // Inner completes only after continueWithTask returns, so outer must wait for it.
        inner.setResult("inner");
        assertEquals("inner", Steps.result(outer));
    }
}
