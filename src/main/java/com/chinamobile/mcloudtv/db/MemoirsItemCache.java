/*
 * Singleton that packs TimeTemplateInfo items into AlbumDetailItem rows for display.
 * setTimeTemplateInfos runs transferAlbumDetailItem, which appends to the internal
 * albumDetailItems list and publishes that same list object as albumDetailItemArrayList. After
 * each load, the start, count and item getters tell a caller which rows that load touched, so it
 * can refresh only those. clear empties the shared list.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.net.common.TimeTemplateInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Packs TimeTemplateInfo items into rows of lineNumber entries (2 by default) with no date
 * grouping.
 */
public class MemoirsItemCache {

    private static final MemoirsItemCache ourInstance = new MemoirsItemCache();

    public static MemoirsItemCache getInstance() {
        return ourInstance;
    }

    private ArrayList<AlbumDetailItem> albumDetailItems = new ArrayList<>();

    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;

    private int newAddIndex;
    private int itemCount;
    private int newAddStart;
    private String photoId;
    /**
     * Read on each append, so a change affects only rows filled later, and existing rows keep
     * their size. At 0 or below every item opens its own row.
     */
    private int lineNumber = 2;

    private MemoirsItemCache() {
    }

    /**
     * Appends to the rows from earlier calls. The counters describe only this call.
     */
    private ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterator<TimeTemplateInfo> it) {
        newAddIndex = 0;
        itemCount = 0;
        // The last existing row may still take items, so refreshing starts there. Example: rows
        // [a,b],[c], lineNumber 2, add d,e,f gives start 1, d fills [c,d], then [e,f] is new, so
        // newAddIndex 1 and itemCount 3. On an empty list the start is -1.
        newAddStart = albumDetailItems.size() - 1;
        Iterator<TimeTemplateInfo> iterator = it;
        TimeTemplateInfo timeTemplateInfo;
        while (iterator.hasNext()) {
            itemCount++;
            timeTemplateInfo = iterator.next();
            int position = albumDetailItems.size() - 1;
            if (!albumDetailItems.isEmpty()) {
                AlbumDetailItem albumDetailItem = albumDetailItems.get(position);
                // A full last row starts a new row with newGroupDate false. Only the very first
                // row ever gets true.
                if (albumDetailItem == null || albumDetailItem.templateInfos == null || albumDetailItem.templateInfos.size() >= lineNumber) {
                    AlbumDetailItem item = new AlbumDetailItem();
                    item.newGroupDate = false;
                    item.templateInfos = new ArrayList<>();
                    item.templateInfos.add(timeTemplateInfo);
                    albumDetailItems.add(item);
                    // Counts only newly created rows, not items added to an existing row.
                    newAddIndex++;
                } else {
                    albumDetailItem.templateInfos.add(timeTemplateInfo);
                }
            } else {
                AlbumDetailItem item = new AlbumDetailItem();
                item.newGroupDate = true;
                item.templateInfos = new ArrayList<>();
                item.templateInfos.add(timeTemplateInfo);
                albumDetailItems.add(item);
                newAddIndex++;
            }
        }
        return albumDetailItems;
    }

    public void setTimeTemplateInfos(Iterator<TimeTemplateInfo> contentInfos) {
        // After the first call this field and albumDetailItems are the same object.
        albumDetailItemArrayList = transferAlbumDetailItem(contentInfos);
    }

    public void clear() {
        if (albumDetailItemArrayList != null) {
            // Because the lists are shared, this also empties albumDetailItems, so the next load
            // starts a fresh first row. The counters and photoId keep their values.
            albumDetailItemArrayList.clear();
        }
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
        // Before any load this returns a new empty list each call, so changes made to it are not
        // kept.
        return albumDetailItemArrayList == null ? new ArrayList<AlbumDetailItem>() : albumDetailItemArrayList;
    }


    public int getNeedUpdateCount() {
        return newAddIndex;
    }

    public int getNeedUpdateStart() {
        return newAddStart;
    }

    public int getItemCount() {
        return itemCount;
    }


    public int getCount() {
        // Counts rows, not items.
        return albumDetailItemArrayList == null ? 0 : albumDetailItemArrayList.size();
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }
}
