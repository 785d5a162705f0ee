// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// Listener for the cast server (setOption 65555): told when the server starts or stops and when a
// sender on the network casts something to this receiver.
package com.hpplay.sdk.sink.api;

public interface IServerListener {

    void onStart(int serverId, ServerInfo info);

    void onStop(int serverId);

    void onCast(int serverId, CastInfo info);
}
