/*
 * Lazily builds one Glide DiskCache per instance from a replaceable factory and looks files up in
 * it by Glide Key. A failed build falls back to a cache that stores nothing.
 */
package com.dallatia.common.cache;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;

/**
 * A file cache on disk, keyed like Glide's. Subclasses may replace {@link #diskCache} in their
 * constructor; the cache is built from it on first use.
 */
public abstract class BaseCache {

    /** By default a cache in the app's internal cache folder. */
    protected DiskCache.Factory diskCache;

    private DiskCache cache;

    protected BaseCache(Context context) {
        // The folder is named after the concrete subclass, so each kind of cache keeps its own
        // folder and size limit.
        diskCache = new InternalCacheDiskCacheFactory(context, getClass().getSimpleName(), DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }

    public synchronized DiskCache getDiskCache() {
        // The factory is read only here, on first use, so replacing diskCache after the first
        // lookup has no effect.
        if (cache == null) {
            cache = diskCache.build();
            if (cache == null) {
                // As in Glide: without a usable folder nothing is cached.
                cache = new DiskCacheAdapter();
            }
        }
        return cache;
    }

    /** The cached file, or null when the key has no entry. */
    public File get(Key key) {
        return getDiskCache().get(key);
    }
}
