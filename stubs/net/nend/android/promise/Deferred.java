// Stand-in for the nend ad SDK's deferred promise (not the real SDK): a promise settled from outside.
package net.nend.android.promise;

public class Deferred<T> {
    private final Promise<T> promise = new Promise<>(null);

    public Promise<T> promise() {
        return promise;
    }

    public void reject(Throwable error) {
        promise.reject(error);
    }
}
