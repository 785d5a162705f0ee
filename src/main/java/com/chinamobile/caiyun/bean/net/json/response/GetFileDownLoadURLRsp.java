/*
 * Response holding a download URL on top of BaseRsp. The field is public and is also exposed
 * through a getter and setter.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.net.bean.json.BaseRsp;

public class GetFileDownLoadURLRsp extends BaseRsp {
    public String downloadURL;

    public String getDownloadURL() {
        return this.downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
