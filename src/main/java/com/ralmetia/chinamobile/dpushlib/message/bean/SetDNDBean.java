package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;

/**
 * 设置勿扰
 */
@Cmd(0x1A)
public class SetDNDBean {
}
