/*
 * Wraps a list of category entries from the category list response, with a row cap of three in
 * MAX_ROW_COUNT; nothing here bounds the list size.
 */
package com.chinamobile.mcloudtv.bean;

import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryListRsp;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryItem implements Serializable {
    public static final int MAX_ROW_COUNT = 3; //最大行数

    public ArrayList<GetCategoryListRsp.ThingsClassListDTO> categoryBasics;
}
