package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;

/**
 * 通知消息回执
 */
@Cmd(23)
public class AckBean {
}
