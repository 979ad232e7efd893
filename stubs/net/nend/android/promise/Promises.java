// Stand-in for the nend ad SDK's Promises (not the real SDK): makes promises.
package net.nend.android.promise;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public final class Promises {

    public static <T> Promise<T> resolved(T value) {
        Promise<T> promise = new Promise<>(null);
        promise.resolve(value);
        return promise;
    }

    public static <T> Promise<T> rejected(Throwable error) {
        Promise<T> promise = new Promise<>(null);
        promise.reject(error);
        return promise;
    }

    /** Runs the callable on the executor; its value resolves the promise, its exception rejects it. */
    public static <T> Promise<T> create(ExecutorService executor, Callable<T> callable) {
        Promise<T> promise = new Promise<>(null);
        executor.execute(() -> {
            T value;
            try {
                value = callable.call();
            } catch (Exception e) {
                promise.reject(e);
                return;
            }
            promise.resolve(value);
        });
        return promise;
    }

    /** Both values, or the first rejection. */
    public static <A, B> Promise<Tuple<A, B>> zip(Promise<A> a, Promise<B> b) {
        return a.then(first -> b.then(second -> resolved(new Tuple<>(first, second))));
    }

    public static <T> Deferred<T> deferred() {
        return new Deferred<>();
    }
}
