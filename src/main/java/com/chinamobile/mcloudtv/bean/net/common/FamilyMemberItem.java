/*
 * Holds a member total and one list of CloudMember entries, plus a row-limit constant of 6.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;
import java.util.List;

public class FamilyMemberItem implements Serializable {
    public static final int MAX_ROW  = 6;
    public int totalCount;
    public List<CloudMember> contentInfos;
}
