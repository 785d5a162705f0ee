/*
 * Response bean extending BaseRsp for a photo directory query, holding an album count string and a
 * list of CloudPhoto entries for the albums.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.CloudPhoto;
import com.chinamobile.caiyun.net.bean.json.BaseRsp;

import java.util.List;

public class QueryPhotoDirRsp extends BaseRsp {
    /**
     * This is a string and is not derived from albumInfoList.
     */
    private String albumCount;
    private List<CloudPhoto> albumInfoList;

    public String getAlbumCount() {
        return this.albumCount;
    }

    public List<CloudPhoto> getAlbumInfoList() {
        return this.albumInfoList;
    }

    public void setAlbumCount(String albumCount) {
        this.albumCount = albumCount;
    }

    public void setAlbumInfoList(List<CloudPhoto> albumInfoList) {
        this.albumInfoList = albumInfoList;
    }
}
