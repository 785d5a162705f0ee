/*
 * Body for command 25, packed in Sort order as five length-prefixed UTF-8 strings followed by
 * expireTime as eight big-endian bytes. toString renders the bean as JSON through Gson.
 */
package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.google.gson.Gson;
import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

/**
 *请求UA绑定、解绑
 */
@Cmd(25)
public class DeviceRegisterBean {
    @Sort(1)
    public String deviceId;
    @Sort(2)
    public String appId;
    @Sort(3)
    public String osName;
    @Sort(4)
    public String token;
    @Sort(5)
    public String userId;
    @Sort(6)
    public long expireTime;

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
