/*
 * Turns batches of ContentInfo into display rows grouped by day and keeps them in one process-wide
 * instance. Each batch goes through transferAlbumDetailItem, which appends rows to a single
 * accumulating list and records how many rows it added and where the update starts. It also stores
 * the time-display setting read for photoId in Constant.isShowUploadTimeFlag. The read methods
 * flatten those rows back into items, either whole or as a window of up to seven items around one
 * id. setPhotoId should come before a batch is added, because the preference key is read during
 * conversion.
 */
package com.chinamobile.mcloudtv.db;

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

public class FootsDetalCache {

    /**
     * Single shared instance, so all callers see the same rows and counters.
     */
    private static final FootsDetalCache ourInstance = new FootsDetalCache();

    public static FootsDetalCache getInstance() {
        return ourInstance;
    }

    /**
     * Accumulator that every batch appends to; it is never replaced, so after the first batch
     * albumDetailItemArrayList refers to this same list.
     */
    private ArrayList<AlbumDetailItem> albumDetailItems = new ArrayList<>();

    /**
     * Null until the first batch, which makes getCount return 0 and the read methods return empty
     * results before then.
     */
    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;

    private String photoId;

    private int newAddIndex;
    /**
     * Items read by the most recent batch, which can exceed newAddIndex because items may join an
     * existing row.
     */
    private int itemCount;
    /**
     * Index of the last row that existed before the most recent batch, or -1 if there was none;
     * that row is included because the batch may append to it.
     */
    private int newAddStart;

    private FootsDetalCache() {
    }

    /**
     * Groups items by calendar day in input order, with at most six items in a row. For example,
     * eight same-day items on an empty list give one header row of six and one continuation row of
     * two, so newAddIndex is 2 and newAddStart is -1.
     */
    private ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterable<ContentInfo> it) {
        newAddIndex = 0;
        newAddStart = albumDetailItems.size() - 1;
        itemCount = 0;
        Iterator<ContentInfo> iterator = it.iterator();
        ContentInfo contentInfo;
        // Preference values 0 and 1, and the default when the key is unset, group by update time;
        // any other value groups by create time, falling back to update time.
        int timeShow = SharedPrefManager.getInt(photoId, 0);
        Constant.isShowUploadTimeFlag=timeShow;
        while (iterator.hasNext()) {
            itemCount++;
            contentInfo = iterator.next();
            String deviceTime ;
            if (timeShow == 0 || timeShow == 1) {
                if (StringUtil.isEmpty(contentInfo.getUpdateTime())) {
                    // An empty time fails to parse below and lands in the "unknown" group.
                    deviceTime = "";
                } else {
                    deviceTime = contentInfo.getUpdateTime();
                }
            }else {
                if (StringUtil.isEmpty(contentInfo.getCreateTime())) {
                    deviceTime = StringUtil.isEmpty(contentInfo.getUpdateTime()) ? "" : contentInfo.getUpdateTime();
                } else {
                    deviceTime = contentInfo.getCreateTime();
                }
            }
            //解析服务器返回的时间字串
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            //将时间转换为日期类型
            Date date = null;
            String groupDate = "";
            try {
                date = sdf.parse(deviceTime);
            } catch (ParseException e) {
                e.printStackTrace();
                // Every item whose time cannot be parsed shares this one label, so such items
                // still fill rows of six together.
                groupDate = "unknown";
            }
            if (date != null) {

                //显示时间的格式
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                groupDate = format.format(date);
            }
            // Only the last row is compared, so a day that appeared earlier but is not last starts
            // a fresh header row rather than rejoining its old one.
            int position = albumDetailItems.size() - 1;
            if (!albumDetailItems.isEmpty() && groupDate.equals(albumDetailItems.get(position).groupDate)) {
                AlbumDetailItem albumDetailItem = albumDetailItems.get(position);
                // A full row of six opens a continuation row for the same day; it keeps
                // newGroupDate false and leaves originalDate unset.
                if (albumDetailItem == null || albumDetailItem.contents == null || albumDetailItem.contents.size() >= 6) {
                    AlbumDetailItem item = new AlbumDetailItem();
                    item.newGroupDate = false;
                    item.groupDate = groupDate;
                    item.contents = new ArrayList<>();
                    item.contents.add(contentInfo);
                    albumDetailItems.add(item);
                    newAddIndex++;
                } else {
                    albumDetailItem.contents.add(contentInfo);
                }
            } else {
                AlbumDetailItem item = new AlbumDetailItem();
                // Only the first row of a day run is marked as a new group and carries the raw
                // time in originalDate.
                item.newGroupDate = true;
                item.originalDate=deviceTime;
                item.groupDate = groupDate;
                item.contents = new ArrayList<>();
                item.contents.add(contentInfo);
                albumDetailItems.add(item);
                newAddIndex++;
            }
        }
        return albumDetailItems;
    }

    /**
     * addContentInfos and setContentInfos behave alike: both append to the existing rows, so call
     * clear first to replace the contents.
     */
    public void addContentInfos(Iterable<ContentInfo> contentInfos) {
        albumDetailItemArrayList = transferAlbumDetailItem(contentInfos);
    }

    public void setContentInfos(Iterable<ContentInfo> contentInfos) {
        albumDetailItemArrayList = transferAlbumDetailItem(contentInfos);
    }

    /**
     * Because this field shares the accumulator list, this empties the rows that later batches
     * build on; the counters keep their values.
     */
    public void clear() {
        if (albumDetailItemArrayList != null) {
            albumDetailItemArrayList.clear();
        }
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
        return albumDetailItemArrayList;
    }

    /**
     * Returns the index of the first row with this day label; 0 is returned both for a match at
     * row 0 and for no match.
     */
    public int findAlbumItemPosition(String groupDate) {
        if (albumDetailItemArrayList != null) {
            for (int i = 0; i < albumDetailItemArrayList.size(); i++) {
                if (groupDate.equals(albumDetailItemArrayList.get(i).groupDate)) {
                    return i;
                }
            }
        }
        return 0;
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

    /**
     * Flattens all rows into one item list and collects a window of up to seven neighbours for
     * each matching id. With 20 items, a match at 10 gives items 7 to 13, a match at 18 gives 13
     * to 19, and a match at 2 gives 0 to 6.
     */
    public List<ContentInfo> getNearByContentById(String id) {
        List<ContentInfo> list = new ArrayList<>();
        if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0) {
            List<ContentInfo> listAll = new ArrayList<>();
            int size = albumDetailItemArrayList.size();
            for (int i = 0; i < size; i++) {
                if (albumDetailItemArrayList.get(i).contents != null) {
                    listAll.addAll(albumDetailItemArrayList.get(i).contents);
                }
            }
            int listSize = listAll.size();
            int connectStart;
            int connectEnd;
            final int LENGTH = 7;
            for (int i = 0; i < listSize; i++) {
                if (listAll.get(i).getContentID().equals(id)) {
                    // Near the start the window is pinned at index 0 and shortened when fewer than
                    // seven items exist.
                    if (i <= LENGTH / 2) {
                        connectStart = 0;
                        if (LENGTH > listSize) {
                            connectEnd = listSize;
                        } else {
                            connectEnd = LENGTH;
                        }
                    } else {
                        // Near the end the window is pinned to the last item, and its start cannot
                        // drop below 0.
                        if (i >= listSize - LENGTH / 2 - 1) {
                            connectEnd = listSize;
                            connectStart = listSize - LENGTH;
                            if (connectStart < 0) {
                                connectStart = 0;
                            }
                        } else {
                            connectStart = i - LENGTH / 2;
                            connectEnd = i + LENGTH / 2 + 1;
                        }
                    }
                    // No break follows, so duplicate ids each add their own window to the result.
                    for (int j = connectStart; j < connectEnd; j++) {
                        list.add(listAll.get(j));
                    }
                }
            }
        }
        return list;
    }


    /**
     * Returns a new list of every item in row order; it is empty before the first batch or after
     * clear.
     */
    public List<ContentInfo> getTotalContent() {
        List<ContentInfo> list = new ArrayList<>();
        if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0) {
            int size = albumDetailItemArrayList.size();
            for (int i = 0; i < size; i++) {
                if (albumDetailItemArrayList.get(i).contents != null) {
                    list.addAll(albumDetailItemArrayList.get(i).contents);
                }
            }
        }
        return list;
    }

    /**
     * Counts rows, not items.
     */
    public int getCount() {
        return albumDetailItemArrayList == null ? 0 : albumDetailItemArrayList.size();
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
