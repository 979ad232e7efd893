/*
 * Wraps an existing native video ad in a NativeVideoAd that also serves as a connector. The
 * constructor copies the wrapped ad's video ad, click action and content (or only its fallback ad
 * when it has no video), its context reference and ad properties, and creates a media view. Click
 * calls open the landing page, the information page or a full screen player. The player reports
 * back through a ResultReceiver on the main looper, whose result codes update the shared
 * mediaView, clicked flag and seek time and notify the registered state listener. activate sets
 * the minimum size that result code 10 later reads back.
 */
package net.nend.android.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import net.nend.android.NendAdNativeMediaStateListener;
import net.nend.android.NendAdNativeMediaView;
import net.nend.android.NendAdNativeVideo;
import net.nend.android.internal.connectors.NendNativeAdConnector;
import net.nend.android.internal.connectors.NendNativeVideoAdConnector;
import net.nend.android.nativead.NativeAdConnectorImpl;

public class NendNativeVideoAdConnectorImpl extends NativeVideoAd implements NendNativeVideoAdConnector {
    /**
     * Set when the full screen player reports a landing page or information click (codes 2 and 3),
     * and cleared on the next stop report so that seek time goes back to zero.
     */
    private boolean clicked;
    private NendAdNativeMediaStateListener mediaStateListener;
    private NendAdNativeMediaView mediaView;
    private ResultReceiver resultReceiver;

    public NendNativeVideoAdConnectorImpl(NativeVideoAd targetNative) {
        super(createBaseAdBuilder(targetNative));
        this.clicked = false;
        // Receives the result codes sent back from the full screen video player.
        this.resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                // Codes are handled whenever a video ad is present; without one, only 1 (close)
                // and 13 (error) still get through.
                if (getVideoAd() != null || resultCode == 1 || resultCode == 13) {
                    switch (resultCode) {
                        case 1:
                            // The view is marked as no longer full screen before the listener
                            // hears about the close.
                            mediaView.fullScreen = false;
                            if (mediaStateListener != null) {
                                mediaStateListener.onCloseFullScreen(mediaView);
                                return;
                            }
                            return;
                        case 2:
                            openClickUrl(getContextReference().get(), resultData.getString("click_url"));
                            clicked = true;
                            return;
                        case 3:
                            openInformation(getContextReference().get());
                            clicked = true;
                            return;
                        default:
                            switch (resultCode) {
                                case 10:
                                    // Re-lays out the media view with the minimum width and height
                                    // that activate stored.
                                    updateMediaView(mediaView.getMinimumWidth(), mediaView.getMinimumHeight(), mediaView, mediaStateListener);
                                    return;
                                case 11:
                                    onVideoProgress(getContextReference().get(), resultData.getInt("totalMsec"), resultData.getInt("remainingMsec"));
                                    return;
                                case 12:
                                    boolean isCompletion = resultData.getBoolean("isCompletion");
                                    // Passes the current seek time and whether the view was full
                                    // screen when playback stopped.
                                    onVideoStopped(getContextReference().get(), getSeekTime(), isCompletion, mediaView, mediaStateListener, mediaView.fullScreen);
                                    // Playback restarts from the beginning once it finished or the ad was clicked.
                                    if (isCompletion || clicked) {
                                        clicked = false;
                                        setSeekTime(0);
                                        return;
                                    }
                                    return;
                                case 13:
                                    onVideoError(resultData.getInt("errorCode"), resultData.getString("errorMessage"), mediaStateListener);
                                    return;
                                default:
                                    return;
                            }
                    }
                }
            }
        };
        // Context reference and properties come from the wrapped ad, so both objects share the
        // same reference.
        setContextReference(targetNative.getContextReference());
        setAdProperties(targetNative.getAdProperties());
        // The media view is built with the context from the wrapped ad's reference.
        this.mediaView = new NendAdNativeMediaView(targetNative.getContextReference().get());
    }

    /**
     * For the constructor's caller the cast always succeeds, because its argument is already a
     * NativeVideoAd.
     */
    private static NativeVideoAd.Builder createBaseAdBuilder(NendAdNativeVideo targetNative) {
        if (!targetNative.hasVideo()) {
            return new NativeVideoAd.Builder().setFallbackAd(targetNative.getFallbackAd());
        }
        NativeVideoAd nativeVideoAd = (NativeVideoAd) targetNative;
        return new NativeVideoAd.Builder().setVideoAd(nativeVideoAd.getVideoAd()).setClickAction(nativeVideoAd.getClickAction()).setAdContent(nativeVideoAd.getAdContent());
    }

    @Override
    public void activate(int width, int height) {
        // Storing the size on the media view lets result code 10 re-lay out the view later without
        // being given the size again.
        this.mediaView.setMinimumWidth(width);
        this.mediaView.setMinimumHeight(height);
        super.activate(width, height);
    }

    @Override
    public String getClickUrl() {
        return super.getClickUrl();
    }

    @Override
    public String getVideoPath() {
        // Reads the path directly from the video ad, so it needs a wrapped ad that had video.
        return getVideoAd().videoPath;
    }

    @Override
    public int getSeekTime() {
        return super.getSeekTime();
    }

    @Override
    public void setSeekTime(int time) {
        super.setSeekTime(time);
    }

    @Override
    public void setMediaStateListener(NendAdNativeMediaStateListener listener) {
        this.mediaStateListener = listener;
    }

    @Override
    public NendNativeAdConnector getFallbackAdConnector() {
        // Each call creates a new connector around the fallback ad.
        return new NativeAdConnectorImpl(getFallbackAd());
    }

    @Override
    public void clickInformation(Activity activity) {
        super.openInformation(activity);
    }

    @Override
    public void clickAd(Activity activity) {
        super.openClickUrl(activity, getClickUrl());
    }

    @Override
    public void clickVideo(Activity activity, int seekTime) {
        // FullScreen stores the seek time so the player can start there, then opens the player
        // with this receiver, notifies the listener and flags the view as full screen. LP opens
        // the landing page, and any other action does nothing.
        switch (getClickAction()) {
            case FullScreen:
                setSeekTime(seekTime);
                super.openFullScreen(activity, this.resultReceiver);
                if (this.mediaStateListener != null) {
                    this.mediaStateListener.onOpenFullScreen(this.mediaView);
                }
                this.mediaView.fullScreen = true;
                return;
            case LP:
                openClickUrl(activity, getClickUrl());
                return;
            default:
                return;
        }
    }

    @Override
    public void sendEventVideoView(Activity activity, int seekingTime, boolean isCompletion) {
        // The view event is sent only when isViewCountable accepts the seek time and completion
        // flag.
        if (isViewCountable(seekingTime, isCompletion)) {
            super.sendViewEvent(activity);
        }
    }

    @Override
    public void sendEventVideoStop(Activity activity, boolean isCompletion) {
        super.sendVideoStopEvent(activity, isCompletion);
    }
}
