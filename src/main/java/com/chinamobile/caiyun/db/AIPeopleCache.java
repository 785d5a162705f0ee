/*
 * Process-wide holder of a list of AlbumDetailItem rows that offers lookup by day label, a row
 * count, and the redraw start and count fields. Callers read everything through the getters.
 * getCount and findAlbumItemPosition both return 0 while the list is null.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.AlbumDetailItem;

import java.util.ArrayList;

public class AIPeopleCache
{
    private static final AIPeopleCache instance = new AIPeopleCache();

    private AIPeopleCache()
    {
        new ArrayList<AlbumDetailItem>();
    }
    
    private int needUpdateStart;    //重新绘制开始
    
    private int needUpdateCount;    //重新绘制数量
    
    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;

    public static AIPeopleCache getInstance()
    {
        return instance;
    }

    /**
     * Empties the list in place, so anyone holding the reference from getAlbumDetailItemArrayList
     * sees it emptied as well.
     */
    public void clear()
    {
        if(null != albumDetailItemArrayList)
        {
            albumDetailItemArrayList.clear();
        }
    }
    
    /**
     * Returns the index of the first row whose groupDate equals the argument, or 0 when none
     * matches or no list is set, so a 0 result alone doesn't prove a match.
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
    
    public int getNeedUpdateCount()
    {
        return needUpdateCount;
    }

    public int getNeedUpdateStart()
    {
        return needUpdateStart;
    }
}
