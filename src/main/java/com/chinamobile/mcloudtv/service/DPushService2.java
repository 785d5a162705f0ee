/*
 * Plain-object version of the push client, driven by its owner instead of the Android service
 * lifecycle. The constructor creates the presenter, registers on EventBus and connects.
 * onStartCommand binds only while the bound flag is false; bindDpushSuccess sets the flag, and
 * unBind clears it, tells the presenter to unbind and leaves EventBus. bindDpush re-registers on
 * EventBus when needed, so unBind followed by bindDpush resumes receiving PushBean events. Push
 * results are dispatched the same way as in DPushService, with broadcasts sent through the stored
 * context.
 */
package com.chinamobile.mcloudtv.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgpar;
import com.chinamobile.mcloudtv.contract.DPushContract;
import com.chinamobile.mcloudtv.presenter.DPushPresenter;
import com.chinamobile.mcloudtv.presenter.FamilyCloudPresenter;
import com.chinamobile.mcloudtv.presenter.TransferPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.ralmetia.chinamobile.dpushlib.message.bean.PushBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DPushService2 implements DPushContract.View {

    private DPushPresenter presenter;
    private IntentFilter intentFilter;
    /**
     * True only between a successful bind callback and unBind. While a bind is still in progress
     * it reads false, so repeated starts request binding again.
     */
    private boolean bound = false;
    private Context context;

    public DPushService2(Context context) {
        this.context = context;
        initPush();
    }

    private void initPush() {
        TvLogger.d("DPushService2", "DPushService init");
        if (presenter == null) {
            presenter = new DPushPresenter(this);
            EventBus.getDefault().register(this);
            initIntentFilter();
            doConnect();
        }
    }

    private void initIntentFilter() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.chinamobile.mcloudtv.service.dpush");
    }

    public void doConnect() {
        TvLogger.d("DPushService2", "doConnect");
        presenter.doConnect();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecivePusu(PushBean push) {
        presenter.pushMsg(push);
    }

    /**
     * Unregisters from EventBus. It does not release the presenter.
     */
    public void onDestroy() {
        TvLogger.d("DPushService2", "DPushService onDestroy");
        EventBus.getDefault().unregister(this);
    }

    public void onStartCommand() {
        TvLogger.d("DPushService2", "DPushService onStartCommand");
        if (!bound) {
            bindDpush();
        }
    }

    @Override
    public void bindDpushSuccess(String terminalId) {
        bound = true;
        addTerminalBinding(terminalId);
    }

    @Override
    public void pushMsgSuccess(int code, Object data) {
        // Same dispatch as DPushService: other codes are dropped, and code 1 casts data to Msgpar.
        switch (code) {
            case 1:
                dispatchInstruction((Msgpar) data);
                break;
            case 2:
                broadcastMessage(String.valueOf(data));
                break;
        }
    }

    private void addTerminalBinding(String terminalId) {
        UserInfo userInfo = CommonUtil.getUserInfo();
        FamilyCloudPresenter presenter = new FamilyCloudPresenter(null);
        if (userInfo != null) {
            CommonAccountInfo account = userInfo.getCommonAccountInfo();
            presenter.addTerminalBingdInfo(account, terminalId);
        }
    }

    private void dispatchInstruction(Msgpar msgpar) {
        new TransferPresenter(null).queryInstructionMsg(msgpar.getMsg_evtinfo());
    }

    private void broadcastMessage(String msg) {
        TvLogger.d("DPushService2", "data=" + msg);
        Intent intent = new Intent();
        intent.setAction("com.chinamobile.mcloudtv.push");
        intent.putExtra("msg_string", msg);
        // The broadcast goes through the context given to the constructor, so that context must
        // stay valid while pushes arrive.
        context.sendBroadcast(intent);
    }

    public void unBind() {
        bound = false;
        presenter.unBind(false);
        EventBus.getDefault().unregister(this);
    }

    public void bindDpush() {
        // The check is needed because EventBus throws on a second registration of the same
        // subscriber, which would happen when bindDpush follows the constructor without an unBind.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter.bindDpush();
    }

}
