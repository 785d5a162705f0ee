/*
 * Packs skin entries into rows of three for display and holds them in one process-wide instance.
 * Remote entries arrive through transferMoreSkinItem and built-in ones through
 * addLocalSkinContentInfo. Both append to the same list, filling the last row before starting
 * another. Built-in skins are ContentInfo objects whose name and present URL come from the two
 * parallel arrays, and findContentInfoForNmae looks entries up by that URL value.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.bean.MoreSkinItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class MoreSkinCache {
    /**
     * Paired by index with LOCAL_SKIN_NAME, so both arrays must keep the same length and order.
     */
    public static final String[] LOCAL_SKIN_RES = {"bg_page_litter", "bg_xn_litter", "bg_sh_litter","bg_ly_litter","bg_sq_litter","bg_wl_litter"};
    public static final String[] LOCAL_SKIN_NAME = {"默认", "新年", "深海","林野","深秋","未来"};
    private static final MoreSkinCache ourInstance = new MoreSkinCache();

    public static MoreSkinCache getInstance() {
        return ourInstance;
    }

    /**
     * Accumulated rows; transferMoreSkinItem returns this same list, so setContentInfos and
     * addContentInfos both append rather than replace.
     */
    private ArrayList<MoreSkinItem> moreSkinItems = new ArrayList<MoreSkinItem>();


    private MoreSkinCache() {
    }


    /**
     * Appends each item to the last row while it holds fewer than three, otherwise opens a new
     * row; 7 items on an empty list give rows of 3, 3 and 1.
     */
    private ArrayList<MoreSkinItem> transferMoreSkinItem(Iterable<ContentInfo> it) {
        Iterator<ContentInfo> iterator = it.iterator();
        ContentInfo contentInfo;
        while (iterator.hasNext()) {
            contentInfo = iterator.next();
            if (moreSkinItems.isEmpty()) {
                MoreSkinItem item1 = new MoreSkinItem();
                item1.contents=new ArrayList<>();
                item1.contents.add(contentInfo);
                moreSkinItems.add(item1);
            } else {
                MoreSkinItem item = moreSkinItems.get(moreSkinItems.size() - 1);
                if(item.contents.size() < 3) {
                    item.contents.add(contentInfo);
                }else {
                    MoreSkinItem item1 = new MoreSkinItem();
                    item1.contents=new ArrayList<>();
                    item1.contents.add(contentInfo);
                    moreSkinItems.add(item1);
                }
            }
        }
        return moreSkinItems;
    }

    public void setContentInfos(Iterable<ContentInfo> contentInfos) {
        moreSkinItems = transferMoreSkinItem(contentInfos);
    }

    /**
     * Adds the six built-in skins after whatever is already stored; after two remote items, the
     * rows become 3, 3 and 2.
     */
    public void addLocalSkinContentInfo() {
        ContentInfo contentInfo;
        for (int i = 0; i < LOCAL_SKIN_RES.length; i++) {
            contentInfo = new ContentInfo();
            contentInfo.setContentName(LOCAL_SKIN_NAME[i]);
            // The resource name goes into the present URL field, which is the key
            // findContentInfoForNmae matches.
            contentInfo.setPresentURL(LOCAL_SKIN_RES[i]);
            if (moreSkinItems.isEmpty()) {
                MoreSkinItem item1 = new MoreSkinItem();
                item1.contents = new ArrayList<>();
                item1.contents.add(contentInfo);
                moreSkinItems.add(item1);
            } else {
                MoreSkinItem item = moreSkinItems.get(moreSkinItems.size() - 1);
                if (item.contents.size() < 3) {
                    item.contents.add(contentInfo);
                } else {
                    MoreSkinItem item1 = new MoreSkinItem();
                    item1.contents = new ArrayList<>();
                    item1.contents.add(contentInfo);
                    moreSkinItems.add(item1);
                }
            }
        }
    }

    public void addContentInfos(Iterable<ContentInfo> contentInfos) {

        moreSkinItems = transferMoreSkinItem(contentInfos);
    }

    /**
     * Empties the rows, so the next load starts a fresh first row.
     */
    public void clear() {
        if (moreSkinItems != null) {
            moreSkinItems.clear();
        }
    }

    public ArrayList<MoreSkinItem> getMoreSkinItems() {
        return moreSkinItems;
    }

    public int findAlbumItemPosition(String groupDate) {
        if (moreSkinItems != null) {
            for (int i = 0; i < moreSkinItems.size(); i++) {
            }
        }
        return 0;
    }

    /**
     * Matches the given value against each entry's present URL, not its content name, and returns
     * the first hit in row order. Returns null for an empty value or when nothing matches.
     */
    public ContentInfo findContentInfoForNmae(String name){
        if(StringUtil.isEmpty(name)){
            return null;
        }
        Iterator<MoreSkinItem> iterator=moreSkinItems.iterator();
        MoreSkinItem moreSkinItem;
        while(iterator.hasNext()){
            moreSkinItem = iterator.next();
            for(ContentInfo contentInfo:moreSkinItem.contents){
                if(name.equals(contentInfo.getPresentURL())){
                    return contentInfo;
                }
            }
        }
        return null;
    }
    /**
     * Counts rows of up to three, not entries.
     */
    public int getCount() {
        return moreSkinItems == null ? 0 : moreSkinItems.size();
    }
}
