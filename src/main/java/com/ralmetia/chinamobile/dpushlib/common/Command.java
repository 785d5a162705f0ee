/*
 * Byte constants for the protocol command numbers. Each response constant equals its request's
 * byte, so HANDSHAKE and HANDSHAKEOK are both 0x02, and the byte alone does not say which of the
 * two a message is. BinaryEncryptedExtracter compares a message's command with HANDSHAKE to choose
 * its decryption key.
 */
package com.ralmetia.chinamobile.dpushlib.common;

/**
 * 命令
 */

public class Command {
    /**
     * 心跳
     */
    public static final byte HEARTBEAT = 0x01;
    /**
     * 握手
     */
    public static final byte HANDSHAKE = 0x02;
    /**
     * 握手响应
     */
    public static final byte HANDSHAKEOK = HANDSHAKE;
    /**
     * 设备绑定
     */
    public static final byte BIND = 0x05;
    /**
     * 设备绑定响应
     */
    public static final byte BINDOK = BIND;
    /**
     * 设备解绑定
     */
    public static final byte UNBIND = 0x06;
    /**
     * 设备解绑定响应
     */
    public static final byte UNBINDOK = UNBIND;
    /**
     * 快速握手
     */
    public static final byte FASTCONNECT = 0x07;

    /**
     * Fast-connect reply, sharing FASTCONNECT's byte 0x07.
     */
    public static final byte FASTCONNECTOK = FASTCONNECT;
    /**
     * 设备注册
     */
    public static final byte DEVICEREGISTER = 0x19;
    /**
     * 错误
     */
    public static final byte ERROR = 0xA;

    /**
     * Generic success command, 0x0B, one above ERROR's 0x0A.
     */
    public static final byte OK = 0xB;
    /**
     * 推送消息
     */
    public static final byte PUSH = 0xF;
    /**
     * ACK命令
     */
    public static final byte ACK = 0x17;
    /**
     * 已读上报
     */
    public static final byte READREPORT = 0x1E;
    /**
     * 设置勿扰
     */
    public static final byte SETDND = 0x1A;

}
