// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// Listener for the cast server's state; the app only passes it through.
package com.hpplay.sdk.sink.api;

public interface IServerListener {
}
