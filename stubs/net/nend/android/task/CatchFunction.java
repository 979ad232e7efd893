// Stand-in for the nend ad SDK's CatchFunction (not the real SDK).
package net.nend.android.task;

public interface CatchFunction<T, E, R> {
    R apply(T result, E error);
}
