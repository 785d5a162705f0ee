/*
 * Groups photo records (ContentInfo) into display rows of at most six records per day label, held
 * by one process-wide instance. addContentInfos and setContentInfos both send an iterable through
 * buildAlbumDetailItems. That method appends to detailItems and returns it, so
 * albumDetailItemArrayList becomes that same list object. As a result, every later call extends
 * the earlier rows instead of replacing them, and clear() empties both. needUpdateStart and
 * needUpdateCount are reset by each build and describe the rows that build added. The timestamp
 * used for each record depends on the SharedPrefManager int stored under photoId, so setPhotoId
 * has to run before a build for the choice to apply.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class AIAlbumDetaiCache
{
    private static final AIAlbumDetaiCache instance = new AIAlbumDetaiCache();

    /**
     * Key for the SharedPrefManager int that buildAlbumDetailItems reads to choose between
     * uploadTime and updateTime.
     */
    private String photoId;

    private AIAlbumDetaiCache()
    {
        // This is the only list that builds write to; it starts empty, so the first record of the
        // first build always opens a headed row.
        detailItems = new ArrayList<AlbumDetailItem>();
    }
    
    private int needUpdateStart;    //重新绘制开始
    
    private int needUpdateCount;    //重新绘制数量
    
    private ArrayList<AlbumDetailItem> detailItems;
    
    /**
     * Null until the first add or set call; after that it refers to the same object as
     * detailItems.
     */
    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;

    public static AIAlbumDetaiCache getInstance()
    {
        return instance;
    }

    private int itemCount;

    public void addContentInfos(Iterable<ContentInfo> contentInfos)
    {
        albumDetailItemArrayList = buildAlbumDetailItems(contentInfos);
    }
    
    public void clear()
    {
        if(null != albumDetailItemArrayList)
        {
            albumDetailItemArrayList.clear();
        }
    }
    
    /**
     * Linear search for the first row whose groupDate equals the argument. It returns 0 for a
     * match in row 0, for no match, and when nothing has been built yet, so a 0 result alone
     * doesn't prove a match.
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

    private ArrayList<AlbumDetailItem> buildAlbumDetailItems(Iterable<ContentInfo> contentInfos)
    {
        needUpdateCount = 0;
        // Index of the last row before this build, or -1 when empty, so the rows added by this
        // build start at needUpdateStart + 1.
        needUpdateStart = detailItems.size() - 1;
        Iterator<ContentInfo> iterator = contentInfos.iterator();
        // A value of 0 selects uploadTime; any other value prefers updateTime and falls back to
        // uploadTime, then to an empty string.
        int currentInt = SharedPrefManager.getInt(photoId, 0);

        while (iterator.hasNext())
        {
            ContentInfo contentInfo = iterator.next();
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
                if (StringUtil.isEmpty(contentInfo.updateTime))
                {
                    dateString = contentInfo.uploadTime == null ? "" : contentInfo.uploadTime;
                } else
                {
                    dateString = contentInfo.updateTime;
                }
            }
            Date date = null;
            String formatDate = "";
            // An empty or non-matching string makes parse throw, so such records get the label
            // unknown. A parsed date is rendered again as a day label, so records from the same
            // day compare equal whatever their time of day.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            try
            {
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
            int lastIndex = detailItems.size() - 1;
            // Only consecutive records merge: a day label that differs from the last row's label
            // opens a new headed row, even if an earlier row already shows that day.
            if (detailItems.isEmpty() || !formatDate.equals(detailItems.get(lastIndex).groupDate))
            {
                AlbumDetailItem newAlbumDetailItem = new AlbumDetailItem();
                newAlbumDetailItem.newGroupDate = true;
                // Only headed rows keep the raw timestamp; continuation rows carry just the day
                // label.
                newAlbumDetailItem.originalDate = dateString;
                newAlbumDetailItem.groupDate = formatDate;
                newAlbumDetailItem.contents = new ArrayList<ContentInfo>();
                newAlbumDetailItem.contents.add(contentInfo);
                detailItems.add(newAlbumDetailItem);
                needUpdateCount ++;
            } else
            {
                AlbumDetailItem albumDetailItem = detailItems.get(lastIndex);
                if (albumDetailItem != null)
                {
                    ArrayList<ContentInfo> conteArrayList = albumDetailItem.contents;
                    // A row holds six records, and the seventh record of the same day starts a
                    // continuation row with newGroupDate false. Example: eight consecutive
                    // same-day records give rows of 6 and 2.
                    if (conteArrayList != null && conteArrayList.size() < 6)
                    {
                        albumDetailItem.contents.add(contentInfo);
                        continue;
                    }

                }
                // Reached when the last row is already full, is null, or has no contents list.
                AlbumDetailItem newAlbumDetailItem = new AlbumDetailItem();
                newAlbumDetailItem.newGroupDate = false;
                newAlbumDetailItem.groupDate = formatDate;
                newAlbumDetailItem.contents = new ArrayList<ContentInfo>();
                newAlbumDetailItem.contents.add(contentInfo);
                detailItems.add(newAlbumDetailItem);
                needUpdateCount ++;
            }
        }

        return detailItems;
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList()
    {
        return albumDetailItemArrayList;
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

    public int getItemCount()
    {
        return itemCount;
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

    public void setContentInfos(Iterable<ContentInfo> contentInfos)
    {
        albumDetailItemArrayList = buildAlbumDetailItems(contentInfos);
    }
    
    public void setPhotoId(String photoId)
    {
        this.photoId = photoId;
    }
    

}
