/*
 * Drives a push connection through DPushMode: connect, bind on success, receive pushed messages
 * and unbind. A failed connect waits five seconds and tries again with no limit on attempts, and a
 * successful connect always goes on to bind. A successful bind stores the returned BindOk under
 * the "bind_ok" key in SharedPrefManager and gives its token to the view; unbinding removes that
 * key. Incoming push results are sorted by the model into instructions or plain messages before
 * reaching the view.
 */
package com.chinamobile.mcloudtv.presenter;

import android.util.Log;

import com.chinamobile.mcloudtv.contract.DPushContract;
import com.chinamobile.mcloudtv.model.DPushMode;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.ralmetia.chinamobile.dpushlib.common.BindOk;
import com.ralmetia.chinamobile.dpushlib.listener.DpushConnectListener;
import com.ralmetia.chinamobile.dpushlib.listener.SimpleSendListener;
import com.ralmetia.chinamobile.dpushlib.message.Message;
import com.ralmetia.chinamobile.dpushlib.message.bean.CommonErrorBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.PushBean;

public class DPushPresenter implements DPushContract.Presenter {
    private DPushContract.View view;
    private DPushMode model;

    public DPushPresenter(DPushContract.View view) {
        this.view = view;
        model = new DPushMode();
    }

    public boolean isConnected() {
        return model.isConnected();
    }

    @Override
    public void doConnect() {
        TvLogger.e(DPushPresenter.class.getSimpleName(), "dpush doConnect ！");
        // Results arrive on the listener rather than as a return value; failure loops back into
        // doConnect through scheduleReconnect.
        model.doConnect(new DpushConnectListener() {
            @Override
            public void onConnectFail() {
                TvLogger.eToFile(DPushPresenter.class.getSimpleName(), "dpush onConnectFail ！");
                TvLogger.e(DPushPresenter.class.getSimpleName(), "dpush onConnectFail ！");
                scheduleReconnect();
            }

            @Override
            public void onConnectSuccess() {
                TvLogger.eToFile(DPushPresenter.class.getSimpleName(), "dpush doConnect success！");
                TvLogger.e(DPushPresenter.class.getSimpleName(), "dpush doConnect success！");
                //获取绑定信息
                bindDpush();
            }
        });
    }

    @Override
    public void bindDpush() {
        model.bindDpush(new SimpleSendListener() {
            @Override
            public void onCallBackOk(Message message, Object obj) {
                if (obj != null) {
                    // Round-trips the untyped callback object through Gson JSON so it can be read
                    // as a BindOk whatever concrete type was handed over.
                    String json = new Gson().toJson(obj);
                    TvLogger.d(DPushPresenter.class.getSimpleName(), "dpush bind call back : " + json);
                    BindOk bindOk = new Gson().fromJson(json, BindOk.class);
                    TvLogger.d(DPushPresenter.class.getSimpleName(), "dpush 绑定成功 ！" + bindOk.getToken());
                    // Saved before the view is notified, so the stored binding exists by the time
                    // bindDpushSuccess runs; unBind clears this same key.
                    SharedPrefManager.putObject("bind_ok", bindOk);
                    view.bindDpushSuccess(bindOk.getToken());
                }
            }

            @Override
            public void onCallBackFail(Message message, CommonErrorBean commonErrorBean) {
                if (commonErrorBean != null) {
                    TvLogger.i(DPushPresenter.class.getSimpleName(), "dpush 绑定失败 ！code= " + (int) commonErrorBean.code + "\n data= " + commonErrorBean.data);
                } else {
                    TvLogger.i(DPushPresenter.class.getSimpleName(), "dpush 绑定失败 ！CommonErrorBean is null");
                }
            }
        });
    }

    @Override
    public void pushMsg(PushBean pushBean) {
        model.dpushMsg(pushBean, new SimpleSendListener() {
            @Override
            public void onCallBackOk(Message message, Object o) {
                // String.valueOf turns a null payload into "null", which is then tested like any
                // other code.
                String resultCode = String.valueOf(o);
                // Instructions pass the model's stored message parameter to the view, plain push
                // messages pass the raw string with type 2, and anything the model recognises as
                // neither is dropped.
                if (model.isInstruction(resultCode)) {
                    view.pushMsgSuccess(DPushMode.INSTRUCTION, model.getMsgpar());
                } else if (model.isPushMsg(resultCode)) {
                    view.pushMsgSuccess(2, resultCode);
                }

            }

            // Send failures are ignored, so the view hears only about recognised messages.
            @Override
            public void onCallBackFail(Message message, CommonErrorBean commonErrorBean) {
            }
        });

    }

    @Override
    public void unBind(boolean init) {
        model.unBind(new SimpleSendListener() {
            @Override
            public void onCallBackFail(Message message, CommonErrorBean commonErrorBean) {
                // The stored binding is removed even when unbinding fails; after a successful
                // reply it stays only if that reply carried a null object.
                SharedPrefManager.removeValue("bind_ok");
                TvLogger.d(DPushPresenter.class.getSimpleName(), "dpush 解绑失败 ！");
            }

            @Override
            public void onCallBackOk(Message message, Object o) {
                if (o != null) {
                    String jsonBack = new Gson().toJson(o);
                    SharedPrefManager.removeValue("bind_ok");
                    TvLogger.d(DPushPresenter.class.getSimpleName(), "dpush 解绑成功 ！jsonBack=" + jsonBack);
                }
            }
        });
    }

    /**
     * 连接失败，5s后重连
     */
    private void scheduleReconnect() {
        try {
            Log.e(DPushPresenter.class.getSimpleName(), "5s后重连...");
            // Blocks whichever thread delivered onConnectFail for five seconds before
            // reconnecting; if the sleep is interrupted, doConnect is not called and the retry
            // chain stops.
            Thread.sleep(1000 * 5);
            doConnect();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown is left to the model; the stored binding is not removed here.
     */
    public void release() {
        model.release();
    }
}
