/*
 * Groups member benefits for display, with a row cap of six kept in MAX_ROW_COUNT.
 */
package com.chinamobile.mcloudtv.bean;

import com.chinamobile.caiyun.bean.net.json.response.MemberBenefit;

import java.io.Serializable;
import java.util.ArrayList;

public class BenefitItem implements Serializable {
    public static final int MAX_ROW_COUNT = 6; //最大行数
    public ArrayList<MemberBenefit> contents;
}
