// Stand-in for the nend ad SDK's AdLoadListener (not the real SDK): settles a deferred promise with
// what the native ad client answers, which here is always "no ad".
package net.nend.android.nativevideo;

import net.nend.android.NendAdNativeClient;
import net.nend.android.exception.FailedToLoadException;
import net.nend.android.nativevideoad.NativeVideoAd;
import net.nend.android.promise.Deferred;

class AdLoadListener implements NendAdNativeClient.Callback {
    private final Deferred<NativeVideoAd> deferred;

    AdLoadListener(Deferred<NativeVideoAd> deferred) {
        this.deferred = deferred;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        deferred.reject(new FailedToLoadException(errorCode, message));
    }
}
