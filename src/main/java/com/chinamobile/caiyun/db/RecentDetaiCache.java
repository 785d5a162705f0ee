/*
 * Groups ContentInfo items into dated rows for a detail view, held in one process-wide instance.
 * Each call to addContentInfos or setContentInfos appends the new items to groupedItems. An item
 * whose date differs from the last row's opens a row marked as a new date header; an item with the
 * same date joins that row until it holds six, after which a continuation row starts. Whether
 * upload or creation time supplies the date is read from SharedPrefManager under the key set by
 * setPhotoId, so that key must be set first. needUpdateStart, needUpdateCount and itemCount
 * describe only the latest call.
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

public class RecentDetaiCache {
    private ArrayList<AlbumDetailItem> albumDetailItems;
    private int itemCount;
    private int needUpdateStart;
    private int needUpdateCount;
    /**
     * Kept between calls and returned by transferAlbumDetailItem, so after add or set,
     * albumDetailItems is this same object and clear empties both.
     */
    private ArrayList<AlbumDetailItem> groupedItems = new ArrayList<AlbumDetailItem>();

    private static final RecentDetaiCache instance = new RecentDetaiCache();

    private RecentDetaiCache() {
    }

    public static RecentDetaiCache getInstance() {
        return instance;
    }

    public void addContentInfos(Iterable<ContentInfo> contentInfos) {
        this.albumDetailItems = transferAlbumDetailItem(contentInfos);
    }

    /**
     * Key for the date-source setting read at the start of each grouping.
     */
    private String photoId;

    public void setPhotoId(String ph) {
        this.photoId = ph;
    }

    public String getPhotoId() {
        return this.photoId;
    }

    /**
     * 清楚缓存数据
     */
    public void clear() {
        if (this.albumDetailItems != null) {
            this.albumDetailItems.clear();
        }
    }

    public ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterable<ContentInfo> contentInfos) {
        // 0 means group by uploadTime; any other value uses createTime, falling back to uploadTime
        // when createTime is empty.
        int type = SharedPrefManager.getInt(photoId, 0);

        needUpdateCount = 0;
        // Index of the last row before this batch, or -1 when the list is empty.
        needUpdateStart = groupedItems.size() - 1;
        itemCount = 0;

        for (ContentInfo contentInfo : contentInfos) {
            itemCount++;
            String dateString = "";
            String originalTime = "";

            String uploadTime = "";
            String createTime = "";
            if (type == 0) {
                if (!StringUtil.isEmpty(contentInfo.uploadTime)) {
                    uploadTime = contentInfo.uploadTime;
                }
                originalTime = uploadTime;
            } else {
                if (StringUtil.isEmpty(contentInfo.createTime)) {
                    createTime = StringUtil.isEmpty(contentInfo.uploadTime) ? "" : contentInfo.uploadTime;
                } else {
                    createTime = contentInfo.createTime;
                }
                originalTime = createTime;
            }

            // An empty or unparseable time makes parse throw, so the item is grouped under
            // "unknown".
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            SimpleDateFormat outFormatDate = new SimpleDateFormat("yyyy年MM月dd日");
            Date dateResult = null;
            try {
                dateResult = inFormat.parse(originalTime);
            } catch (ParseException e) {
                e.printStackTrace();
                dateString = "unknown";
            }
            if (dateResult != null) {
                dateString = outFormatDate.format(dateResult);
            }

            int length = groupedItems.size() - 1;
            // A date different from the last row's, or an empty list, opens a header row.
            if (groupedItems.isEmpty() || !dateString.equals(groupedItems.get(length).groupDate)) {
                AlbumDetailItem albumDetailItem = new AlbumDetailItem();
                albumDetailItem.newGroupDate = true;
                albumDetailItem.originalDate = originalTime;
                albumDetailItem.groupDate = dateString;
                albumDetailItem.contents = new ArrayList<ContentInfo>();
                albumDetailItem.contents.add(contentInfo);

                groupedItems.add(albumDetailItem);
                needUpdateCount++;
            } else {
                AlbumDetailItem item = groupedItems.get(length);
                // Example: eight items of one date on an empty list give a header row of six and a
                // continuation row of two, so needUpdateCount is 2 and needUpdateStart is -1.
                if (item != null && item.contents != null && item.contents.size() < 6) {
                    item.contents.add(contentInfo);
                } else {
                    // Continuation rows keep the date string but get no originalDate.
                    AlbumDetailItem albumDetailItem = new AlbumDetailItem();
                    albumDetailItem.newGroupDate = false;
                    albumDetailItem.groupDate = dateString;
                    albumDetailItem.contents = new ArrayList<ContentInfo>();
                    albumDetailItem.contents.add(contentInfo);

                    groupedItems.add(albumDetailItem);
                    needUpdateCount++;
                }
            }
        }

        return groupedItems;
    }

    public int findAlbumItemPosition(String groupDate) {
        if (albumDetailItems != null) {
            for (int i = 0; i < albumDetailItems.size(); i++) {
                // Returns the first row with that date, or 0 when none matches; groupDate must be
                // non-null.
                if (groupDate.equals(albumDetailItems.get(i).groupDate)) {
                    return i;
                }
            }
        }

        return 0;
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
        return this.albumDetailItems;
    }

    public int getNeedUpdateStart() {
        return this.needUpdateStart;
    }

    public int getNeedUpdateCount() {
        return this.needUpdateCount;
    }

    public int getItemCount() {
        // Counts items in the latest batch only, not the cached total.
        return this.itemCount;
    }

    public int getCount() {
        return albumDetailItems == null ? 0 : albumDetailItems.size();
    }

    public void setContentInfos(Iterable<ContentInfo> contentInfos) {
        this.albumDetailItems = transferAlbumDetailItem(contentInfos);
    }
}
