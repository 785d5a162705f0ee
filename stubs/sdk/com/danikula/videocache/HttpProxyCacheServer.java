/*
 * Stand-in for the outside video cache library (com.danikula:videocache, which no registry here
 * serves): a local caching proxy for video URLs. This stand-in caches nothing and hands the
 * original URL back, so players fetch it directly.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
