// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// A DLNA media server found by the DMP search; the app only passes it through.
package com.hpplay.sdk.sink.dmp;

public class DeviceBean {
}
