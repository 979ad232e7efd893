/*
 * Drives NendNativeVideoAdConnectorImpl through its two click actions and through the result codes
 * its full-screen player sends back. connector builds a connector on a NativeVideoAd whose
 * callbacks only record entries in calls. The player is the activity that a full-screen click
 * starts, and its ResultReceiver is read from that activity's intent. send delivers one code to
 * that receiver and returns only the entries that code produced.
 */
package net.nend.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeMediaStateListener;
import net.nend.android.NendAdNativeMediaView;
import net.nend.android.videoad.VideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NendNativeVideoAdConnectorImplTest {
    /**
     * setup gives the connector a live context to start activities from, and Robolectric records
     * each start so getNextStartedActivity can return it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    /**
     * Only the click URL is set, and the landing-page test expects it to be the address that
     * opens.
     */
    private final NendAdNative content = new NendAdNative("https://example.com/lp", null, null, null, null, null, null, null);

    /**
     * The overridden methods record their arguments instead of running, so each test reads the
     * connector's decisions from calls. The listener records the view's fullScreen flag as it
     * stands when each event fires.
     */
    private NendNativeVideoAdConnectorImpl connector(NativeVideoAd.Builder builder) {
        NativeVideoAd source = new NativeVideoAd(builder);
        source.setContextReference(new WeakReference<>(activity));
        NendNativeVideoAdConnectorImpl connector = new NendNativeVideoAdConnectorImpl(source) {
            @Override public void updateMediaView(int w, int h, NendAdNativeMediaView v, NendAdNativeMediaStateListener l) {
                calls.add("update " + w + "x" + h);
            }
            @Override public void onVideoProgress(Context c, int total, int remaining) {
                calls.add("progress " + total + " " + remaining);
            }
            @Override public void onVideoStopped(Context c, int seek, boolean completed, NendAdNativeMediaView v,
                                                 NendAdNativeMediaStateListener l, boolean fullScreen) {
                calls.add("stopped " + seek + " " + completed + " " + fullScreen);
            }
            @Override public void onVideoError(int code, String message, NendAdNativeMediaStateListener l) {
                calls.add("error " + code + " " + message);
            }
        };
        connector.setMediaStateListener(new NendAdNativeMediaStateListener() {
            @Override public void onOpenFullScreen(NendAdNativeMediaView v) { calls.add("open " + v.fullScreen); }
            @Override public void onCloseFullScreen(NendAdNativeMediaView v) { calls.add("close " + v.fullScreen); }
        });
        return connector;
    }

    /**
     * Idling the main looper runs whatever the receiver posted there before the log is read, so
     * the returned string holds only this code's entries.
     */
    private String send(ResultReceiver player, int code, Bundle data) {
        calls.clear();
        player.send(code, data);
        shadowOf(Looper.getMainLooper()).idle();
        return calls.toString();
    }

    /**
     * Any value that is not a Boolean or an Integer is cast to String, so any other type throws
     * ClassCastException.
     */
    private static Bundle bundle(String key, Object value) {
        Bundle b = new Bundle();
        if (value instanceof Boolean) b.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) b.putInt(key, (Integer) value);
        else b.putString(key, (String) value);
        return b;
    }

    @Test
    public void fullScreenClickAndThePlayersResultCodes() {
        NendNativeVideoAdConnectorImpl connector = connector(new NativeVideoAd.Builder()
                .setVideoAd(new VideoAd("v")).setClickAction(NativeVideoAd.ClickAction.FullScreen).setAdContent(content));
        // activate sets the size that code 10 later reports, 300x200.
        connector.activate(300, 200);
        // A full-screen click at 1500 ms keeps that seek time and calls onOpenFullScreen while the
        // view's fullScreen is still false.
        connector.clickVideo(activity, 1500);
        assertEquals(1500, connector.getSeekTime());
        assertEquals("[open false]", calls.toString());
        // The player's ResultReceiver travels in the started activity's intent under "receiver".
        ResultReceiver player = shadowOf(activity).getNextStartedActivity().getParcelableExtra("receiver");

        // Code 10 asks for updateMediaView with the activated size, 11 reports progress from
        // totalMsec and remainingMsec, and 2 opens click_url as a new activity.
        assertEquals("[update 300x200]", send(player, 10, null));
        Bundle progress = bundle("totalMsec", 9000);
        progress.putInt("remainingMsec", 7500);
        assertEquals("[progress 9000 7500]", send(player, 11, progress));
        send(player, 2, bundle("click_url", "https://example.com/x"));
        assertEquals("https://example.com/x", shadowOf(activity).getNextStartedActivity().getDataString());
        // After a click the stop rewinds to 0; a later stop keeps its place.
        assertEquals("[stopped 1500 false true]", send(player, 12, bundle("isCompletion", false)));
        assertEquals(0, connector.getSeekTime());
        connector.setSeekTime(700);
        // Code 12 is a stop, reported with the seek time, isCompletion and true for full screen.
        // At 700 without completion it keeps 700, while a completed stop reports 700 and then
        // rewinds to 0.
        assertEquals("[stopped 700 false true]", send(player, 12, bundle("isCompletion", false)));
        assertEquals(700, connector.getSeekTime());
        assertEquals("[stopped 700 true true]", send(player, 12, bundle("isCompletion", true)));
        assertEquals(0, connector.getSeekTime());
        // Code 1 closes the full screen with fullScreen false, and 13 passes errorCode and
        // errorMessage on to onVideoError.
        assertEquals("[close false]", send(player, 1, null));
        Bundle error = bundle("errorCode", 5);
        error.putString("errorMessage", "bad");
        assertEquals("[error 5 bad]", send(player, 13, error));
    }

    @Test
    public void landingPageClickAndFallbackOnlyAd() {
        NendNativeVideoAdConnectorImpl lp = connector(new NativeVideoAd.Builder()
                .setVideoAd(new VideoAd("v")).setClickAction(NativeVideoAd.ClickAction.LP).setAdContent(content));
        // With the LP action, both the video click and the ad click open the landing page, and
        // neither one calls a callback or the listener.
        lp.clickVideo(activity, 0);
        assertEquals("https://example.com/lp", shadowOf(activity).getNextStartedActivity().getDataString());
        lp.clickAd(activity);
        assertEquals("https://example.com/lp", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("[]", calls.toString());

        NendAdNative fallback = new NendAdNative(null, null, null, null, null, null, null, null);
        // A builder given only a fallback ad yields a connector that has no video, returns that
        // same ad instance and offers a connector for it.
        NendNativeVideoAdConnectorImpl only = connector(new NativeVideoAd.Builder().setFallbackAd(fallback));
        assertFalse(only.hasVideo());
        assertSame(fallback, only.getFallbackAd());
        assertNotNull(only.getFallbackAdConnector());
    }
}
