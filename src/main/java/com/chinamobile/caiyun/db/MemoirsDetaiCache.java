package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.net.bean.ContentInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that groups ContentInfo items into rows by upload day, with at most lineNumber items
 * per row (6 by default), for a dated grid.
 */
public class MemoirsDetaiCache {

    private static final MemoirsDetaiCache instance = new MemoirsDetaiCache();
    private ArrayList<AlbumDetailItem> albumDetailItems;
    private ArrayList<AlbumDetailItem> groupItems = new ArrayList();
    private int itemCount;
    private int lineNumber = 6;
    private int needUpdateCount;
    private int needUpdateStart;
    private String photoId;

    private MemoirsDetaiCache() {
    }

    public static MemoirsDetaiCache getInstance() {
        return instance;
    }

    public void addContentInfos(Iterator<ContentInfo> paramIterator) {
        this.albumDetailItems = transferAlbumDetailItem(paramIterator);
    }

    public void clear() {
        if (this.albumDetailItems != null)
            this.albumDetailItems.clear();
    }

    public int findAlbumItemPosition(String paramString) {
        int i = 0;
        if (this.albumDetailItems != null) {
            i = 0;
            for (int j = 0; ; j++) {
                if (j >= this.albumDetailItems.size()) {
                    break;
                }
                if (paramString.equals(((AlbumDetailItem) this.albumDetailItems.get(j)).groupDate))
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
     * Flattens all rows in order. For each item whose contentID equals the argument, it appends a
     * window of up to seven neighbours. Example with 20 items: a match at 2 gives 0..6, at 10
     * gives 7..13, at 18 gives 13..19. The scan does not stop at a match, so a repeated ID appends
     * a window for each hit.
     */
    public List<ContentInfo> getNearByContentById(String paramString) {
        ArrayList localArrayList1 = new ArrayList();
        int i;
        int j;
        if ((this.albumDetailItems != null) && (this.albumDetailItems.size() > 0)) {
            ArrayList localArrayList2 = new ArrayList();

            int k = this.albumDetailItems.size();

            int l = 0;

            for (; ; ) {

                if (l >= k) {
                    break;

                }


                ArrayList contentInfos = ((AlbumDetailItem) this.albumDetailItems.get(l)).contents;

                if (contentInfos != null) {
                    localArrayList2.addAll(contentInfos);
                }
                l++;

            }

            i = localArrayList2.size();

            for (j = 0; ; j++) {
                if (j >= i) {
                    break;

                }
                // A null contentID on an item throws. A null argument simply matches nothing.
                if (((ContentInfo) localArrayList2.get(j)).contentID.equals(paramString)) {
                    int m = 7;

                    int n;
                    // Near the start the window is pinned to index 0. With fewer than seven items
                    // it covers the whole list.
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

                    for (int i1 = n; ; i1++) {
                        if (i1 >= m)
                            break;
                        localArrayList1.add(localArrayList2.get(i1));
                    }
                }
            }
        }

        return localArrayList1;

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
     * Builds a new list on each call. It is empty when nothing is cached.
     */
    public List<ContentInfo> getTotalContent() {
        ArrayList localArrayList = new ArrayList();
        if ((this.albumDetailItems != null) && (this.albumDetailItems.size() > 0)) {
            int i = this.albumDetailItems.size();

            for (int j = 0; ; j++) {
                if (j >= i) {
                    return localArrayList;

                }

                ArrayList contentInfos = ((AlbumDetailItem) this.albumDetailItems.get(j)).contents;

                if (contentInfos != null) {

                    localArrayList.addAll(contentInfos);
                }
            }
        }

        return localArrayList;
    }

    /**
     * Appends like addContentInfos. Call clear() first to replace the rows.
     */
    public void setContentInfos(Iterator<ContentInfo> paramIterator) {
        this.albumDetailItems = transferAlbumDetailItem(paramIterator);
    }

    public void setLineNumber(int paramInt) {
        this.lineNumber = paramInt;
    }

    public void setPhotoId(String paramString) {
        this.photoId = paramString;
    }

    /**
     * Appends to the groupItems kept from earlier calls. Only the last row is compared, so items
     * must arrive ordered by upload time or one day splits into several groups.
     */
    public ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterator<ContentInfo> paramIterator) {
        this.needUpdateCount = 0;
        this.itemCount = 0;
        this.needUpdateStart = (-1 + this.groupItems.size());
        while (true) {
            if (!paramIterator.hasNext()) {
                return this.groupItems;
            }
            this.itemCount = (1 + this.itemCount);
            ContentInfo localContentInfo = (ContentInfo) paramIterator.next();
            String str1 = localContentInfo.uploadTime;
            // All upload times that fail to parse go into one group labelled "unknown".
            SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String str2 = "";
            Date localDate = null;
            try {
                localDate = localSimpleDateFormat.parse(str1);
                str2 = "";
            } catch (ParseException localParseException) {
                localParseException.printStackTrace();
                str2 = "unknown";
            }
            if (localDate != null) {
                // The group label is a year-month-day string, so items from the same day share a
                // group whatever their time.
                SimpleDateFormat localSimpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
                str2 = localSimpleDateFormat2.format(localDate);
            }
            int i = -1 + this.groupItems.size();
            if ((!this.groupItems.isEmpty()) && (str2.equals(((AlbumDetailItem) this.groupItems.get(i)).groupDate))) {
                AlbumDetailItem localAlbumDetailItem2 = (AlbumDetailItem) this.groupItems.get(i);
                // A null row or null contents falls through to a fresh row.
                if (localAlbumDetailItem2 != null) {
                    if (localAlbumDetailItem2.contents != null) {
                        // lineNumber is read for each item, so a change only affects rows filled
                        // afterwards.
                        if (localAlbumDetailItem2.contents.size() < this.lineNumber) {
                            localAlbumDetailItem2.contents.add(localContentInfo);
                            continue;
                        }
                    }
                }

                // Same date but the last row is full: start a new row within the group
                AlbumDetailItem localAlbumDetailItem3 = new AlbumDetailItem();
                localAlbumDetailItem3.newGroupDate = false;
                localAlbumDetailItem3.groupDate = str2;
                localAlbumDetailItem3.contents = new ArrayList();
                localAlbumDetailItem3.contents.add(localContentInfo);
                this.groupItems.add(localAlbumDetailItem3);
                this.needUpdateCount = (1 + this.needUpdateCount);
                continue;
            }

            // Only the first row of a group carries newGroupDate and originalDate, which holds the
            // raw upload time.
            AlbumDetailItem localAlbumDetailItem1 = new AlbumDetailItem();
            localAlbumDetailItem1.newGroupDate = true;
            localAlbumDetailItem1.originalDate = str1;
            localAlbumDetailItem1.groupDate = str2;
            localAlbumDetailItem1.contents = new ArrayList();
            localAlbumDetailItem1.contents.add(localContentInfo);
            this.groupItems.add(localAlbumDetailItem1);
            this.needUpdateCount = (1 + this.needUpdateCount);
        }
    }
}
