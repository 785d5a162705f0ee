/*
 * Holds a version-check XML response. The Simple XML framework maps a root element named root, and
 * its return, desc and optional clientVersion children, onto these fields.
 */
package com.chinamobile.mcloudtv.bean.net.xml;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersionXml;
import com.huawei.familyalbum.core.bean.XMLBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 检查版本响应
 */
@Root(name = "root")
public class CheckVersionRsp extends XMLBean {

    /**
     * Marked optional, so a response without clientVersion still deserializes and leaves this
     * null. desc and return have no such flag, so each is required.
     */
    @Element(name = "clientVersion", required = false)
    private ClientVersionXml clientVersion;

    @Element(name = "desc")
    private String desc;

    @Element(name = "return")
    private String returnCode;

    public ClientVersionXml getClientVersion() {
        return clientVersion;
    }

    public String getDesc() {
        return desc;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setClientVersion(ClientVersionXml clientVersion) {
        this.clientVersion = clientVersion;
    }
}
