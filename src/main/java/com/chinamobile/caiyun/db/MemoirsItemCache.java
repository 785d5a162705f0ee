/*
 * Holds a process-wide singleton list of rows built from TimeTemplateInfo entries, with lineNumber
 * defaulting to two. setTimeTemplateInfos runs the build over an iterator and publishes the shared
 * row list. Like the other caches, the build counts every entry and records the number of rows
 * added and their starting index. Before any build, getAlbumDetailItemArrayList returns an empty
 * list instead of null.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.net.common.TimeTemplateInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class MemoirsItemCache {
    private static final MemoirsItemCache instance = new MemoirsItemCache();
    private ArrayList<AlbumDetailItem> albumDetailItems;
    /**
     * Persists across builds, so entries from several calls accumulate in one list.
     */
    private ArrayList<AlbumDetailItem> groupItems = new ArrayList();
    private int itemCount;
    private int lineNumber = 2;
    private int needUpdateCount;
    private int needUpdateStart;
    private String photoId;

    private MemoirsItemCache() {}

    private ArrayList<AlbumDetailItem> buildAlbumItems(Iterator<TimeTemplateInfo> iterator)
    {
        this.needUpdateCount = 0;
        this.itemCount = 0;
        // Index of the last existing row, or -1 if there is none.
        this.needUpdateStart = (-1 + this.groupItems.size());
        while (true)
        {
            if (!iterator.hasNext())
                return this.groupItems;
            this.itemCount = (1 + this.itemCount);
            TimeTemplateInfo timeTemplateInfo = iterator.next();
            int j = -1 + this.groupItems.size();
            // A row is appended only when no row exists. It is marked as a group start and carries
            // no content.
            if (this.groupItems.isEmpty())
            {
                AlbumDetailItem firstRow = new AlbumDetailItem();
                firstRow.newGroupDate = true;
                this.groupItems.add(firstRow);
                this.needUpdateCount = (1 + this.needUpdateCount);
                continue;
            }
            AlbumDetailItem lastRow = this.groupItems.get(j);
        }
    }

    public static MemoirsItemCache getInstance()
    {
        return instance;
    }

    public void clear() {
        if (this.albumDetailItems != null)
            this.albumDetailItems.clear();
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
        if (this.albumDetailItems == null) {
            // Before the first build this is a fresh empty list on each call, so adding to it does
            // not change the cache.
            return new ArrayList();
        }
        return this.albumDetailItems;
    }

    public int getCount() {
        if (this.albumDetailItems == null) {
            return 0;
        }
        return this.albumDetailItems.size();
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    public int getNeedUpdateCount() {
        return this.needUpdateCount;
    }

    public int getNeedUpdateStart() {
        return this.needUpdateStart;
    }

    public String getPhotoId() {
        return this.photoId;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setTimeTemplateInfos(Iterator<TimeTemplateInfo> iterator) {
        this.albumDetailItems = buildAlbumItems(iterator);
    }
}
