// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// Told when an advert starts and stops (also when it fails to load).
package com.hpplay.sdk.sink.ad;

public interface IADStatusCallback {
    void onStart(ADBean adBean);

    void onStop(ADBean adBean);
}
