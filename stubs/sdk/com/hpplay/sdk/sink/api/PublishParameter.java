// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// What a third-party server publishes (performAction 4097); the app only passes it through.
package com.hpplay.sdk.sink.api;

public class PublishParameter {
}
