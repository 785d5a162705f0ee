/*
 * Splits an album's content into entries of at most six, starting a new entry whenever the day
 * label changes, and keeps the entries in one shared instance. The day comes from upload time or,
 * when the sort setting stored under photoId is non-zero, from create time, with upload time as
 * the fallback. Text that does not parse goes under "unknown". Batches append to the held entries,
 * so setPhotoId must come before a batch and clear() before a fresh album. findAlbumItemPosition
 * maps a day label back to its first entry.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StoryAlbumDetaiCache {
    private ArrayList<AlbumDetailItem> allItems = new ArrayList<>();
    private ArrayList<AlbumDetailItem> items;
    private String photoId;
    private int itemCount;
    private int needUpdateStart;
    private int needUpdateCount;
    /**
     * needUpdateStart and needUpdateCount describe only this batch: the old last entry's index (-1
     * if none) and how many entries were appended.
     */
    private ArrayList<AlbumDetailItem> groupByDate(Iterable<ContentInfo> infos) {

        needUpdateCount = 0;
        needUpdateStart = allItems.size() - 1;
        itemCount = 0;
        String newGroupDate = "";
        SimpleDateFormat original = new SimpleDateFormat("yyyyMMddhhmmss");
        Date date;
        String originalDate;
        // Read once per batch, so a changed sort setting affects only later batches and leaves
        // existing entries as they were.
        int sortType = SharedPrefManager.getInt(photoId, 0);
        for (ContentInfo item : infos) {
            itemCount++;
            newGroupDate = "";
            //use uploadTime
            if (sortType == 0) {
                if (StringUtil.isEmpty(item.uploadTime)) {
                    originalDate = "";
                } else {
                    originalDate = item.uploadTime;
                }
            } else {
                //use createTime
                if (StringUtil.isEmpty(item.createTime)) {
                    originalDate = StringUtil.isEmpty(item.uploadTime) ? "" : item.uploadTime;
                } else {
                    originalDate = item.createTime;
                }
            }

            // Text that does not match the pattern lands in the "unknown" group, and consecutive
            // such items share entries like any other day.
            try {
                date = original.parse(originalDate);
            } catch (ParseException e) {
                e.printStackTrace();
                date = null;
                newGroupDate = "unknown";
            }

            if (date != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                newGroupDate = sdf.format(date);
            }

            int j = allItems.size() - 1;

            // Example: 8 items on one day, then 1 on the next, give entries [6, marked new], [2,
            // continuation] and [1, marked new]; only entries that start a day carry originalDate.
            if (allItems.isEmpty() || !newGroupDate.equals(allItems.get(j).groupDate)) {
                AlbumDetailItem newItem = new AlbumDetailItem();
                newItem.newGroupDate = true;
                newItem.originalDate = originalDate;
                newItem.groupDate = newGroupDate;
                newItem.contents = new ArrayList<>();
                newItem.contents.add(item);
                allItems.add(newItem);
                needUpdateCount++;
                continue;
            }

            AlbumDetailItem lastItem = allItems.get(j);

            // Same day but a full last entry: a continuation entry with newGroupDate false is
            // opened instead.
            if (lastItem != null && lastItem.contents != null && lastItem.contents.size() < 6) {
                allItems.get(j).contents.add(item);

            } else {
                AlbumDetailItem newItem = new AlbumDetailItem();
                newItem.newGroupDate = false;
                newItem.groupDate = newGroupDate;
                newItem.contents = new ArrayList<>();
                newItem.contents.add(item);
                allItems.add(newItem);
                needUpdateCount++;
            }
        }

        return allItems;
    }

    private StoryAlbumDetaiCache() {
    }

    private static final StoryAlbumDetaiCache instance = new StoryAlbumDetaiCache();

    public static StoryAlbumDetaiCache getInstance() {
        return instance;
    }

    public void addContentInfos(Iterable<ContentInfo> infos) {
        items = groupByDate(infos);
    }

    public void setContentInfos(Iterable<ContentInfo> infos) {
        items = groupByDate(infos);
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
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

    /**
     * Returns the first entry with that label; it returns 0 both when nothing matches and when
     * entry 0 matches, and groupDate must be non-null once entries exist.
     */
    public int findAlbumItemPosition(String groupDate) {
        if (null != items) {
            for (int i = 0; i < items.size(); i++) {
                if (groupDate.equals(items.get(i).groupDate)) {
                    return i;
                }
            }
        }
        return 0;
    }

}
