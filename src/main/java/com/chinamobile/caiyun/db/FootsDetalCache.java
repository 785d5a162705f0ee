/*
 * Builds one shared, growing list of display rows from ContentInfo items: items are bucketed by
 * calendar day, and each day is split into rows of at most six. addContentInfos and
 * setContentInfos both append to the rows left by earlier calls. Afterwards, needUpdateStart and
 * needUpdateCount tell a caller which rows the last batch added or extended. photoId must be set
 * before items are fed, because it is the preference key that picks upload time or update time.
 * clear empties the shared list, which also restarts the grouping.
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
import java.util.Iterator;

public class FootsDetalCache {

    private static final FootsDetalCache instance = new FootsDetalCache();
    /**
     * Index of the last row before the latest batch, or -1 if there was none; that row may also
     * have received items.
     */
    private int needUpdateStart;
    private int needUpdateCount;
    private String photoId;
    /**
     * Persists across calls, and is the same list object that is handed out as
     * albumDetailItemArrayList.
     */
    private ArrayList<AlbumDetailItem> groupedItems = new ArrayList<>();
    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;
    private int itemCount;

    private FootsDetalCache() {
    }

    public static FootsDetalCache getInstance() {
        return instance;
    }

    private ArrayList<AlbumDetailItem> groupContents(Iterable<ContentInfo> contentInfos) {
        needUpdateCount = 0;
        needUpdateStart = groupedItems.size() - 1;
        itemCount = 0;
        Iterator<ContentInfo> iterator = contentInfos.iterator();
        // 0, the default when nothing is stored under photoId, groups by uploadTime; any other
        // value groups by updateTime.
        int flag = SharedPrefManager.getInt(photoId, 0);
        while (iterator.hasNext()) {
            itemCount++;
            ContentInfo item = iterator.next();
            String content = "";
            if (flag == 0) {
                if (!StringUtil.isEmpty(item.uploadTime)) {
                    content = item.uploadTime;
                }
            } else {
                if (!StringUtil.isEmpty(item.updateTime)) {
                    content = item.updateTime;
                }
            }
            Date d = null;
            String groupDate = "";
            //noinspection SimpleDateFormat
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            try {
                d = simpleDateFormat.parse(content);
            } catch (ParseException e) {
                e.printStackTrace();
                groupDate = "unknown";
            }
            if (d != null) {
                simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                groupDate = simpleDateFormat.format(d);
            }

            int lastIndex = groupedItems.size() - 1;
            // Only the last row is compared, so items of one day that arrive with another day
            // between them form two separate day groups, each marked newGroupDate.
            if (groupedItems.isEmpty() || !groupDate.equals(groupedItems.get(lastIndex).groupDate)) {
                AlbumDetailItem detailItem = new AlbumDetailItem();
                detailItem.newGroupDate = true;
                detailItem.originalDate = content;
                detailItem.groupDate = groupDate;
                detailItem.contents = new ArrayList<>();
                detailItem.contents.add(item);
                groupedItems.add(detailItem);
                needUpdateCount++;
            } else {
                AlbumDetailItem detailItem = groupedItems.get(lastIndex);
                // A seventh item of the same day starts a continuation row with newGroupDate false
                // and no originalDate.
                if (detailItem == null || detailItem.contents == null || detailItem.contents.size() >= 6) {
                    detailItem = new AlbumDetailItem();
                    detailItem.newGroupDate = false;
                    detailItem.groupDate = groupDate;
                    detailItem.contents = new ArrayList<>();
                    detailItem.contents.add(item);
                    groupedItems.add(detailItem);
                    needUpdateCount++;
                } else {
                    detailItem.contents.add(item);
                }
            }
        }
        return groupedItems;
    }

    public void addContentInfos(Iterable<ContentInfo> contentInfos) {
        albumDetailItemArrayList = groupContents(contentInfos);
    }

    public void clear() {
        if (albumDetailItemArrayList != null) {
            // groupedItems and this field refer to one list, so this also restarts grouping from
            // scratch.
            albumDetailItemArrayList.clear();
        }
    }

    public int findAlbumItemPosition(String key) {
        if (albumDetailItemArrayList != null) {
            for (int i = 0; i < albumDetailItemArrayList.size(); i++) {
                // key must be non-null whenever any row exists. A day that is not in the list
                // returns 0, the same as a match on the first row.
                if (key.equals(albumDetailItemArrayList.get(i).groupDate)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
        return albumDetailItemArrayList;
    }

    public int getCount() {
        return albumDetailItemArrayList == null ? 0 : albumDetailItemArrayList.size();
    }


    public int getItemCount() {
        // Counts only the items of the most recent batch, not everything held.
        return itemCount;
    }

    public int getNeedUpdateCount() {
        return needUpdateCount;
    }

    public int getNeedUpdateStart() {
        return needUpdateStart;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setContentInfos(Iterable<ContentInfo> contentInfos) {
        albumDetailItemArrayList = groupContents(contentInfos);
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
