/*
 * Holds one date group of album detail data: header flags and text for the group plus three lists
 * of items. Every field is public, and callers read or write the fields directly.
 */
package com.chinamobile.mcloudtv.bean;

import com.chinamobile.mcloudtv.bean.net.common.AIAlbumClass;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.bean.net.common.TimeTemplateInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumDetailItem implements Serializable {
    /**
     * 是否需要显示分组日期
     */
    public boolean newGroupDate = false;

    /**
     * 分组的日期
     */
    public String groupDate;

    /**
     * 截取过的分组的日期
     */
    public String originalDate;

    /**
     * 分组的描述
     */
    public String groupDesc = "";

    /**
     * The three lists start as null and are never created here, so callers must assign them before
     * iterating or adding.
     */
    public ArrayList<ContentInfo> contents;
    public ArrayList<AIAlbumClass> aiContents;
    public ArrayList<TimeTemplateInfo> templateInfos;

    @Override
    public String toString() {
        // Builds a debug string from all seven fields; any null list or string prints as null.
        return "AlbumDetailItem{" +
                "newGroupDate=" + newGroupDate +
                ", groupDate='" + groupDate + '\'' +
                ", contents=" + contents +
                ", aiContents=" + aiContents +
                ", templateInfos=" + templateInfos +
                ", originalDate='" + originalDate + '\'' +
                ", groupDesc='" + groupDesc + '\'' +
                '}';
    }
}
