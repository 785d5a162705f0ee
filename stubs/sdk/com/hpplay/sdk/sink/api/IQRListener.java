// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// Listener for the SDK's cast QR code; the app only passes it through.
package com.hpplay.sdk.sink.api;

public interface IQRListener {
}
