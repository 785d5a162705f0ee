package com.chinamobile.caiyun.bean.net.json.push;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.Map;

/**
 * The flags here are ints, not booleans; an unset flag reads as 0.
 */
public class Msgeff extends BaseJsonBean implements Serializable {

	private static final long serialVersionUID = -1025936707995021318L;

	//指定渠道跳转
	private int is_c;

	/**
	 * lg and style are kept as given; nothing here checks their values.
	 */
	private String lg;
    
    private String style;
    
    private int is_v;

    /**
     * 是否采集数据
     */
    private int is_r;
    
    /**
     * Public and also behind accessors; setExtInfo keeps the caller's map, not a copy.
     */
    public Map<String,String> extInfo;

    /**
     * @return the extInfo
     */
    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    /**
     * @return the is_c
     */
    public int getIs_c() {
        return is_c;
    }

    /**
     * @return the is_r
     */
    public int getIs_r() {
        return is_r;
    }

    /**
     * @return the is_v
     */
    public int getIs_v() {
        return is_v;
    }

    /**
     * @return the lg
     */
    public String getLg() {
        return lg;
    }

    /**
     * @return the style
     */
    public String getStyle() {
        return style;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * @param is_c the is_c to set
     */
    public void setIs_c(int is_c) {
        this.is_c = is_c;
    }

    /**
     * @param is_r the is_r to set
     */
    public void setIs_r(int is_r) {
        this.is_r = is_r;
    }

    /**
     * @param is_v the is_v to set
     */
    public void setIs_v(int is_v) {
        this.is_v = is_v;
    }

    /**
     * @param lg the lg to set
     */
    public void setLg(String lg) {
        this.lg = lg;
    }

    /**
     * @param style the style to set
     */
    public void setStyle(String style) {
        this.style = style;
    }
}
