/*
 * Plain group record whose identity rests only on groupID and groupName. equals and hashCode both
 * use just these two fields, so two Group objects that differ only in counts, roles or latest
 * activity count as the same group. In a HashSet or as a map key they collapse into one entry. The
 * remaining fields carry display and permission data and never affect equality.
 */
package com.chinamobile.caiyun.net.bean.sharedgroup;

import java.io.Serializable;
import java.util.Arrays;

/*
 * 共享相册相关群组信息
 */
public class Group implements Serializable {
    public String headID;

    public String headUrl;

    public String createTime;

    public String groupID;

    public String groupName;

    public int membersCount;

    public String createUserNickName;

    public String lastUpdateTime;

    public String optNickName;
    public UserLatestRemind userLatestRemind;

    public UserLatestDynamicInfo userLatestDynamicInfo;

    /**
     * headType and membersCount are primitives that read as 0 when unset. The Integer fields below
     * stay null, so they can show that a value was never sent, but unboxing one of those nulls
     * throws NullPointerException.
     */
    public int headType;
    public Integer roleID;

    public Integer customRoleID;

    public Integer auditMsgCount;

    public Integer applyMsgCount;

    public Integer dynamicCnt;

    public Integer auditSwitch;
    public AccountInfo accountInfo;

    private int hashValues(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj) {
            return false;
        }
        // The exact-class check means an instance of any subclass never equals a plain Group,
        // which keeps equals symmetric between the two.
        Class cls = obj.getClass();
        if (Group.class == cls) {
            Group group = (Group) obj;
            return equalsNullSafe(this.groupID, group.groupID)
                    && equalsNullSafe(this.groupName, group.groupName);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, in the same order, so equal groups
        // always get equal hash codes. Arrays.hashCode treats a null element as 0.
        return hashValues(groupID, groupName);
    }

    /**
     * Returns true when both are null because == succeeds. Otherwise it delegates to obj1.equals
     * only when obj1 is non-null, so a null paired with a non-null value gives false.
     */
    private boolean equalsNullSafe(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

}
