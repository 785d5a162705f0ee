// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// Listener for the DMP (DLNA media player) side; the app only passes it through.
package com.hpplay.sdk.sink.dmp;

public interface OnDMPListener {
}
