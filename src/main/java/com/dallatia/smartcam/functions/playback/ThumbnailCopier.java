package com.dallatia.smartcam.functions.playback;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Disk cache writer that fills the cache file from sourcePath; the write result is whatever
 * FileUtils.copyFile returns.
 */
final class ThumbnailCopier implements DiskCache.Writer {
    final ThumbnailSearcher searcher;
    final String sourcePath;

    ThumbnailCopier(ThumbnailSearcher searcher, String sourcePath) {
        this.searcher = searcher;
        this.sourcePath = sourcePath;
    }

    @Override
    public final boolean write(@NonNull File file) {
        return FileUtils.copyFile(new File(sourcePath), file);
    }
}
