package info.valtelin.trip.planner.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Keeps recently used bitmaps in memory, dropping the least recently used when full.
 */
public class LruImageCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> cache;

    /**
     * The cache holds up to a quarter of the heap when large is true, an eighth otherwise. Sizes
     * are counted in kilobytes.
     */
    public LruImageCache(boolean large) {
        final int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        cache = new LruCache<String, Bitmap>(large ? maxKb / 4 : maxKb / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
