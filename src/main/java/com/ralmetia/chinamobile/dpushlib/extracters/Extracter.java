/*
 * Base for the body decoders that fill a given class from bytes. Subclasses share getParmaedBytes
 * for length-prefixed runs, which both strings and byte arrays use.
 */
package com.ralmetia.chinamobile.dpushlib.extracters;

import com.huawei.familyalbum.core.logger.TvLogger;
import com.ralmetia.chinamobile.dpushlib.message.Message;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public abstract class Extracter {
    public final String TAG = getClass().getName();

    public abstract <T> T extracte(Class<T> entity, Message message, byte[] data) throws IllegalAccessException, InstantiationException, UnsupportedEncodingException;

    /**
     * 读取带长度前缀的字节，长度为Short.MAX_VALUE时再读取一个int作为扩展长度
     */
    protected byte[] getParmaedBytes(ByteBuffer byteBuffer) {
        // The prefix is a signed 16-bit value, so a length above 32767 arrives negative and later
        // becomes 0.
        long len = byteBuffer.getShort();
        TvLogger.e(TAG,"P="+byteBuffer.position());
        TvLogger.e(TAG,"limit="+byteBuffer.limit());
        // 32767 means an int follows and is added to it, e.g. 32767 then 100 gives 32867.
        if (len == Short.MAX_VALUE) {
            len = len + byteBuffer.getInt();
        }
        if (len < 0) {
            len = 0;
        }
        byte[] param;
        int remaining = byteBuffer.remaining();
        // A length past the buffer's end is cut to the bytes that remain instead of throwing.
        if (len > remaining) {
            param = new byte[remaining];
            byteBuffer.get(param);
            return param;
        } else {
            param = new byte[(int) len];
            byteBuffer.get(param);
            return param;
        }
    }

}
