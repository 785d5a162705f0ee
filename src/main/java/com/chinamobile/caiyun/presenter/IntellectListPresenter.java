/*
 * Runs three independent queries for an account and hands each outcome to the contract view: a VIP
 * cluster query, a paged user address query and a paged AI cluster class query. Each method first
 * checks connectivity through CommonUtil and stops with showNoNet when offline. Otherwise it
 * passes an RxSubscribe to the matching model. Its _onError forwards the error text to the view's
 * fail callback. Its _onNext calls the success callback only when resultCode is the string "0" and
 * the payload is non-null.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.contract.IntellectListContract;
import com.chinamobile.caiyun.model.IntellectAddressListModel;
import com.chinamobile.caiyun.model.IntellectPersonListModel;
import com.chinamobile.caiyun.model.IntellectVIPModel;
import com.chinamobile.caiyun.net.rsp.QryClusterVIPOutput;
import com.chinamobile.caiyun.net.rsp.QryUserAddressOutput;
import com.chinamobile.caiyun.net.rsp.QueryAIClusterClassOutput;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

public class IntellectListPresenter implements IntellectListContract.Presenter {
    private IntellectPersonListModel personListModel;
    private IntellectAddressListModel addressListModel;
    private IntellectVIPModel vipModel;
    private IntellectListContract.View view;
    private Context context;

    /**
     * The cast throws ClassCastException unless the passed BaseView also implements
     * IntellectListContract.View; every callback below goes through this reference.
     */
    public IntellectListPresenter(Context context, BaseView baseView) {
        this.context = context;
        this.view = (IntellectListContract.View) baseView;
        vipModel = new IntellectVIPModel();
        personListModel = new IntellectPersonListModel();
        addressListModel = new IntellectAddressListModel();
    }

    @Override
    public void qryClusterVIP(String account) {
        // The offline check runs before the model is touched, so an offline call produces
        // showNoNet and creates no subscriber.
        if(!CommonUtil.isNetWorkConnected(context)){
            view.showNoNet();
            return ;
        }

        vipModel.qryClusterVIP(account,new RxSubscribe<QryClusterVIPOutput>(){

            @Override
            protected void _onError(String errorMsg) {
                view.qryClusterVIPFail(errorMsg);
            }

            @Override
            protected void _onNext(QryClusterVIPOutput qryClusterVIPOutput) {
                // A response with resultCode "0" but a null qryClusterVIPRes falls to the next
                // branch and is reported as a failure carrying "0".
                if(qryClusterVIPOutput != null && "0".equals(qryClusterVIPOutput.resultCode)
                        && qryClusterVIPOutput.qryClusterVIPRes != null){
                    view.qryClusterVIPSuccess(qryClusterVIPOutput.qryClusterVIPRes);
                }else if(qryClusterVIPOutput != null){
                    view.qryClusterVIPFail(qryClusterVIPOutput.resultCode);
                }
            }
        });
    }

    @Override
    public void qryUserAddress(String account, int startNum, int endNum) {
        if(!CommonUtil.isNetWorkConnected(context)){
            view.showNoNet();
            return ;
        }

        // startNum and endNum go to the model unchanged; the presenter does no range checking of
        // its own.
        addressListModel.qryUserAddress(account,startNum, endNum,new RxSubscribe<QryUserAddressOutput>(){

            @Override
            protected void _onError(String errorMsg) {
                view.qryUserAddressFail(errorMsg);
            }

            @Override
            protected void _onNext(QryUserAddressOutput qryUserAddressOutput) {
                if(qryUserAddressOutput != null && "0".equals(qryUserAddressOutput.resultCode)
                        && qryUserAddressOutput.qryUserAddressRes != null){
                    view.qryUserAddressSuccess(qryUserAddressOutput.qryUserAddressRes);
                }else if(qryUserAddressOutput != null){
                    view.qryUserAddressFail(qryUserAddressOutput.resultCode);
                }
            }
        });
    }
    @Override
    public void queryAIClusterClass(String account, int startNum, int endNum) {
        if(!CommonUtil.isNetWorkConnected(context)){
            view.showNoNet();
            return ;
        }
        personListModel.queryAIClusterClass(account,startNum, endNum,new RxSubscribe<QueryAIClusterClassOutput>(){

            @Override
            protected void _onError(String errorMsg) {
                view.queryAIClusterClassFail(errorMsg);
            }

            @Override
            protected void _onNext(QueryAIClusterClassOutput queryAIClusterClassOutput) {
                // This is the same rule as the other two queries: only code "0" with a non-null
                // queryAIClusterClassRsp counts as success.
                if(queryAIClusterClassOutput != null && "0".equals(queryAIClusterClassOutput.resultCode)
                        && queryAIClusterClassOutput.queryAIClusterClassRsp != null){
                    view.queryAIClusterClassSuccess(queryAIClusterClassOutput.queryAIClusterClassRsp);
                }else if(queryAIClusterClassOutput != null){
                    view.queryAIClusterClassFail(queryAIClusterClassOutput.resultCode);
                }
            }
        });
    }

}
