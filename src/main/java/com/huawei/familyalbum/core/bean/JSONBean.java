package com.huawei.familyalbum.core.bean;

/**
 * JSON 报文基类, 由 Gson 转换
 */
public class JSONBean {

}
