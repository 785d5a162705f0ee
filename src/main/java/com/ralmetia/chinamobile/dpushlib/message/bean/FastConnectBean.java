package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.google.gson.Gson;
import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

/**
 * 实时快速连接请求，沿用握手得到的sessionId
 */
@Cmd(7)
public class FastConnectBean {
    /**
     * cmd 7 goes out unencrypted, so the fields are plain in Sort order.
     */
    @Sort(1)
    public int sessionId;
    @Sort(2)
    public String deviceId;
    @Sort(3)
    public int minHeartbeat;    //心跳间隔
    @Sort(4)
    public int maxHeartbeat;    //心跳间隔

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
