/*
 * Arranges skin entries into rows of at most three ContentInfo items, held in a process-wide
 * singleton. Remote entries come in through addContentInfos or setContentInfos.
 * addLocalSkinContentInfo appends six built-in skins taken from two parallel arrays. Both paths
 * fill the last row before opening a new one, so they can be mixed in any order.
 * findContentInfoForNmae then looks up an entry by its presentURL.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.MoreSkinItem;
import com.chinamobile.caiyun.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class MoreSkinCache {

    /**
     * Parallel to LOCAL_SKIN_RES: index i of each array describes the same built-in skin, so both
     * arrays must keep the same length and order.
     */
    public static final String[] LOCAL_SKIN_NAME = {"默认", "新年", "深海", "林野", "深秋", "未来"};
    public static final String[] LOCAL_SKIN_RES = {"bg_page_litter", "bg_xn_litter", "bg_sh_litter", "bg_ly_litter", "bg_sq_litter", "bg_wl_litter"};
    private static final MoreSkinCache instance = new MoreSkinCache();
    private ArrayList<MoreSkinItem> moreSkinItems;

    private MoreSkinCache() {
        this.moreSkinItems = new ArrayList();
    }

    /**
     * Appends to the existing list rather than starting a new one, so repeated calls keep earlier
     * rows. Example: 7 entries on an empty cache give rows of 3, 3 and 1.
     */
    private ArrayList<MoreSkinItem> buildSkinItems(Iterable<ContentInfo> contentInfos) {
        Iterator iterator = contentInfos.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return this.moreSkinItems;
            }
            ContentInfo contentInfo = (ContentInfo) iterator.next();
            if (this.moreSkinItems.isEmpty()) {
                MoreSkinItem firstRow = new MoreSkinItem();
                firstRow.contents = new ArrayList();
                firstRow.contents.add(contentInfo);
                this.moreSkinItems.add(firstRow);
            } else {
                MoreSkinItem lastRow = this.moreSkinItems.get(-1 + this.moreSkinItems.size());
                if (lastRow.contents.size() < 3) {
                    lastRow.contents.add(contentInfo);
                } else {
                    MoreSkinItem newRow = new MoreSkinItem();
                    newRow.contents = new ArrayList();
                    newRow.contents.add(contentInfo);
                    this.moreSkinItems.add(newRow);
                }
            }
        }
    }

    public static MoreSkinCache getInstance() {
        return instance;
    }

    public void addContentInfos(Iterable<ContentInfo> contentInfos) {
        this.moreSkinItems = buildSkinItems(contentInfos);
    }

    /**
     * Each built-in skin gets its display name, and its resource name as presentURL. On an empty
     * cache the six form two full rows. After 4 remote entries they fill rows of 3, 3, 3 and 1.
     */
    public void addLocalSkinContentInfo() {
        for (int i = 0; ; i++) {
            if (i >= LOCAL_SKIN_RES.length) {
                return;
            }
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setContentName(LOCAL_SKIN_NAME[i]);
            contentInfo.setPresentURL(LOCAL_SKIN_RES[i]);
            if (this.moreSkinItems.isEmpty()) {
                MoreSkinItem firstRow = new MoreSkinItem();
                firstRow.contents = new ArrayList();
                firstRow.contents.add(contentInfo);
                this.moreSkinItems.add(firstRow);
            } else {
                MoreSkinItem lastRow = this.moreSkinItems.get(-1 + this.moreSkinItems.size());
                if (lastRow.contents.size() < 3) {
                    lastRow.contents.add(contentInfo);
                } else {
                    MoreSkinItem newRow = new MoreSkinItem();
                    newRow.contents = new ArrayList();
                    newRow.contents.add(contentInfo);
                    this.moreSkinItems.add(newRow);
                }
            }
        }
    }

    public void clear() {
        if (this.moreSkinItems != null)
            this.moreSkinItems.clear();
    }

    public int findAlbumItemPosition(String groupDate) {
        if (this.moreSkinItems != null) {
            for (int i = 0; i < this.moreSkinItems.size(); i++) {
            }
        }
        return 0;
    }

    /**
     * Matches name against each entry's presentURL, not its content name, and returns the first
     * hit in row order. It returns null when nothing matches or when StringUtil.isEmpty accepts
     * the name. For a built-in skin, passing its resource name, such as bg_sh_litter, finds it.
     */
    public ContentInfo findContentInfoForNmae(String name) {
        if (StringUtil.isEmpty(name))
            return null;
        Iterator rowIterator = this.moreSkinItems.iterator();
        while (true) {
            if (!rowIterator.hasNext())
                break;
            Iterator contentIterator = ((MoreSkinItem) rowIterator.next()).contents.iterator();
            while (contentIterator.hasNext()) {
                ContentInfo contentInfo = (ContentInfo) contentIterator.next();
                String presentURL = contentInfo.getPresentURL();
                if (name.equals(presentURL)) {
                    return contentInfo;
                }
            }
        }
        return null;
    }

    public int getCount() {
        if (this.moreSkinItems == null) {
            return 0;
        }
        return this.moreSkinItems.size();
    }

    public ArrayList<MoreSkinItem> getMoreSkinItems() {
        return this.moreSkinItems;
    }

    public void setContentInfos(Iterable<ContentInfo> contentInfos) {
        this.moreSkinItems = buildSkinItems(contentInfos);
    }
}
