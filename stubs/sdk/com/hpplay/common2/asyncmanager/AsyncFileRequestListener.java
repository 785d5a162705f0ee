// Stand-in for common2, the utility library of the hpplay (Lebo) cast receiver SDK (com.hpplay.common2),
// which no Maven registry serves.
package com.hpplay.common2.asyncmanager;

public interface AsyncFileRequestListener {
    /** Called on the worker thread when the download is done, successful or not. */
    void onDownloadFinish(AsyncFileParameter parameter);
}
