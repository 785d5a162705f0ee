/*
 * Adds an album count and a list of CloudPhoto album entries to the BaseRsp fields, with getters
 * only.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

import java.util.List;

/**
 * The albums of a family cloud.
 */
public class QueryPhotoDirRsp extends BaseRsp {

    /**
     * Kept as a String, so parse it before doing arithmetic.
     */
    private String albumCount;

    private List<CloudPhoto> albumInfoList;

    public String getAlbumCount() {
        return albumCount;
    }

    public List<CloudPhoto> getAlbumInfoList() {
        return albumInfoList;
    }
}
