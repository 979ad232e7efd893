// Stand-in for the nend ad SDK's NendLog (not the real SDK): writes to the Android log.
package net.nend.android.utils;

import android.util.Log;

public class NendLog {
    public static void i(String message) {
        Log.i("nend", message);
    }
}
