/*
 * Keeps two app-wide lists of rows with up to three ContentInfo entries each: pictureBookItems for
 * built-in skins and AR books, and purePictureBookItems for books from advert data. Source beans
 * are converted to ContentInfo, sorted by a numeric field in descending order, and packed into
 * rows by transferMoreSkinItem. addLocalPictureBookContentInfo appends built-in entries to the end
 * of the current pictureBookItems. A later setArBookList or setContentInfos replaces that list
 * along with those entries.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.bean.PictureBookItem;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.ArInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PictureBookCache {

    /**
     * Parallel arrays: the same index gives a skin's resource name and its display name. The loop
     * in addLocalPictureBookContentInfo runs over LOCAL_SKIN_RES, so LOCAL_SKIN_NAME must be at
     * least as long.
     */
    public static final String[] LOCAL_SKIN_RES  = { "ic_picture_book_home_bg"};
    public static final String[] LOCAL_SKIN_NAME   = { "热心的小松鼠" };
    private static final  PictureBookCache ourInstance  = new PictureBookCache();

    private ArrayList<PictureBookItem>    pictureBookItems;
    private ArrayList<PictureBookItem>    purePictureBookItems;

    private PictureBookCache() {
        pictureBookItems = new ArrayList<>();
        purePictureBookItems = new ArrayList<>();
    }

    public static PictureBookCache getInstance() {
        return ourInstance;
    }

    /**
     * 相册控件 skin  添加数据
     */
    private ArrayList<PictureBookItem> transferMoreSkinItem(Iterable<ContentInfo> contentInfos) {
        // Always builds a new list and fills each row up to three entries. Seven entries give rows
        // of 3, 3 and 1, and empty input gives an empty list.
        ArrayList<PictureBookItem> moreSkinItemList = new ArrayList<>();
        for (ContentInfo contentInfo : contentInfos) {
            if (moreSkinItemList.isEmpty()) {
                //如果一行都没有则创建新的一行数据
                PictureBookItem item = new PictureBookItem();
                item.contents = new ArrayList<>();
                item.contents.add(contentInfo);
                moreSkinItemList.add(item);
            } else {
                //如果不是第一次判断最后一行的个数是否已满三个
                PictureBookItem mpictureBookItem = moreSkinItemList.get(moreSkinItemList.size() - 1);
                if (mpictureBookItem.contents.size() < 3) {
                    mpictureBookItem.contents.add(contentInfo);
                } else {
                    //如果已经满了则创建新的一行数据
                    PictureBookItem newItem = new PictureBookItem();
                    newItem.contents = new ArrayList<>();
                    newItem.contents.add(contentInfo);
                    moreSkinItemList.add(newItem);
                }
            }
        }
        return moreSkinItemList;
    }


    /**
     * 添加本地的相册控件的内容
     */
    public  void addLocalPictureBookContentInfo() {
        // Appends after any rows already present, filling the last row up to three before opening
        // a new one.
        for (int i = 0; i < LOCAL_SKIN_RES.length; i++) {
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setContentName(LOCAL_SKIN_NAME[i]);
            // The resource name is stored as presentURL, so findContentInfoForNmae finds these
            // entries by resource name. No content ID is set.
            contentInfo.setPresentURL(LOCAL_SKIN_RES[i]);
            if (pictureBookItems.isEmpty()) {
                //如果一行都没有则创建新的一行数据
                PictureBookItem item = new PictureBookItem();
                item.contents = new ArrayList<>();
                item.contents.add(contentInfo);
                pictureBookItems.add(item);
            } else {
                //如果不是第一次判断最后一行的个数是否已满三个
                PictureBookItem mpictureBookItem = pictureBookItems.get(pictureBookItems.size() - 1);
                if (mpictureBookItem.contents.size() < 3) {
                    mpictureBookItem.contents.add(contentInfo);
                } else {
                    //如果已经满了则创建新的一行数据
                    PictureBookItem newItem = new PictureBookItem();
                    newItem.contents = new ArrayList<>();
                    newItem.contents.add(contentInfo);
                    pictureBookItems.add(newItem);
                }
            }
        }



    }


    /**
     * Clears only pictureBookItems; purePictureBookItems keeps its rows.
     */
    public void clear() {
        if (pictureBookItems != null) {
            pictureBookItems.clear();
        }

    }

    public int getCount() {
        if (pictureBookItems == null) {
            return 0;
        }

        return pictureBookItems.size();
    }

    public ArrayList<PictureBookItem> getPictureBookItems() {
        return pictureBookItems;
    }

    public ArrayList<PictureBookItem> getPurePictureBookItems() {
        return purePictureBookItems;
    }

    /**
     * Matches the argument against presentURL, not the content name, and returns the first hit in
     * row order.
     */
    public ContentInfo findContentInfoForNmae(String name) {
        if(StringUtil.isEmpty(name)){
            return null;
        }
        for (PictureBookItem pictureBookItem : pictureBookItems) {
            List<ContentInfo> contentInfos = pictureBookItem.contents;
            for (ContentInfo info : contentInfos) {
                if (name.equals(info.getPresentURL())) {
                    return info;
                }
            }
        }
        return null;
    }


    /**
     * Replaces the list reference, so lists returned earlier by getPictureBookItems keep the old
     * rows.
     */
    public void setContentInfos(Iterable<ContentInfo> contentInfos) {
        pictureBookItems = transferMoreSkinItem(contentInfos);
    }


    public void setPureBookList(List<AdvertInfoBean.AdvertInfosBean> advertInfosBeans) {
        List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
        for(AdvertInfoBean.AdvertInfosBean bean : advertInfosBeans){
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setContentID(bean.getId());
            contentInfo.setContentName(bean.getTitle());
            contentInfo.setPresentURL(bean.getVideoUrl());
            contentInfo.setPresentLURL(bean.getFirstPicUrl());
            contentInfo.setPresentHURL(bean.getLastPicUrl());
            contentInfo.setBigthumbnailURL(bean.getCoverUrl());
            contentInfo.setSort(bean.getSort());

            contentInfos.add(contentInfo);

        }
        // Sorts by getSort parsed as an int, largest first. Sort values "3", "10", "1" give 10, 3,
        // 1. A pair that fails to parse compares as equal.
        Collections.sort(contentInfos, new Comparator<ContentInfo>() {
            @Override
            public int compare(ContentInfo o1, ContentInfo o2) {
                try {
                    int id2 = Integer.parseInt(o2.getSort());
                    int id1 = Integer.parseInt(o1.getSort());
                    return id2 - id1;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return 0;
            }

        });
        // Empties the old list object before replacing it, so a caller still holding that
        // reference sees it empty rather than stale.
        purePictureBookItems.clear();
        purePictureBookItems = transferMoreSkinItem(contentInfos);

    }

    /**
     * Uses the cover URL as both presentURL and thumbnail. Entries are sorted by content ID parsed
     * as an int, largest first.
     */
    public void setArBookList(Iterable<ArInfo> arInfoList){
        List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
        for(ArInfo bean : arInfoList){
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setContentID(bean.getArId());
            contentInfo.setContentName(bean.getArName());
            contentInfo.setPresentURL(bean.getCoverURL());
            contentInfo.setBigthumbnailURL(bean.getCoverURL());


            contentInfos.add(contentInfo);

        }
        Collections.sort(contentInfos, new Comparator<ContentInfo>() {
            @Override
            public int compare(ContentInfo o1, ContentInfo o2) {
                try {
                    int id2 = Integer.parseInt(o2.getContentID());
                    int id1 = Integer.parseInt(o1.getContentID());
                    return id2 - id1;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return 0;
            }

        });
        // Clears and replaces pictureBookItems, which drops any built-in skins added before this
        // call.
        pictureBookItems.clear();
        pictureBookItems = transferMoreSkinItem(contentInfos);
    }

}
