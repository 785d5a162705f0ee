/*
 * Wraps a list of content records for display with a row cap of three; the list starts as null.
 */
package com.chinamobile.mcloudtv.bean;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureBookItem implements Serializable {
    public static final int MAX_ROW_COUNT = 3; //最大行数

    public ArrayList<ContentInfo> contents;


}
