package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

/**
 * 设备解绑定响应
 */
@Cmd(6)
public class UnBindOkBean {
    /**
     * The only Sort field. A reply needs a body, or DpushClient never hands it to the listener.
     */
    @Sort(1)
    public String userId;
}
