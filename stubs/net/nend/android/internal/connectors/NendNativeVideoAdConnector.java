// Stand-in for the nend ad SDK's NendNativeVideoAdConnector (not the real SDK).
package net.nend.android.internal.connectors;

import android.app.Activity;

import net.nend.android.NendAdNativeMediaStateListener;

public interface NendNativeVideoAdConnector {
    String getVideoPath();

    void setMediaStateListener(NendAdNativeMediaStateListener listener);

    NendNativeAdConnector getFallbackAdConnector();

    void clickInformation(Activity activity);

    void clickAd(Activity activity);

    void clickVideo(Activity activity, int seekTime);

    void sendEventVideoView(Activity activity, int seekingTime, boolean isCompletion);

    void sendEventVideoStop(Activity activity, boolean isCompletion);
}
