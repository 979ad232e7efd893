// Stand-in for the nend ad SDK's ThenFunction (not the real SDK).
package net.nend.android.task;

public interface ThenFunction<T, R> {
    R apply(T result);
}
