/*
 * Groups ContentInfo items into rows by calendar day, at most six items per row, and keeps them in
 * one shared instance for lookups. addContentInfos and setContentInfos both run
 * transferAlbumDetailItem, which appends to one list that grows across calls. It also records how
 * many items were read, which existing row may have changed and how many rows were added.
 * setPhotoId must come before loading, because the sort mode stored under that id decides whether
 * upload or creation time is used, and that mode is copied into Constant.isShowUploadTimeFlag.
 * getTotalContent and getNearByContentById flatten the rows back into item order.
 */
package com.chinamobile.mcloudtv.db;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * There is one shared instance, so every caller sees the same rows and counters, and no method
 * here synchronizes access.
 */
public class RecentDetaiCache {

    /**
     * Key for the int sort mode read from SharedPrefManager; when it is empty the mode stays 0 and
     * upload time is used.
     */
    private String photoId;

    /**
     * Number of ContentInfo items read by the most recent load, not the number of rows.
     */
    private int itemCount;
    /**
     * Index of the row that was last before the most recent load, or -1 if the list was empty.
     * That row may have gained items, so a refresh starts there.
     */
    private int newAddStart;
    /**
     * Number of rows created by the most recent load.
     */
    private int newAddIndex;


    private static final RecentDetaiCache ourInstance = new RecentDetaiCache();
    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;
    /**
     * Accumulates rows across loads. After the first load, albumDetailItemArrayList points to this
     * same list, so clear() empties it too.
     */
    private ArrayList<AlbumDetailItem> albumDetailItems = new ArrayList<>();

    private RecentDetaiCache() {

    }

    public static RecentDetaiCache getInstance() {
        return ourInstance;
    }


    public int getCount() {
        if (albumDetailItemArrayList == null) {
            return 0;
        }
        return albumDetailItemArrayList.size();
    }

    /**
     * Before any load the list is null and nothing happens. After a load this empties the shared
     * accumulator, so the next load starts from an empty list.
     */
    public void clear() {
        if (albumDetailItemArrayList != null) {
            albumDetailItemArrayList.clear();
        }
    }

    /**
     * Returns the accumulating list itself, not a copy, after appending one row per new day or per
     * six items of the same day.
     */
    private ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterable<ContentInfo> elements) {
        newAddIndex = 0;
        // Taken before any append. For example, with 3 rows already present this is 2, because row
        // 2 may still receive items of its day.
        newAddStart = albumDetailItems.size() - 1;
        itemCount = 0;
        Iterator<ContentInfo> iterator = elements.iterator();
        int date = 0;
        if (!TextUtils.isEmpty(photoId)) {
            date = SharedPrefManager.getInt(photoId, 0);
        }
        // Publishes the mode for other code on every load, including 0 when no photo id is set.
        Constant.isShowUploadTimeFlag = date;
        while (iterator.hasNext()) {
            itemCount++;
            ContentInfo contentInfo = iterator.next();
            String afterDate = "";
            String dateString = "";
            //解析时间
            if (date == 0 || date == 1) {
                if (!StringUtil.isEmpty(contentInfo.getUploadTime())) {
                    afterDate = contentInfo.getUploadTime();
                }
            } else {
                if (StringUtil.isEmpty(contentInfo.getCreateTime())) {
                    afterDate = StringUtil.isEmpty(contentInfo.getUploadTime()) ? "" : contentInfo.getUploadTime();
                } else {
                    afterDate = contentInfo.getCreateTime();
                }
            }
            // A missing time leaves afterDate empty, parsing throws, and the item is grouped under
            // the literal "unknown" day.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddhhmmss");
            Date newDate = null;
            try {
                newDate = sdf2.parse(afterDate);
            } catch (ParseException e) {
                e.printStackTrace();
                dateString = "unknown";
            }
            if (newDate != null) {
                String format = "yyyy年MM月dd日";
                SimpleDateFormat sdf3 = new SimpleDateFormat(format);
                dateString = sdf3.format(newDate);
            }
            // Only the last row is compared, so items of one day stay in one group only when they
            // arrive next to each other.
            int lastIndex = albumDetailItems.size() - 1;
            if (!albumDetailItems.isEmpty()
                    && dateString.equals(albumDetailItems.get(lastIndex).groupDate)) {
                //与数组中上一个item的时间同一天，添加到上一个item中，
                AlbumDetailItem lastOne = albumDetailItems.get(lastIndex);

                // Caps a row at six items. For example, if the last row of a day holds 4 items and
                // 3 more of that day arrive, 2 fill it to 6 and the third opens a new row.
                if (lastOne != null
                        && lastOne.contents != null
                        && lastOne.contents.size() < 6) {
                    lastOne.contents.add(contentInfo);
                } else {
                    AlbumDetailItem item = new AlbumDetailItem();
                    // A continuation row of the same day, marked false and without originalDate so
                    // that it is told apart from the day's first row.
                    item.newGroupDate = false;
                    item.groupDate = dateString;
                    ArrayList<ContentInfo> infoList = new ArrayList<>();
                    infoList.add(contentInfo);
                    item.contents = infoList;
                    albumDetailItems.add(item);
                    newAddIndex++;
                }
            } else {
                //不在同一天生成新的item
                AlbumDetailItem item = new AlbumDetailItem();
                // The first row of a day keeps the raw time string in originalDate as well as the
                // formatted day.
                item.newGroupDate = true;
                item.originalDate = afterDate;
                item.groupDate = dateString;
                ArrayList<ContentInfo> infoList = new ArrayList<>();
                infoList.add(contentInfo);
                item.contents = infoList;
                albumDetailItems.add(item);
                newAddIndex++;
            }
        }
        return albumDetailItems;
    }


    /**
     * Appends to the rows already held, exactly as setContentInfos does. Call clear() first to
     * replace them.
     */
    public void addContentInfos(Iterable<ContentInfo> elements) {
        albumDetailItemArrayList = transferAlbumDetailItem(elements);
    }

    public void setContentInfos(Iterable<ContentInfo> elements) {
        albumDetailItemArrayList = transferAlbumDetailItem(elements);
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
        return albumDetailItemArrayList;
    }

    /**
     * Returns the index of the first row whose day matches. A miss also returns 0, the same as a
     * match on the first row. A null date throws once any row exists.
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
     * Pair this with getNeedUpdateCount: rows from this index onward, plus the number of new rows,
     * cover what the most recent load changed.
     */
    public int getNeedUpdateStart() {
        return newAddStart;
    }

    public int getNeedUpdateCount() {
        return newAddIndex;
    }

    /**
     * Builds a new flat list in row order. Changing it leaves the cached rows as they are.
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
     * Returns a window of up to 7 items around the item with the given content ID, clamped at both
     * ends of the flattened list. Returns an empty list when the ID is absent.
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
                    // With 20 items, index 2 gives items 0–6, index 18 gives items 13–19, and
                    // index 10 gives items 7–13. With fewer than 7 items, the whole list is
                    // returned.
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
                    // The loop over IDs does not stop at the first match, so an ID found twice
                    // adds two windows to the result.
                    for (; start < end; start++) {
                        nearByList.add(contents.get(start));
                    }
                }
            }
        }
        return nearByList;
    }
}
