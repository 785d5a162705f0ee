/*
 * Adapter that only logs send success and failure, so a subclass has to implement only the two
 * response callbacks, onCallBackOk and onCallBackFail.
 */
package com.ralmetia.chinamobile.dpushlib.listener;

import com.huawei.familyalbum.core.logger.TvLogger;
import com.ralmetia.chinamobile.dpushlib.message.Message;

public abstract class SimpleSendListener<T> implements DpushSendMessageListener<T> {
    private String TAG = SimpleSendListener.class.getSimpleName();

    @Override
    public void onSendMessageFailed(Message message, int i) {
        TvLogger.d(TAG, "onSendMessageFailed");
    }

    @Override
    public void onSendMessageSuccess(Message message) {
        TvLogger.d(TAG, "onSendMessageSuccess");
    }

}
