package com.dallatia.smartcam.c.cache;

import android.content.Context;

import com.blankj.utilcode.util.SDCardUtils;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.dallatia.common.cache.BaseCache;

/**
 * 缩略图缓存
 */
public final class ThumbnailCache extends BaseCache {
    public ThumbnailCache(Context context) {
        super(context);
        // The disk cache is created only when SDCardUtils.isSDCardEnableByEnvironment() is true; otherwise diskCache keeps whatever
        // BaseCache assigned.
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            diskCache = new ExternalPreferredCacheDiskCacheFactory(context, "thumbnail_disk_cache", com.bumptech.glide.load.engine.cache.DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
        }
    }
}
