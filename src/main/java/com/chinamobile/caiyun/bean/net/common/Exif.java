/*
 * Bare holder for one public capture-time string; it does not implement Serializable.
 */
package com.chinamobile.caiyun.bean.net.common;

/**
 * 文件元数据信息
 */
public class Exif {
    public String createTime;// : String//抓拍时间
}
