// Stand-in for the nend ad SDK's BitmapRequest (not the real SDK): fetches an image with an HTTP GET;
// null when the bytes are no image.
package net.nend.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Callable;

public class BitmapRequest {
    public static Callable<Bitmap> create(final String url) {
        return () -> {
            byte[] bytes = Downloader.get(url);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        };
    }
}
