/*
 * Holds the display settings attached to a message: a language, a template style, three int
 * indicators and an open map of extra values. All are plain storage with no checks, printed as
 * pretty JSON by the inherited toString.
 */
package com.chinamobile.mcloudtv.bean.net.json.push;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.Map;

public class Msgeff extends BaseJsonBean implements Serializable
{
    private static final long serialVersionUID = -1025936707995021318L;
    
    private String lg;// 语言
    
    private String style;// 模版风格
    
    /**
     * These indicators are ints, not booleans, and read 0 until a setter runs; no range is
     * checked, so any int is kept.
     */
    private int is_v; // 是否有声
    
    private int is_r;// 是否有红包
    
    private int is_c; // 是否有购物车
    
    /**
     * A public field that getExtInfo and setExtInfo also expose; a null map is left out of the
     * toString output.
     */
    public Map<String, String> extInfo;
    
    public Map<String, String> getExtInfo()
    {
        return extInfo;
    }
    
    public int getIs_c()
    {
        return is_c;
    }
    
    public int getIs_r()
    {
        return is_r;
    }
    
    public int getIs_v()
    {
        return is_v;
    }
    
    public String getLg()
    {
        return lg;
    }
    
    public String getStyle()
    {
        return style;
    }
    
    public void setExtInfo(Map<String, String> extInfo)
    {
        this.extInfo = extInfo;
    }
    
    public void setIs_c(int is_c)
    {
        this.is_c = is_c;
    }
    
    public void setIs_r(int is_r)
    {
        this.is_r = is_r;
    }
    
    public void setIs_v(int is_v)
    {
        this.is_v = is_v;
    }
    
    public void setLg(String lg)
    {
        this.lg = lg;
    }
    
    public void setStyle(String style)
    {
        this.style = style;
    }
    
}
