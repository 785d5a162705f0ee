package com.qualefen.androidaudio;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import java.io.File;

/**
 * What AudioPlayer plays and how: the source (fromType 1 a file, 2 a raw resource, 3 a url),
 * the volumes, the stream type and looping. Made with the Builder from url(String) or
 * res(Context, int).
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

    private PlayConfig(Builder builder) {
        fromType = builder.fromType;
        context = builder.context;
        resId = builder.resId;
        file = builder.file;
        path = builder.path;
        streamType = builder.streamType;
        looping = builder.looping;
        leftVolume = builder.leftVolume;
        rightVolume = builder.rightVolume;
    }

    public static Builder url(String url) {
        Builder builder = new Builder();
        builder.fromType = TYPE_URL;
        builder.path = url;
        return builder;
    }

    public static Builder res(Context context, int resId) {
        Builder builder = new Builder();
        builder.fromType = TYPE_RES;
        builder.context = context;
        builder.resId = resId;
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

        int fromType;

        Context context;

        int resId;

        File file;

        String path;

        int streamType = AudioManager.STREAM_MUSIC;

        boolean looping;

        float leftVolume = 1.0F;

        float rightVolume = 1.0F;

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
