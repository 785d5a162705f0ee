/*
 * Builds outgoing Message objects from bean objects marked with Cmd and Sort annotations.
 * toMessage takes the command from the bean's Cmd annotation and fills the payload either as Gson
 * JSON when the flag is 16 or as a binary packing of the Sort-annotated public fields. It then
 * computes the check code over the payload, assigns a session id and computes the LRC last, once
 * every other header field is set. Session ids come from one static counter shared by all callers,
 * and both toMessage methods are synchronized on the class.
 */
package com.ralmetia.chinamobile.dpushlib.utils;

import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Ignore;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;
import com.ralmetia.chinamobile.dpushlib.message.Message;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.TreeMap;

/**
 * 消息包装类
 */
public class MessagePackager {

    private static final String TAG = "MessagePackager";
    private static Gson mGson = new Gson();

    private static int sessionId = 0;


    /**
     * Prefixes data with a big-endian short length. A 5-byte input becomes 00 05 followed by the
     * data. Longer inputs over 32767 bytes write 32767 and then a four-byte int holding the
     * excess: a 40000-byte input gives 32767, then 7233, then the data, 40006 bytes in total.
     */
    private static byte[] checkBytes(byte[] source) {
        ByteBuffer buffer = null;
        int len = source.length;
        if (len > 32767) {
            int offset = len - 32767;
            buffer = ByteBuffer.allocate(len + 2 + 4);
            buffer.putShort((short) 32767);
            buffer.putInt(offset);
        } else {
            buffer = ByteBuffer.allocate(len + 2);
            buffer.putShort((short) len);
        }
        buffer.put(source);
        return buffer.array();
    }

    /**
     * Starting from the initial 0, the returned ids run from 1 up to Integer.MAX_VALUE - 1, then
     * 0, then 1 again. The counter resets on reaching MAX_VALUE before it is returned.
     */
    public static int generateSessionId() {
        sessionId++;
        if(sessionId == Integer.MAX_VALUE){
            sessionId = 0;
        }
        return sessionId;
    }

    /**
     * A bean without a Cmd annotation leaves cmd at 0.
     */
    private static Message initMessage(Object obj) {
        Message msg = new Message();
        Cmd cmd = obj.getClass().getAnnotation(Cmd.class);
        if (cmd != null) {
            msg.cmd = cmd.value();
        }
        return msg;
    }

    /**
     * Overwrites the shared counter, so the next generated id is this value plus one, subject to
     * the wrap in generateSessionId.
     */
    public static void setSessionId(int sessionId) {
        MessagePackager.sessionId = sessionId;
    }

    public static void toBinaryMessage(Object obj, Message msg) throws Exception {
        // 按Sort顺序序列化字段
        byte[] data = new byte[0];
        // The TreeMap orders fields by Sort value, ascending. getFields returns only public
        // fields, including inherited ones. When two fields share a Sort value, only one of them
        // is kept.
        TreeMap<Integer, Field> keys = new TreeMap<Integer, Field>();
        for (Field field : obj.getClass().getFields()) {
            Sort sort = field.getAnnotation(Sort.class);
            if (sort != null) {
                keys.put(sort.value(), field);
            }
        }
        TvLogger.i(TAG,"toBinaryMessage ClassName : "+obj.getClass().getName());
        byte[] temp = null;
        for (int key : keys.keySet()) {
            Field field = keys.get(key);
            field.setAccessible(true);
            // Fields marked Ignore, and fields whose name starts with an uppercase letter, are
            // left out of the packing.
            Ignore ignore = field.getAnnotation(Ignore.class);
            if (ignore != null) {
                continue;
            }
            if (Character.isUpperCase(field.getName().charAt(0))) {
                continue;
            }
            Object object = field.get(obj);
            // Dispatch is on the simple name of the runtime type. Field.get boxes primitives, so
            // an int field arrives as Integer. Numbers are written big-endian, a boolean or byte
            // takes one byte, and byte arrays and UTF-8 strings get the checkBytes length prefix.
            String typeName = object.getClass().getSimpleName();
            if (typeName.equals("Integer")) {
                temp = ByteBuffer.allocate(4).putInt((Integer) object).array();
            } else if (typeName.equals("Boolean")) {
                boolean b = (Boolean) object;
                if (b) {
                    temp = new byte[]{1};
                } else {
                    temp = new byte[]{0};
                }
            } else if (typeName.equals("Byte")) {
                temp = new byte[]{(Byte) object};
            } else if (typeName.equals("Short")) {
                temp = ByteBuffer.allocate(2).putShort((Short) object).array();
            } else if (typeName.equals("Long")) {
                temp = ByteBuffer.allocate(8).putLong((Long) object).array();
            } else if (typeName.equals("byte[]")) {
                temp = checkBytes((byte[]) object);
            } else if (typeName.equals("String")) {
                temp = checkBytes(((String) object).getBytes("UTF-8"));
            }
            // Each field's bytes are appended by copying into a new buffer, so the block is the
            // fields joined in Sort order with no separators.
            data = ByteBuffer.allocate(data.length + temp.length).put(data).put(temp).array();
        }
        // Command 7 stays plain, with its flags forced to 0. Any other command with a non-empty
        // payload is AES-encrypted with the session key and IV from SecurityUtils. An empty block
        // stays empty.
        if ((msg.cmd == 2)) {
            // 如果是握手包，使用RSA公钥加密
            data = RSAUtils.encryptByPublicKey(data, SecurityUtils.CLIENT_KEY);
        } else if (msg.cmd == 7) {
            msg.flags = 0;
        } else {
            if (data != null && data.length > 0) {
                data = AESUtils.encrypt(data, SecurityUtils.getSessionKey(), SecurityUtils.getAESIV());
            }
        }
        msg.payload = data;
        // bodyLenght records the payload size after encryption.
        msg.bodyLenght = data.length;
    }

    public static void toJsonMessage(Object obj, Message msg)
            throws UnsupportedEncodingException {
        // JSON mode skips the Sort packing and all encryption; the body is just the Gson text
        // encoded as UTF-8.
        String strMsg = mGson.toJson(obj);
        msg.payload = strMsg.getBytes("utf-8");
        msg.bodyLenght = msg.payload.length;
    }

    public static synchronized Message toMessage(Object obj, byte flag) throws Exception {
        // Passing -1 means the caller supplies no id, so a new one is generated.
        return toMessage(obj,flag,-1);
    }

    public static synchronized Message toMessage(Object obj,byte flag, int sessionId) throws Exception {
        Message msg = initMessage(obj);
        msg.flags = flag;
        // Flag 16 selects JSON and any other flag the binary packing. The flag also goes into the
        // header, though toBinaryMessage resets it to 0 for command 7.
        if (flag == 16) {
            toJsonMessage(obj, msg);
        } else {
            toBinaryMessage(obj, msg);
        }
        // The check code is computed over the finished payload, so it must come after
        // serialization and encryption.
        msg.checkCode = SecurityUtils.calcuCheckCode(msg.payload);
        // Command 1 keeps session id 0 and does not advance the shared counter.
        if(msg.cmd != 1){
            if(sessionId == -1){
                msg.sessionId = MessagePackager.generateSessionId();
            }else {
                msg.sessionId = sessionId;
            }
        }
        // The LRC is computed from the whole message, so it is set only after every other header
        // field.
        msg.lrc = SecurityUtils.calcuLrc(msg);
        TvLogger.i(TAG, "toMessage  " + msg.toString());
        return msg;
    }
}
