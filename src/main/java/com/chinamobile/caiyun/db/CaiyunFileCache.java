/*
 * Keeps one shared, process-wide cache that turns a cloud-disk listing into rows of at most six
 * FileItem entries for display. buildGroupedItems walks every catalog first and then every content
 * entry. It appends each one to the last row until that row holds six, then starts a new row. For
 * content entries it checks DbLogic to mark items that already have a finished download. Each
 * build appends to the same groupedItems list and records which rows changed, so callers should
 * read getNeedUpdateStart and getNeedUpdateCount right after addContentInfos or setContentInfos.
 */
package com.chinamobile.caiyun.db;

import cn.weldabex.updownloadlib.beans.DownloadInfoBean;
import cn.weldabex.updownloadlib.db.DbLogic;

import com.chinamobile.caiyun.bean.FileItem;
import com.chinamobile.caiyun.net.rsp.QueryDiskRsp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CaiyunFileCache {
    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to reach it.
     */
    private static final CaiyunFileCache instance = new CaiyunFileCache();

    /**
     * Rows of up to six items, kept across builds: each build continues filling the last row left
     * by the previous one.
     */
    private List<List<FileItem>> groupedItems = new ArrayList<>();

    /**
     * After any build this refers to the same list object as groupedItems, so clear() empties
     * groupedItems too.
     */
    private List<List<FileItem>> albumDetailItemArrayList;
    /**
     * Number of new rows appended by the most recent build.
     */
    private int needUpdateCount;
    /**
     * Index of the last row that existed before the most recent build, or -1 if there was none.
     * Any items the build added to that row mean it must be redrawn as well.
     */
    private int needUpdateStart;
    /**
     * Number of catalog and content entries consumed by the most recent build, not the total held
     * in the cache.
     */
    private int itemCount;
    private String photoId;

    private CaiyunFileCache() {}

    /**
     * 根据内容构造grouped items
     */
    private List<List<FileItem>> buildGroupedItems(
            Iterable<QueryDiskRsp.GetDiskResult.CatalogList.CatalogInfo> catalogInfos,
            Iterable<QueryDiskRsp.GetDiskResult.ContentList.ContentInfo> contentInos) {
        needUpdateCount = 0;
        // Example: with three rows already present this is 2, because the build may top up row 2
        // before it starts new rows.
        needUpdateStart = groupedItems.size() - 1;
        itemCount = 0;
        Iterator<QueryDiskRsp.GetDiskResult.CatalogList.CatalogInfo> catalogInfoIterator = null;
        Iterator<QueryDiskRsp.GetDiskResult.ContentList.ContentInfo> contentInfoIterator = null;
        if (catalogInfos != null) {
            catalogInfoIterator = catalogInfos.iterator();
        }
        if (contentInos != null) {
            contentInfoIterator = contentInos.iterator();
        }
        // Used only to look up local download records for content entries.
        DbLogic dbLogic = new DbLogic();

        // catalogs first, then contents; stops when both are exhausted
        while (true) {
            QueryDiskRsp.GetDiskResult.CatalogList.CatalogInfo catalogInfo = null;
            QueryDiskRsp.GetDiskResult.ContentList.ContentInfo contentInfo = null;
            if (catalogInfoIterator != null && catalogInfoIterator.hasNext()) {
                catalogInfo = catalogInfoIterator.next();
            }
            // A content entry is taken only once no catalog is left, so all folders come before
            // all files in the rows.
            if (catalogInfo == null && contentInfoIterator != null && contentInfoIterator.hasNext()) {
                contentInfo = contentInfoIterator.next();
            }
            // Also covers both arguments being null, which ends the build without adding anything.
            if (catalogInfo == null && contentInfo == null) break;
            itemCount++;

            // Index of the current last row, read fresh on each pass because earlier passes may
            // have appended rows.
            int i = groupedItems.size() - 1;
            List<FileItem> fileItems;
            FileItem fileItem;
            if (groupedItems.isEmpty()) {
                fileItems = new ArrayList<>();
                fileItem = new FileItem();

                if (catalogInfo != null) {
                    fileItem.cloudCatalogInfo = catalogInfo;
                    fileItem.fullName = catalogInfo.catalogName;
                    fileItem.ellipsizedName = abbreviateName(fileItem.fullName);
                } else if (contentInfo != null) {
                    // An item counts as downloaded if any one of its download records for this
                    // contentID is finished; no records or only unfinished ones leave it false.
                    List<DownloadInfoBean> downloads = dbLogic.findAllDownloadInfoByFileId(contentInfo.contentID);
                    boolean downloaded = false;
                    if (downloads != null && !downloads.isEmpty()) {
                        for (DownloadInfoBean downloadInfoBean : downloads) {
                            if (downloadInfoBean.isFinished()) {
                                downloaded = true;
                                break;
                            }
                        }
                    }
                    fileItem.downloaded = downloaded;
                    fileItem.cloudContent = contentInfo;
                    fileItem.fullName = contentInfo.contentName;
                    fileItem.ellipsizedName = abbreviateName(fileItem.fullName);
                }

                fileItems.add(fileItem);
                groupedItems.add(fileItems);
                needUpdateCount++;
            } else if ((fileItems = groupedItems.get(i)) != null && fileItems.size() < 6) {
                fileItem = new FileItem();
                if (catalogInfo != null) {
                    fileItem.cloudCatalogInfo = catalogInfo;
                    fileItem.fullName = catalogInfo.catalogName;
                    fileItem.ellipsizedName = abbreviateName(fileItem.fullName);
                } else if (contentInfo != null) {
                    List<DownloadInfoBean> downloads = dbLogic.findAllDownloadInfoByFileId(contentInfo.contentID);
                    boolean downloaded = false;
                    if (downloads != null && !downloads.isEmpty()) {
                        for (DownloadInfoBean downloadInfoBean : downloads) {
                            if (downloadInfoBean.isFinished()) {
                                downloaded = true;
                                break;
                            }
                        }
                    }
                    fileItem.downloaded = downloaded;
                    fileItem.cloudContent = contentInfo;
                    fileItem.fullName = contentInfo.contentName;
                    fileItem.ellipsizedName = abbreviateName(fileItem.fullName);
                }

                fileItems.add(fileItem);
            } else {
                fileItems = new ArrayList<>();
                fileItem = new FileItem();
                if (catalogInfo != null) {
                    fileItem.cloudCatalogInfo = catalogInfo;
                    fileItem.fullName = catalogInfo.catalogName;
                    fileItem.ellipsizedName = abbreviateName(fileItem.fullName);
                } else if (contentInfo != null) {
                    List<DownloadInfoBean> downloads = dbLogic.findAllDownloadInfoByFileId(contentInfo.contentID);
                    boolean downloaded = false;
                    if (downloads != null && !downloads.isEmpty()) {
                        for (DownloadInfoBean downloadInfoBean : downloads) {
                            if (downloadInfoBean.isFinished()) {
                                downloaded = true;
                                break;
                            }
                        }
                    }
                    fileItem.downloaded = downloaded;
                    fileItem.cloudContent = contentInfo;
                    fileItem.fullName = contentInfo.contentName;
                    fileItem.ellipsizedName = abbreviateName(fileItem.fullName);
                }
                fileItems.add(fileItem);
                groupedItems.add(fileItems);
                needUpdateCount++;
            }
        }
        // Returns the shared list itself rather than a copy.
        return groupedItems;
    }

    /**
     * 省略过长名字
     *
     * @param name 名字
     * @return 省略后的名字
     */
    private String abbreviateName(String name) {
        String shortName = null;
        // Only the last dot counts, so the extension is dropped when shortening. Example:
        // "holiday.jpg" has its last dot at 7 and becomes "holida...", while "photo.jpg" (dot at
        // 5) is left alone.
        int lastDotIndex = name.lastIndexOf(".");
        if (lastDotIndex > 6 || (lastDotIndex == -1 && name.length() > 6)) {
            shortName = name.substring(0, 6) + "...";
        }

        // Null means the name is short enough to show in full; callers must fall back to fullName.
        return shortName;
    }

    public static CaiyunFileCache getInstance() {
        return instance;
    }

    public void addContentInfos(Iterable<QueryDiskRsp.GetDiskResult.CatalogList.CatalogInfo> catalogInfos,
                                Iterable<QueryDiskRsp.GetDiskResult.ContentList.ContentInfo> contentInos) {
        // Appends to the existing rows, because buildGroupedItems keeps groupedItems between
        // calls.
        albumDetailItemArrayList = buildGroupedItems(catalogInfos, contentInos);
    }

    public void clear() {
        // Emptying this list also empties groupedItems, so the next build starts from row 0 with
        // needUpdateStart -1.
        if (albumDetailItemArrayList != null) {
            albumDetailItemArrayList.clear();
        }
    }

    public List<List<FileItem>> getAlbumDetailItemArrayList() {
        return albumDetailItemArrayList;
    }

    public int getCount() {
        // Counts rows, not items; a row holds up to six items.
        return albumDetailItemArrayList == null ? 0 : albumDetailItemArrayList.size();
    }

    public int findAlbumItemPosition(String contentId) {
        return 0;
    }

    public int getItemCount() {
        return itemCount;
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

    public void setContentInfos(Iterable<QueryDiskRsp.GetDiskResult.CatalogList.CatalogInfo> catalogInfos,
                                Iterable<QueryDiskRsp.GetDiskResult.ContentList.ContentInfo> contentInos) {
        // Behaves exactly like addContentInfos: earlier rows are kept unless clear() was called
        // first.
        albumDetailItemArrayList = buildGroupedItems(catalogInfos, contentInos);
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
