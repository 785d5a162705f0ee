package com.chinamobile.caiyun.ui.component.audio;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import java.io.File;

/**
 * What AudioPlayer plays and how, made with the Builder from url(String) or
 * res(Context, int, String). The fields keep their short names:
 * a source type (1 a file, 2 a raw resource, 3 a url), b context, c raw resource id, d file,
 * e url, f stream type, g looping, h left volume, i right volume, j raw resource name.
 */
public final class PlayConfig {

    static final int TYPE_FILE = 1;
    static final int TYPE_RES = 2;
    static final int TYPE_URL = 3;

    final int a;

    final Context b;

    final int c;

    final File d;

    final String e;

    final int f;

    final boolean g;

    final float h;

    final float i;

    /**
     * The raw resource's name, which FilesUtil uses for the file it copies the resource to.
     */
    final String j;

    private PlayConfig(Builder builder) {
        a = builder.type;
        b = builder.context;
        c = builder.resId;
        d = builder.file;
        e = builder.url;
        f = builder.streamType;
        g = builder.looping;
        h = builder.leftVolume;
        i = builder.rightVolume;
        j = builder.resName;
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
        switch (a) {
            case TYPE_FILE:
                return d != null && d.exists();
            case TYPE_RES:
                return b != null && c != 0;
            case TYPE_URL:
                return !TextUtils.isEmpty(e);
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
