/*
 * Process-wide holder for the device id, client version and OS version, kept in static fields so
 * any code reads whatever was last set. Each value is null until its setter runs, and a later call
 * overwrites it.
 */
package com.ralmetia.chinamobile.dpushlib.common;

/**
 * 客户端信息，用于向服务器上报版本类型等信息
 */

public class ClientConfig {

    private static String deviceId;

    private static String clientVersion;

    private static String osVersion;

    public static String getClientVersion() {
        return clientVersion;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static void setClientVersion(String clientVersion) {
        ClientConfig.clientVersion = clientVersion;
    }

    public static void setDeviceId(String deviceId) {
        ClientConfig.deviceId = deviceId;
    }

    public static void setOsVersion(String osVersion) {
        ClientConfig.osVersion = osVersion;
    }
}
