/*
 * Process-wide facade over a DpushClient that turns a socket connection into a session. After the
 * socket connects it sends a handshake with device and version info, an AES IV and key from
 * SecurityUtils and the heartbeat bounds, stores the server's HandShakeOkBean and session id, then
 * starts a heartbeat timer. Requests such as bind, unbind, DND, read reports and device
 * registration are packed by MessagePackager with opcode 1 and sent through the client, with
 * replies routed back to the given listeners. fastConnect reconnects and resumes the stored
 * session instead of handshaking again, and alloc fetches a comma-separated server list over HTTP.
 * Heartbeats read from the socket arrive through EventBus subscriptions registered in the
 * constructor.
 */
package com.ralmetia.chinamobile.dpushlib;

import android.text.TextUtils;

import com.huawei.familyalbum.core.logger.TvLogger;
import com.ralmetia.chinamobile.dpushlib.common.ClientConfig;
import com.ralmetia.chinamobile.dpushlib.interfaces.DpushInterface;
import com.ralmetia.chinamobile.dpushlib.listener.DpushConnectListener;
import com.ralmetia.chinamobile.dpushlib.listener.DpushSendMessageListener;
import com.ralmetia.chinamobile.dpushlib.listener.SimpleSendListener;
import com.ralmetia.chinamobile.dpushlib.message.Message;
import com.ralmetia.chinamobile.dpushlib.message.bean.AckBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.BindBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.CommonErrorBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.DeviceRegisterBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.FastConnectBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.FastConnectOkBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.HandShakeBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.HandShakeOkBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.HeartBeatBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.PushBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.ReadReportBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.SetDNDBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.UnBindBean;

import com.ralmetia.chinamobile.dpushlib.utils.MessagePackager;
import com.ralmetia.chinamobile.dpushlib.utils.SecurityUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DpushImp implements DpushInterface {

    private final String TAG = DpushImp.class.getSimpleName();

    private String host;

    private DpushClient mDpushClient;

    private DpushConnectListener connectListener;

    private String deviceId;

    private String osVersion;

    private String clientVersion;

    private int port;

    /**
     * Sent to the server as the maximum heartbeat and also used as the timer period, so a
     * heartbeat goes out every 10000 ms.
     */
    private int MAX_HEART_BEAT = 10000;

    private int MIN_HEART_BEAT = 5000;

    private Timer heartBeatTimer;

    /**
     * Set false each time a heartbeat is sent and true each time one is received.
     */
    private boolean HEART_BEAT_RECEIVED = true;

    /**
     * Last handshake reply; fastConnect takes the session id from it and reports failure while it
     * is null.
     */
    private HandShakeOkBean mHandShakeOkBean;

    private static DpushImp mDpushImp;

    /**
     * Index into the server list being tried by autoChangeServer; initDpushClient resets it to 0.
     */
    private int serverNum = 0;
    private final String allcoSever = "http://push.example:5700";

    private DpushImp() {
        mDpushClient = new DpushClient();
        EventBus.getDefault().register(this);
    }

    /**
     * Connects to servers[serverNum], each entry in host:port form, and on failure moves to the
     * next entry until the list runs out, when the outer listener gets onConnectFail. Example: for
     * {"a:1","b:2"}, a failure on a makes serverNum 1 and tries b; a failure on b makes it 2,
     * equal to the length, so the outer failure fires. The list must be non-empty and serverNum in
     * range on entry. An entry without exactly one colon, or with a non-numeric port, reports a
     * failure but still tries a connect with the fallback values, and that attempt's failure
     * advances the index as usual.
     */
    private void autoChangeServer(final String[] servers) {
        String server = servers[serverNum];
        String[] serverInfo = server.split(":");
        String serverHost;
        int serverPort;
        if (serverInfo.length == 2) {
            try {
                serverPort = Integer.parseInt(serverInfo[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                connectListener.onConnectFail();
                serverPort = 0;
            }
            serverHost = serverInfo[0];
        } else {
            connectListener.onConnectFail();
            serverHost = "";
            serverPort = 0;
        }
        host = serverHost;
        port = serverPort;
        mDpushClient.connect(serverHost, serverPort, new DpushConnectListener() {
            @Override
            public void onConnectFail() {
                TvLogger.i(TAG, "onConnectFail");
                serverNum += 1;
                if (serverNum >= servers.length) {
                    connectListener.onConnectFail();
                } else {
                    autoChangeServer(servers);
                }
            }

            @Override
            public void onConnectSuccess() {
                TvLogger.i(TAG, "onConnectSuccess");
                // Success is reported here at socket level, before the handshake; the handshake
                // callback reports onConnectSuccess again once the session is set up.
                connectListener.onConnectSuccess();
                handshake(deviceId, osVersion, clientVersion);
            }
        });
    }

    public static DpushImp getInstance() {
        if (mDpushImp == null) {
            mDpushImp = new DpushImp();
        }
        return mDpushImp;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecivePusu(PushBean pushBean) {
    }

    /**
     * Runs on an EventBus background thread when DpushClient posts a heartbeat read from the
     * socket.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onHeartBeat(HeartBeatBean heartBeatBean) {
        TvLogger.d(TAG, "接受心跳包..." + heartBeatBean.toString());
        HEART_BEAT_RECEIVED = true;
    }

    private void sendBinaryMessage(Object body, DpushSendMessageListener listener) {
        sendMessage(body, (byte) 1, listener);
    }

    private void sendMessage(Object object, byte opcode, DpushSendMessageListener listener) {
        sendMessage(object, opcode, -1, listener);
    }

    /**
     * callId -1 is the default for requests, and ack passes a real call id instead. Packaging
     * errors are only logged, so the listener gets no callback when MessagePackager throws.
     */
    private void sendMessage(Object object, byte opcode, int callId, DpushSendMessageListener listener) {
        try {
            Message message = MessagePackager.toMessage(object, opcode, callId);
            mDpushClient.sendMessage(message, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDefaultServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Reads the device id and versions from ClientConfig for the handshake, then connects. Socket
     * success goes straight to handshake, so the caller hears onConnectSuccess only after the
     * handshake reply, while a socket failure is passed on without trying other servers.
     */
    public void initDpushClient(final String host, final int port, final DpushConnectListener dpushConnectListener) {
        TvLogger.i(TAG, "initDpushClient host: " + host + ", port; " + port);
        this.connectListener = dpushConnectListener;
        this.host = host;
        this.port = port;
        this.deviceId = ClientConfig.getDeviceId();
        this.osVersion = ClientConfig.getOsVersion();
        this.clientVersion = ClientConfig.getClientVersion();
        this.serverNum = 0;
        Thread connect = new Thread(new Runnable() {
            @Override
            public void run() {
                mDpushClient.connect(host, port, new DpushConnectListener() {
                    @Override
                    public void onConnectFail() {
                        TvLogger.e(TAG, "connect onConnectFail");
                        dpushConnectListener.onConnectFail();
                    }

                    @Override
                    public void onConnectSuccess() {
                        TvLogger.i(TAG, "connect onConnectSuccess");
                        handshake(deviceId, osVersion, clientVersion);
                    }
                });
            }
        });
        connect.start();

    }

    @Override
    public void initDpushClient(final DpushConnectListener connectListener) {
        // Drops any earlier connection and heartbeat timer, then reconnects to the host and port
        // last set here, by setDefaultServer or by autoChangeServer.
        release();
        this.connectListener = connectListener;
        initDpushClient(host, port, connectListener);
    }

    @Override
    public void handshake(final String deviceId, final String osVersion, final String clientVersion) {
        final HandShakeBean handShakeBean = new HandShakeBean();
        handShakeBean.deviceId = deviceId;
        handShakeBean.osName = "android";
        handShakeBean.osVersion = osVersion;
        handShakeBean.clientVersion = clientVersion;
        handShakeBean.iv = SecurityUtils.getAESIV();
        handShakeBean.clientKey = SecurityUtils.getAESKey();
        handShakeBean.minHeartbeat = MIN_HEART_BEAT;
        handShakeBean.maxHeartbeat = MAX_HEART_BEAT;
        handShakeBean.timestamp = System.currentTimeMillis();
        TvLogger.d(TAG, "handshake ： " + handShakeBean.toString());
        // A CommonErrorBean reply starts a fresh handshake as long as the socket is still up, so
        // repeated error replies keep retrying; once disconnected the failure goes to the connect
        // listener.
        sendBinaryMessage(handShakeBean, new SimpleSendListener<HandShakeOkBean>() {

            @Override
            public void onCallBackOk(Message message, HandShakeOkBean result) {
                mHandShakeOkBean = result;
                // 设置服务下发的 sessionId
                MessagePackager.setSessionId(message.sessionId);
                TvLogger.i(TAG, "onHandShakeOk :" + result.toString());
                // Heartbeats start only after the session id is set, and the caller hears success
                // after that.
                sendHeartBeat();
                connectListener.onConnectSuccess();
            }

            @Override
            public void onCallBackFail(Message message, CommonErrorBean result) {
                if (mDpushClient.isConnected()) {
                    handshake(deviceId, osVersion, clientVersion);
                } else {
                    connectListener.onConnectFail();
                }
            }
        });
    }

    @Override
    public void fastConnect() {
        // Closes the current socket and reconnects to the same host and port, then sends a
        // FastConnectBean with the session id from the last handshake instead of handshaking
        // again. Unlike handshake, a successful fast connect restarts heartbeats but does not call
        // onConnectSuccess.
        release();
        mDpushClient.connect(host, port, new DpushConnectListener() {

            @Override
            public void onConnectFail() {
                TvLogger.e(TAG, "connect onConnectFail");
                if (connectListener != null) {
                    connectListener.onConnectFail();
                }
            }

            @Override
            public void onConnectSuccess() {
                TvLogger.i(TAG, " fastConnect");
                // Without an earlier successful handshake there is no session to resume, so it
                // reports failure without sending anything.
                if (mHandShakeOkBean == null) {
                    if (connectListener != null) {
                        connectListener.onConnectFail();
                    }
                    return;
                }
                final FastConnectBean fastconnectBean = new FastConnectBean();
                fastconnectBean.sessionId = mHandShakeOkBean.sessionId;
                fastconnectBean.deviceId = deviceId;
                fastconnectBean.minHeartbeat = MIN_HEART_BEAT;
                fastconnectBean.maxHeartbeat = MAX_HEART_BEAT;
                TvLogger.e(TAG, "fastconnectBean  = " + fastconnectBean.toString());

                sendBinaryMessage(fastconnectBean, new SimpleSendListener<FastConnectOkBean>() {
                    @Override
                    public void onCallBackOk(Message message, FastConnectOkBean result) {
                        TvLogger.e(TAG, "fastconnectBean onCallBackOk = " + message.toString());
                        sendHeartBeat();
                    }

                    @Override
                    public void onCallBackFail(Message message, CommonErrorBean result) {
                        TvLogger.e(TAG, "fastconnectBean onCallBackFail = " + message.toString());
                        if (connectListener != null) {
                            connectListener.onConnectFail();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isConnected() {
        return mDpushClient == null ? false : mDpushClient.isConnected();
    }

    /**
     * 每隔10s发心跳包
     */
    @Override
    public void sendHeartBeat() {
        // Cancelling the old timer first keeps only one heartbeat schedule running when this is
        // called again after a reconnect.
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        // A daemon timer, so it does not keep the process alive; the first beat fires at once
        // (delay 0) and then every MAX_HEART_BEAT ms.
        heartBeatTimer = new Timer(true);
        heartBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TvLogger.i(TAG, "DpushClient isConnected : " + mDpushClient.isConnected());
                // While disconnected, beats are skipped, not queued; the timer keeps running until
                // release or the next sendHeartBeat.
                if (mDpushClient.isConnected()) {
                    HeartBeatBean heartBeatBean = new HeartBeatBean();
                    sendBinaryMessage(heartBeatBean, null);
                    HEART_BEAT_RECEIVED = false;
                }
            }
        }, 0, MAX_HEART_BEAT);
    }

    @Override
    public void ack(final int callid) {
        // Sends an AckBean carrying the given call id in place of the default -1.
        sendMessage(new AckBean(), (byte) 1, callid, null);
    }

    @Override
    public void bind(BindBean bind, DpushSendMessageListener listener) {
        sendBinaryMessage(bind, listener);
    }

    @Override
    public void unBind(UnBindBean unBind, DpushSendMessageListener listener) {
        sendBinaryMessage(unBind, listener);
    }

    @Override
    public void setDND(SetDNDBean setDndBean, DpushSendMessageListener listener) {
        sendBinaryMessage(setDndBean, listener);
    }

    @Override
    public void deviceRegister(DeviceRegisterBean deviceRegisterBean) {
        sendBinaryMessage(deviceRegisterBean, null);
    }

    @Override
    public void release() {
        // Stops heartbeats and closes the socket, but keeps mHandShakeOkBean and the session so a
        // later fastConnect can resume.
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
        }
        if (mDpushClient != null) {
            mDpushClient.release();
        }
    }

    @Override
    public void readReport(String pushId, DpushSendMessageListener listener) {
        ReadReportBean readReportBean = new ReadReportBean();
        readReportBean.messageId = pushId;
        sendBinaryMessage(readReportBean, listener);
    }

    /**
     * POSTs to the allocation address with 5000 ms connect and read timeouts, joins the response
     * lines and splits the result on commas. Example: a body of "a:1,b:2" yields {"a:1","b:2"}.
     * Returns null on a non-200 status (after notifying the connect listener if one is set), on an
     * I/O or URL error, or when the body is empty.
     */
    @Override
    public String[] alloc() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(allcoSever);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            int responseCode = conn.getResponseCode();
            TvLogger.i(TAG, " alloc code= " + responseCode);
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String responseline = null;
                StringBuffer responsestr = new StringBuffer();
                try {
                    // readLine strips line breaks, so lines are joined with nothing between them
                    // and entries must be separated by commas.
                    while ((responseline = reader.readLine()) != null) {
                        responsestr.append(responseline);
                    }
                } finally {
                    // The reader is closed even when reading fails partway.
                    reader.close();
                }
                String resultString = responsestr.toString();
                String[] servers = null;
                if (!TextUtils.isEmpty(resultString)) {
                    servers = resultString.split(",");
                }
                return servers;
            } else {
                TvLogger.d(TAG, "alloc return error");
                if (connectListener != null) {
                    connectListener.onConnectFail();
                }
                return null;
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
