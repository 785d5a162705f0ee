/*
 * Splits shared groups into chunks of at most six each, held by a single eagerly created instance.
 * Batches from addContentInfos and setContentInfos both append: the newest chunk is filled before
 * any new chunk is opened. needUpdateStart, needUpdateCount and itemCount are reset for each batch
 * and describe only that batch's effect. Chunks persist until clear().
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.ShareGroupRootItem;
import com.chinamobile.caiyun.net.bean.sharedgroup.Group;

import java.util.ArrayList;

public class ShareGroupRootListCache {
    private ArrayList<ShareGroupRootItem> allItems = new ArrayList<>();
    private ArrayList<ShareGroupRootItem> items;
    private String photoId;
    private int itemCount;
    private int needUpdateStart;
    /**
     * Chunks opened by the latest batch; only the chunks from needUpdateStart (or 0 when it is -1)
     * to the end may have changed.
     */
    private int needUpdateCount;

    private ArrayList<ShareGroupRootItem> groupGroups(Iterable<Group> infos) {

        needUpdateCount=0;
        needUpdateStart=allItems.size()-1;
        itemCount=0;
        for (Group item : infos) {
            itemCount++;
            int j = allItems.size() - 1;
            if (allItems.isEmpty()) {
                ShareGroupRootItem newItem = new ShareGroupRootItem();
                newItem.contentInfos = new ArrayList<>();
                newItem.contentInfos.add(item);
                allItems.add(newItem);
                needUpdateCount++;
                continue;
            }
            ShareGroupRootItem lastItem = allItems.get(j);
            // A last chunk that is full, null or has no list is left alone, and a new chunk of one
            // is opened; for example, 7 groups into an empty list give chunks of 6 and 1.
            if (lastItem != null && lastItem.contentInfos != null && lastItem.contentInfos.size() < 6) {
                allItems.get(j).contentInfos.add(item);
            } else {
                ShareGroupRootItem newItem = new ShareGroupRootItem();
                newItem.contentInfos = new ArrayList<>();
                newItem.contentInfos.add(item);
                allItems.add(newItem);
                needUpdateCount++;
            }
        }
        return allItems;
    }

    private ShareGroupRootListCache() {
    }

    private static final ShareGroupRootListCache instance = new ShareGroupRootListCache();

    public static ShareGroupRootListCache getInstance() {
        return instance;
    }

    public void addContentInfos(Iterable<Group> infos) {
        items = groupGroups(infos);
    }

    /**
     * Same as addContentInfos: earlier chunks are not dropped.
     */
    public void setContentInfos(Iterable<Group> infos) {
        items = groupGroups(infos);
    }

    public ArrayList<ShareGroupRootItem> getAlbumDetailItemArrayList() {
        return items;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getNeedUpdateStart() {
        return needUpdateStart;
    }

    public int getNeedUpdateCount() {
        return needUpdateCount;
    }
}
