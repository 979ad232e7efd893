// Stand-in for the nend ad SDK's NendAdNativeClient (not the real SDK): there is no ad server, so
// every load answers "no ad".
package net.nend.android;

import android.content.Context;

public class NendAdNativeClient {

    public interface Callback {
        void onFailure(int errorCode, String message);
    }

    public NendAdNativeClient(Context context, int spotId, String apiKey) {
    }

    public void loadAd(Callback callback) {
        callback.onFailure(204, "no ad");
    }
}
