// Stand-in for the nend ad SDK's Tuple (not the real SDK).
package net.nend.android.promise;

public class Tuple<A, B> {
    public final A first;
    public final B second;

    Tuple(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
