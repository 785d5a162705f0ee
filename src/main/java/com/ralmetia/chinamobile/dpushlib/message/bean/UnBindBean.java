package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.google.gson.Gson;
import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

/**
 * 设备解绑定请求，token 为绑定时平台分配的token
 */
@Cmd(6)
public class UnBindBean {
    /**
     * Same layout as BindBean: four length-prefixed Strings in Sort order. None may be null.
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
