// Stand-in for the nend ad SDK's ResultListener (not the real SDK).
package net.nend.android.task;

public interface ResultListener<T> {
    void onResult(T result);
}
