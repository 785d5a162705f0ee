/*
 * Pairs a version-check presenter with an empty view; neither extends a base type.
 */
package com.chinamobile.mcloudtv.contract;

public interface AboutContract {
    interface presenter {
        void checkVersion();
    }

    interface view {
    }
}
