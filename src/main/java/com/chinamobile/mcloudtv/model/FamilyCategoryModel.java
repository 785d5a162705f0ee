/*
 * Loads the family cloud's category list and the contents of one category, signs each request's
 * parameters, and reshapes the replies for display. Account info is captured once in the
 * constructor and used in request bodies. The signing helpers instead read the current account
 * info and cloud id on every call. dataConversion also fills the shared detail cache and clears it
 * when page 1 arrives.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.CategoryItem;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetCategoryDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetCategoryListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryListRsp;
import com.chinamobile.mcloudtv.db.ThingsDetalCache;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.caiyun.util.Base64Util;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ConvertUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.SignUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.common.collect.Iterables;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyCategoryModel extends CoreNetModel {

    private FamilyAlbumNetService netService;
    /**
     * Snapshot of the account info taken when the model is built; later account changes do not
     * reach request bodies.
     */
    private CommonAccountInfo commonAccountInfo;

    public FamilyCategoryModel() {
        this.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        // Picks the stored token, preferring the token_file entry when token_is_local is set. A
        // Base64 string of "ph5:", the account and the token is built only when that token is
        // non-empty.
        boolean flag = SharedPrefManager.getBoolean("token_is_local", false);
        String token = SharedPrefManager.getString("token", "");
        if (flag) {
            token = SharedPrefManager.getString("token_file", "");
        }
        if (!StringUtil.isEmpty(token)) {
            TvLogger.d("FamilyCategoryModel", "setAuthorizationHeader");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ph5:");
            stringBuilder.append(commonAccountInfo.getAccount());
            stringBuilder.append(":");
            stringBuilder.append(token);
            String encodeByte = new String(Base64Util.encodeBase64(stringBuilder.toString().getBytes()));
        }
        netService = getService(FamilyAlbumNetService.class);
    }

    public void getCategoryList(RxSubscribe<GetCategoryListRsp> rxSubscribe) {

        GetCategoryListReq req = new GetCategoryListReq();
        req.setCommonAccountInfo(commonAccountInfo);
        String cloudId = CommonUtil.getFamilyCloudId();
        req.setCloudID(cloudId);
        PageInfo pageInfo = new PageInfo();
        // Asks for up to 100 categories in one page; no page number is set.
        pageInfo.setPageSize(100);
        req.setPageInfo(pageInfo);
        TvLogger.d("FamilyCategoryModel", "GetCategoryListReq = " + req.toString());
        // The signed parameter string is passed as the service's first argument, alongside the
        // request body.
        netService.getCategoryList(buildSignedParams(), req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(rxSubscribe);

    }

    private String buildSignedParams() {
        Map<String, String> params = new HashMap<>();
        // cloudId
        params.put("cloudId", CommonUtil.getFamilyCloudId());
        // commonAccountInfo
        String commonAccountStr = "{account=" + CommonUtil.getCommonAccountInfo().account + "&accountType=" + CommonUtil.getCommonAccountInfo().accountType + "}";
        params.put("commonAccountInfo", commonAccountStr);
        // 对参数进行签名处理
        String sign = SignUtil.signWithPlainText(params);
        return sign;
    }

    public ArrayList<CategoryItem> getCloudCategoryItem(List<GetCategoryListRsp.ThingsClassListDTO> items) {
        ArrayList<CategoryItem> categoryItems = null;
        CategoryItem categoryItem = null;
        int size = items.size();
        categoryItems = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // 每3个分类组成一项
            if (i % 3 == 0) {
                categoryItem = new CategoryItem();
                categoryItem.categoryBasics = new ArrayList<>();
                categoryItems.add(categoryItem);
            }
            categoryItem.categoryBasics.add(items.get(i));
        }
        return categoryItems;
    }

    /**
     * The request body and the signature are both built from the same classId, sortType and
     * pageInfo, so they must be changed together.
     */
    public void getCategoryDetail(String classId, int sortType, PageInfo pageInfo, RxSubscribe<GetCategoryDetailRsp> rxSubscribe) {
        GetCategoryDetailReq req = new GetCategoryDetailReq();
        req.setCloudId(CommonUtil.getFamilyCloudId());
        req.setCommonAccountInfo(commonAccountInfo);
        req.setClassID(classId);
        req.setSortType(sortType);
        req.setPageInfo(pageInfo);
        TvLogger.d("FamilyCategoryModel", "GetCategoryListReq = " + req.toString());
        netService.getCategoryDetail(buildSignedCategoryParams(classId, sortType, pageInfo), req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(rxSubscribe);

    }

    public List<ContentInfo> dataConversion(List<GetCategoryDetailRsp.ContentListDTO> list, PageInfo pageInfo) {
        List<ContentInfo> contentInfos = new ArrayList<>();
        for (GetCategoryDetailRsp.ContentListDTO contentlistbean : list) {
            contentInfos.add(ConvertUtil.convertCategoryToContentInfo(contentlistbean.getContentInfo()));
        }
        // On the first page the shared cache is cleared and the page's item count is written back
        // into pageInfo through setCache. Later pages leave both alone before the new contents go
        // to the cache.
        if (pageInfo.getPageNum() == 1) {
            ThingsDetalCache.getInstance().clear();
            pageInfo.setCache(Iterables.size(contentInfos));
        }
        ThingsDetalCache.getInstance().setPhotoId(Constant.PHOTO_ID_THINGS);
        ThingsDetalCache.getInstance().setContentInfos(contentInfos);
        return contentInfos;
    }

    private String buildSignedCategoryParams(String classId, int sortType, PageInfo pageInfo) {
        Map<String, String> params = new HashMap<>();

        // cloudId
        params.put("cloudId", CommonUtil.getFamilyCloudId());
        // commonAccountInfo
        String commonAccountStr = "{account=" + CommonUtil.getCommonAccountInfo().account + "&accountType=" + CommonUtil.getCommonAccountInfo().accountType + "}";
        params.put("commonAccountInfo", commonAccountStr);
        // categoryName
        params.put("categoryName", classId);
        // pageInfo
        String pageInfoStr = "{pageNum=" + pageInfo.getPageNum() + "&pageSize=" + pageInfo.getPageSize() + "}";
        params.put("pageInfo", pageInfoStr);
        // sortType
        params.put("sortType", sortType + "");
        // 对参数进行签名处理
        String sign = SignUtil.signWithPlainText(params);
        return sign;
    }

}
