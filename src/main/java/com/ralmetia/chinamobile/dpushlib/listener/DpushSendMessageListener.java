package com.ralmetia.chinamobile.dpushlib.listener;

import com.ralmetia.chinamobile.dpushlib.message.Message;
import com.ralmetia.chinamobile.dpushlib.message.bean.CommonErrorBean;

/**
 * description 消息发送回调
 */

public interface DpushSendMessageListener<T> {
    /**
     * @description 消息发送失败
     */
    void onSendMessageFailed(Message message, int errorCode);

    /**
     * 消息发送成功
     */
    void onSendMessageSuccess(Message message);

    /**
     * 回调成功
     */
    void onCallBackOk(Message request, T response);

    /**
     * 回调失败
     */
    void onCallBackFail(Message request, CommonErrorBean error);
}
