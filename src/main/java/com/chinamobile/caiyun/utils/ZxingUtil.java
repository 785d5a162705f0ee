/*
 * Builds QR code bitmaps. createQRCodeBitmap encodes a string into a black-and-white bitmap of
 * QR_WIDTH by QR_HEIGHT, and getQRCodeWithProtrait overlays an asset image, scaled to a fifth of
 * QR_WIDTH, on its centre. loadScaledAsset sets PORTRAIT_SIZE as a side effect before drawCentered
 * paints the scaled image.
 */
package com.chinamobile.caiyun.utils;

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
    public int PORTRAIT_SIZE;
    public static int QR_HEIGHT = 200; // 二维码的大小 单位时像素
    public static int QR_WIDTH = 200; // 二维码的大小 单位时像素

    private void drawCentered(Bitmap bitmap, Bitmap drawImage) {
        int width = drawImage.getWidth();
        int height = drawImage.getHeight();

        // Offsets use QR_WIDTH and QR_HEIGHT rather than the target bitmap's size, e.g. a 40 by 40
        // image on a 200 by 200 code starts at (80, 80) and ends at (120, 120).
        int leftOffset = (QR_WIDTH - width) / 2;
        int topOffset = (QR_HEIGHT - height) / 2;

        Rect baseRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        Rect croptRect = new Rect(0, 0, width, height);
        new Canvas(bitmap).drawBitmap(drawImage, croptRect, baseRect, null);
    }

    /**
     * @param url    二维码地址
     * @return Bitmap 生成二维码
     */
    public static Bitmap createQRCodeBitmap(String url) {

        // 配置参数
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q); // 容错级别
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置编码字符集
        hints.put(EncodeHintType.MARGIN, 1); // 留白边宽度

        try {
            // Throws WriterException for content that cannot be encoded, which ends in a null
            // return.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // pixels is row-major, so (x, y) sits at index y * width + x.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {//true代表有效信息 涂上黑色
                        pixels[y * width + x] = 0xff000000;
                    } else { //false代表空白边界 要涂上白色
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

    public Bitmap getQRCodeWithProtrait(Context context, String linkUrl, String resourcePath) {
        Bitmap portraitBitmap = loadScaledAsset(context, resourcePath);
        Bitmap qRCodeBitmap = createQRCodeBitmap(linkUrl);
        // Without the asset image the plain QR code is returned; when encoding failed the result
        // is null.
        if (qRCodeBitmap != null && portraitBitmap != null) {
            drawCentered(qRCodeBitmap, portraitBitmap);
        }
        if (portraitBitmap != null) {
            // The scaled image's pixels have already been drawn into the QR bitmap, so it is
            // recycled before returning.
            portraitBitmap.recycle();
        }
        return qRCodeBitmap;
    }

    private Bitmap loadScaledAsset(Context context, String resourcePath) {
        // try-with-resources closes the asset stream; a missing asset is logged and gives null.
        try (InputStream inputStream = context.getAssets().open(resourcePath)) {
            Bitmap thumbnail = BitmapFactory.decodeStream(inputStream);
            Matrix matrix = new Matrix();
            float width = thumbnail.getWidth(), height = thumbnail.getHeight();
            // E.g. 200 / 5 = 40, so a 160 by 120 image is scaled by 0.25 and 0.333 to 40 by 40,
            // ignoring its aspect ratio.
            PORTRAIT_SIZE = QR_WIDTH / 5;
            matrix.setScale(PORTRAIT_SIZE / width, PORTRAIT_SIZE / height);
            thumbnail = Bitmap.createBitmap(thumbnail, 0, 0, (int) width, (int) height, matrix, true);
            return thumbnail;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
