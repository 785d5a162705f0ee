package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.bean.MoreSkinItem;
import com.chinamobile.caiyun.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Singleton holding skin entries in rows of three, built from server ContentInfo items and the
 * built-in skins.
 */
public class MoreSkinCache {

    /**
     * Parallel to LOCAL_SKIN_RES: entry i here names the skin whose resource is entry i there.
     * Both arrays must keep the same length, because the loop is bounded by LOCAL_SKIN_RES alone.
     */
    public static final String[] LOCAL_SKIN_NAME = {"默认", "新年", "深海", "林野", "深秋", "未来"};
    public static final String[] LOCAL_SKIN_RES = {"bg_page_litter", "bg_xn_litter", "bg_sh_litter", "bg_ly_litter", "bg_sq_litter", "bg_wl_litter"};
    private static final MoreSkinCache instance = new MoreSkinCache();
    private ArrayList<MoreSkinItem> moreSkinItems;

    private MoreSkinCache() {
        this.moreSkinItems = new ArrayList();
    }

    /**
     * Appends to the rows kept from earlier calls. Rows made here always have contents, which the
     * size check below relies on.
     */
    private ArrayList<MoreSkinItem> buildSkinItems(Iterable<ContentInfo> paramIterable) {
        Iterator localIterator = paramIterable.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return this.moreSkinItems;
            }
            ContentInfo localContentInfo = (ContentInfo) localIterator.next();
            if (this.moreSkinItems.isEmpty()) {
                MoreSkinItem localMoreSkinItem2 = new MoreSkinItem();
                localMoreSkinItem2.contents = new ArrayList();
                localMoreSkinItem2.contents.add(localContentInfo);
                this.moreSkinItems.add(localMoreSkinItem2);
            } else {
                MoreSkinItem localMoreSkinItem1 = (MoreSkinItem) this.moreSkinItems.get(-1 + this.moreSkinItems.size());
                if (localMoreSkinItem1.contents.size() < 3) {
                    localMoreSkinItem1.contents.add(localContentInfo);
                } else {
                    MoreSkinItem localMoreSkinItem3 = new MoreSkinItem();
                    localMoreSkinItem3.contents = new ArrayList();
                    localMoreSkinItem3.contents.add(localContentInfo);
                    this.moreSkinItems.add(localMoreSkinItem3);
                }
            }
        }
    }

    public static MoreSkinCache getInstance() {
        return instance;
    }

    public void addContentInfos(Iterable<ContentInfo> paramIterable) {
        this.moreSkinItems = buildSkinItems(paramIterable);
    }

    /**
     * Appends the six built-in skins after whatever is cached, topping up a short last row first.
     * Example: a last row holding one item takes two, followed by a row of three and a row of one.
     * The resource name is stored as presentURL.
     */
    public void addLocalSkinContentInfo() {
        for (int i = 0; ; i++) {
            if (i >= LOCAL_SKIN_RES.length) {
                return;
            }
            ContentInfo localContentInfo = new ContentInfo();
            localContentInfo.setContentName(LOCAL_SKIN_NAME[i]);
            localContentInfo.setPresentURL(LOCAL_SKIN_RES[i]);
            if (this.moreSkinItems.isEmpty()) {
                MoreSkinItem localMoreSkinItem2 = new MoreSkinItem();
                localMoreSkinItem2.contents = new ArrayList();
                localMoreSkinItem2.contents.add(localContentInfo);
                this.moreSkinItems.add(localMoreSkinItem2);
            } else {
                MoreSkinItem localMoreSkinItem1 = (MoreSkinItem) this.moreSkinItems.get(-1 + this.moreSkinItems.size());
                if (localMoreSkinItem1.contents.size() < 3) {
                    localMoreSkinItem1.contents.add(localContentInfo);
                } else {
                    MoreSkinItem localMoreSkinItem3 = new MoreSkinItem();
                    localMoreSkinItem3.contents = new ArrayList();
                    localMoreSkinItem3.contents.add(localContentInfo);
                    this.moreSkinItems.add(localMoreSkinItem3);
                }
            }
        }
    }

    public void clear() {
        if (this.moreSkinItems != null)
            this.moreSkinItems.clear();
    }

    public int findAlbumItemPosition(String paramString) {
        if (this.moreSkinItems != null) {
            for (int i = 0; i < this.moreSkinItems.size(); i++) {
            }
        }
        return 0;
    }

    /**
     * Matches on presentURL, not on the content name, and returns the first hit in row order.
     * Returns null when StringUtil.isEmpty rejects the argument or nothing matches.
     */
    public ContentInfo findContentInfoForNmae(String name) {
        if (StringUtil.isEmpty(name))
            return null;
        Iterator localObject = this.moreSkinItems.iterator();
        while (true) {
            if (!localObject.hasNext())
                break;
            Iterator localObject2 = ((MoreSkinItem) localObject.next()).contents.iterator();
            while (localObject2.hasNext()) {
                ContentInfo localContentInfo = (ContentInfo) localObject2.next();
                String str = localContentInfo.getPresentURL();
                if (name.equals(str)) {
                    return localContentInfo;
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

    /**
     * Appends like addContentInfos. Call clear() first to replace the rows.
     */
    public void setContentInfos(Iterable<ContentInfo> paramIterable) {
        this.moreSkinItems = buildSkinItems(paramIterable);
    }
}
