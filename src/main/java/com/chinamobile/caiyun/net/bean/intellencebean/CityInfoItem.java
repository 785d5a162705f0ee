/*
 * Groups the AddressInfo entries for one list item; MAX_ROW_COUNT is 3, and nothing in this class
 * enforces it.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 云相册目的地item绑定类，用于绑定每一个item里的地点信息
 */

public class CityInfoItem implements Serializable{
    public static final int MAX_ROW_COUNT = 3; //每一item最多显示3行
    public ArrayList<AddressInfo> cityInfos;
}
