/*
 * Simple XML response read from a result element whose resultCode child is kept as the string
 * field code.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * description: 批量针对文件返回描述  请求返回类
 */
@Root(name = "result", strict = false)
public class PcUploadFileRsp extends XMLBean {

    @Element(name = "resultCode", required = false)
    public String code;

}
