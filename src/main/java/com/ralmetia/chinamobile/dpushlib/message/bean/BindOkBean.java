package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

/**
 * 设备绑定响应
 */
@Cmd(5)
public class BindOkBean {
    /**
     * Sort values fix the wire order of this reply's fields. The field names are also the json
     * names that BindOk is read from.
     */
    @Sort(1)
    public String userId;
    @Sort(2)
    public String token;    // 平台分配的token
}
