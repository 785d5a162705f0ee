/*
 * Reports a message as read; the body holds only the messageId string.
 */
package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

/**
 * 消息已读上报
 */
@Cmd(0x1E)
public class ReadReportBean {
    @Sort(1)
    public String messageId;
}
