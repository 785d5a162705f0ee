/*
 * Registers an app-level Glide module whose applyOptions changes nothing, so Glide keeps its
 * default builder settings.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

}
