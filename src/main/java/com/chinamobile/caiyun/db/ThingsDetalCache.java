/*
 * Builds the same day-grouped layout, six items per entry, for content lists, in one shared
 * instance whose entries persist across batches until clear(). Each item's day is taken from
 * updateTime, or from uploadTime when updateTime is empty; a missing or unparseable time puts the
 * item under "unknown". photoId is stored but plays no part in grouping here.
 * findAlbumItemPosition returns the first entry index for a day label.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ThingsDetalCache {
    private ArrayList<AlbumDetailItem> allItems = new ArrayList<>();
    private ArrayList<AlbumDetailItem> items;
    private String photoId;
    private int itemCount;
    private int needUpdateStart;
    private int needUpdateCount;

    private ArrayList<AlbumDetailItem> groupByDate(Iterable<ContentInfo> infos) {

        needUpdateCount = 0;
        // Index of the last entry held before this batch, or -1 when empty; a batch that continues
        // that entry's day adds to it rather than starting a new day.
        needUpdateStart = allItems.size() - 1;
        itemCount = 0;
        String newGroupDate = "";
        SimpleDateFormat original = new SimpleDateFormat("yyyyMMddhhmmss");
        Date date;
        String originalDate;
        for (ContentInfo item : infos) {
            itemCount++;
            newGroupDate = "";
            if (StringUtil.isEmpty(item.updateTime)) {
                // uploadTime may itself be null here; the NullPointerException this causes in
                // parse is caught below and treated like a bad format.
                originalDate = item.uploadTime;
            } else {
                //use updateTime
                originalDate = item.updateTime;
            }

            try {
                date = original.parse(originalDate);
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
                date = null;
                newGroupDate = "unknown";
            }

            if (date != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                newGroupDate = sdf.format(date);
            }

            int j = allItems.size() - 1;


            // An entry starts a day when the list is empty or its label differs from the last
            // entry's; only such entries carry originalDate and newGroupDate true.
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

            // Example: 13 items of one day make entries of 6, 6 and 1, with the second and third
            // marked as continuations and given no originalDate.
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

    private ThingsDetalCache() {
    }

    private static final ThingsDetalCache instance = new ThingsDetalCache();

    public static ThingsDetalCache getInstance() {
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
     * Looks up a label by exact match; a miss returns 0, the same as a hit on the first entry, so
     * callers cannot tell the two apart.
     */
    public int findAlbumItemPosition(String groupDate) {
        if (null != items) {
            for (int i = 0; i < items.size(); i++) {
                if (groupDate.equals(items.get(i).groupDate)){
                    return i;
                }
            }
        }
        return 0;
    }

}
