/*
 * Builds a music content query for one account over a row range and date window, then sends it
 * through the network service and hands the result to the caller's subscriber. The service is
 * taken once when the model is constructed. Each call then fills a fresh request, logs it, and
 * runs the call through a JSON result handler before subscribing.
 */
package com.chinamobile.caiyun.net.model;

import com.chinamobile.caiyun.bean.net.json.request.IndividualContentReq;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.rsp.IndividualContentRsp;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class DiskMusicModel extends CaiYunCoreNetModel {

    /**
     * Initialised once per instance, so every query made through this model shares the same
     * service.
     */
    private CaiYunNetService service = getServicePSBO();


    /**
     * getIndividualContent音乐查询接口
     *
     * @param startNum    开始行号
     * @param endNum      结束行号
     * @param beginDate   开始日期
     * @param endDate     结束日期
     * @param subscribe   订阅方法
     */
    public void getDiskMusicData(Integer startNum, Integer endNum, String beginDate, String endDate, RxSubscribe<IndividualContentRsp> subscribe) {
        IndividualContentReq individualContentReq = new IndividualContentReq();
        individualContentReq.beginDate = beginDate;
        individualContentReq.endDate = endDate;
        individualContentReq.startNumber = startNum;
        individualContentReq.endNumber = endNum;
        // Account details come from the shared helper on each call, not from the arguments.
        individualContentReq.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        // Sort direction 1 and content type 2 are fixed for every call; only the range and dates
        // vary.
        individualContentReq.sortDirection = 1;
        individualContentReq.contentType = 2;
        TvLogger.d("music", individualContentReq.toString());
        // Nothing is returned; the subscriber gets the response after the JSON result transformer
        // has processed it.
        service.getIndividualContent(individualContentReq)
                .compose(RxHelper.<IndividualContentRsp>handleJSONResult())
                .subscribe(subscribe);
    }

}
