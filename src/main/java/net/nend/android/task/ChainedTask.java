/*
 * A promise that waits for a parent promise and then, through the function passed to its
 * constructor, takes on the outcome of a second promise. One constructor maps the parent's result,
 * and the other maps what the parent reports to error listeners. In both cases, an exception
 * thrown by the function fails this task with that exception. cancel tries the parent, then the
 * chained promise, then this task, and stops at the first that succeeds.
 */
package net.nend.android.task;

class ChainedTask<T, R> extends BaseTask<R> {

    private final Promise<T> source;
    private Promise<? extends R> chained;


    ChainedTask(Promise<T> parent, final ThenFunction<? super T, ? extends Promise<? extends R>> thenFunction) {
        this(parent);
        // A parent error skips thenFunction and passes unchanged to this task.
        subscribeResult(new ResultListener<T>() {
            @Override
            public void onResult(T r) {
                try {
                    chainTo(thenFunction.apply(r));
                } catch (Exception e) {
                    setError(e);
                }
            }
        });
    }

    ChainedTask(Promise<T> parent,
                final CatchFunction<? super T, Throwable, ? extends Promise<? extends R>> catchFunction) {
        this(parent);
        // The catch function receives both the parent's value and its throwable. The promise it
        // returns decides this task's outcome.
        subscribeError(new ErrorListener<T, Throwable>() {
            @Override
            public void onError(T t, Throwable throwable) {
                try {
                    chainTo(catchFunction.apply(t, throwable));
                } catch (Exception e) {
                    setError(e);
                }
            }
        });
    }

    private ChainedTask(Promise<T> parent) {
        source = parent;
    }

    private void subscribeError(ErrorListener<? super T, Throwable> listener) {
        source.subscribeError(listener);
    }

    /**
     * Builds the result subscription on the error channel: a non-null error fails this task, and
     * otherwise the value goes to the listener.
     */
    private void subscribeResult(final ResultListener<? super T> listener) {
        subscribeError(new ErrorListener<T, Throwable>() {
            @Override
            public void onError(T r, Throwable error) {
                if (error != null) {
                    setError(error);
                } else {
                    listener.onResult(r);
                }
            }
        });
    }

    private void chainTo(Promise<? extends R> promise) {
        // Stored so cancel can reach the promise returned by the function.
        chained = promise;
        chained.subscribeResult(new ResultListener<R>() {
            @Override
            public void onResult(R r) {
                setResult(r);
            }
        });
        chained.subscribeFailure(new ResultListener<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                setError(throwable);
            }
        });
    }

    @Override
    public boolean cancel() {
        return source.cancel() ||
                (chained != null && chained.cancel()) ||
                super.cancel();
    }
}
