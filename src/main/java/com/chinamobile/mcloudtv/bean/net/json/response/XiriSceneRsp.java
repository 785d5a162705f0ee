/*
 * Holds the list of intent-recognition results decoded from the data array, with a getter and
 * setter that pass the list through unchanged.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.XiriSceneData;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class XiriSceneRsp extends BaseJsonBean
{
    /**
     * data 意图识别结果集
     */
    private List<XiriSceneData> data;

    /**
     * Returns the stored list itself, so callers modifying it change this response; it is null
     * when nothing was set.
     */
    public List<XiriSceneData> getData()
    {
        return data;
    }

    public void setData(List<XiriSceneData> data)
    {
        this.data = data;
    }
}
