// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// What a sender casts to this receiver: the media's URL and its MIME type.
package com.hpplay.sdk.sink.api;

public class CastInfo {
    public final String url;
    public final String mimeType;

    public CastInfo(String url, String mimeType) {
        this.url = url;
        this.mimeType = mimeType;
    }
}
