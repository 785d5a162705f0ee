/*
 * Caches date-grouped rows of story album items in a single shared instance. Loading works the
 * same way as the other detail caches: each load appends rows of at most six items of one day to a
 * list that grows across loads. The load also records the items read, the last previously existing
 * row and the count of new rows. The photo id must be set before loading, because the sort mode
 * stored under it chooses upload or creation time. Unlike RecentDetaiCache, this class reads that
 * mode even when the id is empty and does not publish it anywhere. The flattening lookups return
 * all items, or a window of up to seven around one item.
 */
package com.chinamobile.mcloudtv.db;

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
 * One shared instance holds the rows and counters. No method synchronizes access.
 */
public class StoryAlbumDetaiCache {
    /**
     * SharedPrefManager key for the sort mode. It is passed as is, even when null or empty.
     */
    private String photoId;

    /**
     * Count of ContentInfo items read by the last load.
     */
    private int itemCount;
    /**
     * Index of the last row that existed before the last load, or -1 if there were none. It can
     * still gain items of its day.
     */
    private int newAddStart;
    /**
     * Count of rows the last load appended.
     */
    private int newAddIndex;


    private static final StoryAlbumDetaiCache ourInstance = new StoryAlbumDetaiCache();
    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;
    /**
     * Growing list of rows. After the first load, albumDetailItemArrayList refers to this same
     * object.
     */
    private ArrayList<AlbumDetailItem> albumDetailItems = new ArrayList<>();
    private StoryAlbumDetaiCache() {

    }

    public static StoryAlbumDetaiCache getInstance() {
        return ourInstance;
    }


    public int getCount() {
        if (albumDetailItemArrayList == null) {
            return 0;
        }

        return albumDetailItemArrayList.size();
    }

    /**
     * After a load this empties the shared accumulator, which is what lets the next load start
     * fresh.
     */
    public void clear() {
        if (albumDetailItemArrayList != null) {
            albumDetailItemArrayList.clear();
        }
    }

    /**
     * Appends to and returns the accumulating list. The counters are reset first, so they describe
     * only this call.
     */
    private ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterable<ContentInfo> elements) {
        newAddIndex = 0;
        newAddStart = albumDetailItems.size() - 1;
        itemCount = 0;
        Iterator<ContentInfo> iterator = elements.iterator();
        // Read on every load with a default of 0, which selects upload time.
        int date = SharedPrefManager.getInt(photoId, 0);
        while (iterator.hasNext()) {
            itemCount++;
            ContentInfo contentInfo = iterator.next();
            String afterDate = "";
            String dateString = "";
            //解析时间
            if (date == 0 || date == 1) {
                if(!StringUtil.isEmpty(contentInfo.getUploadTime())){
                    afterDate = contentInfo.getUploadTime();
                }
            } else {
                if (StringUtil.isEmpty(contentInfo.getCreateTime())) {
                    afterDate = StringUtil.isEmpty(contentInfo.getUploadTime()) ? "" : contentInfo.getUploadTime();
                } else {
                    afterDate = contentInfo.getCreateTime();
                }
            }
            // An empty time string fails to parse, so the item falls into the "unknown" day group.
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

            // Only the last row is compared, so a day that reappears after another day starts a
            // fresh group.
            int lastIndex = albumDetailItems.size() - 1;
            if (!albumDetailItems.isEmpty()
                    && dateString.equals(albumDetailItems.get(lastIndex).groupDate)) {
                //与数组中上一个item的时间同一天，添加到上一个item中，
                AlbumDetailItem lastOne = albumDetailItems.get(lastIndex);

                // For example, a last row holding 6 items of the same day is full, so a seventh
                // item of that day opens a continuation row here.
                if (lastOne != null
                        && lastOne.contents != null
                        && lastOne.contents.size() < 6) {
                    lastOne.contents.add(contentInfo);
                } else {
                    AlbumDetailItem item = new AlbumDetailItem();
                    // false marks a continuation row of an existing day. Such rows carry no
                    // originalDate.
                    item.newGroupDate = false;
                    item.groupDate = dateString;
                    ArrayList<ContentInfo> infoList = new ArrayList<ContentInfo>();
                    infoList.add(contentInfo);
                    item.contents = infoList;
                    albumDetailItems.add(item);
                    newAddIndex++;
                }
            }else {
                //不在同一天生成新的item
                AlbumDetailItem item = new AlbumDetailItem();
                // The first row of a new day, marked true, also keeps the raw time string.
                item.newGroupDate = true;
                item.originalDate = afterDate;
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
     * Behaves exactly like setContentInfos and appends. clear() must run first to replace the
     * rows.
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
     * Index of the first row whose formatted day equals date. A miss returns 0, which cannot be
     * told apart from a hit on row 0. The date must not be null when rows exist.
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
     * Refresh range for the last load: start at this row and cover it plus getNeedUpdateCount new
     * rows.
     */
    public int getNeedUpdateStart() {
        return newAddStart;
    }

    public int getNeedUpdateCount() {
        return newAddIndex;
    }

    /**
     * Builds a new flat list of every item in row order.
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
     * Returns up to 7 neighbours of the matching item, taken from the flattened list and kept
     * within its bounds. Each content ID must be non-null.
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
                    // With 10 items, index 1 yields items 0–6, index 7 yields items 3–9 and index
                    // 5 yields items 2–8.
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
                    // Matching continues after a hit, so a duplicated ID adds more than one
                    // window.
                    for (; start < end; start++) {
                        nearByList.add(contents.get(start));
                    }
                }
            }
        }
        return nearByList;
    }
}
