package com.chinamobile.mcloudtv.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a download into a file on an SMB share.
 */
public class SambaHelper {

    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * Writes everything the input gives to the output and closes both streams, also on failure.
     * Fewer bytes than size (the content size the cloud reported) is an error: the copy was cut
     * short.
     */
    public static void writeAndCloseStream(InputStream is, OutputStream os, long size) throws IOException {
        long written = 0;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
                written += n;
            }
            os.flush();
        } finally {
            try {
                is.close();
            } finally {
                os.close();
            }
        }
        if (written < size) {
            throw new IOException("stream ended after " + written + " of " + size + " bytes");
        }
    }
}
