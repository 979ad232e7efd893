/*
 * Checks that ExecutorTask and ChainedTask report a value, a thrown error or a cancellation
 * through asPromise, and how a chain passes on or replaces its parent's outcome. await turns
 * whichever callback fires first into a string, and slow gives a task that is known to be running
 * before it is cancelled.
 */
package net.nend.android.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /** Waits for the task's outcome, as "result X" or "error X". */
    private static String await(BaseTask<?> task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        String[] out = new String[1];
        Promise<?> promise = task.asPromise();
        promise.subscribeResult(r -> { out[0] = "result " + r; done.countDown(); });
        promise.subscribeFailure(e -> { out[0] = "error " + e; done.countDown(); });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return out[0];
    }

    /**
     * The sleep is twice await's limit, so a cancelled task passes only if its cancellation is
     * reported without waiting out the sleep.
     */
    private ExecutorTask<Integer> slow(CountDownLatch started) {
        return new ExecutorTask<>(pool, () -> { started.countDown(); Thread.sleep(10000); return 1; });
    }

    @Test
    public void executorTaskReportsResultErrorAndCancel() throws Exception {
        assertEquals("result 42", await(new ExecutorTask<>(pool, () -> 42)));
        assertEquals("error java.io.IOException: down",
                await(new ExecutorTask<Integer>(pool, () -> { throw new IOException("down"); })));
        // A null executor is expected to show up as a failed promise, not as an exception from the
        // constructor.
        assertEquals("error java.lang.NullPointerException", await(new ExecutorTask<>(null, () -> 1)));

        CountDownLatch started = new CountDownLatch(1);
        ExecutorTask<Integer> running = slow(started);
        // Waiting for started makes cancel reach a task that is already running, not one still
        // queued.
        started.await();
        assertTrue(running.cancel());
        assertEquals("error java.util.concurrent.CancellationException", await(running));
        // A second cancel of an already cancelled task answers false.
        assertFalse(running.cancel());
    }

    @Test
    public void chainedTaskChainsOnResultOrError() throws Exception {
        Promise<Integer> ok = new ExecutorTask<>(pool, () -> 2).asPromise();
        Promise<Integer> bad = new ExecutorTask<Integer>(pool, () -> { throw new IOException("down"); }).asPromise();
        // twice maps n to "x" followed by 2n, so the parent's 2 becomes "x4".
        ThenFunction<Integer, Promise<String>> twice = n -> new ExecutorTask<>(pool, () -> "x" + n * 2).asPromise();
        assertEquals("result x4", await(new ChainedTask<>(ok, twice)));
        // A parent error passes on unchanged; the function is not called.
        assertEquals("error java.io.IOException: down", await(new ChainedTask<>(bad, twice)));
        // An error thrown by the function fails the chain with that error.
        assertEquals("error java.lang.IllegalStateException: no",
                await(new ChainedTask<Integer, String>(ok, n -> { throw new IllegalStateException("no"); })));

        // both receives the parent's value and error, one of them null, so the good parent gives
        // "2 null" and the failed one "null java.io.IOException: down".
        CatchFunction<Integer, Throwable, Promise<String>> both =
                (n, e) -> new ExecutorTask<>(pool, () -> n + " " + e).asPromise();
        assertEquals("result 2 null", await(new ChainedTask<>(ok, both)));
        assertEquals("result null java.io.IOException: down", await(new ChainedTask<>(bad, both)));
        assertEquals("error java.lang.IllegalStateException: no", await(new ChainedTask<Integer, String>(bad,
                (CatchFunction<Integer, Throwable, Promise<String>>) (n, e) -> { throw new IllegalStateException("no"); })));

        // Cancelling a chain cancels its running parent, and the chain fails with it.
        CountDownLatch started = new CountDownLatch(1);
        ExecutorTask<Integer> parent = slow(started);
        ChainedTask<Integer, String> chain = new ChainedTask<>(parent.asPromise(), twice);
        started.await();
        assertTrue(chain.cancel());
        // The parent is awaited first: its CancellationException shows that the chain's cancel
        // reached it.
        assertEquals("error java.util.concurrent.CancellationException", await(parent));
        assertEquals("error java.util.concurrent.CancellationException", await(chain));
    }
}
