/*
 * Exercises the nend native ad helpers under Robolectric: the bitmap cache, the fade animator and
 * the view binder that fills an ad view holder. Time on the paused main looper only advances
 * through idle, so delayed fades and posted callbacks run when the test says. Image downloads run
 * on other threads against a local HttpServer, and waitFor polls until their results have been
 * posted back to the main looper. The binder test also places the ad view at set offsets in a
 * 200-pixel frame to test the on-screen share needed for an impression.
 */
package net.nend.android.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeViewHolder;
import net.nend.android.cache.BitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    /**
     * Advances the main looper's clock by the given milliseconds, running every posted task and
     * animation frame that falls due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Alternates running due main-looper work with real sleeps so background downloads can finish
     * and post their results; after at most 500 rounds, about 5 seconds of real and looper time,
     * the condition must hold or the test fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void bitmapCacheKeepsBitmapsAndDropsRecycledOnes() {
        Bitmap first = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A second put under the same key does not replace a live bitmap; once that bitmap is
        // recycled, get returns null and a new put stores the other one.
        BitmapCache.putBitmap("cache-test", first);
        BitmapCache.putBitmap("cache-test", second);
        assertSame(first, BitmapCache.getBitmap("cache-test"));
        first.recycle();
        assertNull(BitmapCache.getBitmap("cache-test"));
        BitmapCache.putBitmap("cache-test", second);
        assertSame(second, BitmapCache.getBitmap("cache-test"));
    }

    @Test
    public void fadeAnimatorFadesViewsAndTellsItsListener() {
        View view = new View(RuntimeEnvironment.getApplication());
        List<String> told = new ArrayList<>();
        FadeAnimator fader = new FadeAnimator();
        // The listener records visibility and alpha at the moment it is called, so the log shows
        // which state the view had then.
        fader.setListener((v, visible) -> told.add(visible + " " + v.getAlpha()));

        // After 3.1 seconds of looper time the view is fully opaque and the listener has been told
        // once, at alpha 0.0.
        fader.fadeIn(2, view, true, false);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0f, view.getAlpha(), 0f);
        idle(3100);
        assertEquals("[true 0.0]", told.toString());
        assertEquals(1f, view.getAlpha(), 0f);

        // The fade-out ends with the view GONE, and the listener is told false while the alpha
        // still reads 1.0.
        fader.fadeOut(0, view);
        idle(1100);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("[true 0.0, false 1.0]", told.toString());

        // show cancels a pending fade-out, which then neither starts nor hides the view.
        fader.fadeIn(0, view, true);
        idle(1100);
        fader.fadeOut(1, view);
        // show cancels the fade-out queued just before it, so after 3 seconds the view is still
        // visible and opaque and the listener log has only the three earlier entries.
        fader.show(view);
        idle(3000);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(3, told.size());

        // a fade-in started before a fade-out ends stops it, so the view stays shown
        fader.fadeOut(1, view);
        fader.fadeIn(0, view, true);
        idle(3000);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void binderFillsHolderLoadsImagesCountsImpressionOnceAndWiresClicks() throws Exception {
        // An 8-by-8 PNG is served at /ad.png, and fetched counts its requests, to show that a
        // second bind uses the cache.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger fetched = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", ex -> {
            fetched.incrementAndGet();
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        ByteArrayOutputStream small = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, small);
        // The latch holds the /slow.png reply until released or 5 seconds pass; its image is 4
        // pixels wide, so the width assertion tells which download reached the view.
        CountDownLatch slow = new CountDownLatch(1);
        server.createContext("/slow.png", ex -> {
            try {
                slow.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            ex.sendResponseHeaders(200, small.size());
            ex.getResponseBody().write(small.toByteArray());
            ex.close();
        });
        // A cached pool lets the blocked /slow.png handler wait without stalling other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout frame = new FrameLayout(activity);
            LinearLayout item = new LinearLayout(activity);
            NendAdNativeViewHolder holder = new NendAdNativeViewHolder();
            holder.itemView = item;
            item.addView(holder.titleTextView = new TextView(activity));
            item.addView(holder.prTextView = new TextView(activity));
            item.addView(holder.actionTextView = new TextView(activity));
            item.addView(holder.adImageView = new ImageView(activity));
            item.addView(holder.logoImageView = new ImageView(activity));
            holder.prText = "PR";
            // The ad has action text, but this view is GONE, and the binder is expected to leave
            // it empty.
            holder.actionTextView.setVisibility(View.GONE);
            // The logo URL has no handler on the server, so its download fails, and the binder
            // must clear this red placeholder.
            holder.logoImageView.setImageDrawable(new ColorDrawable(Color.RED));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
            // The 100-pixel item sits in a 200-pixel frame; a top margin of 175 leaves 25 pixels,
            // a quarter, on screen, and 150 later leaves exactly half.
            params.topMargin = 175;
            frame.addView(item, params);
            activity.setContentView(frame, new ViewGroup.LayoutParams(200, 200));

            int[] counts = new int[3];
            // counts holds impressions, clicks and information clicks in that order.
            NendAdNative ad = new NendAdNative("https://example.com/click", "Title", null, null, null, "Install",
                    base + "/ad.png", base + "/missing.png") {
                @Override public void onImpression() { counts[0]++; super.onImpression(); }
                @Override public void onClick() { counts[1]++; }
                @Override public void onClickInformation(Context context) { counts[2]++; }
            };
            NativeAdViewBinder binder = new NativeAdViewBinder();
            binder.bind(holder, ad);
            assertEquals("Title", holder.titleTextView.getText().toString());
            assertEquals("PR", holder.prTextView.getText().toString());
            assertEquals("", holder.actionTextView.getText().toString());
            // The ad image arrives; the missing logo clears the old one.
            waitFor(() -> holder.adImageView.getDrawable() != null && holder.logoImageView.getDrawable() == null);
            // The downloaded bitmap is kept on the ad by URL, so the rebind fills the cleared view
            // from it and fetched stays at 1.
            assertNotNull(ad.getCache(base + "/ad.png"));
            holder.adImageView.setImageDrawable(null);
            binder.bind(holder, ad);
            assertNotNull(holder.adImageView.getDrawable());
            assertEquals(1, fetched.get());

            // A quarter on screen is not enough; exactly half is, and it counts once.
            idle(100);
            item.getViewTreeObserver().dispatchOnPreDraw();
            assertEquals(175, item.getTop());
            assertEquals(0, counts[0]);
            params.topMargin = 150;
            item.setLayoutParams(params);
            idle(100);
            item.getViewTreeObserver().dispatchOnPreDraw();
            // The impression is counted only on the pre-draw after activate, with half the item
            // visible.
            binder.activate(item, holder.prTextView, ad);
            item.getViewTreeObserver().dispatchOnPreDraw();
            assertEquals(1, counts[0]);

            // A click on the item starts an activity for the click URL and counts one click; a
            // click on the PR text counts one information click.
            item.performClick();
            assertEquals("https://example.com/click", shadowOf(activity).getNextStartedActivity().getDataString());
            holder.prTextView.performClick();
            assertEquals(1, counts[1]);
            assertEquals(1, counts[2]);

            // rebound to another ad while the first ad's image still loads: the late image is dropped
            NendAdNative late = new NendAdNative(null, "Late", null, null, null, null, base + "/slow.png", null);
            NendAdNative next = new NendAdNative(null, "Next", null, null, null, null, base + "/ad.png", null);
            holder.adImageView.setImageDrawable(null);
            binder.bind(holder, late);
            binder.bind(holder, next);
            waitFor(() -> holder.adImageView.getDrawable() != null);
            slow.countDown();
            waitFor(() -> late.getCache(base + "/slow.png") != null);
            // Once the late bitmap is cached on its ad, the view still shows next's 8-pixel image,
            // so the late download was not applied.
            assertEquals(8, ((BitmapDrawable) holder.adImageView.getDrawable()).getBitmap().getWidth());
        } finally {
            server.stop(0);
        }
    }
}
