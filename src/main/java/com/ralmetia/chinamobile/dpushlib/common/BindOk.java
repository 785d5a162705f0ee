/*
 * Carries the token read from a bind reply's json; getToken gives null when absent.
 */
package com.ralmetia.chinamobile.dpushlib.common;

/**
 * 绑定成功的结果，由绑定响应转成json后解析得到，保存在 "bind_ok" 中
 */
public class BindOk {

    /**
     * 推送平台为本次绑定分配的token
     */
    private String token;

    public String getToken() {
        return token;
    }
}
