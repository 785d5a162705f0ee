/*
 * Pairs a presenter that queries time templates by type, sort order and page with a view that
 * receives the album items and paging info, or a failure message.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface TemplateContract {
	interface view extends BaseView {
		void querySuccess(List<AlbumDetailItem> albumDetailItemlist ,PageInfo pageInfo);

		void queryFail(String msg);
	}

	interface presenter extends BasePresenter {
		void queryTimeTemplate(String type, String sort, PageInfo pageInfo);
	}
}
