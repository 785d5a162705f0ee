/*
 * Groups ContentInfo items by calendar day into display rows of at most lineNumber items,
 * appending each batch to one singleton list kept across calls. The time used for grouping comes
 * from a preference stored under photoId. The chosen value is also published to
 * Constant.isShowUploadTimeFlag, so photoId should be set before items are fed. After a batch,
 * needUpdateStart and needUpdateCount describe which rows changed. getNearByContentById and
 * getTotalContent flatten the rows back into one item sequence, in row order, for preview.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class IntellectAddressDetaliCache {

    private int needUpdateStart;
    private int needUpdateCount;
    private String photoId;
    private ArrayList<AlbumDetailItem> groupedItems = new ArrayList<>();
    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;
    private int itemCount;
    private static final IntellectAddressDetaliCache instance = new IntellectAddressDetaliCache();
    /**
     * Row width. Changing it affects only rows built afterwards; existing rows keep their size.
     */
    private int lineNumber = 6;

    private IntellectAddressDetaliCache() {
    }

    public static IntellectAddressDetaliCache getInstance() {
        return instance;

    }

    public void addContentInfos(Iterable<ContentInfo> contentInfos) {
        albumDetailItemArrayList = transferAlbumDetailItem(contentInfos);
    }

    public void clear() {
        // This is the same list as groupedItems, so clearing it restarts grouping.
        if (albumDetailItemArrayList != null) {
            albumDetailItemArrayList.clear();
        }
    }

    public int findAlbumItemPosition(String key) {
        if (albumDetailItemArrayList != null) {
            for (int i = 0; i < albumDetailItemArrayList.size(); i++) {
                // A day that is not found returns 0, which cannot be told apart from a match on
                // the first row.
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
        return itemCount;
    }


    public int getLineNumber() {
        return lineNumber;
    }

    //获取预览时的图片数据
    //当点击图片时需要取图片的周边7张照片 （前后三张）
    public List<ContentInfo> getNearByContentById(String photoId) {
        List<ContentInfo> nearbyItemInfo = new ArrayList<ContentInfo>();
        if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0) {
            List<ContentInfo> mTotalContent = new ArrayList<>();
            // Rows are filled in sequence, so flattening them restores the order the items were
            // fed in.
            for (int i = 0, count = albumDetailItemArrayList.size(); i < count; i++) {
                AlbumDetailItem albumDetailItem = albumDetailItemArrayList.get(i);
                ArrayList<ContentInfo> contentInfos = albumDetailItem.contents;
                if (contentInfos != null) {
                    mTotalContent.addAll(contentInfos);
                }
            }
            int cardItemCount = mTotalContent.size();
            for (int i = 0; i < cardItemCount; i++) {
                ContentInfo cardItem = mTotalContent.get(i);
                // Every matching item adds its own window, so an id present twice yields two
                // windows in the result; each item's contentID must be non-null.
                if (cardItem.contentID.equals(photoId)) {//找到了当前所需要点击的图片
                    int start = 0, end = 0;
                    // The window holds seven items: the first seven near the start, the last seven
                    // near the end, otherwise three on each side. With 20 items, index 2 gives
                    // 0..6, index 10 gives 7..13 and index 17 gives 13..19.
                    if (i <= 3) {
                        start = 0;
                        // If there are fewer than seven items in total, all of them are returned.
                        // This branch wins when both edges apply; for example, 5 items and index 3
                        // give 0..4.
                        end = 7 > cardItemCount ? cardItemCount : 7;
                    } else if (i >= cardItemCount - 4) {
                        end = cardItemCount;
                        start = cardItemCount - 7;
                        // Clamps the start for lists shorter than seven, so the window never
                        // begins below 0.
                        start = start < 0 ? 0 : start;
                    } else {
                        start = i - 3;
                        end = i + 4;
                    }
                    for (int j = start; j < end; j++) {
                        nearbyItemInfo.add(mTotalContent.get(j));
                    }
                }
            }
        }
        return nearbyItemInfo;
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

    public List<ContentInfo> getTotalContent() {
        // Returns a new list, but the ContentInfo objects in it are the same ones held by the
        // rows.
        List<ContentInfo> mTotalContent = new ArrayList<>();
        if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0) {
            for (int i = 0, count = albumDetailItemArrayList.size(); i < count; i++) {
                AlbumDetailItem albumDetailItem = albumDetailItemArrayList.get(i);
                ArrayList<ContentInfo> contentInfos = albumDetailItem.contents;
                if (contentInfos != null) {
                    mTotalContent.addAll(contentInfos);
                }
            }
        }
        return mTotalContent;
    }

    public void setContentInfos(Iterable<ContentInfo> contentInfos) {
        albumDetailItemArrayList = transferAlbumDetailItem(contentInfos);
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    /**
     * Does the grouping for addContentInfos and setContentInfos. Calling it directly also appends
     * to the shared rows and returns that shared list.
     */
    public ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterable<ContentInfo> contentInfos) {
        needUpdateCount = 0;
        itemCount = 0;
        // Index of the last row before this batch, or -1 when the cache is empty.
        needUpdateStart = groupedItems.size() - 1;
        int timeType = SharedPrefManager.getInt(photoId, 0);
        // A side effect that any code reading Constant can see; it is set on every batch, even an
        // empty one.
        Constant.isShowUploadTimeFlag = timeType;
        Iterator<ContentInfo> iterator = contentInfos.iterator();
        while (iterator.hasNext()) {
            itemCount++;
            ContentInfo item = iterator.next();
            String content = item.uploadTime;
            String groupDate = "";
            // Values 0 and 1 both group by upload time. Any other value prefers exif.createTime,
            // which requires item.exif to be non-null, and falls back to upload time.
            if (timeType == 0 || timeType == 1) {
                if (!StringUtil.isEmpty(item.uploadTime)) {
                    content = item.uploadTime;
                } else {
                    content = "";
                }
            } else {
                if (!StringUtil.isEmpty(item.exif.createTime)) {
                    content = item.exif.createTime;
                } else {
                    content = item.uploadTime;
                }
            }
            Date d = null;
            //noinspection SimpleDateFormat
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            try {
                // Empty or unparsable times land in the "unknown" group.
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
            // Each item is compared only against the last row, so a day interrupted by another day
            // starts a second header group.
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
                // Extra items of the same day go into a continuation row with newGroupDate false
                // and no originalDate.
                if (detailItem == null || detailItem.contents == null || detailItem.contents.size() >= lineNumber) {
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

}
