/*
 * Body for command 7, one four-byte int, which MessagePackager sends without encryption.
 */
package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

/**
 * 实时快速连接请求OK回复
 */
@Cmd(7)
public class FastConnectOkBean {
    @Sort(1)
    public int heartbeat; // 心跳间隔
}
