/*
 * Response bean wrapping a list of scene data entries in the field data; the list stays null until
 * setData is called.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.XiriSceneData;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.util.List;

public class XiriSceneRsp extends BaseJsonBean {

    private List<XiriSceneData> data;

    public List<XiriSceneData> getData() {
        return data;
    }

    public void setData(List<XiriSceneData> data) {
        this.data = data;
    }
}
