/*
 * Runs a Callable on the given ExecutorService and settles this task from the FutureTask's done
 * hook. A null executor or callable fails the task at once with NullPointerException, and nothing
 * is submitted.
 */
package net.nend.android.task;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

class ExecutorTask<T> extends BaseTask<T> {

    private Future<?> future;


    ExecutorTask(ExecutorService executor, final Callable<T> callable) {
        if (executor == null || callable == null) {
            setError(new NullPointerException());
            return;
        }

        FutureTask<T> futureTask = new FutureTask<T>(callable) {
            @Override
            protected void done() {
                // done runs on normal completion, on a thrown exception and on cancellation.
                // Cancellation becomes a CancellationException, and a thrown exception is
                // unwrapped with getCause.
                try {
                    if (!isCancelled()) {
                        setResult(get());
                    } else {
                        setError(new CancellationException());
                    }
                } catch (ExecutionException | InterruptedException e) {
                    setError(e.getCause());
                }
            }
        };
        executor.submit(futureTask);
        future = futureTask;
    }

    @Override
    public boolean cancel() {
        // cancel(true) interrupts the worker if the task is running. It returns false when
        // construction failed, since future is then null.
        return future != null && future.cancel(true);
    }
}
