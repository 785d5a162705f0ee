package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.google.gson.Gson;
import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

/**
 * 实时通道连接响应
 */
@Cmd(2)
public class HandShakeOkBean {
    /**
     * The body is AES-encrypted with the clientKey and iv of the handshake. serverKey has a length
     * prefix and at least 16 bytes, as SecurityUtils mixes its first 16 into the session key.
     */
    @Sort(1)
    public int sessionId;
    @Sort(2)
    public byte[] serverKey;

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
