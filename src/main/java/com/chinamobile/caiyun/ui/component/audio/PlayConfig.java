package com.chinamobile.caiyun.ui.component.audio;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import java.io.File;

/**
 * What AudioPlayer plays and how, made with the Builder from url(String) or
 * res(Context, int, String). fromType is the source type: 1 a file, 2 a raw resource, 3 a url.
 */
public final class PlayConfig {

    static final int TYPE_FILE = 1;
    static final int TYPE_RES = 2;
    static final int TYPE_URL = 3;

    final int fromType;

    final Context context;

    final int resId;

    final File file;

    final String path;

    final int streamType;

    final boolean looping;

    final float leftVolume;

    final float rightVolume;

    /**
     * The raw resource's name, which FilesUtil uses for the file it copies the resource to.
     */
    final String resName;

    private PlayConfig(Builder builder) {
        fromType = builder.type;
        context = builder.context;
        resId = builder.resId;
        file = builder.file;
        path = builder.url;
        streamType = builder.streamType;
        looping = builder.looping;
        leftVolume = builder.leftVolume;
        rightVolume = builder.rightVolume;
        resName = builder.resName;
    }

    public static Builder url(String url) {
        Builder builder = new Builder();
        builder.type = TYPE_URL;
        builder.url = url;
        return builder;
    }

    public static Builder res(Context context, int resId, String resName) {
        Builder builder = new Builder();
        builder.type = TYPE_RES;
        builder.context = context;
        builder.resId = resId;
        builder.resName = resName;
        return builder;
    }

    /**
     * A file must exist, a resource needs a context and a non-zero id (getIdentifier gives 0 for
     * an unknown name), a url must not be empty.
     */
    public boolean isArgumentValid() {
        switch (fromType) {
            case TYPE_FILE:
                return file != null && file.exists();
            case TYPE_RES:
                return context != null && resId != 0;
            case TYPE_URL:
                return !TextUtils.isEmpty(path);
            default:
                return false;
        }
    }

    public static class Builder {

        int type;

        Context context;

        int resId;

        File file;

        String url;

        int streamType = AudioManager.STREAM_MUSIC;

        boolean looping;

        float leftVolume = 1.0F;

        float rightVolume = 1.0F;

        String resName;

        Builder() {
        }

        public Builder looping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public Builder leftVolume(float leftVolume) {
            this.leftVolume = leftVolume;
            return this;
        }

        public Builder rightVolume(float rightVolume) {
            this.rightVolume = rightVolume;
            return this;
        }

        public PlayConfig build() {
            return new PlayConfig(this);
        }
    }
}
