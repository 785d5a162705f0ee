/*
 * Groups "things" album items into rows of at most six per calendar day and keeps them in a single
 * shared instance. Each add or set call runs transferAlbumDetailItem, which appends to a list that
 * grows across calls and resets three counters that describe only that call. Dates always come
 * from creation time, falling back to upload time; no stored sort mode is consulted. A missing or
 * unparsable time puts the item under the "unknown" day. getTotalContent and getNearByContentById
 * flatten the rows back into the order in which items were loaded.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Shared single instance. Its rows and counters are visible to every caller and are not
 * synchronized.
 */
public class ThingsDetalCache {
    private String photoId;

    /**
     * Items consumed by the last load.
     */
    private int itemCount;
    /**
     * Index of the last row before the last load, or -1 if the list was empty. This row may have
     * been extended.
     */
    private int newAddStart;
    /**
     * Rows added by the last load.
     */
    private int newAddIndex;


    private static final ThingsDetalCache ourInstance = new ThingsDetalCache();
    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;
    /**
     * Accumulating rows. After the first load it is the same list that albumDetailItemArrayList
     * exposes, so clear() empties it.
     */
    private ArrayList<AlbumDetailItem> albumDetailItems = new ArrayList<>();

    private ThingsDetalCache() {

    }

    public static ThingsDetalCache getInstance() {
        return ourInstance;
    }


    public int getCount() {
        if (albumDetailItemArrayList == null) {
            return 0;
        }

        return albumDetailItemArrayList.size();
    }

    /**
     * Does nothing before the first load. Afterwards it empties the accumulator shared with
     * albumDetailItems.
     */
    public void clear() {
        if (albumDetailItemArrayList != null) {
            albumDetailItemArrayList.clear();
        }
    }

    /**
     * Appends rows for the given items to the accumulator and returns that same list.
     */
    private ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterable<ContentInfo> elements) {
        newAddIndex = 0;
        newAddStart = albumDetailItems.size() - 1;
        itemCount = 0;
        Iterator<ContentInfo> iterator = elements.iterator();
        while (iterator.hasNext()) {
            itemCount++;
            ContentInfo contentInfo = iterator.next();
            String date = "";
            String dateString = "";
            //解析时间
            if (StringUtil.isEmpty(contentInfo.getCreateTime())) {
                date = contentInfo.getUploadTime();
            } else {
                date = contentInfo.getCreateTime();
            }
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddhhmmss");
            Date newDate = null;
            try {
                newDate = sdf2.parse(date);
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
                dateString = "unknown";
            }
            if (newDate != null) {
                String format = "yyyy年MM月dd日";
                SimpleDateFormat sdf3 = new SimpleDateFormat(format);
                dateString = sdf3.format(newDate);
            }

            // Only the last row is checked, so items must arrive grouped by day to share a group.
            int lastIndex = albumDetailItems.size() - 1;
            if (!albumDetailItems.isEmpty()
                    && dateString.equals(albumDetailItems.get(lastIndex).groupDate)) {
                //与数组中上一个item的时间同一天，添加到上一个item中，
                AlbumDetailItem lastOne = albumDetailItems.get(lastIndex);

                // Rows hold at most six items. For example, 8 items of one new day become a row of
                // 6 followed by a continuation row of 2.
                if (lastOne != null
                        && lastOne.contents != null
                        && lastOne.contents.size() < 6) {
                    lastOne.contents.add(contentInfo);
                } else {
                    AlbumDetailItem item = new AlbumDetailItem();
                    // A continuation row of the same day, with no originalDate.
                    item.newGroupDate = false;
                    item.groupDate = dateString;
                    ArrayList<ContentInfo> infoList = new ArrayList<ContentInfo>();
                    infoList.add(contentInfo);
                    item.contents = infoList;
                    albumDetailItems.add(item);
                    newAddIndex++;
                }
            } else {
                //不在同一天生成新的item
                AlbumDetailItem item = new AlbumDetailItem();
                item.newGroupDate = true;
                // The first row of a day keeps the raw time, which can be null when both times are
                // missing.
                item.originalDate = date;
                item.groupDate = dateString;
                ArrayList<ContentInfo> infoList = new ArrayList<ContentInfo>();
                infoList.add(contentInfo);
                item.contents = infoList;
                albumDetailItems.add(item);
                newAddIndex++;
            }

        }
        return albumDetailItems;
    }


    /**
     * Appends just like setContentInfos. Use clear() beforehand to replace the rows.
     */
    public void addContentInfos(Iterable<ContentInfo> elements) {
        this.albumDetailItemArrayList = transferAlbumDetailItem(elements);
    }

    public void setContentInfos(Iterable<ContentInfo> elements) {
        albumDetailItemArrayList = transferAlbumDetailItem(elements);
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
        return albumDetailItemArrayList;
    }

    /**
     * First row whose day equals date, or 0 when none does. The date must not be null once rows
     * exist.
     */
    public int findAlbumItemPosition(String date) {
        int position = 0;
        if (albumDetailItemArrayList != null) {
            for (int i = 0; i < albumDetailItemArrayList.size(); i++) {
                if (date.equals(albumDetailItemArrayList.get(i).groupDate)) {
                    return i;
                }
            }
        }
        return position;

    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Together with getNeedUpdateCount, this gives the rows touched by the last load.
     */
    public int getNeedUpdateStart() {
        return newAddStart;
    }

    public int getNeedUpdateCount() {
        return newAddIndex;
    }

    /**
     * Returns a fresh flat list of all items in row order.
     */
    public List<ContentInfo> getTotalContent() {
        List<ContentInfo> contents = new ArrayList<>();
        if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0) {
            int size = albumDetailItemArrayList.size();
            for (int i = 0; i < size; i++) {
                List<ContentInfo> infoList = albumDetailItemArrayList.get(i).contents;
                if (infoList != null) {
                    contents.addAll(infoList);
                }
            }
        }
        return contents;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoId() {
        return photoId;
    }

    /**
     * Window of up to 7 items centred on the matching ID where possible. Near either end it shifts
     * inward to keep 7 items.
     */
    public List<ContentInfo> getNearByContentById(String curPhotoId) {
        List<ContentInfo> nearByList = new ArrayList<>();
        if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0) {
            List<ContentInfo> contents = new ArrayList<>();
            int size = albumDetailItemArrayList.size();
            for (int i = 0; i < size; i++) {
                List<ContentInfo> infoList = albumDetailItemArrayList.get(i).contents;
                if (infoList != null) {
                    contents.addAll(infoList);
                }
            }
            int totalSize = contents.size();
            for (int i = 0; i < totalSize; i++) {
                if (contents.get(i).getContentID().equals(curPhotoId)) {
                    int start = 0;
                    int end = 7;
                    // With 9 items: index 3 gives 0–6, index 5 gives 2–8 because 5 is at least 9 −
                    // 4, and index 4 gives 1–7.
                    if (i <= 3) {
                        if (7 <= totalSize) {
                            end = 7;
                        } else {
                            end = totalSize;
                        }
                        start = 0;
                    } else if (i >= totalSize - 4) {
                        start = totalSize - 7;
                        if (start < 0) {
                            start = 0;
                        }
                        end = totalSize;
                    } else {
                        start = i - 3;
                        end = i + 4;
                    }
                    // Every matching index adds its own window, so repeated IDs lengthen the
                    // result.
                    for (; start < end; start++) {
                        nearByList.add(contents.get(start));
                    }
                }
            }
        }
        return nearByList;
    }
}
