/*
 * Holds the parts of an image loader: an in-memory bitmap cache, a weakly keyed map from each
 * ImageView to a string, a cache directory created through CacheFileHelper, and a pool of five
 * threads. Clearing the memory cache is the only operation it exposes.
 */
package com.ralvalix.hugong.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private MemoryCache memoryCache = new MemoryCache();
    /**
     * Weak keys let views be garbage-collected without being removed by hand, and the wrapper
     * synchronizes each call.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private Context context;
    private boolean paused = false;
    private FileHelper fileHelper;

    private ExecutorService executor;

    public ImageLoader(Context context) {
        this.context = context;
        // Constructing the helper creates the cache directory on disk.
        this.fileHelper = new CacheFileHelper(context);
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * The imageViews map and the directory are left untouched.
     */
    public void clearCache() {
        memoryCache.clear();
    }
}
