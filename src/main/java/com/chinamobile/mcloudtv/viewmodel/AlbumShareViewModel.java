/*
 * Exposes a ShareHomeModel's Rx queries as LiveData for a share-home screen. setShareHomeModel
 * must be called first, since every other method uses the model. The poster and subject getters
 * each start a new query and post each emitted ShareHomeResult into a LiveData field kept for the
 * ViewModel's life, returning that same object on every call. The remaining methods pass straight
 * through to the model.
 */
package com.chinamobile.mcloudtv.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryListSubjectRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryShareHomePosterRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ShareHomeResult;
import com.chinamobile.mcloudtv.model.ShareHomeModel;

import java.util.List;

import rx.functions.Action1;

public class AlbumShareViewModel extends ViewModel {


    ShareHomeModel shareHomeModel;
    private final MutableLiveData<ShareHomeResult<QueryShareHomePosterRsp>> posterLiveData = new MutableLiveData<>();
    MutableLiveData<ShareHomeResult<QueryListSubjectRsp>> subjectLiveData = new MutableLiveData<>();

    public void clearCache() {
        shareHomeModel.clearCache();
    }

    public LiveData<ShareHomeResult<QueryShareHomePosterRsp>> getAlbumSharePoster(boolean loadMore) {
        shareHomeModel.queryShareHomePosterReq(loadMore).doOnNext(new Action1<ShareHomeResult<QueryShareHomePosterRsp>>() {
            @Override
            public void call(ShareHomeResult<QueryShareHomePosterRsp> queryShareHomePosterRspShareHomeResult) {
                // postValue can be called from any thread, so the result reaches observers
                // whichever thread the model's Observable emits on.
                posterLiveData.postValue(queryShareHomePosterRspShareHomeResult);
            }
        }).subscribe();
        // Returned at once, before the query emits; callers observe it to receive the result.
        return posterLiveData;
    }


    public List<QueryShareHomePosterRsp> getDatas() {
        return shareHomeModel.getDatas();
    }

    public MutableLiveData<ShareHomeResult<QueryListSubjectRsp>> getListSubject() {
        shareHomeModel.queryListSubject().doOnNext(new Action1<ShareHomeResult<QueryListSubjectRsp>>() {
            @Override
            public void call(ShareHomeResult<QueryListSubjectRsp> queryShareHomePosterRspShareHomeResult) {
                subjectLiveData.postValue(queryShareHomePosterRspShareHomeResult);
            }
        }).subscribe();
        return subjectLiveData;
    }

    public void setShareHomeModel(ShareHomeModel shareHomeModel) {
        this.shareHomeModel = shareHomeModel;
    }

    public void setSubjectId(String subjectId) {
        shareHomeModel.setSubjectId(subjectId);
    }

    public boolean setType(int type) {
        return shareHomeModel.setType(type);
    }
}
