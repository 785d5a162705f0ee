package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

/**
 * 推送消息，收到后通过EventBus分发
 */
@Cmd(15)
public class PushBean {
    /**
     * The message content, a length-prefixed byte array in the body.
     */
    @Sort(1)
    public byte[] content;
    /**
     * Not part of the body: MessageExtracter copies it from the message header.
     */
    public int sessionId;
}
