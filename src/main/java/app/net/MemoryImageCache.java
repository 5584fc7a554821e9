/*
 * Process-wide singleton mapping image URLs to bitmaps held through SoftReference, so the garbage
 * collector may reclaim them under memory pressure. loadFromCache returns null both for unknown
 * URLs and for cleared references, and it removes a cleared entry so the map does not keep dead
 * keys. All access synchronizes on the single instance.
 */
package app.net;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class MemoryImageCache {
    private static MemoryImageCache mImageCache = null;
    private HashMap<String, SoftReference<Bitmap>> imageCache = null;

    private MemoryImageCache() {
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
    }

    public static synchronized MemoryImageCache getInstance() {
        if (mImageCache == null) {
            mImageCache = new MemoryImageCache();
        }
        return mImageCache;
    }

    public synchronized Bitmap loadFromCache(String imageUrl) {
        Bitmap image = null;
        if (imageCache.containsKey(imageUrl)) {
            SoftReference<Bitmap> reference = imageCache.get(imageUrl);
            image = reference.get();
            if (image == null) {
                imageCache.remove(imageUrl);
            }
        }
        return image;
    }

    public synchronized void saveImage(String imageUrl, Bitmap image) {
        imageCache.put(imageUrl, new SoftReference<Bitmap>(image));
    }
}
