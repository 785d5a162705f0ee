/*
 * Holds one wire message: a fixed 13-byte header followed by an optional payload. The header is a
 * 4-byte body length, a command byte, a 2-byte check code, a flags byte, a 4-byte session id and
 * an LRC byte. toBytes writes these fields in that order, big-endian by ByteBuffer's default, and
 * header parsing is delegated to MessageExtracter.
 */
package com.ralmetia.chinamobile.dpushlib.message;

import com.google.gson.Gson;
import com.ralmetia.chinamobile.dpushlib.utils.MessageExtracter;

import java.nio.ByteBuffer;

/**
 * 消息对象
 */
public class Message {
    public static final int MESSAGE_HEAD_LENGTH = 13;
    public int bodyLenght;
    public byte cmd;
    public short checkCode;
    public byte flags;
    public int sessionId;
    public byte lrc;
    public byte[] payload;

    public static Message ExtracteHead(byte[] buffer) {
        Message msg = MessageExtracter.extractMessageHeader(buffer);
        return msg;
    }

    public byte[] toBytes() {
        // A null payload gives a header-only array of exactly 13 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(MESSAGE_HEAD_LENGTH + (payload == null ? 0 : payload.length));
        buffer.putInt(bodyLenght);
        buffer.put(cmd);
        buffer.putShort(checkCode);
        buffer.put(flags);
        buffer.putInt(sessionId);
        buffer.put(lrc);
        if (payload != null) {
            buffer.put(payload);
        }
        return buffer.array();
    }

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
