/*
 * Pairs a presenter that queries template content for a tourist ID and a page with a view that
 * receives the album items and paging info, or an error message.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

public interface TemplateContentContract {
	interface view extends BaseView {
		void queryTemplateSuccess(ArrayList<AlbumDetailItem> infos, PageInfo pageInfo);

		void queryTemplateFail(String errorMsg);
	}

	interface presenter extends BasePresenter {
		void queryTemplateContent(String touristId, PageInfo pageInfo);
	}
}
