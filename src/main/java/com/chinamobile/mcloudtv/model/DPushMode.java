/*
 * Wraps a push-message client: it connects, binds the saved user, turns raw push payloads into
 * parsed message objects, and classifies message text as an instruction or a notification.
 * Incoming payloads flow through dpushMsg, which decodes the bytes to a string and parses the
 * envelope and its content with Gson. It then acts according to a counter that cycles through
 * three deliveries. The instance keeps state between calls: that counter, the last seen message
 * id, and the last instruction parameters read by isInstruction.
 */
package com.chinamobile.mcloudtv.model;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.bean.DPushMsg;
import com.chinamobile.mcloudtv.bean.DPushMsgContent;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgpar;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.ralmetia.chinamobile.dpushlib.DpushImp;
import com.ralmetia.chinamobile.dpushlib.common.BindOk;
import com.ralmetia.chinamobile.dpushlib.interfaces.DpushInterface;
import com.ralmetia.chinamobile.dpushlib.listener.DpushConnectListener;
import com.ralmetia.chinamobile.dpushlib.listener.DpushSendMessageListener;
import com.ralmetia.chinamobile.dpushlib.listener.SimpleSendListener;
import com.ralmetia.chinamobile.dpushlib.message.Message;
import com.ralmetia.chinamobile.dpushlib.message.bean.BindBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.CommonErrorBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.PushBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.UnBindBean;

import java.io.UnsupportedEncodingException;

public class DPushMode {

    /**
     * Shared client instance; the constructor sets its default server address, and unBind sets it
     * again.
     */
    private DpushInterface dpushClient;

    /**
     * Counts parsed deliveries within the current cycle of three and is reset to 0 after the
     * third.
     */
    private int pushCount = 0;
    //上一条消息的id
    private String lastMsgId = "";
    public static final int INSTRUCTION = 1;//指令推送
    public static final int PUSHMESSAGE = 2;//系统消息

    public DPushMode() {
        dpushClient = DpushImp.getInstance();
        dpushClient.setDefaultServer(Config.DPUSH_IP, Config.DPUSH_PORT);
    }

    /*调用com.mcloud.chinamobile.dpushlib.interfaces.DpushInterface
      的ack接口
     */
    private void ackMessage(String sessionID) {
        // Converts the session id text back to an int for the client; text that is not a number
        // makes Integer.valueOf throw NumberFormatException.
        dpushClient.ack(Integer.valueOf(sessionID));
    }

    /*接收到推送消息后需要调用com.mcloud.chinamobile.dpushlib.interfaces.DpushInterface
     的readReport接口
    */
    private void reportRead(String sessionID) {
        // Sends the read report with the session id as text; a successful reply is logged as JSON
        // and a failure is ignored.
        dpushClient.readReport(sessionID, new SimpleSendListener() {
            @Override
            public void onCallBackOk(Message message, Object object) {
                if (object != null) {
                    TvLogger.d("DPushMode", "dpush readReport call back : " + new Gson().toJson(object));
                }
            }

            @Override
            public void onCallBackFail(Message message, CommonErrorBean errorBean) {

            }
        }
        );
    }

    /*解析推送消息内容*/
    private DPushMsgContent parseContent(String msg) {
        return new Gson().fromJson(msg, DPushMsgContent.class);
    }

    /**
     * 判断是否是重复消息
     */
    private boolean isDuplicateMsg(String msgId) {
        TvLogger.i("DPushMode", "DPushMsg msgId: " + lastMsgId);
        TvLogger.i("DPushMode", "DPushMsg id: " + msgId);
        boolean flag = false;
        // Only the single previous id is remembered: the first id seen is stored and reported as
        // new, a repeat of the previous id returns true, and any other id replaces it. For ids A,
        // A, B, A the results are false, true, false, false.
        if ("".equals(lastMsgId)) {
            lastMsgId = msgId;
        } else {
            if (lastMsgId.equals(msgId)) {
                flag = true;
            } else {
                lastMsgId = msgId;
            }
        }
        return flag;
    }

    /*调用com.mcloud.chinamobile.dpushlib.interfaces.DpushInterface
    的bind接口
   */
    public void bindDpush(DpushSendMessageListener sendMessageListener) {
        TvLogger.d("DPushMode", "dpush 绑定 ！");
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        boolean flag = SharedPrefManager.getBoolean("token_is_local", false);
        String token = SharedPrefManager.getString("token", "");
        if (flag) {
            token = SharedPrefManager.getString("token_file", "");
        }
        // The bind is skipped without calling the listener when no user_info object is saved.
        if (userInfo == null) {
            return;
        }
        BindBean bindBean = new BindBean();
        // The bind request carries only the user id; token, data and tags are sent as empty
        // strings.
        bindBean.userId = userInfo.getUserID();
        bindBean.token = "";
        bindBean.data = "";
        bindBean.tags = "";

        TvLogger.d("DPushMode", "dpush 绑定 bindBean: " + bindBean.toString());
        dpushClient.bind(bindBean, sendMessageListener);
    }

    public void unBind(DpushSendMessageListener sendMessageListener) {
        TvLogger.i("DPushMode", "dpush 解绑 ！");
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);

        BindOk bindOk = SharedPrefManager.getObject("bind_ok", BindOk.class);
        // Missing user or bind records are replaced with empty strings, so an unbind request is
        // still sent.
        String userId = userInfo == null ? "" : userInfo.getUserID();
        String token = bindOk == null ? "" : bindOk.getToken();
        UnBindBean unBindBean = new UnBindBean();
        unBindBean.userId = userId;
        unBindBean.token = token;
        unBindBean.data = "";
        unBindBean.tags = "";
        TvLogger.d("DPushMode", "解绑 UnBindBean = " + unBindBean.toString());
        // Fetches the client instance again and reapplies the default server before unbinding.
        dpushClient = DpushImp.getInstance();
        dpushClient.setDefaultServer(Config.DPUSH_IP, Config.DPUSH_PORT);
        dpushClient.unBind(unBindBean, sendMessageListener);
    }

    /*调用com.mcloud.chinamobile.dpushlib.interfaces.DpushInterface
    的initDpushClient接口
   */
    public void doConnect(DpushConnectListener connectListener) {
        dpushClient.initDpushClient(connectListener);
    }

    /**
     * 解析push消息
     */
    public void dpushMsg(PushBean msg, DpushSendMessageListener sendMessageListener) {
        try {
            if (msg != null) {
                DPushMsg dPushMsg = parsePushMsg(msg);
                if (dPushMsg != null) {
                    DPushMsgContent dPushMsgContent = parseContent(dPushMsg.getContent());
                    if (dPushMsgContent != null) {
                        // Each delivery that parses into content advances the counter, and the
                        // counter alone decides the action. The 1st delivery of a cycle is
                        // dispatched unless its msgId equals the previous one, the 2nd is
                        // acknowledged with its own session id, and the 3rd gets a read report and
                        // resets the cycle. Three deliveries in a row therefore give dispatch,
                        // ack, read report.
                        pushCount++;
                        //M  MSG_PUSH  PUSH id一个消息第一次推送
                        //M  MSG_PUSH  PUSH id一个消息第二次推送
                        if (pushCount == 1) {
                            //dpush会潜在的发第二次同样的消息，这里做判断只处理一次
                            if (!isDuplicateMsg(dPushMsgContent.getMsgId())) {
                                TvLogger.i("DPushMode", "DPushMsg : " + dPushMsgContent.toString());
                                //开始执行对应的指令
                                String comment = dPushMsgContent.getExtraContent();
                                // The extra content is stored as a message record before the
                                // listener receives it as the callback result, together with a new
                                // empty Message.
                                PushMessageListModel.getInstance().insertMsgByPushMsg(comment);
                                sendMessageListener.onCallBackOk(new Message(), comment);
                            }
                        } else if (pushCount == 2) {
                            TvLogger.i("DPushMode", "ack : " + dPushMsgContent.getMsgId());
                            String sessionId = "" + msg.sessionId;
                            ackMessage(sessionId);
                        } else if (pushCount == 3) {
                            TvLogger.i("DPushMode", "readReport : " + dPushMsgContent.getMsgId());
                            String sessionId = "" + msg.sessionId;
                            reportRead(sessionId);
                            pushCount = 0;
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Only an encoding failure while decoding the bytes is caught here; it is printed, and
            // the delivery is dropped before the counter changes.
            e.printStackTrace();
        }
    }

    /**
     * 将pushBean里面的内容变成json对象
     */
    private String toJsonString(byte[] content) throws UnsupportedEncodingException {
        // Decodes the payload as UTF-8; when the text does not start with "{", the two characters
        // {" are put in front, so a payload a":1} becomes {"a":1}.
        String toJsonStr = new String(content, "utf-8");
        if (!toJsonStr.startsWith("{")) {
            toJsonStr = new StringBuilder().append("{\"").append(toJsonStr).toString();
        }
        return toJsonStr;
    }

    /**
     * 解析push消息
     */
    private DPushMsg parsePushMsg(PushBean msg) throws UnsupportedEncodingException {
        String sTmp = toJsonString(msg.content);
        return new Gson().fromJson(sTmp, DPushMsg.class);
    }

    public void release() {
        if (dpushClient != null) {
            dpushClient.release();
        }
    }

    /**
     * Last instruction parameters: isInstruction writes them whenever the text parses to a
     * message, even when it then returns false, and getMsgpar reads them back.
     */
    private Msgpar msgpar;

    /**
     * 判断是否是指令
     **/
    public boolean isInstruction(String msg) {
        if (!StringUtil.isEmpty(msg)) {
            Msg msg1 = new Gson().fromJson(msg, Msg.class);
            if (msg1 != null) {
                msgpar = msg1.getMsg_par();
                if (msgpar != null) {
                    // An instruction is a message whose event id is "2" and whose event info is
                    // non-empty; empty text or any other message returns false.
                    if ("2".equals(msgpar.getMsg_evtid())
                            && !TextUtils.isEmpty(msgpar.getMsg_evtinfo())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 通知消息
     **/
    public boolean isPushMsg(String msg) {
        if (!StringUtil.isEmpty(msg)) {
            Msg msg1 = new Gson().fromJson(msg, Msg.class);
            if (msg1 != null) {
                // Unlike isInstruction, this check uses a local variable and leaves the stored
                // instruction parameters untouched; a text id of "1" marks a notification.
                Msgpar msgpar = msg1.getMsg_par();
                if (msgpar != null) {
                    if ("1".equals(msgpar.getMsg_txtid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取指令
     */
    public Msgpar getMsgpar() {
        // Returns whatever the latest isInstruction call stored, or null if no call has parsed a
        // message yet.
        return msgpar;
    }

    /**
     * 判断是否在线
     **/
    public boolean isConnected() {
        return dpushClient.isConnected();
    }

}
