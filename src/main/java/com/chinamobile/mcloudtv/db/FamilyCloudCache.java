/*
 * Keeps a process-wide, in-memory grid of family members. Each incoming iterator of CloudMember is
 * packed into rows of at most lineNumber members, filling the last row before starting a new one.
 * addContentInfos and setContentInfos both append to the same list, which grows until clear()
 * empties it. itemCount reports how many members the last call added, while count is a total the
 * caller sets and is not derived from the list.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.FamilyMemberItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 家庭成员缓存
 */
public class FamilyCloudCache {
    /**
     * Refers to the same list as familyMemberItemArrayList once any batch has been added; null
     * before that.
     */
    private ArrayList<FamilyMemberItem> familyMemberItems;//自己的专属集合
    /**
     * Created once in the constructor and only ever appended to by transferCloudMemberItem.
     */
    private ArrayList<FamilyMemberItem> familyMemberItemArrayList;
    private int itemCount;//添加项数
    private int count;//总数

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Members per row. Example: 12 members into an empty list give rows of 5, 5 and 2; a later
     * batch of 4 first fills the row of 2 up to 5, then starts a row of 1.
     */
    private int lineNumber = 5;

    private FamilyCloudCache() {
        familyMemberItemArrayList = new ArrayList<>();
    }

    private static final FamilyCloudCache ourInstance = new FamilyCloudCache();

    public static FamilyCloudCache getInstance() {
        return ourInstance;
    }


    /**
     * @param list 通过获取的json 数据转FamilyMemberItem
     */
    private ArrayList<FamilyMemberItem> transferCloudMemberItem(Iterator<CloudMember> list) {
        // The count is reset here, so it reflects only the current iterator.
        itemCount = 0;
        while (list.hasNext()) {
            itemCount++;
            CloudMember cloudMember = list.next();
            FamilyMemberItem item;
            int index = familyMemberItemArrayList.size() - 1;
            if (familyMemberItemArrayList.isEmpty()) {
                item = new FamilyMemberItem();
                item.contentInfos = new ArrayList<>();
                item.contentInfos.add(cloudMember);
                familyMemberItemArrayList.add(item);
            } else {
                item = familyMemberItemArrayList.get(index);
                // A new row starts when the last row is null, has no member list, or is already
                // full.
                if (item == null || item.contentInfos == null || item.contentInfos.size() >= lineNumber) {
                    item = new FamilyMemberItem();
                    item.contentInfos = new ArrayList<>();
                    item.contentInfos.add(cloudMember);
                    familyMemberItemArrayList.add(item);
                } else {
                    item.contentInfos.add(cloudMember);
                }
            }
        }
        return familyMemberItemArrayList;
    }

    /**
     * 集合相加
     */
    public void addContentInfos(Iterator<CloudMember> list) {
        // Appends to the existing rows; this has the same effect as setContentInfos.
        familyMemberItems = transferCloudMemberItem(list);
    }

    /**
     * 基本数据返回自己的专属集合
     */
    public ArrayList<FamilyMemberItem> getAlbumDetailItemArrayList() {
        return familyMemberItems;
    }

    /**
     * 集合覆盖 数据集合
     */
    public void setContentInfos(Iterator<CloudMember> list) {
        // Despite the comment, this also appends, because transferCloudMemberItem always adds to
        // the same list.
        familyMemberItems = transferCloudMemberItem(list);
    }

    /**
     * Returns the value last given to setCount, or 0, not the number of rows or members held.
     */
    public int getCount() {
        return count;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Empties the shared row list only after a batch has been added; before that the reference is
     * null and nothing happens.
     */
    public void clear() {
        if (familyMemberItems != null) {
            familyMemberItems.clear();
        }
    }
}
