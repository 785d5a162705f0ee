/*
 * Sends two family-cloud member queries through a network service obtained once at construction,
 * and hands each reply to the caller's subscriber after RxHelper's JSON result handling. Requests
 * are built fresh on every call, and the service reference is the only state kept.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.CloudMemberCreater;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoMemberCntLimitReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class CloudMemberModel extends CoreNetModel {

	private FamilyAlbumNetService netService;

	public CloudMemberModel() {
		netService = getService(FamilyAlbumNetService.class);
	}

	/**
	 * Builds the member query from the given cloud id, filter and paging, adds the current account
	 * info, and subscribes the caller to the checked result.
	 */
	public void queryCloudMember(String cloudId, int filter, PageInfo pageInfo,
								 RxSubscribe<QueryCloudMemberRsp> subscribe) {
		QueryCloudMemberReq req = new QueryCloudMemberReq();
		req.setCloudID(cloudId);
		req.setFilter(filter);
		req.setPageInfo(pageInfo);
		req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
		TvLogger.d("queryCloudMember req = " + req.toString());
		netService.queryCloudMember(req).compose(RxHelper.handleJSONResult()).subscribe(subscribe);

	}

	public void queryPhotoMemberCntLimit(RxSubscribe<QueryPhotoMemberCntLimitRsp> subscribe) {
		QueryPhotoMemberCntLimitReq req = new QueryPhotoMemberCntLimitReq();
		// Prefers the account info stored on the creator's saved member; when that member or its
		// account info is null, it falls back to the app-wide account info.
		if (null != CloudMemberCreater.getmCloudMember() && null != CloudMemberCreater.getmCloudMember().getCommonAccountInfo())   {
			req.setCommonAccountInfo(CloudMemberCreater.getmCloudMember().getCommonAccountInfo());
		} else {
			req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
		}
		netService.queryPhotoMemberCntLimit(req).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
	}

}
