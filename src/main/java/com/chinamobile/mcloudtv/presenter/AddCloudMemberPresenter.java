/*
 * Sends a request to add a contact, identified by ID and full name, as a member of a cloud album,
 * and shows the outcome on the view. Connectivity is checked first and offline goes straight to
 * notNet. Otherwise loading is shown and the model's response decides between
 * addCloudMemberSuccess and addCloudMemberFail. Transport errors also end in notNet.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.json.response.AddPhotoMemberRsp;
import com.chinamobile.mcloudtv.contract.AddCloudMemberContract;
import com.chinamobile.mcloudtv.model.AddCloudMemberModel;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 邀请好友
 */



public class AddCloudMemberPresenter implements AddCloudMemberContract.presenter{

    private AddCloudMemberContract.view view;
    private AddCloudMemberModel model;
    private Context context;
    public static final String TAG="AddCloudMemberPresenter" ;
    public AddCloudMemberPresenter(Context context, BaseView view) {
        this.context = context;
        // The view is cast to the contract's view type, so a BaseView that does not implement it
        // throws ClassCastException at construction.
        this.view = (AddCloudMemberContract.view)view;
        model = new AddCloudMemberModel();
    }

    @Override
    public void addCloudMember(String cloudId, String contactID, String fullName) {
        if (!NetworkUtil.checkNetwork(context)) {
            view.notNet();
        } else {
            view.showLoading();
            model.addPhotoMember(cloudId,contactID,fullName, new RxSubscribe<AddPhotoMemberRsp>() {
                @Override
                protected void _onError(String message) {
                    TvLogger.eToFile(TAG,"  _onError  _onNext" +
                            "  checkVersionFail  =  " + message);
                    // Loading is hidden before the error is shown, so the view is not left in its
                    // loading state.
                    view.hideLoading();
                    view.notNet();
                }

                @Override
                protected void _onNext(AddPhotoMemberRsp addPhotoMemberRsp) {
                    // Loading is hidden before any branch, so every response closes it, whether it
                    // succeeds or fails.
                    view.hideLoading();
                    if(addPhotoMemberRsp!=null){
                        TvLogger.d("TAG", "AddPhotoMemberRsp =" + addPhotoMemberRsp.toString());
                        // Only a present result with code "0" is success; the return keeps the
                        // failure path below from also running.
                        if(addPhotoMemberRsp.getResult() != null && "0".equals(addPhotoMemberRsp.getResult().getResultCode())){
                            TvLogger.eToFile(TAG,"_onNext  addPhotoMember" +
                                    "  addCloudMemberSuccess");
                            view.addCloudMemberSuccess();
                            return;
                        }
                    }
                    // This branch only picks what to log, which is the result code when it is
                    // non-empty and an empty string otherwise.
                    if(addPhotoMemberRsp != null && addPhotoMemberRsp.getResult()!= null &&!StringUtil.isEmpty(addPhotoMemberRsp.getResult().getResultCode()) ){
                        TvLogger.eToFile(TAG,"  _onNext  _onNext" +
                                "  checkVersionFail  ResultCode  =  "+addPhotoMemberRsp.getResult().getResultCode());
                    }else{
                        TvLogger.eToFile(TAG,"  _onNext  _onNext" +
                                "  checkVersionFail  ResultCode  =  "+"");
                    }

                    // Every response that is not a success ends here, including a null response.
                    view.addCloudMemberFail();
                }
            });
        }
    }
}
