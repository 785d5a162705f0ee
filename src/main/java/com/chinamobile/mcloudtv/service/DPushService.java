/*
 * Android Service that keeps a DPushPresenter connected to the push channel and turns push
 * messages into app actions. onCreate builds the presenter once, registers on EventBus for
 * PushBean events and starts a connection. onStartCommand then either binds the terminal or
 * reconnects, except right after doConnect, whose flag suppresses one start. Push events reach the
 * presenter on a background thread, and it reports back through DPushContract.View: a bind result
 * registers the terminal, code 1 forwards an instruction and code 2 is rebroadcast as an intent.
 * Unbinding releases the presenter; destruction only unregisters from EventBus.
 */
package com.chinamobile.mcloudtv.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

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

public class DPushService extends Service implements DPushContract.View {

    /**
     * Set by doConnect so that the start following a connect attempt does not also bind; the first
     * start that sees it only clears it.
     */
    private boolean skipNextBind = false;
    private IntentFilter intentFilter;
    private DPushPresenter presenter;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        TvLogger.d("DPushService", "onBind");
        return new ServiceBinder(this);
    }

    /**
     * The constructor ignores its argument, so clients receive a plain Binder with no access to
     * the service.
     */
    public static class ServiceBinder extends Binder {
        public ServiceBinder(DPushService service) {
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TvLogger.d("DPushService", "onUnbind");
        if (presenter != null) {
            presenter.release();
        }
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TvLogger.d("DPushService", "DPushService onStartCommand");
        // Because onCreate calls doConnect, the first start after creation only clears the flag.
        // Later starts bind when connected and reconnect otherwise, which sets the flag again and
        // skips the next start.
        if (skipNextBind) {
            skipNextBind = false;
        } else {
            if (presenter.isConnected()) {
                TvLogger.d("DPushService", "DPushService onStartCommand bindDpush");
                bindDpushFromService();
            } else {
                TvLogger.d("DPushService", "DPushService onStartCommand doConnect");
                doConnect();
            }
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it unless a new
        // start request arrives.
        return Service.START_NOT_STICKY;
    }

    private void bindDpushFromService() {
        presenter.bindDpush();
    }

    @Override
    public void onDestroy() {
        TvLogger.d("DPushService", "DPushService onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initService();
    }

    private void initService() {
        TvLogger.d("DPushService", "DPushService init");
        // The null check makes initialization, including EventBus registration, run once per
        // service instance.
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
        TvLogger.d("DPushService", "doConnect");
        skipNextBind = true;
        presenter.doConnect();
    }

    /**
     * Runs on an EventBus background thread, so presenter.pushMsg is called off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecivePusu(PushBean push) {
        presenter.pushMsg(push);
    }

    @Override
    public void bindDpushSuccess(String terminalId) {
        addTerminalBinding(terminalId);
    }

    @Override
    public void pushMsgSuccess(int code, Object data) {
        // Codes other than 1 and 2 are ignored; code 1 requires data to be a Msgpar.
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
        // A new FamilyCloudPresenter with a null view is created for each binding; without user
        // info nothing is sent.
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
        TvLogger.d("DPushService", "data=" + msg);
        Intent intent = new Intent();
        intent.setAction("com.chinamobile.mcloudtv.push");
        intent.putExtra("msg_string", msg);
        sendBroadcast(intent);
    }
}
