/*
 * Loads the family footprint data: the cities that have albums in the family cloud, and pages of
 * photos for one city. dataConversion turns the server's AI content into ContentInfo items and
 * publishes them through the FootsDetalCache singleton, which other screens read. getCloudCityItem
 * packs the city list into rows of three. The account info and cloud ID are captured when the
 * instance is created, so later account or cloud changes are not seen by an existing instance.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.CityInfoItem;
import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.CityInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudCityReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRegionContentReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRegionContentRsp;
import com.chinamobile.mcloudtv.db.FootsDetalCache;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ConvertUtil;
import com.google.common.collect.Iterables;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * FamilyFootprintModel.
 */
public class FamilyFootprintModel extends CoreNetModel {
    /**
     * The empty default is always replaced in the constructor by the current family cloud ID.
     */
    private String familyCloudId = "";
    /**
     * Read once, at field initialization, and reused for every request from this instance.
     */
    private CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
    private FamilyAlbumNetService familyAlbumService;

    /**
     * FamilyFootprintModel.
     */
    public FamilyFootprintModel() {
        familyCloudId = CommonUtil.getFamilyCloudId();
        familyAlbumService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 数据转换.
     *
     * @param contentList AI足迹内容
     * @param pageInfo    PageInfo
     * @return List<ContentInfo>
     */
    public List<ContentInfo> dataConversion(List<AIContentInfo> contentList, PageInfo pageInfo) {
        // Items are converted one by one in server order; a null contentList throws
        // NullPointerException in the loop.
        List<ContentInfo> contentInfos = new ArrayList<>();
        for(AIContentInfo contentInfo : contentList) {
            ContentInfo ctList = ConvertUtil.convertAIContentToContentInfo(contentInfo);
            contentInfos.add(ctList);
        }
        // Page 1 starts a new listing, so the shared cache is emptied and the page's item count is
        // recorded in pageInfo; for example, 30 converted items give setCache(30).
        if (pageInfo.getPageNum() == 1) {
            FootsDetalCache.getInstance().clear();
            pageInfo.setCache(Iterables.size(contentInfos));
        }
        // The photo ID and content list are pushed into the cache on every page, not only the
        // first.
        FootsDetalCache.getInstance().setPhotoId(Constant.PHOTO_ID_FOOTS);
        FootsDetalCache.getInstance().setContentInfos(contentInfos);
        return contentInfos;
    }

    /**
     * 将城市列表按每组三个分组.
     */
    public ArrayList<CityInfoItem> getCloudCityItem(List<CityInfo> cityInfos) {
        // Cities are split into groups of three in order; for example, 7 cities give groups of 3,
        // 3 and 1, and an empty list gives an empty result.
        int size = cityInfos.size();
        ArrayList<CityInfoItem> items = new ArrayList<>();
        CityInfoItem item = null;
        for (int i = 0; i < size; i++) {
            // At i = 0 the condition always holds, so item is never null when the add below runs.
            if (i % 3 == 0) {
                item = new CityInfoItem();
                item.cityInfos = new ArrayList<>();
                items.add(item);
            }
            item.cityInfos.add(cityInfos.get(i));
        }
        return items;
    }

    /**
     * 获取云能力城市相册.
     */
    public void queryCloudCity(RxSubscribe<QueryCloudCityRsp> subscribe) {
        QueryCloudCityReq req = new QueryCloudCityReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setCloudID(familyCloudId);
        // The country is fixed and the province left empty, so the request is narrowed only by
        // cloud ID.
        req.setCountry("中国");
        req.setProvince("");
        TvLogger.d(FamilyFootprintModel.class.getSimpleName(), "QueryCloudCityReq = " + req.toString());
        familyAlbumService.queryCloudCity(req).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    /**
     * 查找该市内所有照片.
     */
    public void queryRegionContent(String province, String city, int sortType,
                                   PageInfo pageInfo, RxSubscribe<QueryRegionContentRsp> subscribe) {
        QueryRegionContentReq req = new QueryRegionContentReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setCloudID(familyCloudId);
        req.setCountry("中国");
        req.setProvince(province);
        req.setCity(city);
        // The UI sort choice maps to two request fields: 0 gives type 1 and direction 1, 1 gives 1
        // and 0, 2 gives 0 and 1, and any other value gives 0 and 0.
        int contentSortType = 0;
        if (sortType == 0 || sortType == 1) {
            contentSortType = 1;
        }
        req.setSortType(contentSortType);
        int sortDirection = 0;
        if (sortType == 0 || sortType == 2) {
            sortDirection = 1;
        }
        req.setSortDirection(sortDirection);
        req.setPageInfo(pageInfo);
        TvLogger.d(FamilyFootprintModel.class.getSimpleName(), "QueryRegionContentReq = " + req.toString());
        familyAlbumService.queryRegionContent(req).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }
}
