// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// Reverse-control hook set on the SDK; the app only passes it through.
package com.hpplay.sdk.sink.api;

public interface IReverseControl {
}
