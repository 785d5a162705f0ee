// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The SDK's active-control handle (getOption 65558); the app only passes it through.
package com.hpplay.sdk.sink.api;

public interface IActiveControl {
}
