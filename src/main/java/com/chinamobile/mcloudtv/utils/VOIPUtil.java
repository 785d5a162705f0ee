/*
 * Groups helpers for voice calls: logging in, placing a call and routing audio to the speakerphone
 * through AudioManager. loginVoip builds the account and the resolution setting and passes them
 * on. callOut and speakerSet both end in setSpeakerOn, which changes the speaker only when its
 * state differs from the request.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.media.AudioManager;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

public class VOIPUtil {

    public static void doLogout(Context context) {

    }

    public static void doLogin(String account, Context context) {

    }

    public static void setContrac(List<CloudMember> memberList) {

    }

    public static boolean isCameraAvailable() {
        return false;
    }

    /**
     * 设置屏内播放视频分辨率类型
     */
    public static void setVideoResolutionType(int type, int force) {

    }

    public static void callOut(Context context, String mdn) {

        // With type 1, a plugged-in wired headset turns the speaker off; otherwise the speaker is
        // turned on.
        speakerSet(1, true);

    }

    /**
     * 登录VOIP服务器
     *
     * @param context
     */
    public static void loginVoip(Context context) {
        // The account is the fixed prefix "0101" followed by
        // CommonUtil.getCommonAccountInfo().getAccount(). The resolution type comes from the
        // "voip_definition" preference, 3 when unset, and is passed with force set to 1.
        String account = "0101" + CommonUtil.getCommonAccountInfo().getAccount();
        doLogin(account, context);
        int videoResoType = SharedPrefManager.getInt("voip_definition", 3);
        setVideoResolutionType(videoResoType, 1);
    }

    public static void setSpeakerOn(Context mContext, boolean on) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Returns early when the speaker already matches the request. Otherwise it sets the
        // speaker and logs the state read back after the change.
        boolean isSet = audioManager.isSpeakerphoneOn();
        if (isSet == on) {
            return;
        }
        audioManager.setSpeakerphoneOn(on);
        isSet = audioManager.isSpeakerphoneOn();
        TvLogger.i("VOIPUtil", "--------setSpeakerOn:" + isSet);

    }

    /**
     * 设置扬声器，类型为0或1且插有耳机时关闭扬声器
     *
     * @param audiotype 音频类型
     */
    public static void speakerSet(int audiotype, boolean on) {
        AudioManager m = (AudioManager) BootApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // For types 0 and 1, a wired headset forces the speaker off whatever on says; every other
        // type uses on as given.
        if (((audiotype == 0) || (audiotype == 1))
                && m.isWiredHeadsetOn()) {
            setSpeakerOn(BootApplication.getAppContext(), false);
        } else {
            setSpeakerOn(BootApplication.getAppContext(), on);
        }
    }
}
