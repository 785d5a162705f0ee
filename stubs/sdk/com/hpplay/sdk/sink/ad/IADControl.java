// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// The advert implementation that the SDK hands to ADView.
package com.hpplay.sdk.sink.ad;

import android.content.Context;
import android.view.KeyEvent;

public interface IADControl {
    void config(String castKey, Context context, ADView adView);

    void setADStatusCallback(IADStatusCallback callback);

    void loadAD();

    /** True when the advert consumed the key. */
    boolean handleKeyEvent(KeyEvent event);

    void release();
}
