/*
 * Groups ContentInfo items by upload day into display rows of at most lineNumber items, kept in a
 * process-wide singleton that grows with each build. transferAlbumDetailItem appends to one shared
 * list and marks the first row of each day. It also records how many rows it added and where
 * appending began. Callers can read the rows directly, flatten them with getTotalContent, or take
 * a window of up to seven neighbours around one item with getNearByContentById. lineNumber is read
 * at build time, so changing it affects only later appends.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.net.bean.ContentInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MemoirsDetaiCache {

    private static final MemoirsDetaiCache instance = new MemoirsDetaiCache();
    private ArrayList<AlbumDetailItem> albumDetailItems;
    /**
     * Shared across builds. albumDetailItems refers to this list after the first build, so clear()
     * empties it too.
     */
    private ArrayList<AlbumDetailItem> groupItems = new ArrayList();
    private int itemCount;
    /**
     * Maximum number of items per row. Rows already built keep their size when this value changes.
     */
    private int lineNumber = 6;
    private int needUpdateCount;
    private int needUpdateStart;
    private String photoId;

    private MemoirsDetaiCache() {
    }

    public static MemoirsDetaiCache getInstance() {
        return instance;
    }

    public void addContentInfos(Iterator<ContentInfo> iterator) {
        this.albumDetailItems = transferAlbumDetailItem(iterator);
    }

    public void clear() {
        if (this.albumDetailItems != null)
            this.albumDetailItems.clear();
    }

    public int findAlbumItemPosition(String groupDate) {
        int i = 0;
        if (this.albumDetailItems != null) {
            i = 0;
            for (int j = 0; ; j++) {
                if (j >= this.albumDetailItems.size()) {
                    break;
                }
                if (groupDate.equals(this.albumDetailItems.get(j).groupDate))
                    return j;
            }
        }
        return i;
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
        return this.albumDetailItems;
    }

    public int getCount() {
        if (this.albumDetailItems == null) {
            return 0;
        }
        return this.albumDetailItems.size();
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    /**
     * Flattens all rows in order. For each item whose contentID equals contentId, it appends a
     * window of up to seven items around that item, so repeated IDs each add their own window.
     */
    public List<ContentInfo> getNearByContentById(String contentId) {
        ArrayList nearbyContents = new ArrayList();
        int i;
        int j;
        if ((this.albumDetailItems != null) && (this.albumDetailItems.size() > 0)) {
            ArrayList allContents = new ArrayList();

            int k = this.albumDetailItems.size();

            int l = 0;

            for (; ; ) {

                if (l >= k) {
                    break;

                }


                ArrayList contentInfos = this.albumDetailItems.get(l).contents;

                if (contentInfos != null) {
                    allContents.addAll(contentInfos);
                }
                l++;

            }

            i = allContents.size();

            for (j = 0; ; j++) {
                if (j >= i) {
                    break;

                }
                if (((ContentInfo) allContents.get(j)).contentID.equals(contentId)) {
                    int m = 7;

                    int n;
                    // The window is clamped at both ends. With 20 items, a match at 2 yields
                    // indices 0 to 6, a match at 10 yields 7 to 13, and a match at 17 (at or past
                    // size minus 4) yields 13 to 19. With only 5 items, a match anywhere yields
                    // all 5.
                    if (j <= 3) {
                        if (7 > i) {
                            m = i;

                        }
                        n = 0;

                    } else if (j >= -4 + i) {
                        n = -7 + i;
                        if (n < 0) {
                            n = 0;

                        }
                        m = i;

                    } else {
                        n = j + -3;

                        m = j + 4;

                    }

                    for (int index = n; ; index++) {
                        if (index >= m)
                            break;
                        nearbyContents.add(allContents.get(index));
                    }
                }
            }
        }

        return nearbyContents;

    }

    public int getNeedUpdateCount() {
        return this.needUpdateCount;
    }

    public int getNeedUpdateStart() {
        return this.needUpdateStart;
    }

    public String getPhotoId() {
        return this.photoId;
    }

    /**
     * Returns a new list holding every row's contents in row order, or an empty list when there
     * are no rows. Rows with null contents are skipped.
     */
    public List<ContentInfo> getTotalContent() {
        ArrayList totalContent = new ArrayList();
        if ((this.albumDetailItems != null) && (this.albumDetailItems.size() > 0)) {
            int i = this.albumDetailItems.size();

            for (int j = 0; ; j++) {
                if (j >= i) {
                    return totalContent;

                }

                ArrayList contentInfos = this.albumDetailItems.get(j).contents;

                if (contentInfos != null) {

                    totalContent.addAll(contentInfos);
                }
            }
        }

        return totalContent;
    }

    public void setContentInfos(Iterator<ContentInfo> iterator) {
        this.albumDetailItems = transferAlbumDetailItem(iterator);
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterator<ContentInfo> iterator) {
        this.needUpdateCount = 0;
        this.itemCount = 0;
        // This is the last row index before this batch, or -1. An item from the same day may still
        // go into that row, so it is included in the range to refresh.
        this.needUpdateStart = (-1 + this.groupItems.size());
        while (true) {
            if (!iterator.hasNext()) {
                return this.groupItems;
            }
            this.itemCount = (1 + this.itemCount);
            ContentInfo contentInfo = iterator.next();
            String uploadTime = contentInfo.uploadTime;
            // A new formatter is made for each item. The parsed date is then reformatted into the
            // day label used for grouping.
            SimpleDateFormat uploadTimeFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String groupDate = "";
            Date uploadDate = null;
            try {
                uploadDate = uploadTimeFormat.parse(uploadTime);
                groupDate = "";
            } catch (ParseException e) {
                e.printStackTrace();
                // Items whose uploadTime fails to parse all share the label unknown, so
                // consecutive ones form one group.
                groupDate = "unknown";
            }
            if (uploadDate != null) {
                SimpleDateFormat groupDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                groupDate = groupDateFormat.format(uploadDate);
            }
            int i = -1 + this.groupItems.size();
            // Only the last row is compared, so a day that was seen earlier but interrupted starts
            // a fresh group. With the default of 6, labels A, A, B, A give rows A(2), B(1), A(1),
            // and each group-start row is marked newGroupDate.
            if ((!this.groupItems.isEmpty()) && (groupDate.equals(this.groupItems.get(i).groupDate))) {
                AlbumDetailItem lastRow = this.groupItems.get(i);
                if (lastRow != null) {
                    if (lastRow.contents != null) {
                        if (lastRow.contents.size() < this.lineNumber) {
                            lastRow.contents.add(contentInfo);
                            continue;
                        }
                    }
                }

                // Same date but the last row is full: start a new row within the group
                AlbumDetailItem newRow = new AlbumDetailItem();
                newRow.newGroupDate = false;
                newRow.groupDate = groupDate;
                newRow.contents = new ArrayList();
                newRow.contents.add(contentInfo);
                this.groupItems.add(newRow);
                this.needUpdateCount = (1 + this.needUpdateCount);
                continue;
            }

            // The first row of a group keeps the raw uploadTime as originalDate. Continuation rows
            // built above leave it unset.
            AlbumDetailItem firstRow = new AlbumDetailItem();
            firstRow.newGroupDate = true;
            firstRow.originalDate = uploadTime;
            firstRow.groupDate = groupDate;
            firstRow.contents = new ArrayList();
            firstRow.contents.add(contentInfo);
            this.groupItems.add(firstRow);
            this.needUpdateCount = (1 + this.needUpdateCount);
        }
    }
}
