/*
 * Holds the client type, version and two channel strings of a version check, written only through
 * setters. Unlike most request beans here it extends no base class and is not Serializable.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

/**
 * The conditions of a version check: the client's type, version and channel.
 */
public class ConditionList {

    private String clientType;

    private String version;

    private String xMMSource;

    private String xHuaweiChannelSrc;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The setter keeps the field's lowercase leading letter, so its name differs from the usual
     * setX form.
     */
    public void setxMMSource(String xMMSource) {
        this.xMMSource = xMMSource;
    }

    public void setxHuaweiChannelSrc(String xHuaweiChannelSrc) {
        this.xHuaweiChannelSrc = xHuaweiChannelSrc;
    }
}
