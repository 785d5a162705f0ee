package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.google.gson.Gson;
import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

/**
 * 设备绑定请求
 */
@Cmd(5)
public class BindBean {
    /**
     * Fields go on the wire in Sort order, each String with a length prefix. None may be null.
     */
    @Sort(1)
    public String userId;
    @Sort(2)
    public String token;
    @Sort(3)
    public String data;
    @Sort(4)
    public String tags;

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
