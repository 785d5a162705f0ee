/*
 * Models a category-list reply as a Result status plus a list of categories, each with an ID, a
 * name and a cover URL. Callers check result, then read thingsClassList.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取分类（事物）列表接口（queryThingsClass）的响应
 */
public class GetCategoryListRsp extends BaseJsonBean {
    private Result result;

    /**
     * Null until set, so callers must null-check it before iterating.
     */
    private List<ThingsClassListDTO> thingsClassList;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<ThingsClassListDTO> getThingsClassList() {
        return thingsClassList;
    }

    public void setThingsClassList(List<ThingsClassListDTO> thingsClassList) {
        this.thingsClassList = thingsClassList;
    }

    /**
     * 一个分类：ID、名称和封面图URL
     */
    public static class ThingsClassListDTO implements Serializable {
        /**
         * Kept as text; no numeric parsing happens here.
         */
        private String classID;
        private String thingsName;
        /**
         * Cover image address as a plain string; it is not validated as a URL.
         */
        private String contURL;

        public String getClassID() {
            return classID;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public String getThingsName() {
            return thingsName;
        }

        public void setThingsName(String thingsName) {
            this.thingsName = thingsName;
        }

        public String getContURL() {
            return contURL;
        }

        public void setContURL(String contURL) {
            this.contURL = contURL;
        }
    }
}
