/*
 * Reads only version, description, url and forceupdate from a clientVersion element, mapped by
 * explicit names; strict = false lets every other element be ignored. Each field stays null when
 * its element is absent, and with no setters the values can be changed only by parsing.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 检查版本 XML 响应中的 clientVersion 元素
 */
@Root(name = "clientVersion", strict = false)
public class ClientVersionXml {

    @Element(name = "version", required = false)
    private String version;

    @Element(name = "description", required = false)
    private String description;

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "forceupdate", required = false)
    private String forceupdate;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getForceupdate() {
        return forceupdate;
    }
}
