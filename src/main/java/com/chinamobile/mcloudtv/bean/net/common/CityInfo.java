/*
 * Holds one footprint city as four string fields, each with a plain getter and setter, with no
 * checks or defaults, so any field may be null. It is Serializable, and its fields are all
 * Strings, so a whole instance can be written or passed as one object.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;

/**
 * A city of the family cloud's footprints (queryCloudCity), with the cover photo shown for it.
 */
public class CityInfo extends BaseJsonBean implements Serializable {
    private String province;      //省份
    private String city;          //城市
    /**
     * Pairs with bigthumbnailUrl: the id names the cover photo and the URL loads its image, but
     * setting one never updates the other.
     */
    private String contentID;     //封面照片的内容ID
    private String bigthumbnailUrl; //封面大图缩略图URL

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getBigthumbnailUrl() {
        return bigthumbnailUrl;
    }

    public void setBigthumbnailUrl(String bigthumbnailUrl) {
        this.bigthumbnailUrl = bigthumbnailUrl;
    }
}
