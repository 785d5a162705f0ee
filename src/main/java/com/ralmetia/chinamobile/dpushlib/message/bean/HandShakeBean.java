/*
 * Body for command 2, packed in Sort order as four length-prefixed strings, then the iv and
 * clientKey byte arrays with the same length prefix, then two four-byte ints and an eight-byte
 * long. MessagePackager encrypts the whole packed block with RSAUtils.encryptByPublicKey.
 */
package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.google.gson.Gson;
import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

/**
 * 实时通道连接
 */
@Cmd(2)
public class HandShakeBean {
    @Sort(1)
    public String deviceId;
    @Sort(2)
    public String osName;
    @Sort(3)
    public String osVersion;
    @Sort(4)
    public String clientVersion;
    @Sort(5)
    public byte[] iv;
    @Sort(6)
    public byte[] clientKey;
    @Sort(7)
    public int minHeartbeat;    //心跳间隔
    @Sort(8)
    public int maxHeartbeat;    //心跳间隔
    @Sort(9)
    public long timestamp;         //时间戳

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
