package com.ralmetia.chinamobile.dpushlib.common;

/**
 * 消息标志位
 * flag
 * 无标志位
 * bit0:1表示消息是加密的
 * bit1:1表示消息体是被gzip压缩的
 * bit2:该标志位在消息为通知业务的推送消息时有效，表示当前推送消息是否需要应用返回逻辑处理结果，平台自动
 * 会回复ACK消息(Command.OK)
 * <p>
 * bit3:是否需要平台默认回复OK，如果业务设置这个标志位，就不需要平台自动回复，由业务自己处理回复逻辑
 * bit4:bit4为1表示body按照json格式解析，为0表示按照二进制格式解析
 */

public class MessageFlag {

    /**
     * 无任何标志位
     */
    public static final byte FLAG_NO_CRYPTO = 0x00;

    /**
     * bit0:1表示消息是加密的(消息体是加密的，如果是序列化的消息，填充和校验和是明文的)
     */
    public static final byte FLAG_CRYPTO = 0x01;

    /**
     * bit1:1表示消息体是被gzip压缩的
     */
    public static final byte FLAG_COMPRESS = 0x02;

    /**
     * bit2:该标志位在消息为通知业务的推送消息时有效，表示当前推送消息是否需要应用返回逻辑处理结果，平台自动
     * 会回复ACK消息(Command.OK)
     */
    public static final byte FLAG_BIZ_ACK = 0x04;

    /**
     * bit3:是否需要平台默认回复OK，如果业务设置这个标志位，就不需要平台自动回复，由业务自己处理回复逻辑
     */
    public static final byte FLAG_AUTO_ACK = 0x08;

    /**
     * 加密，并且平台自动回复OK
     */
    public static final byte FLAG_CRYPTO_ACK = 0x09;

    /**
     * bit4:bit4为1表示body按照json格式解析，为0表示按照二进制格式解析
     */
    public static final byte FLAG_JSON_BODY = 0x10;

}
