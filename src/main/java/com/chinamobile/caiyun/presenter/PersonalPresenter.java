/*
 * Drives the personal cloud album screen. It fetches the user's album tags page by page and loads
 * photos for a selected tag into the AlbumDetaiCache singleton, reporting each step to the view.
 * queryUserTag appends to userTagList, which starts with a synthetic TAG_ID_ALL entry.
 * loadUserTagContentInfo then loads either all individual content, for TAG_ID_ALL, or a single
 * tag's content. The subscribers list and the tagId field track requests in flight, so switching
 * tags cancels unfinished loads of the previous tag. Both content paths set createTime from Exif,
 * clear the cache on the first page and pass the cache's list to loadSuccess.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.chinamobile.caiyun.contract.AlbumPersonalContract;
import com.chinamobile.caiyun.db.AlbumDetaiCache;
import com.chinamobile.caiyun.model.MainModel;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.Exif;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.net.rsp.GetIndividualContentOutput;
import com.chinamobile.caiyun.net.rsp.QryTagContentOutput;
import com.chinamobile.caiyun.net.rsp.QryUserTagOutput;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PersonalPresenter implements AlbumPersonalContract.presenterListener {

    /**
     * This is the sentinel id of the synthetic all-photos entry. loadUserTagContentInfo compares
     * the selected tag against it to choose the individual-content request over a tag-content
     * request.
     */
    public final static String TAG_ID_ALL = "TAG_ID_ALL_XXXX_PHOTO";

    private Context context;
    private AlbumPersonalContract.viewListener view;
    /**
     * The field is static, so all presenter instances share it; each successful load passes it to
     * AlbumDetaiCache.setParenting.
     */
    private static boolean parenting = false;
    /**
     * The list begins with the all-photos entry added in the constructor. Each successful
     * queryUserTag appends its page of tags, so querying the same page twice appends those tags
     * twice.
     */
    private List<UserTagInfo> userTagList;
    /**
     * This holds the tag of the most recent load. Because it starts as an empty string, the first
     * load always takes the tag-change branch, which then has nothing to cancel.
     */
    private String tagId = "";
    /**
     * Finished or cancelled subscribers are dropped when the next load starts. A tag change
     * unsubscribes the active ones and clears the list.
     */
    private ArrayList<RxSubscribe> subscribers;
    private MainModel mainModel;

    public PersonalPresenter(Context context, AlbumPersonalContract.viewListener view) {
        this.context = context;
        this.view = view;
        mainModel = new MainModel();
        subscribers = new ArrayList<>();
        userTagList = new ArrayList<>();
        UserTagInfo userTagInfo = new UserTagInfo();
        userTagInfo.tagID = TAG_ID_ALL;
        userTagInfo.tagName = "所有云照片";
        userTagList.add(userTagInfo);
    }

    /**
     * 获取用户相册标签信息
     */
    public List<UserTagInfo> getCloudPhotoList() {
        // Returns the live list, not a copy, so later queryUserTag results show up in a list a
        // caller already holds.
        return userTagList;
    }

    @Override
    public boolean isCanLoop() {
        return mainModel.isCanLoop();
    }

    @Override
    public void loadUserTagContentInfo(UserTagInfo userTagInfo,int startNum, int endNum) {
        TvLogger.e("loadContentInfo start","userTag name " +userTagInfo.tagName);
        // Captured so that loadSuccess reports the tag this request was made for; the callbacks
        // read the tagId field for the cache photo id instead.
        final String userTagId = userTagInfo.tagID;
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.showNotNetView();
            return;
        }
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        for (Iterator<RxSubscribe> it = subscribers.iterator(); it.hasNext(); ) {
            if (it.next().isUnsubscribed()) {
                it.remove();
            }
        }
        /**
         * 两次tag id不同时，取消未完成的请求
         * */
        if (!tagId.equals(userTagInfo.tagID)) {
            for(RxSubscribe rxSubscriber :subscribers) {
                if (!rxSubscriber.isUnsubscribed()) {
                    rxSubscriber.unsubscribe();
                }
            }
            subscribers.clear();
            // The field is updated after cancellation but before the request is built, so the
            // branch choice below and the callbacks' setPhotoId both use the new tag.
            tagId = userTagInfo.tagID;
        }
        if (startNum == 1) {
            view.startLoad(true);
        }
        // Selecting the entry built in the constructor takes this branch; a tag returned by
        // queryUserTag takes the tag-content branch unless its id equals the sentinel.
        if(tagId.equals(TAG_ID_ALL)) {
            RxSubscribe contentSubscriber = new RxSubscribe<GetIndividualContentOutput>() {
                @Override
                protected void _onError(String message) {
                    TvLogger.e("loadContentInfo", "loadContentInfo:" + message);
                    if (StringUtil.isEmpty(message)) {
                        TvLogger.e("loadContentInfo", "loadContentInfo is null:");
                        view.showNotNetView();
                    } else {
                        // This is checked before the generic test below because the text also
                        // contains "null". In the other order, such a message would show the
                        // no-network view instead of the no-photos view; this case also hides the
                        // loading view itself and returns early.
                        if(message.contains("length of null array")){
                            view.notPhotosView();
                            view.hideLoadingView();
                            return ;
                        }
                        // Matching is by substring, so any message containing "null" anywhere
                        // counts as a connectivity problem rather than going to loadFail.
                        if (message.contains("Failed to connect to") ||
                            message.contains("timeout") || message.contains("null")) {
                            view.showNotNetView();

                        } else {
                            view.loadFail(message);
                        }
                    }
                    view.hideLoadingView();
                }

                @Override
                protected void _onNext(GetIndividualContentOutput getIndividualContentOutput) {
                    TvLogger.d("GetIndividualContentOutput", "QryUserTagOutput:" + getIndividualContentOutput.toString());
                    // Here resultCode is compared as a number, unlike the string "0" used by the
                    // intellect presenters.
                    if (getIndividualContentOutput != null && getIndividualContentOutput.getIndividualContentRsp != null && getIndividualContentOutput.resultCode == 0) {
                        String catalogID = "";
                        List<ContentInfo> contentInfoList = new ArrayList<>();
                        if (getIndividualContentOutput.getIndividualContentRsp.contentList != null) {
                            // Arrays.asList gives a fixed-size view of the response array; the
                            // loop below edits the ContentInfo elements in place but never adds or
                            // removes any.
                            contentInfoList = Arrays.asList(getIndividualContentOutput.getIndividualContentRsp.contentList);
                            // An empty array shows no photos on the first page only. Later empty
                            // pages report success with a count of 0.
                            if (contentInfoList.size() <= 0 && startNum == 1) {
                                view.notPhotosView();
                                return;
                            }
                            catalogID = contentInfoList.isEmpty() ? "" : contentInfoList.get(0).parentCatalogId;
                        }
                        if(startNum == 1 && StringUtil.isEmpty(catalogID)){
                            //此相册无内容时不做处理
                        }
                        // Each item gets createTime from its Exif when that value is present and
                        // non-empty, and an empty string otherwise, so no item keeps the
                        // createTime it arrived with.
                        for (ContentInfo contentInfo : contentInfoList) {
                            Exif exif = contentInfo.exif;
                            if (exif != null && !StringUtil.isEmpty(exif.createTime)) {
                                contentInfo.createTime = contentInfo.exif.createTime;
                            } else {
                                contentInfo.createTime = "";
                            }
                        }
                        // This covers the case the earlier check cannot. A null contentList leaves
                        // contentInfoList as the empty ArrayList, and on page 1 that also shows
                        // the no-photos view.
                        if(contentInfoList.size() <= 0 && startNum == 1){
                            view.notPhotosView();
                            return ;
                        }
                        view.hideLoadingView();
                        TvLogger.d(Thread.currentThread().getName());
                        // Only page 1 clears the cache before adding. The count passed to
                        // loadSuccess is this page's size, for example 30 for a 30-item page,
                        // while the list argument is whatever the cache now holds.
                        if (startNum == 1) {
                            AlbumDetaiCache.getInstance().clear();
                        }
                        AlbumDetaiCache.getInstance().setPhotoId(tagId);
                        AlbumDetaiCache.getInstance().setParenting(parenting);
                        AlbumDetaiCache.getInstance().setLineNumber(5);
                        AlbumDetaiCache.getInstance().addContentInfosToAlbumDetailItemArrayList(contentInfoList);
                        view.loadSuccess(userTagId,AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(), contentInfoList.size(), getIndividualContentOutput.getIndividualContentRsp.finish);
                    } else {
                        // This is reached for a non-zero resultCode or a missing
                        // getIndividualContentRsp; the view gets an empty failure message.
                        TvLogger.e("loadContentInfo", "output code:" + getIndividualContentOutput.resultCode);
                        view.loadFail("");
                        view.hideLoadingView();
                    }
                }
            };
            mainModel.loadIndividualContentInfo(startNum, endNum, contentSubscriber);
            // The subscriber is recorded so that a later tag change can unsubscribe it.
            subscribers.add(contentSubscriber);
        }else{
            RxSubscribe contentSubscriber = new RxSubscribe<QryTagContentOutput>(){

                @Override
                protected void _onError(String message) {

                    TvLogger.e("loadContentInfo","loadContentInfo:"+message);

                    if (StringUtil.isEmpty(message)){
                        TvLogger.e("loadContentInfo", "loadContentInfo is null:");
                        view.showNotNetView();
                    }else {
                        // This branch has no null-array case, so any message containing "null"
                        // shows the no-network view.
                        if (message.contains("Failed to connect to") ||
                            message.contains("timeout") || message.contains("null")) {
                            view.showNotNetView();
                        } else {
                            view.loadFail(message);
                        }
                    }
                    view.hideLoadingView();
                }

                @Override
                protected void _onNext(QryTagContentOutput qryTagContentOutput) {
                    TvLogger.d("loadContentInfo", "QryUserTagOutput:"+qryTagContentOutput.toString());
                    if (qryTagContentOutput != null && qryTagContentOutput.qryTagContentRsp != null
                            && qryTagContentOutput.resultCode == 0) {

                        List<ContentInfo> contentInfoList = new ArrayList<>();
                        if(qryTagContentOutput.qryTagContentRsp.contentList != null){
                            contentInfoList = Arrays.asList(qryTagContentOutput.qryTagContentRsp.contentList);
                        }


                        for (ContentInfo contentInfo : contentInfoList) {
                            Exif exif = contentInfo.exif;
                            if (exif != null && !StringUtil.isEmpty(exif.createTime)) {
                                contentInfo.createTime = contentInfo.exif.createTime;
                            }else{
                                contentInfo.createTime = "";
                            }
                        }
                        // One check covers both a null contentList and an empty array, because
                        // both leave the list empty.
                        if(startNum == 1 && contentInfoList.size() <= 0){
                            view.notPhotosView();
                            return ;
                        }
                        view.hideLoadingView();
                        TvLogger.d(Thread.currentThread().getName());
                        if (startNum == 1) {
                            AlbumDetaiCache.getInstance().clear();
                        }
                        AlbumDetaiCache.getInstance().setPhotoId(tagId);
                        AlbumDetaiCache.getInstance().setParenting(parenting);
                        AlbumDetaiCache.getInstance().setLineNumber(5);
                        AlbumDetaiCache.getInstance().addContentInfosToAlbumDetailItemArrayList(contentInfoList);
                        // This branch passes 0 where the all-photos branch passes the response's
                        // finish value.
                        view.loadSuccess(userTagId,AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(), contentInfoList.size(), 0);
                    }else{
                        TvLogger.e("loadContentInfo","output code:"+qryTagContentOutput.resultCode);
                        view.loadFail("");
                        view.hideLoadingView();
                    }
                }
            };
            mainModel.loadUseTagContentInfo(userTagInfo,startNum, endNum,contentSubscriber);
            subscribers.add(contentSubscriber);
        }

    }

    @Override
    public void queryUserTag(PageInfo pageInfo) {
        // Offline is reported through getAlbumsFail with an empty message, not through
        // showNotNetView, and the loading view is never shown.
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.getAlbumsFail("");
            return;
        }
        view.showLoadingView();
        // The range is one-based and inclusive: pageNum 2 with pageSize 20 gives startNo 21 and
        // endNo 40, and pageNum 1 gives 1 to 20.
        int startNo = (pageInfo.getPageNum() - 1) * pageInfo.getPageSize() + 1;
        int endNo = pageInfo.getPageNum() * pageInfo.getPageSize();

        mainModel.queryPhotoDir(CommonUtil.getCommonAccountInfo().account,startNo, endNo,new RxSubscribe<QryUserTagOutput>() {
            @Override
            protected void _onError(String message) {
                view.getAlbumsFail(message);
                view.hideLoadingView();
            }

            @Override
            protected void _onNext(QryUserTagOutput qryUserTagOutput) {
                TvLogger.d("PersonalPresenter", "queryUserTag Rsp: \n"+qryUserTagOutput.toString());

                if(qryUserTagOutput != null){
                    // String.valueOf turns the code into text so it can be compared with the
                    // string constants below.
                    String resultCode = String.valueOf(qryUserTagOutput.resultCode);
                    String resultDesc = qryUserTagOutput.resultDesc;
                    if("0".equals(resultCode)){
                        UserTagInfo[] userTags = qryUserTagOutput.qryUserTagRsp.userTagList;
                        // A null or empty tag array calls notAlbumsView and leaves userTagList
                        // unchanged.
                        if( userTags == null || userTags.length == 0){
                            //无相册
                            view.notAlbumsView();
                        }else{
                            List<UserTagInfo> userTagInfos = Arrays.asList(userTags);
                            userTagList.addAll(userTagInfos);
                            // The count is this page's tag count, for example "20" for a full page
                            // of 20, not a total across pages.
                            String totalCount = String.valueOf(userTags.length);
                            view.hasAlbumsView(userTagInfos,totalCount);

                        }
                    }else if("4006".equals(resultCode) || "1809111401".equals(resultCode) || "1809012303".equals(resultCode)
                            || "1809010036".equals(resultCode) || "1809010032".equals(resultCode)){
                        view.getAlbumsFail(resultCode);
                        view.hideLoadingView();
                    }else{
                        view.getAlbumsFail(resultDesc);
                        view.hideLoadingView();
                    }
                } else{
                    view.getAlbumsFail("return QueryPhotoDirRsp is null");
                    view.hideLoadingView();
                }
            }
        });
    }
}
