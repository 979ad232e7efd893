// Stand-in for the nend ad SDK's BaseTask (not the real SDK): a task settles once, with a result
// or an error, and tells its listeners, also those that subscribe later.
package net.nend.android.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class BaseTask<T> {

    private interface Outcome<T> {
        void on(boolean failed, T result, Throwable error);
    }

    private final List<Outcome<T>> listeners = new ArrayList<>();
    private boolean done;
    private boolean failed;
    private T result;
    private Throwable error;

    protected void setResult(T result) {
        settle(false, result, null);
    }

    /** The error may be null; the task still counts as failed. */
    protected void setError(Throwable error) {
        settle(true, null, error);
    }

    /** Fails a pending task with a CancellationException; false once it has settled. */
    public boolean cancel() {
        return settle(true, null, new CancellationException());
    }

    private boolean settle(boolean failed, T result, Throwable error) {
        List<Outcome<T>> waiting;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            this.failed = failed;
            this.result = result;
            this.error = error;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Outcome<T> listener : waiting) {
            listener.on(failed, result, error);
        }
        return true;
    }

    private void listen(Outcome<T> listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                return;
            }
        }
        listener.on(failed, result, error);
    }

    /** This task seen as a Promise. */
    public Promise<T> asPromise() {
        return new Promise<T>() {
            @Override
            public void subscribeResult(ResultListener<? super T> listener) {
                listen((failed, result, error) -> {
                    if (!failed) {
                        listener.onResult(result);
                    }
                });
            }

            @Override
            public void subscribeError(ErrorListener<? super T, Throwable> listener) {
                listen((failed, result, error) -> listener.onError(result, error));
            }

            @Override
            public void subscribeFailure(ResultListener<Throwable> listener) {
                listen((failed, result, error) -> {
                    if (failed) {
                        listener.onResult(error);
                    }
                });
            }

            @Override
            public boolean cancel() {
                return BaseTask.this.cancel();
            }
        };
    }
}
