/*
 * Defines the view and presenter for festival themes on photos. The presenter queries a user's
 * timeline, theme festival, global festival and photo tags. The view receives festival results
 * keyed by photo id, a loading state and a callback when the tag query returns.
 */
package com.chinamobile.caiyun.contract;

import com.chinamobile.caiyun.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface FestivalContract {

    interface viewListener extends BaseView{

        void loadThemeFestivalSuccess(String photoId,QueryThemeFestivalInfoRsp queryThemeFestivalInfoRsp);

        void loadThemeFestivalFail(String photoId);

        void showLoading();

        void queryPhotoTagBack();
    }

    interface presenterListener extends BasePresenter{

        void queryTimeline(String userId);

        void getThemeFestival(String userId);
        
        void queryPhotoTag(String userId, List<String> tags);

        void getGloblaFestival(String userId);
    }
}
