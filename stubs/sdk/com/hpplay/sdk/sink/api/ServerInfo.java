// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The running cast server's description (getOption 65559, IServerListener.onStart): the name it
// shows to senders.
package com.hpplay.sdk.sink.api;

public class ServerInfo {
    public final String deviceName;

    public ServerInfo(String deviceName) {
        this.deviceName = deviceName;
    }
}
