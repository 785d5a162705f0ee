// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The cast server's description (getOption 65559); the app only passes it through.
package com.hpplay.sdk.sink.api;

public class ServerInfo {
}
