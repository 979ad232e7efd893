// Stand-in for the nend ad SDK's task Promise (not the real SDK): what a task offers to listeners.
package net.nend.android.task;

public interface Promise<T> {
    /** Called with the result on success only. */
    void subscribeResult(ResultListener<? super T> listener);

    /** Called on every outcome: (result, null) on success, (null, error) on failure. */
    void subscribeError(ErrorListener<? super T, Throwable> listener);

    /** Called with the error on failure only. */
    void subscribeFailure(ResultListener<Throwable> listener);

    boolean cancel();
}
