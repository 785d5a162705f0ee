/*
 * Packs shared-group members into chunks of at most six and keeps the chunks in one instance
 * shared by the whole process. Each batch given to addContentInfos or setContentInfos is appended
 * after the chunks already held, and the last chunk is topped up first. The getters then describe
 * what that batch changed. clear() empties the held chunks, so the next batch starts again at
 * chunk zero.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.ShareGroupMemberItem;
import com.chinamobile.caiyun.net.bean.sharedgroup.Member;

import java.util.ArrayList;

public class ShareGroupMemberListCache {
    /**
     * Grows across batches; items is set to this same list, so clear() also empties it.
     */
    private ArrayList<ShareGroupMemberItem> allItems = new ArrayList<>();
    private ArrayList<ShareGroupMemberItem> items;
    private String photoId;
    private int itemCount;
    /**
     * Index of the last chunk before the latest batch, which is the only old chunk that batch can
     * add to; -1 if there were none.
     */
    private int needUpdateStart;
    private int needUpdateCount;

    private ArrayList<ShareGroupMemberItem> groupMembers(Iterable<Member> infos) {

        needUpdateCount=0;
        needUpdateStart=allItems.size()-1;
        itemCount=0;
        // Example: 14 members into an empty list make chunks of 6, 6 and 2, with start -1 and
        // count 3; five more then give start 2, fill that chunk to 6 and add a chunk of 1, with
        // count 1 and itemCount 5.
        for (Member item : infos) {
            itemCount++;
            int j = allItems.size() - 1;
            if (allItems.isEmpty()) {
                ShareGroupMemberItem newItem = new ShareGroupMemberItem();
                newItem.contentInfos = new ArrayList<>();
                newItem.contentInfos.add(item);
                allItems.add(newItem);
                needUpdateCount++;
                continue;
            }
            ShareGroupMemberItem lastItem = allItems.get(j);
            if (lastItem != null && lastItem.contentInfos != null && lastItem.contentInfos.size() < 6) {
                allItems.get(j).contentInfos.add(item);
            } else {
                ShareGroupMemberItem newItem = new ShareGroupMemberItem();
                newItem.contentInfos = new ArrayList<>();
                newItem.contentInfos.add(item);
                allItems.add(newItem);
                needUpdateCount++;
            }
        }
        return allItems;
    }

    private ShareGroupMemberListCache() {
    }

    private static final ShareGroupMemberListCache instance = new ShareGroupMemberListCache();

    public static ShareGroupMemberListCache getInstance() {
        return instance;
    }

    public void addContentInfos(Iterable<Member> infos) {
        items = groupMembers(infos);
    }

    public void setContentInfos(Iterable<Member> infos) {
        items = groupMembers(infos);
    }

    public ArrayList<ShareGroupMemberItem> getAlbumDetailItemArrayList() {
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
