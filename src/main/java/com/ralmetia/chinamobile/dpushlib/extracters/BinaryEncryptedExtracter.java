/*
 * Decrypts a binary message body with AES and fills a new instance of the target class from it.
 * Public fields marked with Sort are read in ascending Sort order, each taking its bytes from the
 * decrypted buffer in turn, so the order values must match the byte layout. The command byte picks
 * the key: HANDSHAKE uses the fixed AES key, other commands use whatever session key SecurityUtils
 * holds at that moment.
 */
package com.ralmetia.chinamobile.dpushlib.extracters;

import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.ralmetia.chinamobile.dpushlib.annotations.Ignore;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;
import com.ralmetia.chinamobile.dpushlib.common.Command;
import com.ralmetia.chinamobile.dpushlib.message.Message;
import com.ralmetia.chinamobile.dpushlib.utils.AESUtils;
import com.ralmetia.chinamobile.dpushlib.utils.SecurityUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 解密二进制消息体，并按照属性排序增序反序列化
 */

public class BinaryEncryptedExtracter extends Extracter {
    @Override
    public <T> T extracte(Class<T> entity, Message message, byte[] data) throws IllegalAccessException, InstantiationException, UnsupportedEncodingException {
        byte cmd = message.cmd;
        Map<Integer, Field> fieldMap = new TreeMap<>();
        Field[] fields;
        // Needs an accessible no-argument constructor, otherwise newInstance throws.
        T target = entity.newInstance();
        // getFields returns only public fields, inherited ones included, so non-public annotated
        // fields are never read.
        fields = target.getClass().getFields();
        TvLogger.i(TAG, "toBinaryMessage ClassName : " + target.getClass().getName());
        for (Field field : fields) {
            Sort sort = field.getAnnotation(Sort.class);
            if (sort != null) {
                // A TreeMap keyed by Sort value iterates in ascending order; a repeated value
                // replaces the earlier field.
                fieldMap.put(sort.value(), field);
            }
        }

        Iterator it = fieldMap.keySet().iterator();

        // 握手响应使用AES密钥解密，其余使用会话密钥
        byte[] aesDecrypted;
        if (cmd == Command.HANDSHAKE) {
            aesDecrypted = AESUtils.decrypt(data, SecurityUtils.getAESKey(), SecurityUtils.getAESIV());
        } else {
            aesDecrypted = AESUtils.decrypt(data, SecurityUtils.getSessionKey(), SecurityUtils.getAESIV());
        }
        TvLogger.d(TAG, "extractFromBinary aesDecrypted data : " + SecurityUtils.bytesToHexString(aesDecrypted));
        ByteBuffer byteBuffer = ByteBuffer.wrap(aesDecrypted);
        while (it.hasNext()) {
            Field field = fieldMap.get(it.next());

            field.setAccessible(true);
            Ignore ignore = field.getAnnotation(Ignore.class);
            if (ignore != null) {
                continue;
            } else if (Character.isUpperCase(field.getName().charAt(0))) {
                continue;
            }
            Object obj = field.get(target);
            String fieldType = field.getType().getSimpleName();

            // Fixed-width reads are big-endian, ByteBuffer's default; reading past the end throws
            // BufferUnderflowException.
            if (fieldType.equals("int"))    //32位
            {
                obj = byteBuffer.getInt();
            } else if (fieldType.equals("boolean")) //32位
            {
                // A boolean takes four bytes; any nonzero int is true.
                obj = byteBuffer.getInt() != 0;
            } else if (fieldType.equals("byte"))   //1 byte
            {
                obj = byteBuffer.get();
            } else if (fieldType.equals("short")) {
                obj = byteBuffer.getShort();
            } else if (fieldType.equals("long")) {
                obj = byteBuffer.getLong();
            } else if (fieldType.equals("byte[]")) {
                obj = getParmaedBytes(byteBuffer);
            } else if (fieldType.equals("String")) {
                // Strings are length-prefixed bytes decoded as UTF-8.
                byte[] param = getParmaedBytes(byteBuffer);
                obj = new String(param, "UTF-8");
            }
            // A type not listed above keeps the value it had on the fresh instance, and no bytes
            // are read for it.
            field.set(target, obj);
        }

        TvLogger.i(TAG, "Object : " + new Gson().toJson(target));
        return target;
    }
}
