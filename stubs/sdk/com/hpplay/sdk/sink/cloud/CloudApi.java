// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The SDK cloud's addresses. Query parameters are appended to upgradeUrl.
package com.hpplay.sdk.sink.cloud;

public class CloudApi {
    public static String upgradeUrl = "http://cast.example/sink/upgrade?";
}
