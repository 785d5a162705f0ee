/*
 * Supplies Fresco's image pipeline with memory-cache limits sized from the per-process heap class
 * that ActivityManager reports. get() builds a new MemoryCacheParams on each call. It pairs the
 * byte budget from computeMemoryCacheSize with an entry cap chosen by Android API level. The
 * eviction-queue size, eviction-queue entry count and per-entry size limits are all left at
 * Integer.MAX_VALUE.
 */
package com.chinamobile.mcloudtv.utils;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.huawei.familyalbum.core.logger.TvLogger;

public class MyBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private final ActivityManager activityManager;

    public MyBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * Maps the heap class, given in MB, to a byte budget in three tiers: below 32 MB gives 4 MB,
     * below 64 MB gives 6 MB, and anything larger gives one eighth of the heap, so a 256 MB class
     * yields 32 MB.
     */
    private int computeMemoryCacheSize() {
        TvLogger.d("MAX_MEMORY_CACHE_SIZE=" + activityManager.getMemoryClass());
        int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        if (maxMemory < 32 * ByteConstants.MB) { // <32M的堆
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) { // <64M的堆
            return 6 * ByteConstants.MB;
        } else {                                // >=64M的堆
            return maxMemory / 8;
        }
    }

    @Override
    public MemoryCacheParams get() {
        // Both branches use the same byte budget and differ only in the entry cap: 56 images on
        // Lollipop and later, 128 on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0及以上
            // mMaxCacheSize : 设置最大可缓存的字节数。
            // mMaxCacheEntries : 设置内存缓存可以持有的最大条目数。
            // mMaxEvictionQueueSize : 在驱逐队列中定义准备迁出的最大大小。
            // mMaxEvictionQueueEntries : 在驱逐队列中可用的条目数量。
            // mMaxCacheEntrySize : 设置可放入缓存的单个缓存条目的最大大小。
            return new MemoryCacheParams(
                    computeMemoryCacheSize(),     // 最大内存容量
                    56,                              // 内存缓存图片的最大数量。缓存里可以有多少张图
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        } else {
            // 5.0以下不限制条目数量和大小
            return new MemoryCacheParams(
                    computeMemoryCacheSize(),     // 最大内存容量
                    128, // 内存缓存图片条目的最大数量。
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }
    }

}
