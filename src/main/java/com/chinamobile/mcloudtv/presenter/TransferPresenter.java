/*
 * Queries an instruction message for the given string through TransferModel. On a "0" result, its
 * JSON content is unpacked into a MsgContent, stored with ValueCacheUtil.setPushData, and only
 * then is the view notified, so the push data is in place when queryInstructionSuccess runs.
 * Failures report "fail" or the server's result code, and every view call first checks that view
 * is not null.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.InstructionMsg;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgContent;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInstructionMsgRsp;
import com.chinamobile.mcloudtv.contract.TransferContract;
import com.chinamobile.mcloudtv.model.TransferModel;
import com.chinamobile.mcloudtv.utils.ValueCacheUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.lang.reflect.Type;
import java.util.List;

public class TransferPresenter implements TransferContract.presenter {
    
    private TransferModel                                            model;
    
    private TransferContract.view                                   view;

    /**
     * This stays null when the one-argument constructor is used, and it is passed to
     * RxSubscribeWithCommonHandler as it is.
     */
    private Context context;
    
    public TransferPresenter(TransferContract.view updatePhotosView) {
        model = new TransferModel();
        this.view = updatePhotosView;
    }

    public TransferPresenter(Context context, TransferContract.view updatePhotosView) {
        this.context = context;
        model = new TransferModel();
        this.view = updatePhotosView;
    }

    @Override
    public void queryInstructionMsg(String sms) {
        model.queryInstructionMsg(sms,new RxSubscribeWithCommonHandler<QueryInstructionMsgRsp>(context) {
            @Override
            protected void _onError(String message) {
                TvLogger.e("TransferPresenter", "queryInstructionMsg fail ," + message);
                if(view!=null){
                    view.queryInstructionFail("fail");
                }
            }

            @Override
            protected void _onNext(QueryInstructionMsgRsp rsp) {
                TvLogger.d("queryInstructionMsgRsp = "+(rsp==null?"fail":rsp.toString()));
                if (rsp!=null&&rsp.getResult()!=null&&"0".equals(rsp.getResult().getResultCode())) {
                    setMsgContent(rsp.getInstructionMsg());
                    if(view!=null)
                    view.queryInstructionSuccess(rsp);
                    return;
                }else {
                    TvLogger.e("TransferPresenter", "queryInstructionMsg fail ,result not ok");
                    // The value is "fail" when the response or its result is missing, and
                    // otherwise the server's result code.
                    if(view!=null)
                        view.queryInstructionFail(rsp==null?"fail":
                            rsp.getResult()==null?"fail":rsp.getResult().getResultCode());
                }
            }
        });
    }


    /**
     * Parses instructionCont as a JSON array of ContentInfo with Gson; the TypeToken supplies the
     * generic list type, which is erased at runtime. The message's times and id are copied over,
     * and the content starts out unloaded and unread.
     */
    private void setMsgContent(InstructionMsg instructionMsg){
        TvLogger.d("TransferPresenter","setMsgContent: ");
        String json = instructionMsg.getInstructionCont();
        Type listType = new TypeToken<List<ContentInfo>>() {
        }.getType();
        Gson gson = new Gson();
        List<ContentInfo> contentInfoList = gson.fromJson(json,listType);
        MsgContent msgContent = new MsgContent();
        msgContent.setContentList(contentInfoList);
        msgContent.setCreateTime(instructionMsg.getCreateTime());
        msgContent.setInstructionID(instructionMsg.getInstructionID());
        msgContent.setLastUpdateTime(instructionMsg.getLastUpdateTime());
        msgContent.setLoaded(false);
        msgContent.setRead(false);
        ValueCacheUtil.setPushData(msgContent);
    }
}
