package com.chinamobile.mcloudtv.bean.net.xml;

import com.huawei.familyalbum.core.bean.XMLBean;

/**
 * Base of the family album's XML beans.
 */
public class BaseXmlBean extends XMLBean {
}
