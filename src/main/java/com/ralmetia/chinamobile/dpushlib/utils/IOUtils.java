/*
 * Stream helpers: a close that accepts null and prints and swallows any failure, plus zlib
 * compression and decompression of whole byte arrays through Deflater and Inflater streams over
 * in-memory buffers. Both codec methods return null on an IOException and close their stream in a
 * finally block through close.
 */
package com.ralmetia.chinamobile.dpushlib.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public final class IOUtils {

    public static void close(Closeable closeble) {
        if (closeble != null) {
            try {
                closeble.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 压缩using Zlib library. */
    public static byte[] compress(byte[] strByte) {
        // The capacity of a quarter of the input is only a hint; an input under 4 bytes gives
        // capacity 0, and the buffer grows as needed.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(strByte.length / 4);
        DeflaterOutputStream zipOutputStream = new DeflaterOutputStream(outputStream);
        try {
            zipOutputStream.write(strByte);
            // finish flushes the last deflated block into outputStream, so toByteArray afterwards
            // sees the complete zlib stream.
            zipOutputStream.finish();
            zipOutputStream.close();
        } catch (IOException e) {
            return null;
        } finally {
            close(zipOutputStream);
        }
        return outputStream.toByteArray();
    }

    /** 解压using Zlib library. */
    public static byte[] uncompress(byte[] bytes) {
        InflaterInputStream zipInputStream = new InflaterInputStream(new ByteArrayInputStream(bytes));
        // The capacity of four times the input is only a size hint. The data is read in 1 KB
        // chunks until read returns -1.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bytes.length * 4);
        int count;
        byte data[] = new byte[1024];
        try {
            while ((count = zipInputStream.read(data)) != -1) {
                outputStream.write(data, 0, count);
            }
        } catch (IOException e) {
            return null;
        } finally {
            close(zipInputStream);
        }
        return outputStream.toByteArray();
    }
}
