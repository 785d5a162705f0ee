/*
 * Turns the content list held by ContentInfoCache into display rows for an album detail view. It
 * keeps one cache per user tag in a static map keyed by tagID, plus a default instance for every
 * other case. Two builders append to groupedItems and return it, so albumDetailItemArrayList ends
 * up as that same object: buildAlbumDetailItems takes a List and uses createTime, while
 * transferAlbumDetailItem takes an array and uses upload or create time. Rows hold up to
 * lineNumber entries per day label; parenting mode reserves a placeholder slot in each row and
 * adds a festival description to headed rows. onLoadMoreSuccess appends each page it receives, and
 * the read methods return rows, a flat list or a window of nearby records.
 */
package com.chinamobile.caiyun.db;

import android.support.annotation.Nullable;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.utils.FestivalUtils;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import rx.functions.Func1;

public class AlbumDetaiCache extends ContentInfoCache
{

    private static final AlbumDetaiCache instance = new AlbumDetaiCache();

    /**
     * Key for the SharedPrefManager int that transferAlbumDetailItem reads to choose between
     * uploadTime and createTime.
     */
    private String photoId;

    /**
     * 按照tagID存储
     */
    private static Map<String, AlbumDetaiCache> cacheMap = new HashMap<>();
    /**
     * Maximum number of entries per row, counting the parenting placeholder; setLineNumber affects
     * later builds only, and rows already built keep their size.
     */
    private int lineNumber = 6;
    /**
     * When true, every new row starts with a ContentInfo whose contentID is empty, headed rows get
     * a festival groupDesc, and getAlbumDetailItemArrayListRealy strips the placeholders out
     * again.
     */
    private boolean parenting = false;

    private AlbumDetaiCache()
    {
        // Two distinct empty lists until the first build; after it, albumDetailItemArrayList
        // refers to groupedItems itself.
        albumDetailItemArrayList = new ArrayList<AlbumDetailItem>();
        groupedItems = new ArrayList<AlbumDetailItem>();
    }

    private int needUpdateStart; // 重新绘制开始

    private int needUpdateCount; // 重新绘制数量

    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;

    /**
     * Accumulates rows across builds. recycle and resetAll clear it directly, and clearing
     * albumDetailItemArrayList also clears it once the two are the same object.
     */
    private ArrayList<AlbumDetailItem> groupedItems;

    private ArrayList<AlbumDetailItem> buildAlbumDetailItems(List<ContentInfo> contentInfos)
    {
        needUpdateCount = 0;
        // Index of the last existing row, or -1 when empty, so this build's rows start at
        // needUpdateStart + 1 and needUpdateCount counts them.
        needUpdateStart = groupedItems.size() - 1;
        SharedPrefManager.getInt(photoId, 0);

        for (int i = 0; i < contentInfos.size(); i++)
        {
            ContentInfo contentInfo = contentInfos.get(i);
            String dateString = null;

            // Only createTime is used here. An empty or unparsable value gets the fixed label 神秘时间
            // instead of a day, so consecutive records of that kind share rows.
            dateString = contentInfo.createTime;

            Date date = null;
            String formatDate = "";
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            try
            {
                if (!StringUtil.isEmpty(dateString))
                {
                    date = dateFormat.parse(dateString);
                    formatDate = "";
                } else
                {
                    formatDate = "神秘时间";
                }
            } catch (ParseException e)
            {
                formatDate = "神秘时间";
                e.printStackTrace();

            }
            if (date != null)
            {
                dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                formatDate = dateFormat.format(date);

            }
            int lastIndex = groupedItems.size() - 1;
            // Only consecutive records with the same day label merge; a label that differs from
            // the last row's label opens a new headed row, even if an earlier row shows that day.
            if (groupedItems.isEmpty() || !formatDate.equals(groupedItems.get(lastIndex).groupDate))
            {
                AlbumDetailItem newAlbumDetailItem = new AlbumDetailItem();
                newAlbumDetailItem.newGroupDate = true;
                newAlbumDetailItem.originalDate = dateString;
                newAlbumDetailItem.groupDate = formatDate;
                // Removing the three unit characters from the yyyy年MM月dd日 label leaves the eight
                // digits yyyyMMdd that go to FestivalUtils; a missing tag becomes an empty
                // description.
                if (parenting && !StringUtil.isEmpty(formatDate))
                {
                    String date2 = formatDate.replace("年", "").replace("月", "").replace("日", "");
                    String conventuon = FestivalUtils.getContInfoTag(date2);
                    if (StringUtil.isEmpty(conventuon))
                    {
                        conventuon = "";
                    }
                    newAlbumDetailItem.groupDesc = conventuon;
                }
                newAlbumDetailItem.contents = new ArrayList<ContentInfo>();
                // The placeholder is added before the real record, so it sits at index 0 of every
                // row in parenting mode.
                if (parenting)
                {
                    ContentInfo contentInfo2 = new ContentInfo();
                    contentInfo2.contentID = "";
                    newAlbumDetailItem.contents.add(contentInfo2);
                }
                newAlbumDetailItem.contents.add(contentInfo);
                groupedItems.add(newAlbumDetailItem);
                needUpdateCount++;
            } else
            {
                AlbumDetailItem albumDetailItem = groupedItems.get(lastIndex);
                if (albumDetailItem != null)
                {
                    ArrayList<ContentInfo> conteArrayList = albumDetailItem.contents;
                    // With lineNumber 6, a row holds six records, or five records plus the
                    // placeholder in parenting mode. The next same-day record opens a continuation
                    // row with newGroupDate false and no originalDate or groupDesc. Example: eight
                    // consecutive same-day records without parenting give rows of 6 and 2.
                    if (conteArrayList != null && conteArrayList.size() < lineNumber)
                    {
                        albumDetailItem.contents.add(contentInfo);
                        continue;
                    }

                }
                AlbumDetailItem newAlbumDetailItem = new AlbumDetailItem();
                newAlbumDetailItem.newGroupDate = false;
                newAlbumDetailItem.groupDate = formatDate;
                newAlbumDetailItem.contents = new ArrayList<ContentInfo>();
                if (parenting)
                {
                    ContentInfo contentInfo2 = new ContentInfo();
                    contentInfo2.contentID = "";
                    newAlbumDetailItem.contents.add(contentInfo2);
                }
                newAlbumDetailItem.contents.add(contentInfo);
                groupedItems.add(newAlbumDetailItem);
                needUpdateCount++;
            }
        }

        return groupedItems;
    }

    public void addContentInfosToAlbumDetailItemArrayList(List<ContentInfo> contentInfosAll)
    {

        // When no rows exist yet, the page is ignored and the whole list held by the base cache is
        // grouped through setContentInfos; otherwise only the given page is grouped onto the
        // existing rows.
        if (albumDetailItemArrayList.size() == 0)
        {
            setContentInfos();

        } else
        {
            albumDetailItemArrayList = buildAlbumDetailItems(contentInfosAll);

        }
    }

    public static AlbumDetaiCache getContentInfoCache(UserTagInfo info)
    {
        // Returns the cache for info.tagID, creating and registering one on first use, and
        // refreshes its user tag info on every call. A null info yields the default instance,
        // which this method never puts into the map.
        if (cacheMap != null && info != null)
        {
            AlbumDetaiCache albumDetaiCache = cacheMap.get(info.tagID);
            if (albumDetaiCache == null)
            {
                albumDetaiCache = new AlbumDetaiCache();

            }
            albumDetaiCache.setUserTagInfo(info);
            cacheMap.put(info.tagID, albumDetaiCache);
            return albumDetaiCache;
        } else
        {
            return instance;
        }

    }

    /**
     * 根据tagID获取缓存，没有时返回默认实例
     */
    public static AlbumDetaiCache getContentInfoCache(String id)
    {
        if (cacheMap == null)
        {
            return instance;
        }
        // Unlike the UserTagInfo overload, this never registers a new cache, so an unknown id
        // falls back to the default instance.
        AlbumDetaiCache albumDetaiCache = cacheMap.get(id);
        if (albumDetaiCache == null)
        {
            return instance;
        } else
        {
            return albumDetaiCache;
        }

    }

    public static AlbumDetaiCache getInstance()
    {
        return instance;
    }

    public static void resetAll()
    {
        // Resets every registered cache and clears its groupedItems; the default instance is not
        // in the map, so it is left untouched.
        for (Entry<String, AlbumDetaiCache> entry : cacheMap.entrySet())
        {
            entry.getValue().reset();
            entry.getValue().groupedItems.clear();
        }
    }

    public void clear()
    {
        if (null != albumDetailItemArrayList)
        {
            albumDetailItemArrayList.clear();
        }
    }

    /**
     * Returns the first row index whose groupDate matches, or 0 both when nothing matches and when
     * row 0 matches.
     */
    public int findAlbumItemPosition(String groupDate)
    {
        if (null != albumDetailItemArrayList)
        {
            for (int position = 0; position < albumDetailItemArrayList.size(); position++)
            {
                String compareDate = albumDetailItemArrayList.get(position).groupDate;
                if (groupDate.equals(compareDate))
                {
                    return position;
                }
            }
        }
        return 0;
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList()
    {
        return albumDetailItemArrayList;
    }

    /**
     * 获取实际的有contentId的列表
     */
    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayListRealy()
    {
        // In parenting mode this returns fresh row copies that keep only entries with a non-empty
        // contentID, so the placeholders are gone and the stored rows stay unchanged; each copy
        // carries groupDate, originalDate and newGroupDate. Otherwise it returns the stored list
        // itself. It returns null when there are no rows.
        ArrayList<AlbumDetailItem> items_audit = null;
        if (null != albumDetailItemArrayList && !albumDetailItemArrayList.isEmpty())
        {
            ArrayList<AlbumDetailItem> items = null;
            if (parenting)
            {
                items = new ArrayList<AlbumDetailItem>();
                for (int i = 0; i < albumDetailItemArrayList.size(); i++)
                {
                    AlbumDetailItem detailItem = new AlbumDetailItem();
                    ArrayList<ContentInfo> contents2 = new ArrayList<ContentInfo>();
                    AlbumDetailItem albumDetailItem = albumDetailItemArrayList.get(i);
                    if (!StringUtil.isEmpty(albumDetailItem.groupDate))
                    {
                        detailItem.groupDate = albumDetailItem.groupDate;
                    }
                    if (!StringUtil.isEmpty(albumDetailItem.originalDate))
                    {
                        detailItem.originalDate = albumDetailItem.originalDate;
                    }
                    detailItem.newGroupDate = albumDetailItem.newGroupDate;
                    final ArrayList<ContentInfo> contents = albumDetailItemArrayList.get(i).contents;
                    for (int j = 0; j < contents.size(); j++)
                    {
                        if (!StringUtil.isEmpty(contents.get(j).contentID))
                        {
                            contents2.add(contents.get(j));
                        }
                    }
                    detailItem.contents = contents2;
                    items.add(detailItem);
                }
            } else
            {
                items = albumDetailItemArrayList;
            }

            items_audit = items;

        }

        return items_audit;
    }

    public int getCount()
    {
        if (albumDetailItemArrayList == null)
        {
            return 0;
        } else
        {
            return albumDetailItemArrayList.size();
        }
    }

    public int getLineNumber()
    {
        return lineNumber;
    }

    /**
     * 根据图片id来查询
     */
    public List<ContentInfo> getNearByContentById(String contentID)
    {
        List<ContentInfo> nearList = new ArrayList<ContentInfo>();

        if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0)
        {
            // Flattens all rows in order, placeholders included, so every index below is a
            // position in that flat list.
            List<ContentInfo> infos = new ArrayList<>();
            int size = albumDetailItemArrayList.size();
            for (int i = 0; i < size; i++)
            {
                AlbumDetailItem detailItem = albumDetailItemArrayList.get(i);
                List<ContentInfo> contents = detailItem.contents;
                if (contents != null)
                {
                    infos.addAll(contents);
                }
            }
            int size2 = infos.size();
            for (int i = 0; i < size2; i++)
            {
                if (infos.get(i).contentID.equals(contentID))
                {
                    int startIdnex = 0;
                    int endIndex = 0;
                    int range = 3;
                    // Builds a window of up to seven entries, three on each side of the match,
                    // shifted inward at either end. Example with 20 entries: a match at 10 gives
                    // 7..13, a match at 2 gives 0..6, and a match at 18 gives 13..19. With only 5
                    // entries, any match returns all 5.
                    if (i <= range)
                    {
                        startIdnex = 0;
                        endIndex = range * 2 + 1;
                        endIndex = (endIndex > size2) ? size2 : endIndex;
                    } else if (i >= size2 - range - 1)
                    {
                        endIndex = size2;
                        startIdnex = size2 - (range * 2 + 1);
                        startIdnex = (startIdnex < 0) ? 0 : startIdnex;
                    } else
                    {
                        startIdnex = i - range;
                        endIndex = i + range + 1;
                    }
                    // The scan continues after a match, so a contentID that occurs more than once
                    // adds one window per occurrence.
                    for (int j = startIdnex; j < endIndex; j++)
                    {
                        nearList.add(infos.get(j));
                    }
                }

            }

        }

        return nearList;
    }

    public int getNeedUpdateCount()
    {
        return needUpdateCount;
    }

    public int getNeedUpdateStart()
    {
        return needUpdateStart;
    }

    public String getPhotoId()
    {
        return photoId;
    }

    /**
     * 获取所有的内容
     */
    public List<ContentInfo> getTotalContent()
    {
        // Flattens the rows in order; in parenting mode the result also contains each row's
        // placeholder with an empty contentID.
        List<ContentInfo> infos = new ArrayList<>();
        if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0)
        {

            int size = albumDetailItemArrayList.size();
            for (int i = 0; i < size; i++)
            {
                AlbumDetailItem detailItem = albumDetailItemArrayList.get(i);
                List<ContentInfo> contents = detailItem.contents;
                if (contents != null)
                {
                    infos.addAll(contents);
                }
            }
        }

        return infos;
    }

    public boolean isParenting()
    {
        return parenting;
    }

    @Override
    protected void loadMore(int limit, int offset, final Func1<List<ContentInfo>, Void> callback,
            @Nullable OnFailed onFailed)
    {
        // Passes this cache to the static base loader and wraps the callback so a null callback is
        // skipped.
        ContentInfoCache.loadMore(limit, offset, new Func1<List<ContentInfo>, Void>()
        {
            @Override
            public Void call(List<ContentInfo> contentInfoList)
            {
                if (callback != null)
                {
                    callback.call(contentInfoList);
                }

                return null;

            }
        }, onFailed, this);

    }

    @Override
    protected void onLoadMoreSuccess(List<ContentInfo> result)
    {
        addContentInfosToAlbumDetailItemArrayList(result);

    }

    /**
     * 清空所有分组数据
     */
    public void recycle()
    {

        // Clears both lists in place, so callers holding the reference from
        // getAlbumDetailItemArrayList see it emptied.
        if (null != groupedItems)
        {
            groupedItems.clear();
        }
        if (null != albumDetailItemArrayList)
        {
            albumDetailItemArrayList.clear();
        }
    }

    @Override
    public void reset()
    {
        // The base state is reset first, then the rows are cleared; once the two lists are the
        // same object, this also empties groupedItems.
        super.reset();
        albumDetailItemArrayList.clear();
    }

    public void setContentInfos(ContentInfo[] contentInfos)
    {
        // Groups the array onto the existing rows; earlier rows are not cleared first.
        albumDetailItemArrayList = transferAlbumDetailItem(contentInfos);
    }

    public void setLineNumber(int lineNumber)
    {
        this.lineNumber = lineNumber;
    }

    public void setParenting(boolean parenting)
    {
        this.parenting = parenting;
    }

    public void setPhotoId(String photoId)
    {
        this.photoId = photoId;
    }

    public ArrayList<AlbumDetailItem> transferAlbumDetailItem(ContentInfo[] contents)
    {

        needUpdateCount = 0;
        // Groups the same way as buildAlbumDetailItems, but chooses the timestamp differently and
        // uses the label unknown for an empty or unparsable value.
        needUpdateStart = groupedItems.size() - 1;
        // A value of 0 selects uploadTime; any other value prefers createTime, then falls back to
        // uploadTime and finally to an empty string.
        int currentInt = SharedPrefManager.getInt(photoId, 0);

        for (int i = 0; i < contents.length; i++)
        {
            ContentInfo contentInfo = contents[i];
            String dateString = null;
            if (currentInt == 0)
            {// 按照上传时间排序
                if (!StringUtil.isEmpty(contentInfo.uploadTime))
                {
                    dateString = contentInfo.uploadTime;
                } else
                {
                    dateString = "";
                }
            } else
            {
                if (StringUtil.isEmpty(contentInfo.createTime))
                {
                    dateString = StringUtil.isEmpty(contentInfo.uploadTime) ? "" : contentInfo.uploadTime;
                } else
                {
                    dateString = contentInfo.createTime;
                }
            }
            Date date = null;
            String formatDate = "";
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            try
            {
                // An empty string makes parse throw, so records without a usable time end up in
                // the unknown group.
                date = dateFormat.parse(dateString);
                formatDate = "";

            } catch (ParseException e)
            {
                formatDate = "unknown";
                e.printStackTrace();

            }
            if (date != null)
            {
                dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                formatDate = dateFormat.format(date);

            }
            int lastIndex = groupedItems.size() - 1;
            if (groupedItems.isEmpty() || !formatDate.equals(groupedItems.get(lastIndex).groupDate))
            {
                AlbumDetailItem newAlbumDetailItem = new AlbumDetailItem();
                newAlbumDetailItem.newGroupDate = true;
                newAlbumDetailItem.originalDate = dateString;
                newAlbumDetailItem.groupDate = formatDate;
                if (parenting && !StringUtil.isEmpty(formatDate))
                {
                    String date2 = formatDate.replace("年", "").replace("月", "").replace("日", "");
                    String conventuon = FestivalUtils.getContInfoTag(date2);
                    if (StringUtil.isEmpty(conventuon))
                    {
                        conventuon = "";
                    }
                    newAlbumDetailItem.groupDesc = conventuon;
                }
                newAlbumDetailItem.contents = new ArrayList<ContentInfo>();
                if (parenting)
                {
                    ContentInfo contentInfo2 = new ContentInfo();
                    contentInfo2.contentID = "";
                    newAlbumDetailItem.contents.add(contentInfo2);
                }
                newAlbumDetailItem.contents.add(contentInfo);
                groupedItems.add(newAlbumDetailItem);
                needUpdateCount++;

            } else
            {
                AlbumDetailItem albumDetailItem = groupedItems.get(lastIndex);
                if (albumDetailItem != null)
                {
                    ArrayList<ContentInfo> conteArrayList = albumDetailItem.contents;
                    // Same row limit as in buildAlbumDetailItems: lineNumber entries, with the
                    // placeholder counted in parenting mode.
                    if (conteArrayList != null && conteArrayList.size() < lineNumber)
                    {
                        albumDetailItem.contents.add(contentInfo);
                        continue;
                    }

                }
                AlbumDetailItem newAlbumDetailItem = new AlbumDetailItem();
                newAlbumDetailItem.newGroupDate = false;
                newAlbumDetailItem.groupDate = formatDate;
                newAlbumDetailItem.contents = new ArrayList<ContentInfo>();
                if (parenting)
                {
                    ContentInfo contentInfo2 = new ContentInfo();
                    contentInfo2.contentID = "";
                    newAlbumDetailItem.contents.add(contentInfo2);
                }
                newAlbumDetailItem.contents.add(contentInfo);
                groupedItems.add(newAlbumDetailItem);
                needUpdateCount++;
            }
        }

        return groupedItems;

    }

    public void setContentInfos()
    {
        // Groups the base cache's full content list onto groupedItems; rows already present are
        // kept, and the new rows follow them.
        albumDetailItemArrayList = buildAlbumDetailItems(getContentInfos());
    }

}
