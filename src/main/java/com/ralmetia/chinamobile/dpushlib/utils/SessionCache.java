/*
 * Holds one handshake result in a static field so any caller can store or read it; it is null
 * until set.
 */
package com.ralmetia.chinamobile.dpushlib.utils;

import com.ralmetia.chinamobile.dpushlib.message.bean.HandShakeOkBean;

public class SessionCache {
    private static HandShakeOkBean mHandShakeOkBean;


    public static HandShakeOkBean getmHandShakeOkBean() {
        return mHandShakeOkBean;
    }

    public static void setmHandShakeOkBean(HandShakeOkBean mHandShakeOkBean) {
        SessionCache.mHandShakeOkBean = mHandShakeOkBean;
    }
}
