// Stand-in for the nend ad SDK's NativeVideoAd (not the real SDK): a native video ad's data. No
// player, no beacons: playback events are not reported and the full screen player is not rebuilt.
package net.nend.android.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.lang.ref.WeakReference;

import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeMediaStateListener;
import net.nend.android.NendAdNativeMediaView;
import net.nend.android.NendAdNativeVideo;
import net.nend.android.util.BrowserUtil;
import net.nend.android.videoad.VideoAd;

public class NativeVideoAd implements NendAdNativeVideo {

    public enum ClickAction { FullScreen, LP }

    public static class Builder {
        private VideoAd videoAd;
        private NendAdNative fallbackAd;
        private ClickAction clickAction;
        private NendAdNative adContent;

        public Builder setVideoAd(VideoAd videoAd) {
            this.videoAd = videoAd;
            return this;
        }

        public Builder setFallbackAd(NendAdNative fallbackAd) {
            this.fallbackAd = fallbackAd;
            return this;
        }

        public Builder setClickAction(ClickAction clickAction) {
            this.clickAction = clickAction;
            return this;
        }

        /** The ad's texts and click address. */
        public Builder setAdContent(NendAdNative adContent) {
            this.adContent = adContent;
            return this;
        }
    }

    private final VideoAd videoAd;
    private final NendAdNative fallbackAd;
    private final ClickAction clickAction;
    private final NendAdNative adContent;
    private WeakReference<Context> contextReference;
    private Bundle adProperties;
    private int seekTime;

    public NativeVideoAd(Builder builder) {
        videoAd = builder.videoAd;
        fallbackAd = builder.fallbackAd;
        clickAction = builder.clickAction;
        adContent = builder.adContent;
    }

    @Override
    public boolean hasVideo() {
        return videoAd != null;
    }

    @Override
    public NendAdNative getFallbackAd() {
        return fallbackAd;
    }

    public VideoAd getVideoAd() {
        return videoAd;
    }

    public ClickAction getClickAction() {
        return clickAction;
    }

    public NendAdNative getAdContent() {
        return adContent;
    }

    public WeakReference<Context> getContextReference() {
        return contextReference;
    }

    public void setContextReference(WeakReference<Context> contextReference) {
        this.contextReference = contextReference;
    }

    public Bundle getAdProperties() {
        return adProperties;
    }

    public void setAdProperties(Bundle adProperties) {
        this.adProperties = adProperties;
    }

    public void activate(int width, int height) {
    }

    public String getClickUrl() {
        return adContent != null ? adContent.getClickUrl() : null;
    }

    public int getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(int seekTime) {
        this.seekTime = seekTime;
    }

    public void openClickUrl(Context context, String url) {
        BrowserUtil.openUrl(context, url);
    }

    /** The ad service's information page is not rebuilt: nothing opens. */
    public void openInformation(Context context) {
    }

    /**
     * Asks for the full screen player, which sends its result codes to receiver. The player is not
     * rebuilt: on a device nothing answers this intent.
     */
    public void openFullScreen(Activity activity, ResultReceiver receiver) {
        activity.startActivity(new Intent("net.nend.android.video.FULL_SCREEN")
                .putExtra("receiver", receiver).putExtra("seekTime", seekTime));
    }

    public void updateMediaView(int width, int height, NendAdNativeMediaView view,
                                NendAdNativeMediaStateListener listener) {
    }

    public void onVideoProgress(Context context, int totalMsec, int remainingMsec) {
    }

    public void onVideoStopped(Context context, int seekTime, boolean isCompletion, NendAdNativeMediaView view,
                               NendAdNativeMediaStateListener listener, boolean fullScreen) {
    }

    public void onVideoError(int errorCode, String errorMessage, NendAdNativeMediaStateListener listener) {
    }

    /** A view counts once the video has played at all. */
    public boolean isViewCountable(int seekTime, boolean isCompletion) {
        return isCompletion || seekTime > 0;
    }

    public void sendViewEvent(Context context) {
    }

    public void sendVideoStopEvent(Context context, boolean isCompletion) {
    }
}
