/*
 * Declares a contract in which the presenter queries template content for a directory string and a
 * PageInfo, and the view gets either the AlbumDetailItem list with its PageInfo or a failure
 * message.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;

public interface TemplateContentContract {
    interface view extends BaseView {
        void queryTemplateSuccess(ArrayList<AlbumDetailItem> items, PageInfo pageInfo);

        void queryTemplateFail(String message);
    }

    interface presenter extends BasePresenter {
        void queryTemplateContent(String dir, PageInfo pageInfo);
    }
}
