package com.ralmetia.chinamobile.dpushlib.common;

/**
 * description Dpush错误码
 */

public class ErrorCode {
    /**
     * 连接断开
     */
    public static final int DISCONNECTED = -1;
    /**
     * 消息发送失败
     */
    public static final int SEND_FAILED = -2;
    /**
     * 入参校验失败
     */
    public static final int ILLEGAL_PARAM = -3;
}
