/*
 * Stand-in for Fresco's native libraries (libimagepipeline.so, libnative-filters.so), which the
 * app's APK brings to a TV but the host cannot load (SoLoader runs in test mode): the native
 * methods the image pipeline calls for the app's pictures, done on the JVM. Robolectric applies
 * them to the box and the tests (src/test/resources/robolectric.properties: shadows).
 */
package com.chinamobile.stubs.host;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.memory.NativeMemoryChunk;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

public final class FrescoNatives {

    private FrescoNatives() {
    }

    /** NativeMemoryChunk, which holds each downloaded picture: here on the Java heap (an address names a block and an offset in it). */
    @Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
    public static class Memory {

        private static final TreeMap<Long, byte[]> BLOCKS = new TreeMap<>();
        private static long next = 4096;

        @Implementation
        protected static synchronized long nativeAllocate(int size) {
            long address = next;
            next += size + 8L;
            BLOCKS.put(address, new byte[size]);
            return address;
        }

        @Implementation
        protected static synchronized void nativeFree(long address) {
            BLOCKS.remove(address);
        }

        @Implementation
        protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> b = block(address);
            System.arraycopy(b.getValue(), (int) (address - b.getKey()), array, offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> b = block(address);
            System.arraycopy(array, offset, b.getValue(), (int) (address - b.getKey()), count);
        }

        @Implementation
        protected static void nativeMemcpy(long to, long from, int count) {
            Map.Entry<Long, byte[]> t = block(to);
            Map.Entry<Long, byte[]> f = block(from);
            System.arraycopy(f.getValue(), (int) (from - f.getKey()), t.getValue(), (int) (to - t.getKey()), count);
        }

        @Implementation
        protected static byte nativeReadByte(long address) {
            Map.Entry<Long, byte[]> b = block(address);
            return b.getValue()[(int) (address - b.getKey())];
        }

        private static synchronized Map.Entry<Long, byte[]> block(long address) {
            return BLOCKS.floorEntry(address);
        }
    }

    /** Bitmaps.copyBitmap (a postprocessor's copy of a decoded picture): same size and config, checked by its caller. */
    @Implements(value = Bitmaps.class, isInAndroidSdk = false)
    public static class Copy {

        @Implementation
        protected static void nativeCopyBitmap(Bitmap dest, int destStride, Bitmap src, int srcStride, int rows) {
            int[] pixels = new int[src.getWidth() * src.getHeight()];
            src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
            dest.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        }
    }

    /** NativeBlurFilter (the photo viewers' blurred backgrounds): Fresco's own Java box blur. */
    @Implements(value = NativeBlurFilter.class, isInAndroidSdk = false)
    public static class Blur {

        @Implementation
        protected static void nativeIterativeBoxBlur(Bitmap bitmap, int iterations, int blurRadius) {
            IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, iterations, blurRadius);
        }
    }
}
