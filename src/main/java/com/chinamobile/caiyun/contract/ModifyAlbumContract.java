/*
 * Contract for setting the theme date of one photo in an album; the view is told of success or
 * given a failure message.
 */
package com.chinamobile.caiyun.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface ModifyAlbumContract {

    interface viewListener extends BaseView {

        void setThemeDateSuccess();

        void setThemeDateFail(String msg);
    }

    interface presenterListener extends BasePresenter {
        void modifyAlbumThemeDate(String albumId, String photoId, String themeDate);

    }
}
