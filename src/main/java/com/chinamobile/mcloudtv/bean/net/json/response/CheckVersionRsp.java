/*
 * Adds an optional ClientVersion to BaseRsp for a version-check reply, read and written through
 * one getter and setter pair.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

import org.simpleframework.xml.Element;

public class CheckVersionRsp extends BaseRsp {

    /**
     * With required = false, Simple XML accepts a reply without this element and leaves the field
     * null, so check it before use.
     */
    @Element(required = false)
    private ClientVersion clientVersion;

    public ClientVersion getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(ClientVersion clientVersion) {
        this.clientVersion = clientVersion;
    }

}
