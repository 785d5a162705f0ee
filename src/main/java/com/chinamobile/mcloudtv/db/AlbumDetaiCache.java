/*
 * Keeps a process-wide, in-memory grid of album content for display. Each batch of ContentInfo is
 * dated, grouped by calendar day and packed into rows of at most lineNumber entries.
 * addContentInfos and setContentInfos both pass the batch through transferAlbumDetailItem, which
 * appends to one list that lives as long as the singleton, so successive calls extend it until
 * clear() empties it. Set photoId and isParenting before a batch arrives: they choose which date
 * each photo is grouped by, and whether each row begins with an empty-ID placeholder entry.
 * Readers then take the rows, a flattened content list, or a seven-item window around one content.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.utils.FestivalUtils;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 相册内容缓存
 */
public class AlbumDetaiCache {
    /**
     * Rows built by transferAlbumDetailItem; it is created once and never replaced, so every batch
     * is appended to the rows of earlier batches.
     */
    private ArrayList<AlbumDetailItem> albumDetailItems;//自己的专属集合
    /**
     * Maximum entries per row; in parenting mode the placeholder entry counts toward it.
     */
    private int lineNumber = 6;
    private AlbumCacheConfig.LoadState loadState = AlbumCacheConfig.LoadState.LOAD_NONE;
    /**
     * After the first batch this refers to the same list as albumDetailItems; before any batch it
     * is null.
     */
    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;
    private boolean isParenting = false;
    /**
     * Number of rows the last batch created; entries appended to an existing row are not counted.
     */
    private int newAddIndex;//新添加的条目数
    /**
     * Index of the last row that existed before the last batch, or -1 if there were none.
     */
    private int newAddStart;//新添加的指定两个数组的交界处
    /**
     * Key of the per-album preference that selects upload time or EXIF time as the grouping date.
     */
    private String photoId;

    public boolean isParenting() {
        return isParenting;
    }

    public void setParenting(boolean parenting) {
        isParenting = parenting;
    }

    private AlbumDetaiCache() {

        albumDetailItems = new ArrayList<AlbumDetailItem>();

    }


    private static final AlbumDetaiCache ourInstance = new AlbumDetaiCache();

    public static AlbumDetaiCache getInstance() {
        return ourInstance;
    }


    /**
     * @param list 通过获取的json 数据转AlbumDetailItem
     */
    private ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterable<ContentInfo> list) {
        // Reset the counters so getNeedUpdateCount and getNeedUpdateStart describe only this
        // batch.
        newAddIndex = 0;
        newAddStart = albumDetailItems.size() - 1;
        Iterator<ContentInfo> contentInfoIterable = list.iterator();
        String groupInfoString;
        AlbumDetailItem item;
        // 0 or 1 groups by upload time; any other value prefers the EXIF creation time and falls
        // back to upload time. When nothing is stored, parenting albums default to 2 and others to
        // 0. The value is also published in Constant.isShowUploadTimeFlag.
        int isShowPhotoTime = SharedPrefManager.getInt(photoId, isParenting ? 2 : 0);
        Constant.isShowUploadTimeFlag = isShowPhotoTime;
        while (contentInfoIterable.hasNext()) {
            ContentInfo contentInfo = contentInfoIterable.next();

            String date;
            if (isShowPhotoTime == 0 || isShowPhotoTime == 1) {
                if(!StringUtil.isEmpty(contentInfo.getUploadTime())) {
                    date = contentInfo.getUploadTime();
                } else {
                    date = "";
                }
            } else {
                if (contentInfo.exif != null && !StringUtil.isEmpty(contentInfo.exif.createTime)) {
                    date = contentInfo.exif.createTime;
                } else if (!StringUtil.isEmpty(contentInfo.getUploadTime())) {
                    date = contentInfo.getUploadTime();
                } else {
                    date = "";
                }
            }
            Date dateobje = null;
            // Dates arrive as yyyyMMddhhmmss strings. An empty or malformed one throws
            // ParseException, and the photo is grouped under the label "unknown".
            SimpleDateFormat parser = new SimpleDateFormat("yyyyMMddhhmmss");
            try {
                dateobje = parser.parse(date);
                groupInfoString = "";
            } catch (ParseException e) {
                e.printStackTrace();
                groupInfoString = "unknown";
            }

            if (dateobje != null) {
                // The group label is the day only, in yyyy年MM月dd日 form, so photos from different
                // times on the same day share a group.
                SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
                groupInfoString = df.format(dateobje);
            }

            int size = albumDetailItems.size() - 1;
            // A photo joins the last row only when its label matches that row's label, so groups
            // form from consecutive runs in input order, not from sorting.
            if (!albumDetailItems.isEmpty() && groupInfoString.equals(albumDetailItems.get(size).groupDate)) {

                item = albumDetailItems.get(size);

                // A full last row starts a continuation row with newGroupDate false, so only the
                // first row of a day carries the day header. Example with lineNumber 6 and 7
                // photos from one day in parenting mode: the first row holds the placeholder plus
                // 5 photos, and the second holds the placeholder plus 2.
                if (item == null || item.contents == null || item.contents.size() >= lineNumber) {
                    item = new AlbumDetailItem();
                    item.newGroupDate = false;//为了最新添加
                    item.groupDate = groupInfoString;
                    item.contents = new ArrayList<>();
                    // In parenting mode every row begins with a ContentInfo whose ID is empty.
                    // getAlbumDetailItemArrayListRealy uses that empty ID to filter these entries
                    // out.
                    if(isParenting){
                        ContentInfo info = new ContentInfo();
                        info.setContentID("");
                        item.contents.add(info);
                    }
                    item.contents.add(contentInfo);
                    albumDetailItems.add(item);
                    newAddIndex++;
                } else {
                    item.contents.add(contentInfo);
                }
            } else {
                item = new AlbumDetailItem();
                item.newGroupDate = true;//为了最新添加
                item.originalDate = date;
                item.groupDate = groupInfoString;
                // For a new day in parenting mode, the label is stripped back to yyyyMMdd and
                // looked up in FestivalUtils to give the group description; a missing result
                // becomes an empty string.
                if (isParenting && !StringUtil.isEmpty(groupInfoString)) {
                    String yyyyMMdd = groupInfoString.replace("年", "").replace("月", "").replace("日", "");
                    String data = FestivalUtils.getContInfoTag(yyyyMMdd);
                    if (StringUtil.isEmpty(data)) {
                        data = "";
                    }
                    item.groupDesc = data;
                }
                item.contents = new ArrayList<>();
                if(isParenting){
                    ContentInfo info = new ContentInfo();
                    info.setContentID("");
                    item.contents.add(info);
                }
                item.contents.add(contentInfo);
                albumDetailItems.add(item);
                newAddIndex++;
            }
        }
        return albumDetailItems;
    }

    /**
     * 基本数据返回自己的专属集合
     */
    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
        return albumDetailItemArrayList;
    }

    /**
     * Returns null when there are no rows. In parenting mode it returns new row objects whose
     * contents leave out the empty-ID placeholders (groupDesc is not copied). Otherwise it returns
     * the live list itself.
     */
    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayListRealy() {
        if (albumDetailItemArrayList == null || albumDetailItemArrayList.isEmpty()) {
            return null;
        } else {
            if (isParenting) {
                ArrayList<AlbumDetailItem> albumDetailItems = new ArrayList<>();
                for (int index = 0; index < albumDetailItemArrayList.size(); index++) {
                    AlbumDetailItem albumDetailItem = new AlbumDetailItem();
                    ArrayList<ContentInfo> contentInfoList = new ArrayList<>();
                    AlbumDetailItem item = albumDetailItemArrayList.get(index);
                    if (!StringUtil.isEmpty(item.groupDate)) {
                        albumDetailItem.groupDate = item.groupDate;
                    }
                    if (!StringUtil.isEmpty(item.originalDate)) {
                        albumDetailItem.originalDate = item.originalDate;
                    }
                    albumDetailItem.newGroupDate = item.newGroupDate;
                    ArrayList<ContentInfo> albumDetailItemArrayList1 = albumDetailItemArrayList.get(index).contents;
                    for (int index1 = 0; index1 < albumDetailItemArrayList1.size(); index1++) {
                        if (!StringUtil.isEmpty(albumDetailItemArrayList1.get(index1).getContentID())) {
                            contentInfoList.add(albumDetailItemArrayList1.get(index1));
                        }
                    }
                    albumDetailItem.contents = contentInfoList;
                    albumDetailItems.add(albumDetailItem);
                }
                return albumDetailItems;
            } else {
                return albumDetailItemArrayList;
            }
        }
    }


    /**
     * Appends the batch to the existing rows; this has the same effect as setContentInfos.
     */
    public void addContentInfos(Iterable<ContentInfo> list) {
        albumDetailItemArrayList = transferAlbumDetailItem(list);
    }

    /**
     * 设置数据集合
     */
    public void setContentInfos(Iterable<ContentInfo> list) {
        // Also appends rather than replaces, because transferAlbumDetailItem keeps adding to the
        // same list; call clear() first to start over.
        albumDetailItemArrayList = transferAlbumDetailItem(list);
    }

    /**
     * 每行的列数
     */
    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setLoadState(AlbumCacheConfig.LoadState loadState) {
        this.loadState = loadState;
    }

    public AlbumCacheConfig.LoadState getLoadState() {
        return loadState;
    }

    /**
     * Counts rows, not individual contents.
     */
    public int getCount() {
        return albumDetailItemArrayList == null ? 0 : albumDetailItemArrayList.size();
    }

    public int getLineNumber() {
        return lineNumber;
    }


    /**
     * Flattens every row, placeholders included, and for each content whose ID matches, adds up to
     * seven neighbours. The window runs from i-3 to i+3, shifted to stay inside the list: with 20
     * contents, i=10 gives indices 7..13, i=2 gives 0..6, and i=18 gives 13..19. Every match adds
     * its own window, so a repeated ID yields repeated entries.
     */
    public List<ContentInfo> getNearByContentById(String contentId) {
        List<ContentInfo> contentList = new ArrayList<>();
        if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0) {
            List<ContentInfo> totalContents = new ArrayList<>();
            int count1 = albumDetailItemArrayList.size();
            for (int i = 0; i < count1; i++) {
                ArrayList<ContentInfo> itemContentList = albumDetailItemArrayList.get(i).contents;
                if (itemContentList != null) {
                    totalContents.addAll(itemContentList);
                }
            }
            int totalCount = totalContents.size();
            for (int i = 0; i < totalCount; i++) {
                if (totalContents.get(i).getContentID().equals(contentId)) {
                    int start;
                    int end;
                    if (i <= 3) {
                        start = 0;
                        if (7 > totalCount) {
                            end = totalCount;
                        } else {
                            end = 7;
                        }
                    } else if (i >= totalCount - 4) {
                        start = totalCount - 7;
                        if (start < 0) {
                            start = 0;
                        }
                        end = totalCount;
                    } else {
                        start = i - 3;
                        end = i + 4;
                    }
                    for (int k = start; k < end; k++) {
                        contentList.add(totalContents.get(k));
                    }
                }
            }
        }
        return contentList;
    }

    public int getNeedUpdateCount() {
        return newAddIndex;
    }

    public int getNeedUpdateStart() {
        return newAddStart;
    }

    /**
     * Empties the shared row list, so the next batch starts with no rows.
     */
    public void clear() {
        if (albumDetailItemArrayList != null) {
            albumDetailItemArrayList.clear();
        }
    }

    /**
     * Returns the index of the first row with this label. When the label is missing it returns 0,
     * which cannot be told apart from a match on the first row. groupDate must not be null.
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

    public List<ContentInfo> getTotalContent() {
        List<ContentInfo> totalContentList = new ArrayList<>();
        if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0) {
            // Reads through getAlbumDetailItemArrayListRealy, so parenting placeholders are left
            // out of the flattened list.
            ArrayList<AlbumDetailItem> albumDetailItems = getAlbumDetailItemArrayListRealy();
            int count = albumDetailItems.size();
            for (int i = 0; i < count; i++) {
                ArrayList<ContentInfo> itemContentList = albumDetailItems.get(i).contents;
                if (itemContentList != null) {
                    totalContentList.addAll(itemContentList);
                }
            }
        }
        return totalContentList;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
