package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;

/**
 * 家庭云目录（分类）的基本信息，CloudCategoryBasicList 的元素
 */
public class CloudCategoryBasic extends BaseJsonBean implements Serializable {
}
