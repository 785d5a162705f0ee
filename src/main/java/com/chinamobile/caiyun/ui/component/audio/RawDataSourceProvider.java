/*
 * Gives the ijk player an asset file descriptor as an in-memory data source. On its first call,
 * getSize reads the whole descriptor into cachedData and returns the descriptor's length. readAt
 * then copies slices of that cache, so getSize must run before readAt. close releases the
 * descriptor and drops the cache.
 */
package com.chinamobile.caiyun.ui.component.audio;

import android.content.res.AssetFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class RawDataSourceProvider implements IMediaDataSource {
    private byte[] cachedData;

    private AssetFileDescriptor assetFd;

    public RawDataSourceProvider(AssetFileDescriptor afd) {
        this.assetFd = afd;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1, then returns all the bytes as one
     * array.
     */
    private byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[1024];
        while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }
        buffer.flush();
        return buffer.toByteArray();
    }

    @Override
    public void close() throws IOException {
        if (assetFd != null) {
            assetFd.close();
        }
        assetFd = null;
        cachedData = null;
    }

    @Override
    public long getSize() throws IOException {
        // The reported size comes from the descriptor, not from the number of cached bytes.
        long size = assetFd.getLength();
        if (cachedData == null) {
            cachedData = readFully(assetFd.createInputStream());
        }
        return size;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // A position at or past the end of the cache returns -1 to signal end of data.
        if (position >= cachedData.length) {
            return -1;
        }
        // Clamps the copy to the bytes left, then to the buffer length. With 100 cached bytes,
        // position 90 and size 20, it copies 10.
        if (position + size >= cachedData.length) {
            size = (int) (cachedData.length - position);  // request size bigger than buffer size
            size = (size > buffer.length ? buffer.length : size);
        }
        System.arraycopy(cachedData, (int) position, buffer, offset, size);
        return size;

    }
}
