package com.chinamobile.caiyun.bean.net.json.push;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.Map;

/**
 * All values are kept as raw strings; none is parsed or checked here.
 */
public class Msgpar extends BaseJsonBean implements Serializable {

    private static final long serialVersionUID = 7392077333618388332L;

    // 接口字段名
    private String msg_evtid;

    private String msg_evtinfo;

    // 接口字段名
    private String msg_ct;

    // 接口字段名
    private String msg_txtinfo;

    // 数据库字段名
    private String msg_txtid;

    private String msg_tt;

    private String s_url;

    /**
     * Public and also behind accessors; setExtInfo keeps the caller's map, not a copy.
     */
    public Map<String, String> extInfo;

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    /**
     * @return the msg_ct
     */
    public String getMsg_ct() {
        return msg_ct;
    }

    /**
     * @return the msg_evtid
     */
    public String getMsg_evtid() {
        return msg_evtid;
    }

    /**
     * @return the msg_evtinfo
     */
    public String getMsg_evtinfo() {
        return msg_evtinfo;
    }

    /**
     * @return the msg_tt
     */
    public String getMsg_tt() {
        return msg_tt;
    }

    /**
     * @return the msg_txtid
     */
    public String getMsg_txtid() {
        return msg_txtid;
    }

    /**
     * @return the msg_txtinfo
     */
    public String getMsg_txtinfo() {
        return msg_txtinfo;
    }

    /**
     * Returned as stored; no URL check is made.
     */
    public String getS_url() {
        return s_url;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * @param msg_ct the msg_ct to set
     */
    public void setMsg_ct(String msg_ct) {
        this.msg_ct = msg_ct;
    }

    /**
     * @param msg_evtid the msg_evtid to set
     */
    public void setMsg_evtid(String msg_evtid) {
        this.msg_evtid = msg_evtid;
    }


    /**
     * @param msg_evtinfo the msg_evtinfo to set
     */
    public void setMsg_evtinfo(String msg_evtinfo) {
        this.msg_evtinfo = msg_evtinfo;
    }


    /**
     * @param msg_tt the msg_tt to set
     */
    public void setMsg_tt(String msg_tt) {
        this.msg_tt = msg_tt;
    }

    /**
     * @param msg_txtid the msg_txtid to set
     */
    public void setMsg_txtid(String msg_txtid) {
        this.msg_txtid = msg_txtid;
    }


    /**
     * @param msg_txtinfo the msg_txtinfo to set
     */
    public void setMsg_txtinfo(String msg_txtinfo) {
        this.msg_txtinfo = msg_txtinfo;
    }

    /**
     * @param s_url the s_url to set
     */
    public void setS_url(String s_url) {
        this.s_url = s_url;
    }
}
