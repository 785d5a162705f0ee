/*
 * A Glide bitmap transformation that centre-crops the image to the requested size and then draws
 * it with rounded corners. The corner radius is given in dp and converted to pixels with the
 * system display density when the transform is constructed. roundBitmap takes a bitmap from
 * Glide's pool when one is available, or creates one, and paints the cropped source through a
 * clamped shader into a rounded rectangle, leaving the corners transparent.
 */
package com.chinamobile.mcloudtv.ui.component;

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

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Per instance, so each transform keeps the radius it was constructed with.
     */
    private float cornerRadius = 6f;

    public GlideRoundTransform(Context context) {
        // Defaults to a 4 dp radius, so the field's initial value of 6 is always replaced by a
        // constructor.
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int maringDp) {
        //注意这里的dp，这里个人适配工具，可以直接写px
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * maringDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the source exactly outWidth by outHeight, so the rounded rectangle
        // below covers the whole output.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap mSource){
        if (mSource == null) return null;
        // ARGB_8888 keeps an alpha channel, so the pixels outside the rounded corners stay
        // transparent.
        Bitmap result = pool.get(mSource.getWidth(), mSource.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(mSource.getWidth(), mSource.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Painting through a shader fills the rounded shape with the source pixels instead of a
        // solid colour.
        paint.setShader(new BitmapShader(mSource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, mSource.getWidth(), mSource.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    public String getId() {
        // Identifies the transform by class name and rounded radius; an 8.0 px radius ends in "8".
        return GlideRoundTransform.class.getName() + Math.round(cornerRadius);
    }
}
