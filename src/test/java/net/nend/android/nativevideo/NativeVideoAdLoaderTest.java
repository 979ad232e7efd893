/*
 * Tests NativeVideoAdLoader against a local HttpServer that stands in for the ad API, the video
 * and the image. Each test points the loader at the server through the nend.api.url system
 * property, initialises NetworkEnvironment, then awaits the loader's promise while driving the
 * main looper. The server records every API request body and every image fetch in order, so the
 * tests can check what was sent and what came from the cache. Fields switched by the tests choose
 * the API status and the image path, leading to success, a failed download, an HTTP error, a
 * fallback, or no network.
 */
package net.nend.android.nativevideo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import net.nend.android.NendAdNativeVideo;
import net.nend.android.cache.BitmapCache;
import net.nend.android.nativevideoad.NativeVideoAd;
import net.nend.android.promise.Promise;
import net.nend.android.promise.Promises;
import net.nend.android.request.NetworkEnvironment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeVideoAdLoaderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds each API request body and an "img" marker per image fetch, in arrival order; a
     * copy-on-write list because server handler threads add to it while the test thread reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    /**
     * Volatile because the test thread changes these while server threads read them in the
     * handlers.
     */
    private volatile int apiStatus = 200;
    private volatile String image = "/img";

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    @Before
    public void startServer() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api", ex -> {
            requests.add(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            // The ad points its video at /video and its image at base plus the current image path,
            // so switching that path to /junk yields a body that is not an image.
            String ad = "{\"videoUrl\":\"" + base + "/video\",\"imageUrl\":\"" + base + image + "\"}";
            reply(ex, apiStatus, (apiStatus == 200 ? ad : "busy").getBytes(UTF_8));
        });
        server.createContext("/video", ex -> reply(ex, 200, "movie".getBytes(UTF_8)));
        server.createContext("/img", ex -> { requests.add("img"); reply(ex, 200, png.toByteArray()); });
        server.createContext("/junk", ex -> reply(ex, 200, "junk".getBytes(UTF_8)));
        server.start();
        // The property sends the loader's API requests to this server; stopServer clears it again.
        System.setProperty("nend.api.url", base + "/api");
        NetworkEnvironment.getInstance().init(app);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("nend.api.url");
    }

    /** The promise's ad, or the rejection's message. */
    private static Object await(Promise<NativeVideoAd> promise) throws InterruptedException {
        CompletableFuture<Object> out = new CompletableFuture<>();
        promise.then(ad -> { out.complete(ad); return Promises.resolved(ad); })
                .onRejected(e -> { out.complete(e.getMessage()); return null; });
        for (int i = 0; i < 500 && !out.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return out.getNow("pending");
    }

    private NativeVideoAdLoader loader() {
        return new NativeVideoAdLoader(app, 7, "key", NendAdNativeVideo.VideoClickOption.LP);
    }

    @Test
    public void loadsTheAdWithItsVideoAndImage() throws Exception {
        NativeVideoAdLoader loader = loader();
        // Five recent ids are added, but the request carries only the last four, [2,3,4,5].
        for (int id = 1; id <= 5; id++) {
            loader.addRecentId(id);
        }
        loader.setMediationName("med");
        NativeVideoAd ad = (NativeVideoAd) await(loader.loadAd());
        assertEquals("movie", new String(Files.readAllBytes(new File(ad.videoPath).toPath()), UTF_8));
        assertNotNull(BitmapCache.getBitmap(ad.getImageUrl()));
        JSONObject sent = new JSONObject(requests.get(0));
        assertEquals(7, sent.getInt("spotId"));
        assertEquals("key", sent.getString("apiKey"));
        assertEquals("med", sent.getString("mediationName"));
        assertEquals("[2,3,4,5]", sent.getJSONArray("recentIds").toString());
        // VideoClickOption.LP is sent as 2.
        assertEquals(2, sent.getInt("videoClickOption"));
        assertTrue(sent.has("deviceId"));
        // The image fetch follows the API call, since the image URL comes from its reply.
        assertEquals("img", requests.get(1));

        // The image now comes from the cache; the fallback is not needed.
        loader.setFallbackSpot(3, "fallback");
        NativeVideoAd again = (NativeVideoAd) await(loader.loadAd());
        assertEquals(3, requests.size());
        loader.deleteCache(again);
        // deleteCache removes the ad's cache directory from disk.
        assertFalse(new File(again.getCacheDirectoryPath()).exists());
    }

    @Test
    public void rejectsOnFailuresAndFallsBack() throws Exception {
        // When the image URL returns non-image data, the load rejects with FAILED_AD_DOWNLOAD.
        image = "/junk";
        assertEquals("FAILED_AD_DOWNLOAD", await(loader().loadAd()));
        apiStatus = 500;
        // A non-200 API reply rejects with its status and body, as "500: busy".
        assertEquals("500: busy", await(loader().loadAd()));
        NativeVideoAdLoader withFallback = loader();
        withFallback.setFallbackSpot(3, "fallback");
        // The fallback's native ad client has no ad either.
        assertEquals("204: no ad", await(withFallback.loadAd()));

        requests.clear();
        // With no active network the load rejects with NETWORK_IS_NOT_ACTIVE before sending any
        // request, so the cleared list stays empty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("NETWORK_IS_NOT_ACTIVE", await(loader().loadAd()));
        assertTrue(requests.isEmpty());
    }
}
