/*
 * Keeps a process-wide singleton list of display rows, each holding up to six AIClusterClass
 * entries, and fills it by appending incoming clusters to the last row. Every build reuses one
 * list, so addContentInfos and setContentInfos both extend earlier rows rather than replace them,
 * and clear() empties that same list. After each build the cluster count and the range of rows
 * touched are kept for callers to read.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.net.bean.intellencebean.AIClusterClass;

import java.util.ArrayList;
import java.util.Iterator;

public class IntellectPersonListCache {

    private static final IntellectPersonListCache instance = new IntellectPersonListCache();
    private int itemCount;
    private int needUpdateCount;
    private int needUpdateStart;
    /**
     * Accumulates rows across every build. Once a build has run, albumDetailItems points at this
     * same list, which is why clear() resets it as well.
     */
    private ArrayList<AlbumDetailItem> albumItems = new ArrayList();
    private ArrayList<AlbumDetailItem> albumDetailItems;
    private String photoId;

    private IntellectPersonListCache() {
    }

    private ArrayList<AlbumDetailItem> buildAlbumItems(Iterable<AIClusterClass> clusters) {
        this.needUpdateCount = 0;
        // This is the index of the last row before this batch, or -1 when there are none. It is
        // the last index rather than the size because new clusters first top up that existing row.
        // Example: an existing layout of 6 and 2 gives 1, and the next 4 clusters land in row 1.
        this.needUpdateStart = (-1 + albumItems.size());
        this.itemCount = 0;
        Iterator iterator = clusters.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return albumItems;
            }
            this.itemCount = (1 + this.itemCount);
            AIClusterClass cluster = (AIClusterClass) iterator.next();
            int i = -1 + albumItems.size();
            if (albumItems.isEmpty()) {
                AlbumDetailItem firstRow = new AlbumDetailItem();
                firstRow.newGroupDate = true;
                firstRow.aiContents = new ArrayList();
                firstRow.aiContents.add(cluster);
                albumItems.add(firstRow);
                this.needUpdateCount = (1 + this.needUpdateCount);
            } else {
                AlbumDetailItem lastRow = albumItems.get(i);
                // A row takes new clusters while it holds fewer than six, and a null row or null
                // list forces a new row. Example: 14 clusters on an empty cache give rows of 6, 6
                // and 2, with needUpdateCount 3 and itemCount 14.
                if ((lastRow != null) && (lastRow.aiContents != null) && (lastRow.aiContents.size() < 6)) {
                    lastRow.aiContents.add(cluster);
                } else {
                    AlbumDetailItem newRow = new AlbumDetailItem();
                    newRow.newGroupDate = false;
                    newRow.aiContents = new ArrayList();
                    newRow.aiContents.add(cluster);
                    albumItems.add(newRow);
                    this.needUpdateCount = (1 + this.needUpdateCount);
                }
            }
        }
    }

    public static IntellectPersonListCache getInstance() {
        return instance;
    }

    public void addContentInfos(Iterable<AIClusterClass> clusters) {
        this.albumDetailItems = buildAlbumItems(clusters);
    }

    public void clear() {
        if (this.albumDetailItems != null)
            this.albumDetailItems.clear();
    }

    /**
     * Returns the first row whose groupDate equals the argument. It returns 0 both for a match in
     * row 0 and when nothing matches or no list exists. groupDate must not be null.
     */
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

    public int getNeedUpdateCount() {
        return this.needUpdateCount;
    }

    public int getNeedUpdateStart() {
        return this.needUpdateStart;
    }

    public String getPhotoId() {
        return this.photoId;
    }

    public void setContentInfos(Iterable<AIClusterClass> clusters) {
        this.albumDetailItems = buildAlbumItems(clusters);
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
