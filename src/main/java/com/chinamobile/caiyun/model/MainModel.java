/*
 * Backs a main screen. It builds and sends paged individual-content, tag-content, cloud-photo and
 * tag-list queries, and it prepares a wrap-around carousel list from cloud photos. Each query
 * stores its Subscription in one shared field, so unsubscribe can cancel only the most recently
 * started request. getLooperAlbums refills one reused list and sets canLoop, so isCanLoop reflects
 * the last list passed in.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.bean.net.common.CloudPhoto;
import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.caiyun.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryPhotoDirRsp;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.net.req.GetIndividualContent;
import com.chinamobile.caiyun.net.req.GetIndividualContentReq;
import com.chinamobile.caiyun.net.req.QryTagContent;
import com.chinamobile.caiyun.net.req.QryTagContentReq;
import com.chinamobile.caiyun.net.req.QryUserTag;
import com.chinamobile.caiyun.net.req.QryUserTagReq;
import com.chinamobile.caiyun.net.rsp.GetIndividualContentOutput;
import com.chinamobile.caiyun.net.rsp.QryTagContentOutput;
import com.chinamobile.caiyun.net.rsp.QryUserTagOutput;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class MainModel extends CaiYunCoreNetModel {
    /**
     * Holds only the latest request handle. Each new query overwrites the previous one without
     * cancelling it.
     */
    private Subscription subscription;
    private boolean canLoop = false;
    /**
     * Reused and returned directly by getLooperAlbums, so a caller's reference is cleared and
     * refilled by the next call.
     */
    private List<CloudPhoto> looperAlbums = new ArrayList();
    private int nodeCount = 0;
    private CaiYunNetService service = getServiceOSE();

    /**
     * Keeps, in their original order, the photos whose hide flag is anything other than the string
     * "1", null included. The list itself must not be null.
     */
    private List<CloudPhoto> filterHiddenPhotos(List<CloudPhoto> list) {
        ArrayList visiblePhotos = new ArrayList();
        for (CloudPhoto cloudPhoto : list) {
            if (!"1".equals(cloudPhoto.getIsHide())) {
                visiblePhotos.add(cloudPhoto);
            }
        }
        return visiblePhotos;
    }

    /**
     * Looping needs at least three visible items. A null list counts as too short.
     */
    private boolean hasMoreThanTwo(List<CloudPhoto> list) {
        return list != null && list.size() > 2;
    }

    /**
     * With wrapping, the last item is copied to the front and the first item to the end: visible
     * A,B,C becomes C,A,B,C,A. Two or fewer visible items are returned unchanged. A null input
     * leaves the list empty and canLoop untouched.
     */
    public List<CloudPhoto> getLooperAlbums(List<CloudPhoto> list) {
        this.looperAlbums.clear();
        if (list != null) {
            List<CloudPhoto> filterHiddenPhotos = filterHiddenPhotos(list);
            this.canLoop = hasMoreThanTwo(filterHiddenPhotos);
            if (this.canLoop) {
                this.looperAlbums.clear();
                this.looperAlbums.add(filterHiddenPhotos.get(filterHiddenPhotos.size() - 1));
                this.looperAlbums.addAll(filterHiddenPhotos);
                this.looperAlbums.add(filterHiddenPhotos.get(0));
            } else {
                this.looperAlbums.addAll(filterHiddenPhotos);
            }
        }
        return this.looperAlbums;
    }

    public int getNodeCount() {
        return this.nodeCount;
    }

    public boolean isCanLoop() {
        return this.canLoop;
    }

    /**
     * Pages through the signed-in account's content. contentType 1, contentSortType 4 and
     * sortDirection 1 are fixed, and the account is read from CommonUtil at call time rather than
     * taken as an argument.
     */
    public void loadIndividualContentInfo(int startNumber, int endNumber, RxSubscribe<GetIndividualContentOutput> rxSubscribe) {
        GetIndividualContent getIndividualContent = new GetIndividualContent();
        GetIndividualContentReq getIndividualContentReq = new GetIndividualContentReq();
        getIndividualContentReq.MSISDN = CommonUtil.getCommonAccountInfo().account;
        getIndividualContentReq.contentType = 1;
        getIndividualContentReq.contentSortType = 4;
        getIndividualContentReq.sortDirection = 1;
        getIndividualContentReq.startNumber = startNumber;
        getIndividualContentReq.endNumber = endNumber;
        getIndividualContent.getIndividualContentReq = getIndividualContentReq;
        TvLogger.d("loadIndividualContentInfo = " + getIndividualContent.toXML());
        this.subscription = this.service.queryContentInfo(getIndividualContent).compose(RxHelper.handleXMLResult()).subscribe(rxSubscribe);
    }

    /**
     * Only tagID is read from userTagInfo, which must be non-null. tagType and sortDirection are
     * both fixed at 1.
     */
    public void loadUseTagContentInfo(UserTagInfo userTagInfo, int startNumber, int endNumber, RxSubscribe<QryTagContentOutput> rxSubscribe) {
        QryTagContent qryTagContent = new QryTagContent();
        QryTagContentReq qryTagContentReq = new QryTagContentReq();
        qryTagContentReq.account = CommonUtil.getCommonAccountInfo().account;
        qryTagContentReq.tagID = userTagInfo.tagID;
        qryTagContentReq.sortDirection = 1;
        qryTagContentReq.startNumber = startNumber;
        qryTagContentReq.endNumber = endNumber;
        qryTagContentReq.tagType = 1;
        qryTagContent.qryTagContentReq = qryTagContentReq;
        TvLogger.d("QryUserTagReq = " + qryTagContent.toXML());
        this.subscription = this.service.queryUserContentInfo(qryTagContent).compose(RxHelper.handleXMLResult()).subscribe(rxSubscribe);
    }

    /**
     * Unlike the other queries here, this one is JSON and goes through handleJSONResult. The
     * caller's PageInfo is sent as given.
     */
    public void queryCloudPhoto(PageInfo pageInfo, RxSubscribe<QueryCloudPhotoRsp> rxSubscribe) {
        QueryCloudPhotoReq queryCloudPhotoReq = new QueryCloudPhotoReq();
        queryCloudPhotoReq.setPageInfo(pageInfo);
        TvLogger.d("queryPhotoDir Req: \n" + queryCloudPhotoReq.toString());
        this.subscription = this.service.queryCloudPhoto(queryCloudPhotoReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }

    /**
     * Sends a QryUserTag request for the given account and page window through the service's
     * queryPhotoDir call, with sortDirection fixed at 1.
     */
    public void queryPhotoDir(String account, int startNumber, int endNumber, RxSubscribe<QryUserTagOutput> rxSubscribe) {
        QryUserTag qryUserTag = new QryUserTag();
        QryUserTagReq qryUserTagReq = new QryUserTagReq();
        qryUserTagReq.account = account;
        qryUserTagReq.startNumber = startNumber;
        qryUserTagReq.endNumber = endNumber;
        qryUserTagReq.sortDirection = 1;
        qryUserTag.qryUserTagReq = qryUserTagReq;
        TvLogger.d("QryUserTagReq = " + qryUserTag.toXML());
        this.subscription = this.service.queryPhotoDir(qryUserTag).compose(RxHelper.handleXMLResult()).subscribe(rxSubscribe);
    }

    public void queryPhotoDir(RxSubscribe<QueryPhotoDirRsp> rxSubscribe) {
    }

    /**
     * Cancels the latest stored request if it is still active. It does nothing before any query or
     * after that request ends, and it cannot reach requests already replaced in the field.
     */
    public void unsubscribe() {
        Subscription current = this.subscription;
        if (current != null && !current.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }
}
