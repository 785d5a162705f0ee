/*
 * Process-wide holder for one list of CloudPhoto entries; the setter keeps the caller's list
 * reference as given, and the getter returns that same reference, null until set.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.net.common.CloudPhoto;

import java.util.List;

public class AlbumCache
{
    private static final AlbumCache instance = new AlbumCache();

    public static AlbumCache getInstance()
    {
        return instance;
    }

    private List<CloudPhoto> albumInfoArrayList;

    public List<CloudPhoto> getAlbumInfoArrayList()
    {
        return albumInfoArrayList;
    }

    public void setAlbumInfoArrayList(List<CloudPhoto> albumInfoArrayList)
    {
        this.albumInfoArrayList = albumInfoArrayList;
    }

}
