/*
 * Wraps one LelinkCast instance, created in the constructor, and gives each SDK setting, query and
 * command its own method. Most setters and all actions pass a fixed key and their arguments to
 * setOption or performAction. Those two turn the SDK's reply into an int and log -1. Getters use
 * getOption to cast the reply to the expected type. Two setters, setReverseControl and
 * setDMPListener, call the SDK directly instead.
 */
package com.chinamobile.mcloudtv.cast;

import android.content.Context;

import com.hpplay.sdk.sink.api.IActiveControl;
import com.hpplay.sdk.sink.api.IQRListener;
import com.hpplay.sdk.sink.api.IReverseControl;
import com.hpplay.sdk.sink.api.IServerListener;
import com.hpplay.sdk.sink.api.LelinkCast;
import com.hpplay.sdk.sink.api.PublishParameter;
import com.hpplay.sdk.sink.api.ServerInfo;
import com.hpplay.sdk.sink.dmp.DeviceBean;
import com.hpplay.sdk.sink.dmp.OnDMPListener;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * Wrapper around the Lelink SDK; the integer arguments are the SDK's option and action keys.
 */
public class AllCast {

    private LelinkCast lelinkCast;

    /**
     * Creates the SDK instance that every other method uses; this is the only assignment to
     * lelinkCast.
     */
    public AllCast(Context context, String appID, String appSecret) {
        lelinkCast = new LelinkCast(context, appID, appSecret);
    }

    public void useLelinkPlayer(boolean isUse) {
        setOption(65552, isUse);
    }

    public void choosePlayer(int playerType) {
        setOption(65584, playerType);
    }

    public void resetPlayerWhenMirror(boolean b) {
        setOption(65553, b);
    }

    /**
     * Calls the SDK directly instead of going through the setOption wrapper, so the reply is
     * neither converted to an int nor checked for -1.
     */
    public void setReverseControl(IReverseControl ireverseControl) {
        lelinkCast.setOption(65554, ireverseControl);
    }

    public void setServerListener(IServerListener listener) {
        setOption(65555, listener);
    }

    public void setSurfaceType(int type) {
        setOption(65585, type);
    }

    public IActiveControl getActiveControl() {
        return getOption(65558, IActiveControl.class);
    }

    public ServerInfo getServerInfo() {
        return getOption(65559, ServerInfo.class);
    }

    public void setDeviceName(String name) {
        setOption(65536, name);
    }

    public void setMirrorResolution(String name) {
        setOption(65537, name);
    }

    public void setQuality(int quality) {
        setOption(65538, quality);
    }

    public void setMaxFps(int fps) {
        setOption(65539, fps);
    }

    public void setDisplayFrameRateSwitch(boolean isOpen) {
        setOption(65540, isOpen);
    }

    public void setAuthMode(int authmode, String authModeValue) {
        setOption(65544, authmode, authModeValue);
    }

    public void setLanguage(int language) {
        setOption(65545, language);
    }

    public void setPreemptModel(int model) {
        setOption(65543, model);
    }

    /**
     * Like setReverseControl, this bypasses the wrapper and discards the SDK's return value.
     */
    public void setDMPListener(OnDMPListener listener) {
        lelinkCast.setOption(131073, listener);
    }

    public void setQRListener(IQRListener listener) {
        setOption(65557, listener);
    }

    public void startServer() {
        // An empty argument array is passed explicitly; calling the varargs method with no
        // arguments would produce the same empty array.
        performAction(4098, new Object[0]);
    }

    public void stopServer() {
        performAction(4099, new Object[0]);
    }

    public void changeDeviceName(String deviceName) {
        performAction(4100, deviceName);
    }

    public void changeAuthMode(int authMode, String authModeValue) {
        performAction(4101, authMode, authModeValue);
    }

    public void startDMPServer() {
        performAction(8193, new Object[0]);
    }

    public void stopDMPServer() {
        performAction(8194, new Object[0]);
    }

    public void searchDMPDevices() {
        performAction(8195, new Object[0]);
    }

    public void browseDMPDevice(DeviceBean deviceBean) {
        performAction(8196, deviceBean);
    }

    public void browseFolder(String deviceID, String fileID) {
        performAction(8197, deviceID, fileID);
    }

    public void publishThirdSever(int playState, PublishParameter params) {
        performAction(4097, playState, params);
    }

    public void showDeviceList() {
        performAction(8198, new Object[0]);
    }

    /**
     * Gets its result by parsing the string form of the SDK's reply, so a reply of -1 returns -1
     * and writes an error log. A null reply throws NullPointerException at toString, and a
     * non-numeric reply throws NumberFormatException; both propagate to the caller.
     */
    public int setOption(int key, Object... obj) {
        Object o = lelinkCast.setOption(key, obj);
        int result = Integer.valueOf(o.toString());
        if (result == -1) {
            TvLogger.e("AllCast","setOption invalid call");
        }
        return result;
    }

    /**
     * Follows the same parse-and-log pattern as setOption, including the same log text.
     */
    public int performAction(int key, Object... obj) {
        Object o = lelinkCast.performAction(key, obj);
        int result = Integer.valueOf(o.toString());
        if (result == -1) {
            TvLogger.e("AllCast","setOption invalid call");
        }
        return result;
    }

    /**
     * Returns null in three cases: lelinkCast is null, the SDK returns null, or the reply is not
     * an instance of t. In the last case the ClassCastException is caught and its message logged.
     */
    public <T extends Object> T getOption(int key, Class<T> t) {
        if (lelinkCast != null) {
            Object o = lelinkCast.getOption(key);
            try {
                return t.cast(o);
            } catch (Exception e) {
                TvLogger.e("AllCast",e.getMessage());
            }
        }
        return null;
    }
}
