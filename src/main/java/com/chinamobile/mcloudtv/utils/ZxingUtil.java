/*
 * Builds QR code bitmaps with ZXing and can stamp an asset image over the centre.
 * createQRCodeBitmap encodes text into a black-and-white ARGB bitmap of QR_WIDTH by QR_HEIGHT.
 * getQRCodeWithProtrait loads the asset through loadPortrait, which scales it to a fifth of
 * QR_WIDTH, and drawCentered then paints it onto the code. The size fields are static and shared
 * by every instance, and PORTRAIT_SIZE is set only once loadPortrait has run.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ZxingUtil {
    /**
     * These are public and mutable, so changing them affects every code generated afterwards,
     * including the centring in drawCentered.
     */
    public static int QR_WIDTH = 200, QR_HEIGHT = 200;
    public int PORTRAIT_SIZE;

    private void drawCentered(Bitmap bg, Bitmap portrait) {
        int width = portrait.getWidth();
        int height = portrait.getHeight();
        // Centring uses QR_WIDTH and QR_HEIGHT rather than bg's own size: with 200 and a 40-pixel
        // image, left = top = (200 - 40) / 2 = 80, giving a rectangle from 80 to 120.
        int left = (QR_WIDTH - width) / 2;
        int top = (QR_HEIGHT - height) / 2;
        Rect dstRect = new Rect(left, top, left + width, top + height);
        Rect sourceRect = new Rect(0, 0, width, height);
        // The canvas draws straight into bg, which works because the bitmap from
        // createBitmap(width, height, config) is mutable.
        Canvas canvas = new Canvas(bg);
        canvas.drawBitmap(portrait, sourceRect, dstRect, null);
    }

    /**
     * 生成普通二维码
     *
     * @param content
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Level Q lets the code tolerate about a quarter of its data being damaged; the centred
        // image covers only 40 x 40 of 200 x 200 pixels, which is 4 percent of the area.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);  // 容错级别
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  // 设置编码
        // The margin is the quiet zone around the code, counted in modules.
        hints.put(EncodeHintType.MARGIN, 1);  // 设置二维码边的空度，非负数
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // The width and height are read back from the matrix rather than assumed to equal the
            // requested size.
            int width = bitMatrix.getWidth();  // 获取二维码图片的宽高
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];  // 二维码按照黑白颜色生成
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row at y * width + x: set modules become opaque
                    // black and the rest opaque white.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 用来创建二维码
     *
     * @param context
     * @param content
     * @param portraitAsset
     * @return
     */
    public Bitmap getQRCodeWithProtrait(Context context, String content, String portraitAsset) {
        // If either bitmap is missing, bg is returned unchanged and may be null. The portrait is
        // recycled once its pixels have been drawn into bg.
        Bitmap portrait = loadPortrait(context, portraitAsset);
        Bitmap bg = createQRCodeBitmap(content);
        if (null != bg && null != portrait) {
            drawCentered(bg, portrait);
        }
        if (null != portrait) {
            portrait.recycle();
        }
        return bg;
    }


    /**
     * 从assets 中加载头像
     *
     * @param context
     * @param imgAssetName
     * @return
     */
    private Bitmap loadPortrait(Context context, String imgAssetName) {

        Bitmap bg = null;
        // Only IOException is caught, so an asset that cannot be opened makes the method return
        // null.
        try (InputStream in = context.getAssets().open(imgAssetName)) {
            bg = BitmapFactory.decodeStream(in);

            //缩放原始图片大小为当前二维码的1/5
            Matrix m = new Matrix();
            float sx = (float) bg.getWidth();
            float sy = (float) bg.getHeight();
            // With a width of 200 the target is 40; a 120 x 80 image is scaled by 40/120 and 40/80
            // to 40 x 40, so its aspect ratio is not kept.
            PORTRAIT_SIZE = QR_WIDTH / 5;
            m.setScale(PORTRAIT_SIZE / sx, PORTRAIT_SIZE / sy);
            // Passing filter = true smooths the scaled pixels.
            bg = Bitmap.createBitmap(bg, 0, 0, (int) sx, (int) sy, m, true);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return bg;
    }
}
