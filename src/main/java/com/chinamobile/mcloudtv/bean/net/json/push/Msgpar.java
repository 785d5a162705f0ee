/*
 * Holds the content parameters of a message: an event ID and info, a title, short text, a text ID,
 * text variables, a jump URL and an open map of extra values. Everything except the map is a
 * String, stored as given with no parsing or checks. It is Serializable and prints as pretty JSON
 * through the inherited toString.
 */
package com.chinamobile.mcloudtv.bean.net.json.push;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.Map;

public class Msgpar extends BaseJsonBean implements Serializable
{
    private static final long serialVersionUID = 7392077333618388332L;
    
    private String msg_evtid; // 事件编号
    
    private String msg_evtinfo; // 事件信息
    
    private String msg_tt;// 标题
    
    private String msg_ct;// 短消息
    
    private String msg_txtid;// 短消息内容编号
    
    /**
     * Kept as one raw String; nothing in this class splits it into separate variables.
     */
    private String msg_txtinfo;// 短消息变量
    
    /**
     * Returned unchanged by getS_url; this class never checks that it is a well-formed URL.
     */
    private String s_url;// 跳转网址
    
    /**
     * Public, so callers may bypass setExtInfo; a null map is omitted when toString prints the
     * bean.
     */
    public Map<String, String> extInfo;
    
    public Map<String, String> getExtInfo()
    {
        return extInfo;
    }
    
    public String getMsg_ct()
    {
        return msg_ct;
    }
    
    public String getMsg_evtid()
    {
        return msg_evtid;
    }
    
    public String getMsg_evtinfo()
    {
        return msg_evtinfo;
    }
    
    public String getMsg_tt()
    {
        return msg_tt;
    }
    
    public String getMsg_txtid()
    {
        return msg_txtid;
    }
    
    public String getMsg_txtinfo()
    {
        return msg_txtinfo;
    }
    
    public String getS_url()
    {
        return s_url;
    }
    
    public void setExtInfo(Map<String, String> extInfo)
    {
        this.extInfo = extInfo;
    }
    
    public void setMsg_ct(String msg_ct)
    {
        this.msg_ct = msg_ct;
    }
    
    public void setMsg_evtid(String msg_evtid)
    {
        this.msg_evtid = msg_evtid;
    }
    
    public void setMsg_evtinfo(String msg_evtinfo)
    {
        this.msg_evtinfo = msg_evtinfo;
    }
    
    public void setMsg_tt(String msg_tt)
    {
        this.msg_tt = msg_tt;
    }
    
    public void setMsg_txtid(String msg_txtid)
    {
        this.msg_txtid = msg_txtid;
    }
    
    public void setMsg_txtinfo(String msg_txtinfo)
    {
        this.msg_txtinfo = msg_txtinfo;
    }
    
    public void setS_url(String s_url)
    {
        this.s_url = s_url;
    }
    
}
