/*
 * Keeps decoded bitmaps in one process-wide LRU cache measured in kilobytes, where writes never
 * replace a live entry and reads evict recycled ones.
 */
package net.nend.android.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
    private final static int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    // Cache takes up to one eighth of the maximum heap, measured in kilobytes.
    private final static int cacheSize = maxMemoryKb / 8;
    private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(cacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Returns kilobytes to match the capacity's unit; a 400x300 ARGB_8888 bitmap (480000
            // bytes) counts as 468.
            return bitmap.getByteCount() / 1024;
        }
    };

    public static void putBitmap(String key, Bitmap bitmap) {
        // Reading through getBitmap purges a recycled entry first, so it gets replaced.
        Bitmap cached = getBitmap(key);
        if (cached != null && !cached.isRecycled()) {
            return;
        }
        memoryCache.put(key, bitmap);
    }

    public static Bitmap getBitmap(String key) {
        Bitmap hit = memoryCache.get(key);
        if(hit != null && hit.isRecycled()) {
            memoryCache.remove(key);
            hit = null;
        }
        return hit;
    }
}
