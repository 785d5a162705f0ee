/*
 * A Glide transformation that centre-crops the bitmap to the target size, then redraws it into a
 * same-sized ARGB_8888 bitmap clipped to a rounded rectangle. The corner radius is fixed per
 * instance at construction and appears in getId.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 圆角Glide
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Per instance, so each transform keeps the radius it was constructed with.
     */
    private float cornerRadius = 6;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    /**
     * The radius is dp scaled by the system display density, so 4 dp at density 2 gives 8 px; this
     * always replaces the field's initial 6.
     */
    public GlideRoundTransform(Context context, int dp) {
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first, so the corners are rounded on the final output size and not on the
        // source image.
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;
        // A bitmap from the pool is reused when one is available; otherwise a new one of the same
        // size is created.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null)
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The CLAMP shader paints source pixels only inside the rounded rectangle drawn below.
        BitmapShader bitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return bitmap;
    }

    public String getId() {
        // The radius is rounded into the id, so 8.0 px gives the class name followed by 8.
        return GlideRoundTransform.class.getName() + Math.round(cornerRadius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
