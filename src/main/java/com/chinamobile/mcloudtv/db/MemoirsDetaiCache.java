/*
 * Builds day-grouped display rows from batches of ContentInfo using each item's upload time, and
 * keeps them in one process-wide instance. Every batch passes through transferAlbumDetailItem,
 * which appends to one accumulating list. It records the number of rows added, the start index and
 * the number of items read. The row width is lineNumber, which is six unless setLineNumber changes
 * it. The read methods flatten the rows back into items, either whole or as a seven-item window
 * around an id.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MemoirsDetaiCache {

    private static final MemoirsDetaiCache ourInstance = new MemoirsDetaiCache();

    public static MemoirsDetaiCache getInstance() {
        return ourInstance;
    }

    private ArrayList<AlbumDetailItem> albumDetailItems = new ArrayList<>();

    /**
     * Null until the first batch; afterwards it is the same list object as albumDetailItems.
     */
    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;
    private String photoId;
    /**
     * Maximum items per row, checked only when an item is added, so rows already filled under an
     * old value keep their size.
     */
    private int lineNumber = 6;
    private int newAddIndex;
    private int itemCount;
    private int newAddStart;

    private MemoirsDetaiCache() {
    }

    /**
     * Takes an Iterator, so the caller's iterator is consumed and cannot be reused for another
     * pass. Only consecutive items of the same day share rows.
     */
    private ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterator<ContentInfo> it) {
        newAddIndex = 0;
        itemCount = 0;
        // Is -1 when no rows exist; otherwise it points at the last existing row, which may
        // receive appended items.
        newAddStart = albumDetailItems.size() - 1;
        Iterator<ContentInfo> iterator = it;
        ContentInfo contentInfo;
        while (iterator.hasNext()) {
            itemCount++;
            contentInfo = iterator.next();
            // Only the upload time is used here; there is no preference switch or fallback field.
            String deviceTime = contentInfo.getUploadTime();
            //解析服务器返回的时间字串
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            //将时间转换为日期类型
            Date date = null;
            String groupDate = "";
            try {
                date = sdf.parse(deviceTime);
            } catch (ParseException e) {
                e.printStackTrace();
                // Text that fails to parse is grouped under the "unknown" label.
                groupDate = "unknown";
            }
            if (date != null) {

                //显示时间的格式
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                // The label holds the day only, so items from the same day but at different times
                // share it.
                groupDate = format.format(date);
            }
            int position = albumDetailItems.size() - 1;
            // Only the most recent row is compared, so a day interrupted by another day opens a
            // new header row.
            if (!albumDetailItems.isEmpty() && groupDate.equals(albumDetailItems.get(position).groupDate)) {
                AlbumDetailItem albumDetailItem = albumDetailItems.get(position);
                // With the default width of 6, a seventh same-day item opens a continuation row
                // whose newGroupDate is false and whose originalDate stays unset.
                if (albumDetailItem == null || albumDetailItem.contents == null || albumDetailItem.contents.size() >= lineNumber) {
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
                item.newGroupDate = true;
                item.originalDate = deviceTime;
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
     * Both add and set append to what is already stored; call clear first for a fresh list.
     */
    public void addContentInfos(Iterator<ContentInfo> contentInfos) {
        albumDetailItemArrayList = transferAlbumDetailItem(contentInfos);
    }

    public void setContentInfos(Iterator<ContentInfo> contentInfos) {
        albumDetailItemArrayList = transferAlbumDetailItem(contentInfos);
    }

    /**
     * Empties the shared accumulator, so the next batch starts at row 0 with newAddStart of -1.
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
     * Returns the first row whose label matches, or 0 when none matches or no batch has been
     * added.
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
     * Flattens the rows and, for each item with the given id, collects up to seven items around
     * it: three on each side in the middle, shifted inward near either end. With 5 items in total,
     * any match returns the whole list.
     */
    public List<ContentInfo> getNearByContentById(String id){
        List<ContentInfo> list = new ArrayList<>();
        if (albumDetailItemArrayList == null || albumDetailItemArrayList.size() <= 0) {
           return list;
    }
        List<ContentInfo> listAll = new ArrayList<>();
    int size = albumDetailItemArrayList.size();
        for(int i=0;i<size;i++){
        if (albumDetailItemArrayList.get(i).contents != null) {
            listAll.addAll(albumDetailItemArrayList.get(i).contents);
        }
    }
    int listSize=listAll.size();
    int connectStart;
    int connectEnd;
        final int LENGTH=7;
        for(int i=0;i<listSize;i++){
        if (listAll.get(i).getContentID().equals(id)) {
            if(i<=LENGTH/2) {
                connectStart = 0;
                if (LENGTH > listSize) {
                    connectEnd = listSize;
                } else {
                    connectEnd = LENGTH;
                }
            }else {
                // For 20 items this branch covers matches at 16 to 19, all of which yield items 13
                // to 19.
                if (i >= listSize - LENGTH / 2-1) {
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
            // The loop does not stop at the first match, so repeated ids add repeated windows.
            for (int j = connectStart; j < connectEnd; j++) {
                list.add(listAll.get(j));
            }
        }
    }
    return list;

    }


    /**
     * Builds a new list on each call, so adding to or removing from it leaves the rows unchanged.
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

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }
}
