// Stand-in for the nend ad SDK's AdLog (not the real SDK): writes to the Android log.
package net.nend.android.util;

import android.util.Log;

public class AdLog {
    private static final String TAG = "nend";

    public static void log(ErrorCode code, Throwable t) {
        Log.w(TAG, code.name(), t);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
