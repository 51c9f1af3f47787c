package com.dallatia.smartcam.c.cache;

import android.content.Context;

import com.blankj.utilcode.util.t;
import com.bumptech.glide.c.b.b.g;
import com.dallatia.common.cache.BaseCache;

/**
 * 缩略图缓存
 */
public final class ThumbnailCache extends BaseCache {
    public ThumbnailCache(Context context) {
        super(context);
        // The disk cache is created only when t.a() is true; otherwise diskCache keeps whatever
        // BaseCache assigned.
        if (t.a()) {
            diskCache = new g(context, "thumbnail_disk_cache");
        }
    }
}
