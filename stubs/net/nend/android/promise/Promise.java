// Stand-in for the nend ad SDK's Promise (net.nend.android.promise; not the real SDK): settles
// once, resolved or rejected (also with a null error), and runs what waits on it, on its
// scheduler's looper when it has one.
package net.nend.android.promise;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Promise<T> {
    private final LooperScheduler scheduler;
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean settled;
    private boolean rejected;
    private T value;
    private Throwable error;

    Promise(LooperScheduler scheduler) {
        this.scheduler = scheduler;
    }

    void resolve(T value) {
        settle(false, value, null);
    }

    void reject(Throwable error) {
        settle(true, null, error);
    }

    private void settle(boolean rejected, T value, Throwable error) {
        List<Runnable> run;
        synchronized (this) {
            if (settled) {
                return;
            }
            settled = true;
            this.rejected = rejected;
            this.value = value;
            this.error = error;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) {
            dispatch(r);
        }
    }

    private void whenSettled(Runnable r) {
        synchronized (this) {
            if (!settled) {
                waiting.add(r);
                return;
            }
        }
        dispatch(r);
    }

    private void dispatch(Runnable r) {
        if (scheduler != null) {
            scheduler.schedule(r);
        } else {
            r.run();
        }
    }

    private void pipeTo(Promise<T> next) {
        whenSettled(() -> next.settle(rejected, value, error));
    }

    /** On success, the promise f makes from the value; a rejection passes on. */
    public <R> Promise<R> then(Function<? super T, ? extends Promise<R>> f) {
        Promise<R> next = new Promise<>(scheduler);
        whenSettled(() -> {
            if (rejected) {
                next.reject(error);
                return;
            }
            try {
                Promise<R> made = f.apply(value);
                made.pipeTo(next);
            } catch (Exception e) {
                next.reject(e);
            }
        });
        return next;
    }

    /** On rejection, resolves with what f makes of the error; a value passes on. */
    public Promise<T> onRejected(Function<? super Throwable, ? extends T> f) {
        Promise<T> next = new Promise<>(scheduler);
        whenSettled(() -> {
            if (!rejected) {
                next.resolve(value);
                return;
            }
            try {
                next.resolve(f.apply(error));
            } catch (Exception e) {
                next.reject(e);
            }
        });
        return next;
    }

    /** The same outcome, with everything after it run on the scheduler's looper. */
    public Promise<T> observeOn(LooperScheduler scheduler) {
        Promise<T> next = new Promise<>(scheduler);
        pipeTo(next);
        return next;
    }
}
