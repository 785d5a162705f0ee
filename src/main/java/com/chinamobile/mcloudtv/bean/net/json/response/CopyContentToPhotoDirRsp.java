/*
 * Extends BaseJsonBean with a Result and a list of new content IDs, each with a getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class CopyContentToPhotoDirRsp extends BaseJsonBean {

    private Result result;

    /**
     * Has package-private access, so code in this package can read it directly as well as through
     * getNewContentIDList; it is null until set.
     */
    List<String> newContentIDList;


    public CopyContentToPhotoDirRsp() {
    }


    public List<String> getNewContentIDList() {
        return newContentIDList;
    }

    public Result getResult() {
        return result;
    }

    public void setNewContentIDList(List<String> newContentIDList) {
        this.newContentIDList = newContentIDList;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
