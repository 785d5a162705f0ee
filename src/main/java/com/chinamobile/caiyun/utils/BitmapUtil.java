/*
 * Produces a rotated bitmap without blocking the caller. The work runs on the RxJava io scheduler,
 * and the result or the error reaches the observer on the Android main thread. getAndRotateBitmap
 * picks its input in a fixed order: the in-memory bitmap first, then the source location, then the
 * out location. load turns each location into a bitmap, either from a local file or over HTTP.
 */
package com.chinamobile.caiyun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片处理工具
 */
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    private BitmapUtil() {
    }

    /**
     * 取得图片并旋转: 有 maskBitmap 时旋转它, 否则从 source 取原图(取不到时用 out), 在 io 线程解码旋转,
     * 结果在主线程交给 observer
     */
    public static void getAndRotateBitmap(final Bitmap maskBitmap, final String source, final String out,
                                          final float angle, Observer<Bitmap> observer) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    Bitmap bitmap = maskBitmap;
                    if (bitmap == null) {
                        try {
                            // A failure while loading source is logged and swallowed, so out is
                            // still tried. A failure while loading out is not caught here and
                            // reaches onError below.
                            bitmap = load(source);
                        } catch (Exception ex) {
                            TvLogger.e(TAG, "getAndRotateBitmap load source: " + ex);
                        }
                    }
                    if (bitmap == null) {
                        bitmap = load(out);
                    }
                    if (bitmap == null) {
                        throw new IllegalStateException("no bitmap from " + source + " or " + out);
                    }
                    Matrix matrix = new Matrix();
                    matrix.setRotate(angle);
                    // Rotating by 90 swaps the sides, so a 1920x1080 input comes out 1080x1920.
                    // Passing true as the filter flag smooths the resampled pixels.
                    subscriber.onNext(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    TvLogger.e(TAG, "getAndRotateBitmap: " + e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private static Bitmap load(String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http")) {
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }
}
