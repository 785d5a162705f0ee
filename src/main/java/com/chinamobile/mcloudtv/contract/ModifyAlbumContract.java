/*
 * Declares a presenter that sets an album's theme and date, and a view that receives either
 * success or a failure message.
 */
package com.chinamobile.mcloudtv.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * [修改相册] <br>
 */

public interface ModifyAlbumContract {

    interface presenter extends BasePresenter {

        void modifyAlbumThemeDate(String albumId, String themeId, String date);
    }

    /**
     * Adds nothing to view and only gives the same callbacks a second name.
     */
    interface ModifyAlbumView extends view {

    }

    interface view extends BaseView {
        void setThemeDateSuccess();

        void setThemeDateFail(String message);
    }
}
