/*
 * Client contract for the push service: it allocates servers, connects, handshakes, registers
 * devices, binds and unbinds them, sends heartbeats, acknowledgements and read reports, sets
 * do-not-disturb, and shuts down. Connection results arrive through the DpushConnectListener
 * passed to initDpushClient. Bind, unbind, setDND and readReport each take a
 * DpushSendMessageListener for that call's result.
 */
package com.ralmetia.chinamobile.dpushlib.interfaces;

import com.ralmetia.chinamobile.dpushlib.listener.DpushConnectListener;
import com.ralmetia.chinamobile.dpushlib.listener.DpushSendMessageListener;
import com.ralmetia.chinamobile.dpushlib.message.bean.BindBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.DeviceRegisterBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.SetDNDBean;
import com.ralmetia.chinamobile.dpushlib.message.bean.UnBindBean;

public interface DpushInterface {
    /**
     * Dpush分配
     */
    String[] alloc();

    /**
     * 初始化SDK
     */
    void initDpushClient(DpushConnectListener listener);

    /**
     * 握手
     */
    void handshake(String appId, String token, String guid);

    /**
     * 设备注册
     */
    void deviceRegister(DeviceRegisterBean bean);

    /**
     * Sends a keep-alive heartbeat; unlike bind or setDND it takes no listener.
     */
    void sendHeartBeat();

    /**
     * 绑定
     */
    void bind(BindBean bean, DpushSendMessageListener listener);

    /**
     * 销毁Dpush客户端
     */
    void release();

    /**
     * 解绑
     */
    void unBind(UnBindBean bean, DpushSendMessageListener listener);

    /**
     * 快速连接
     */
    void fastConnect();

    /**
     * 设置DND协议
     */
    void setDND(SetDNDBean bean, DpushSendMessageListener sendMessageListener);

    /**
     * 消息ACK
     */
    void ack(int correlationId);

    /**
     * 消息已读上报
     */
    void readReport(String correlationId, DpushSendMessageListener sendMessageListener);

    /**
     * 设置服务器信息
     */
    void setDefaultServer(String addr, int port);

    /**
     * 判断是否处于连接状态
     */
    boolean isConnected();
}
