// Stand-in for the hpplay (Lebo) cast receiver SDK (com.hpplay.sdk.sink), which no Maven registry serves.
// An advert as reported to IADStatusCallback.
package com.hpplay.sdk.sink.ad;

public class ADBean {
    /** The advert's id; -1 when no advert was loaded. */
    public final int id;
    /** Where the advert shows. */
    public int adPos;

    public ADBean(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ADBean{id=" + id + ", adPos=" + adPos + '}';
    }
}
