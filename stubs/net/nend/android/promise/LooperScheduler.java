// Stand-in for the nend ad SDK's LooperScheduler (not the real SDK): runs work on a looper.
package net.nend.android.promise;

import android.os.Handler;
import android.os.Looper;

public class LooperScheduler {
    private final Handler handler;

    public LooperScheduler(Looper looper) {
        handler = new Handler(looper);
    }

    void schedule(Runnable r) {
        handler.post(r);
    }
}
