/*
 * Glide calls this module while it initialises to set global defaults: requests prefer 16-bit
 * RGB_565 bitmaps, and the memory cache is capped by byte size.
 */
package com.chinamobile.mcloudtv.view;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.familyalbum.core.logger.TvLogger;

public class SimpleGlideModule implements GlideModule {
    /**
     * RGB_565 uses two bytes per pixel instead of ARGB_8888's four, so a decoded bitmap takes half
     * the memory.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        TvLogger.d("devuser", "applyOptions");
        // Apply options to the builder here.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        // The size is in bytes: 5,000,000 B holds about one 1920x1080 RGB_565 bitmap (4,147,200
        // B).
        builder.setMemoryCache(new LruResourceCache(5000000));
    }

    /**
     * Registers nothing, so Glide keeps its default components.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
