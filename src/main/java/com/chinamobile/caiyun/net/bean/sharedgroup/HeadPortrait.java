/*
 * Serializable avatar record holding an id, a URL and a larger-image URL, with bean getters and
 * setters. It defines no equals or toString, so Member.toString prints it as the default Object
 * string.
 */
package com.chinamobile.caiyun.net.bean.sharedgroup;

import java.io.Serializable;

public class HeadPortrait implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes to the class. Changing the value makes those instances fail to deserialize.
     */
    private static final long serialVersionUID = 685678520450621383L;
    /**
     * portraitId : 1
     * portraitUrl : 2
     */

    private String portraitId;
    private String portraitUrl;
    /**
     * The sample JSON above does not include this field, so it stays null unless the data provides
     * it.
     */
    private String bigPortraitUrl;

    public String getBigPortraitUrl() {
        return bigPortraitUrl;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setBigPortraitUrl(String bigPortraitUrl) {
        this.bigPortraitUrl = bigPortraitUrl;
    }

    public void setPortraitId(String portraitId) {
        this.portraitId = portraitId;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
