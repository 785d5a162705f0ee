/*
 * Singleton that pages through a tag's photos in fixed ranges of nodes, requests each range from
 * MainModel through RxSubscribe callbacks, and appends the results to the shared AlbumDetaiCache
 * singleton. loadUserTagContentInfo picks the request by whether the current id equals
 * TAG_ID_ALL_XXXX_PHOTO. On success, notifyLoadSuccess hands every listener the whole cached list,
 * then isMoreAvailable decides whether advanceNodeRange moves the range forward. loadMore goes
 * through reloadContent, which reuses the stored userTagInfo and range only while reqAgain is
 * true, so setUserTagInfo must be called first.
 */
package com.chinamobile.caiyun.utils;

import android.content.Context;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.db.AlbumDetaiCache;
import com.chinamobile.caiyun.model.MainModel;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.net.rsp.GetIndividualContentOutput;
import com.chinamobile.caiyun.net.rsp.QryTagContentOutput;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func0;

public class CaiYunLoadMoreUtil {
    /**
     * Set by setUserTagInfo and read by reloadContent; if it is null, loadUserTagContentInfo
     * throws when it reads tagName.
     */
    private UserTagInfo userTagInfo;
    //当前正在加载的照片id
    private String currentPhotoId = "";
    //每次请求节点的数量
    private int reqNodeCount = 200;
    //请求的节点范围
    private int startNodeCount = 1;
    /**
     * With the defaults the first range is 1 to 200, and each advance adds reqNodeCount to both
     * ends.
     */
    private int endNodeCount = reqNodeCount;
    /**
     * Gate for reloadContent, recomputed after each successful page by isMoreAvailable.
     */
    private boolean reqAgain = true;
    //正常
    public static final int LOAD_STATE_NORMAL = 0;
    public static final int LOAD_STATE_FINISHED = 1;
    public static final int LOAD_STATE_FAIL = 2;
    public static final String TAG_ID_ALL_XXXX_PHOTO = "TAG_ID_ALL_XXXX_PHOTO";
    /**
     * FINISHED is set only in the all-photos branch on a short page, and FAIL on either request
     * error; only reset returns it to NORMAL.
     */
    public int loadingState = LOAD_STATE_NORMAL;
    private OnLoadStart loadStartCallback;
    private OnLoadFailed loadFailedCallback;
    /**
     * Requests still in flight, kept so that switching to another tag can cancel them.
     */
    private ArrayList<RxSubscribe> subscribers = new ArrayList<>();
    private MainModel mainModel = new MainModel();
    private static CaiYunLoadMoreUtil instance;
    private List<BackListener> loadBackListeners = new ArrayList<>();
    private BackListener loadSuccessListener;

    public static CaiYunLoadMoreUtil getInstance() {
        if (instance == null) {
            instance = new CaiYunLoadMoreUtil();
        }
        return instance;
    }

    /**
     * Marker type; notifyLoadSuccess calls back only the listeners that are
     * LoadUseTagContentInfoBackListener.
     */
    private interface BackListener {
    }

    public interface OnLoadStart extends Func0<Void> {
    }

    public interface OnLoadFailed extends Func0<Void> {
    }

    public interface LoadUseTagContentInfoBackListener extends BackListener {
        void loadUserTagContentInfoBack(ArrayList<AlbumDetailItem> list);
    }

    public void setOnLoadStart(OnLoadStart callback) {
        loadStartCallback = callback;
    }

    public void setOnLoadFailed(OnLoadFailed callback) {
        loadFailedCallback = callback;
    }

    public void addLoadMoreBackListener(BackListener listener) {
        TvLogger.d("TAG", "addLoadMoreBackListener");
        loadBackListeners.add(listener);
    }

    /**
     * The listener is cast to LoadUseTagContentInfoBackListener on each success, so any other type
     * throws ClassCastException there.
     */
    public void setOnLoadSuccess(BackListener listener) {
        loadSuccessListener = listener;
    }

    /**
     * Does not touch the node range or reqAgain; setStartAndEndNodeCount and isReqAgain set those.
     */
    public void setUserTagInfo(UserTagInfo userTagInfo, int dualPaneMode) {
        this.userTagInfo = userTagInfo;
    }

    public void reset() {
        loadingState = LOAD_STATE_NORMAL;
    }

    public void loadUserTagContentInfo(UserTagInfo userTagInfo, int startNodeCount, int endNodeCount) {
        TvLogger.e("loadContentInfo start", "userTag name " + userTagInfo.tagName);

        Context mContext = CaiyunBootApplication.getAppContext();
        String tmpTagId = userTagInfo.tagID;
        // Without a network it returns silently: no start or failure callback, and no state
        // changes.
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            return;
        }

        // A new tag cancels every pending request, so a late response for the old tag cannot
        // append to the cache.
        if (!currentPhotoId.equals(userTagInfo.tagID)) {
            for (RxSubscribe subscriber : subscribers) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.unsubscribe();
                }
            }
            currentPhotoId = userTagInfo.tagID;
        }
        // Drops cancelled or finished subscribers, including those just cancelled, so the list
        // only holds live requests.
        Iterator<RxSubscribe> iterator = subscribers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isUnsubscribed()) {
                iterator.remove();
            }
        }

        if (loadStartCallback != null) {
            loadStartCallback.call();
        }
        // currentPhotoId now equals userTagInfo.tagID, so this branch follows the requested tag.
        if (currentPhotoId.equals(TAG_ID_ALL_XXXX_PHOTO)) {
            RxSubscribe<GetIndividualContentOutput> subscriber = new RxSubscribe<GetIndividualContentOutput>() {
                @Override
                protected void _onNext(GetIndividualContentOutput output) {
                    TvLogger.d("GetIndividualContentOutput", "QryUserTagOutput:" + output.toString());
                    if (output != null && output.getIndividualContentRsp != null && output.resultCode == 0) {
                        String photoId = "";
                        List<ContentInfo> contentInfoList = new ArrayList<ContentInfo>();
                        ContentInfo[] contentInfos = output.getIndividualContentRsp.contentList;
                        if(contentInfos != null){
                            contentInfoList = Arrays.asList(contentInfos);
                            // A page shorter than a full request means the end, e.g. 150 items
                            // against 200 sets FINISHED.
                            if (contentInfoList.size() < reqNodeCount) {
                                loadingState = LOAD_STATE_FINISHED;
                            }
                            // An empty page returns before the cache or listeners are touched, so
                            // reqAgain keeps its earlier value.
                            if (contentInfoList.size() <= 0) {
                                return;
                            }
                            photoId = contentInfoList.get(0).parentCatalogId;
                        }

                        for(ContentInfo contentInfo : contentInfoList){
                            // createTime is taken from the EXIF time when present, and is
                            // otherwise an empty string.
                            contentInfo.createTime = contentInfo.exif != null && !StringUtil.isEmpty(contentInfo.exif.createTime) ? contentInfo.exif.createTime : "";
                        }
                        // This is the startNodeCount argument, so the first page replaces the
                        // cached list instead of adding to it.
                        if (startNodeCount == 1) {
                            AlbumDetaiCache.getInstance().clear();
                        }
                        AlbumDetaiCache.getInstance().setPhotoId(currentPhotoId);
                        AlbumDetaiCache.getInstance().setLineNumber(5);
                        AlbumDetaiCache.getInstance().addContentInfosToAlbumDetailItemArrayList(contentInfoList);
                        // The server's finish flag goes on to isMoreAvailable, where 0 keeps
                        // paging on for all photos.
                        notifyLoadSuccess(tmpTagId, AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(), contentInfoList.size(),output.getIndividualContentRsp.finish);

                    } else {
                        TvLogger.e("loadContentInfo", "output code:" + output.resultCode);
                    }
                }

                @Override
                protected void _onError(String error) {
                    TvLogger.d("GetIndividualContentOutput", "QryUserTagOutput_onError:" + error);
                    // The range is not advanced on failure, so the next loadMore asks for the same
                    // range again if reqAgain is still true.
                    loadingState = LOAD_STATE_FAIL;
                    if (loadFailedCallback != null) {
                        loadFailedCallback.call();
                    }
                }
            };
            mainModel.loadIndividualContentInfo(startNodeCount,endNodeCount,subscriber);
            subscribers.add(subscriber);
        } else {
            // Unlike the all-photos branch, this one never clears the cache, sets the photo id or
            // marks FINISHED. It passes 0 as the finish flag, so only page size decides whether
            // more is loaded.
            RxSubscribe<QryTagContentOutput> subscriber = new RxSubscribe<QryTagContentOutput>() {
                @Override
                protected void _onNext(QryTagContentOutput output) {
                    TvLogger.d("loadContentInfo", "QryUserTagOutput:" + output.toString());
                    if (output != null && output.qryTagContentRsp != null && output.resultCode == 0) {
                        List<ContentInfo> contentInfoList = new ArrayList<ContentInfo>();
                        ContentInfo[] contentInfos = output.qryTagContentRsp.contentList;
                        if(contentInfos != null){
                            contentInfoList = Arrays.asList(contentInfos);
                        }
                        for(ContentInfo contentInfo : contentInfoList){
                            contentInfo.createTime = contentInfo.exif != null && !StringUtil.isEmpty(contentInfo.exif.createTime) ? contentInfo.exif.createTime : "";
                        }

                        AlbumDetaiCache.getInstance().addContentInfosToAlbumDetailItemArrayList(contentInfoList);

                        notifyLoadSuccess(tmpTagId, AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList(), contentInfoList.size(),0);

                    } else {
                        TvLogger.e("loadContentInfo", "output code:" + output.resultCode);
                    }

                }

                @Override
                protected void _onError(String error) {
                    TvLogger.e("loadContentInfo", "loadContentInfo:" + error);
                    loadingState = LOAD_STATE_FAIL;
                    if (loadFailedCallback != null) {
                        loadFailedCallback.call();
                    }
                }
            };
            mainModel.loadUseTagContentInfo(userTagInfo, startNodeCount, endNodeCount, subscriber);
            subscribers.add(subscriber);
        }
    }

    /**
     * Only currentItem equal to 1 starts a load; any other value does nothing.
     */
    public void loadMore(int currentItem) {
        if (currentItem == 1) {
            reloadContent();
        }
    }

    private void reloadContent() {
        TvLogger.d("TAG", "isReqAgain = " + reqAgain);
        //判断是否需要再次加载
        if(reqAgain){
            // Passes the stored fields, so the range used is whatever the last success or
            // setStartAndEndNodeCount left.
            loadUserTagContentInfo(userTagInfo, startNodeCount, endNodeCount);
        }
    }

    public int getmReqNodeCount() {
        return reqNodeCount;
    }

    /**
     * The size argument is the count of the page just received; albumDetailItems is the whole
     * accumulated cache list.
     */
    private void notifyLoadSuccess(String tmpTagId, ArrayList<AlbumDetailItem>albumDetailItems,
                                   int size, int finished) {
        for (BackListener listener : loadBackListeners) {
            if (listener instanceof LoadUseTagContentInfoBackListener) {
                ((LoadUseTagContentInfoBackListener) listener).loadUserTagContentInfoBack(albumDetailItems);
            }
        }

        if(loadSuccessListener != null){
            ((LoadUseTagContentInfoBackListener) loadSuccessListener).loadUserTagContentInfoBack(albumDetailItems);
        }

        // The range moves only after the listeners have run, and only when more data is expected.
        if (isMoreAvailable(tmpTagId, size, finished)) {
            advanceNodeRange(tmpTagId, size);
        }
    }

    //是否还有更多内容
    private boolean isMoreAvailable(String tmpTagId, int size, int finished) {
        // For all photos, finish 0 means more regardless of size; otherwise a full page means
        // more. For a tag, 200 items gives true and 199 gives false, which stops reloadContent
        // until isReqAgain(true).
        reqAgain = false;
        if(tmpTagId != null && tmpTagId.equals(TAG_ID_ALL_XXXX_PHOTO)){
            if(finished == 0){
                reqAgain = true;
            }
        }
        if(reqNodeCount <= size){
            reqAgain = true;
        }
        return reqAgain;
    }

    //节点范围后移
    private void advanceNodeRange(String tmpTagId, int size) {
        // Both branches shift the range the same way, e.g. 1 to 200 becomes 201 to 400.
        if(tmpTagId != null && tmpTagId.equals(TAG_ID_ALL_XXXX_PHOTO)){
            //如果为全部视频或照片
            startNodeCount = startNodeCount + reqNodeCount;
            endNodeCount = endNodeCount + reqNodeCount;
        } else {
            //如果为用户标签
            startNodeCount = startNodeCount + reqNodeCount;
            endNodeCount = endNodeCount + reqNodeCount;
        }
    }

    /**
     * Setting this to the id about to be loaded makes the next loadUserTagContentInfo skip
     * cancelling pending requests.
     */
    public void setCurrentPhotoId(Context context, String currentPhotoId) {
        this.currentPhotoId = currentPhotoId;
    }

    /**
     * Otherwise the range only moves forward, so paging restarts from the first page only through
     * this call, e.g. (1, getmReqNodeCount()).
     */
    public void setStartAndEndNodeCount(int startNode, int endNode) {
        this.startNodeCount = startNode;
        this.endNodeCount = endNode;
    }

    /**
     * Sets the flag, despite the getter-like name.
     */
    public void isReqAgain(boolean reqAgain) {
        this.reqAgain = reqAgain;
    }
}
