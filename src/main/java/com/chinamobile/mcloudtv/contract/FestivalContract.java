/*
 * Declares the presenter and view pair for festival albums. The presenter looks up festival
 * template data by theme id or by month, queries photo tags for a term id and tag list, and
 * queries a timeline. The view receives template results for a theme id, a failure message, a
 * loading cue and a tag-query callback.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * [节日相册] <br>
 */

public interface FestivalContract {

    interface presenter extends BasePresenter {
        /**
         * [根据节日id获取节日模板信息]
         */
        void getThemeFestival(String themeId);

        /**
         * [根据日期获取全局节日模板]
         */
        void getGloblaFestival(String month);

        /**
         * [查询所有照片Tag] <br>
         */
        void queryPhotoTag(String termId, List<String> tags);

        /**
         * Takes an album id. No view callback in this contract carries timeline data back.
         */
        void queryTimeline(String albumId);
    }

    interface view extends BaseView {
        /**
         * [获取当前节日所有相册]
         */
        void loadThemeFestivalSuccess(String themeId, QueryThemeFestivalInfoRsp rsp);

        /**
         * [失败处理]
         */
        void loadThemeFestivalFail(String msg);

        /**
         * [display Loading] <br>
         */
        void showLoading();

        /**
         * [查询所有照片Tag反馈] <br>
         */
        void queryPhotoTagBack();
    }
}
