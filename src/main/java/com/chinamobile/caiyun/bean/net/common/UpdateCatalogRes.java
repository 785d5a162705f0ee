/*
 * Holds a catalog's name and its long dirEtag value, and dirEtag reads 0 until set.
 */
package com.chinamobile.caiyun.bean.net.common;

public class UpdateCatalogRes {

    private String catalogName;
    private long dirEtag;

    public String getCatalogName() {
        return catalogName;
    }

    public long getDirEtag() {
        return dirEtag;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setDirEtag(long dirEtag) {
        this.dirEtag = dirEtag;
    }
}
