/*
 * Plain field holder for one content item of a group, with preview URLs in several variants and
 * string timestamps. It has no behaviour of its own.
 */
package com.chinamobile.caiyun.net.bean.sharedgroup;

public class GroupContent {

    public String contentSuffix;

    public String contentName;

    public int contentType;

    public long contentSize;

    public String createTime;

    public String contentID;

    public String bigthumbnailURL;

    public String presentURL;

    public String presentHURL;

    public String presentLURL;

    public String parentCatalogID;

    public String lastUpdateTime;

}
