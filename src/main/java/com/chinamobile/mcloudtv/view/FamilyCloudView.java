/*
 * Holds no state or behavior; its only constructor just calls Object's constructor.
 */
package com.chinamobile.mcloudtv.view;

public class FamilyCloudView {

    public FamilyCloudView() {
        super();

    }

}
