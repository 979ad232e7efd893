// Stand-in for the nend ad SDK's ErrorListener (not the real SDK).
package net.nend.android.task;

public interface ErrorListener<T, E> {
    void onError(T result, E error);
}
