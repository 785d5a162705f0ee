/*
 * Holds a calling flag, a call type and a session id for a VoIP call as a serializable object with
 * getters and setters.
 */
package com.chinamobile.mcloudtv.bean;

import java.io.Serializable;

public class VoIPCallBean implements Serializable {
    /**
     * 是否正在呼叫
     */
    private boolean isCall;

    /**
     * 呼叫类型
     */
    private int callType;

    /**
     * 呼叫id
     */
    private int session;

    public int getCallType() {
        return callType;
    }

    public int getSession() {
        return session;
    }

    /**
     * The fields default to false and 0 until set, so a new bean reports no call, type 0 and
     * session 0.
     */
    public boolean isCall() {
        return isCall;
    }

    public void setCall(boolean call) {
        isCall = call;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setSession(int session) {
        this.session = session;
    }
}
