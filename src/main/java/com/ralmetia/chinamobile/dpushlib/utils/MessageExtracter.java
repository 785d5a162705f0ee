/*
 * Reads a packet's fixed header into a Message, then decodes its body into a bean type picked by
 * the header's cmd, using a decoder picked by its flags. The Message from extractMessageHeader
 * supplies the cmd, flags and sessionId that extractData branches on and copies. Two commands also
 * change shared state: push beans are posted to the default EventBus, and a handshake reply is
 * cached in SessionCache and its serverKey handed to SecurityUtils, which later calls rely on.
 */
package com.ralmetia.chinamobile.dpushlib.utils;

import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.ralmetia.chinamobile.dpushlib.common.Command;
import com.ralmetia.chinamobile.dpushlib.common.MessageFlag;
import com.ralmetia.chinamobile.dpushlib.extracters.BinaryEncryptedExtracter;
import com.ralmetia.chinamobile.dpushlib.extracters.BinnaryNormalExtracter;
import com.ralmetia.chinamobile.dpushlib.extracters.Extracter;
import com.ralmetia.chinamobile.dpushlib.extracters.JsonExtracter;
import com.ralmetia.chinamobile.dpushlib.message.Message;
import com.ralmetia.chinamobile.dpushlib.message.bean.BindOkBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.CommonErrorBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.CommonOKBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.FastConnectOkBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.HandShakeOkBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.HeartBeatBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.PushBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.UnBindOkBean;

import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;

public class MessageExtracter {
    private static final String TAG = "Extracter";
    public static Gson mGson = new Gson();


    /**
     * Chooses a decoder by flags: 1 and 9 are encrypted binary, 0 is plain binary and 16 is JSON.
     * The bean type is chosen by cmd, and an unlisted cmd returns null.
     */
    public static Object extractData(Message msg, byte[] data) throws Exception {
        TvLogger.i(TAG,"extractData  "+msg.toString());
        Extracter extracter = null;
        // The flag checks run in order and compare exact values, so a flags value matching none of
        // the four leaves extracter null.
        if (msg.flags == MessageFlag.FLAG_CRYPTO) {
            extracter = new BinaryEncryptedExtracter();
        } else if (msg.flags == MessageFlag.FLAG_NO_CRYPTO) {
            extracter = new BinnaryNormalExtracter();
        } else if (msg.flags == MessageFlag.FLAG_JSON_BODY) {
            extracter = new JsonExtracter();
        } else if (msg.flags == MessageFlag.FLAG_CRYPTO_ACK) {
            extracter = new BinaryEncryptedExtracter();
        }


        // Only cmd picks the bean class; the decoder built above does the body parsing, so the
        // same bean can come from binary, encrypted or JSON bodies.
        if (msg.cmd == Command.PUSH) {
            PushBean bean = extracter.extracte(PushBean.class, msg, data);
            // The session id comes from the header, so it is copied onto the bean before
            // subscribers receive it.
            bean.sessionId = msg.sessionId;
            // 推送消息通过EventBus分发
            EventBus.getDefault().post(bean);
            // The returned bean is the same object posted to subscribers, so changes by either
            // side are seen by the other.
            return bean;
        } else if (msg.cmd == Command.HEARTBEAT) {
            HeartBeatBean bean = extracter.extracte(HeartBeatBean.class, msg, data);
            return bean;
        } else if (msg.cmd == Command.BINDOK) {
            BindOkBean bean = extracter.extracte(BindOkBean.class, msg, data);
            return bean;
        }  else if (msg.cmd == Command.UNBINDOK) {
            UnBindOkBean bean = extracter.extracte(UnBindOkBean.class, msg, data);
            return bean;
        } else if (msg.cmd == Command.FASTCONNECTOK) {
            FastConnectOkBean bean = extracter.extracte(FastConnectOkBean.class, msg, data);
            return bean;
        } else if (msg.cmd == Command.ERROR) {
            CommonErrorBean bean = extracter.extracte(CommonErrorBean.class, msg, data);
            return bean;
        } else if (msg.cmd == Command.OK) {
            CommonOKBean bean = extracter.extracte(CommonOKBean.class, msg, data);
            return bean;
        } else if(msg.cmd == Command.HANDSHAKEOK) {
            // The handshake reply's serverKey becomes the session key that MessagePackager uses to
            // AES-encrypt later bodies, so it must be stored before those are sent.
            HandShakeOkBean bean = extracter.extracte(HandShakeOkBean.class, msg, data);
            // The whole reply is cached before the key is set, so cached fields other than
            // serverKey stay readable later.
            SessionCache.setmHandShakeOkBean(bean);
            SecurityUtils.setSessionKey(bean.serverKey);
            return bean;
        }
        // An unlisted cmd is never decoded, so its body is ignored.
        return null;
    }

    /**
     * 解析数据包头
     */
    public static Message extractMessageHeader(byte[] data) {
        Message msg = new Message();
        // ByteBuffer.wrap reads big-endian by default, and each get advances the position, so the
        // fields must be read in exactly this order.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // Layout: bytes 0-3 body length, 4 cmd, 5-6 checkCode, 7 flags, 8-11 sessionId, 12 lrc.
        msg.bodyLenght = buffer.getInt();
        msg.cmd = buffer.get();
        msg.checkCode = buffer.getShort();
        msg.flags = buffer.get();
        msg.sessionId = buffer.getInt();
        // The header uses 13 bytes in total; a shorter array throws BufferUnderflowException, and
        // bytes after offset 12 are left unread here.
        msg.lrc = buffer.get();

        return msg;
    }
}
