// Stand-in for the nend ad SDK's EventTracker (not the real SDK): no beacons, nothing is sent.
package net.nend.android.utils;

public class EventTracker {
    public static void track(String event, Object value) {
    }
}
