/*
 * Wraps a list of city records with a row cap of three; the list starts as null and its size is
 * not checked here.
 */
package com.chinamobile.mcloudtv.bean;

import com.chinamobile.mcloudtv.bean.net.common.CityInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CityInfoItem implements Serializable {
    public static final int MAX_ROW_COUNT = 3; //最大行数

    public ArrayList<CityInfo> cityInfos;
}
