/*
 * Packs AddressInfo items into rows of three in arrival order, with no grouping by key or date,
 * and keeps the rows in one singleton list that each batch appends to. needUpdateStart and
 * needUpdateCount report which rows the latest batch added or extended. clear empties the shared
 * list, so the next batch starts fresh. photoId is stored and returned but not used in the
 * grouping.
 */
package com.chinamobile.caiyun.db;

import com.chinamobile.caiyun.net.bean.intellencebean.AddressInfo;
import com.chinamobile.caiyun.net.bean.intellencebean.CityInfoItem;

import java.util.ArrayList;
import java.util.Iterator;

public class IntellectAddressListCache {

    private static final IntellectAddressListCache instance = new IntellectAddressListCache();
    private int needUpdateStart;//更新的起始
    private int needUpdateCount;//更新的数量
    private String photoId;
    private ArrayList<CityInfoItem> cityItems = new ArrayList<>();
    private ArrayList<CityInfoItem> albumDetailItemArrayList;

    private int itemCount;

    private IntellectAddressListCache() {
    }

    public static IntellectAddressListCache getInstance() {
        return instance;
    }

    private ArrayList<CityInfoItem> groupAddresses(Iterable<AddressInfo> addressInfos) {
        needUpdateCount = 0;
        // The last existing row, or -1 when empty; that row can still take up to two more items
        // from this batch.
        needUpdateStart = cityItems.size() - 1;
        itemCount = 0;
        Iterator<AddressInfo> iterator = addressInfos.iterator();
        while (iterator.hasNext()) {
            itemCount++;
            AddressInfo addressInfo = iterator.next();
            int lastIndex = cityItems.size() - 1;
            if (cityItems.isEmpty()) {
                CityInfoItem detailItem = new CityInfoItem();
                detailItem.cityInfos = new ArrayList<>();
                detailItem.cityInfos.add(addressInfo);
                cityItems.add(detailItem);
                needUpdateCount++;
            } else {
                CityInfoItem detailItem = cityItems.get(lastIndex);
                // A full row of three, or a row without a list, makes the next address start a new
                // row. For example, seven addresses fed into an empty cache give rows of 3, 3 and
                // 1.
                if (detailItem == null || detailItem.cityInfos == null || detailItem.cityInfos.size() >= 3) {
                    detailItem = new CityInfoItem();
                    detailItem.cityInfos = new ArrayList<>();
                    detailItem.cityInfos.add(addressInfo);
                    cityItems.add(detailItem);
                    needUpdateCount++;
                } else {
                    detailItem.cityInfos.add(addressInfo);
                }
            }
        }
        return cityItems;
    }

    public void addContentInfos(Iterable<AddressInfo> contentInfos) {
        albumDetailItemArrayList = groupAddresses(contentInfos);
    }

    public void clear() {
        if (albumDetailItemArrayList != null) {
            // This is the same list as cityItems, so clearing it resets the packing.
            albumDetailItemArrayList.clear();
        }
    }

    public int findAlbumItemPosition(String key) {
        // Returns 0 whatever the key.
        return 0;
    }

    public ArrayList<CityInfoItem> getAlbumDetailItemArrayList() {
        return albumDetailItemArrayList;
    }

    public int getCount() {
        return albumDetailItemArrayList == null ? 0 : albumDetailItemArrayList.size();
    }


    public int getItemCount() {
        // Counts the items in the most recent batch only.
        return itemCount;
    }


    public int getNeedUpdateCount() {
        return needUpdateCount;
    }

    public int getNeedUpdateStart() {
        return needUpdateStart;
    }

    public String getPhotoId() {
        return photoId;
    }


    public void setContentInfos(Iterable<AddressInfo> contentInfos) {
        albumDetailItemArrayList = groupAddresses(contentInfos);
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

}
