/*
 * Queries one page of a template's content, fills the request's cloud ID and account info from
 * CommonUtil at call time, and sends it through the base service with JSON result handling.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.json.request.QueryTemplateContent;
import com.chinamobile.caiyun.bean.net.json.response.QueryTemplateContentRsp;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class TemplateContentModel extends CaiYunCoreNetModel {
    private CaiYunNetService netService;

    {
        // getService builds every shared service on first use, so creating this model also fills
        // the static ISBO and VSBO slots that the other query models read.
        netService = getService();
    }

    public void queryTemplateContent(String templateId, PageInfo pageInfo, RxSubscribe<QueryTemplateContentRsp> subscriber) {
        QueryTemplateContent q = new QueryTemplateContent();
        q.setCloudID(CommonUtil.getFamilyCloudId());
        q.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        q.setTemplateID(templateId);
        q.setContType(-1);
        q.setPageInfo(pageInfo);
        netService.queryTemplateContent(q).compose(RxHelper.<QueryTemplateContentRsp>handleJSONResult()).subscribe(subscriber);
    }


}
