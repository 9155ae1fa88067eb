/*
 * In-memory bitmap cache whose byte limit is set to one fiftieth of the maximum heap size.
 */
package com.ralvalix.hugong.utils.imageloader;

import android.graphics.Bitmap;

import com.ralvalix.hugong.utils.Logger;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    /**
     * Access-ordered LinkedHashMap: each read moves its entry to the end, so the least recently
     * used entry comes first.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long size = 0;
    private long limit = 50000;

    public MemoryCache() {
        // For example, a 256 MB heap maximum gives a limit of about 5.1 MB.
        setLimit(Runtime.getRuntime().maxMemory() / 50);
    }

    public void setLimit(long new_limit) {
        limit = new_limit;
        // Divides by 1024.0 twice to report the limit in megabytes as a decimal.
        Logger.log("MemoryCache", "MemoryCache will use up to " + limit / 1024. / 1024. + " MB");
    }

    public void clear() {
        cache.clear();
    }

}
