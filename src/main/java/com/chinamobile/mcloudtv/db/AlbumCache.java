/*
 * Singleton that holds the last CloudPhoto list given to it. The setter stores the reference as
 * given, and the getter returns it, which is null until the first set.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;

import java.util.List;

/**
 * 共享家庭云相册缓存
 *
 */
public class AlbumCache {
	private static final AlbumCache ourInstance = new AlbumCache();
	private List<CloudPhoto> albumInfoArrayList;


	public static AlbumCache getInstance() {
		return ourInstance;
	}


	public List<CloudPhoto> getAlbumInfoArrayList() {
		return albumInfoArrayList;
	}

	public void setAlbumInfoArrayList(List<CloudPhoto> albumInfoArrayList) {
		this.albumInfoArrayList = albumInfoArrayList;
	}
}
