/*
 * Notification fields in Sort order, rendered as JSON by toString. The class has no Cmd
 * annotation, so a Message that MessagePackager builds from it keeps its cmd at the default of
 * zero.
 */
package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.google.gson.Gson;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

import java.util.Map;

/**
 * 通知消息对象
 */
public class NotifyDO {
    @Sort(1)
    public String msgId;    // 消息唯一标示
    @Sort(2)
    public String title;    // 标题
    @Sort(3)
    public String content;  // 内容
    @Sort(4)
    public int nid;
    @Sort(5)
    public byte flags;
    @Sort(6)
    public String largeIcon;//远端图标地址
    @Sort(7)
    public String ticker;
    @Sort(8)
    public String number;   //数字角标
    @Sort(9)
    public Map<String, String> extInfo;

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
