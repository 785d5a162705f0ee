/*
 * Keeps one CloudMember in a static field shared by the whole process; it is null until the setter
 * runs, and each set replaces the previous value.
 */
package com.chinamobile.mcloudtv.bean;

import com.chinamobile.mcloudtv.bean.net.common.CloudMember;

public class CloudMemberCreater {

    private static CloudMember mCloudMember;

    public CloudMemberCreater() {}

    public static CloudMember getmCloudMember() {
        return mCloudMember;
    }

    public static void setmCloudMember(CloudMember mCloudMember) {
        CloudMemberCreater.mCloudMember = mCloudMember;
    }
}
