/*
 * Fetches festival data for a user or photo through FestivalModel, caches successful responses in
 * FestivalUtils, and reports outcomes to FestivalView. getGloblaFestival and getThemeFestival are
 * independent requests. queryTimeline is the entry point of a two-step chain: a usable timeline is
 * cached and its dates are fed into queryPhotoTag. In every branch of that chain, including errors
 * and empty data, the view ends up receiving queryPhotoTagBack, so it can wait on that single
 * callback whatever happens.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.bean.net.common.TimelineInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoTagRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimelineRsp;
import com.chinamobile.mcloudtv.contract.FestivalContract;
import com.chinamobile.mcloudtv.model.FestivalModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FestivalUtils;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.FestivalView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FestivalPresenter implements FestivalContract.presenter {
    /**
     * Receives every outcome callback; it is set once in the constructor.
     */
    private FestivalView festivalView;
    private FestivalModel festivalModel = new FestivalModel();

    public FestivalPresenter(Context context, FestivalView festivalView) {
        this.festivalView = festivalView;
    }

    @Override
    public void getGloblaFestival(String userId) {
        festivalModel.queryGlobalFestivalInfo(userId, new RxSubscribe<QueryGlobalFestivalInfoRsp>() {
            @Override
            protected void _onNext(QueryGlobalFestivalInfoRsp queryGlobalFestivalInfoRsp) {
                TvLogger.d("FestivalPresenter", "queryGlobalFestivalInfo Rsp: \n" + queryGlobalFestivalInfoRsp.toString());
                // Only result code "0" counts as success. Any other code, like a transport error,
                // clears the cached global festival info by passing null.
                if ("0".equals(queryGlobalFestivalInfoRsp.getResult().getResultCode())){
                    // Records today's date as an eight-digit year-month-day string (pattern
                    // yyyyMMdd) under "normal_festival_date", but only when the fetch succeeded.
                    SharedPrefManager.putString("normal_festival_date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                    FestivalUtils.setGlobalFestivalInfo(queryGlobalFestivalInfoRsp);
                }else {
                    FestivalUtils.setGlobalFestivalInfo(null);
                }
            }

            @Override
            protected void _onError(String message) {
                FestivalUtils.setGlobalFestivalInfo(null);
            }

        });
    }


    @Override
    public void getThemeFestival(final String photoId) {
        // When offline, the view gets a failure with an empty code right away, and no request or
        // loading indicator is started.
        if (!CommonUtil.isNetWorkConnected(BootApplication.getAppContext())) {
            festivalView.loadThemeFestivalFail("");
            return;
        }
        festivalView.showLoading();
        festivalModel.queryThemeFestivalInfo(photoId, new RxSubscribe<QueryThemeFestivalInfoRsp>() {
            @Override
            protected void _onNext(QueryThemeFestivalInfoRsp queryThemeFestivalInfoRsp) {
                TvLogger.d("FestivalPresenter", "queryThemeFestivalInfo Rsp: \n" + queryThemeFestivalInfoRsp);
                // A missing response, a missing result or a code other than "0" all fail. The code
                // passed to the view is the server's result code when one exists, otherwise "".
                if (queryThemeFestivalInfoRsp == null || queryThemeFestivalInfoRsp.getResult() == null || !"0".equals(queryThemeFestivalInfoRsp.getResult().getResultCode())){
                    festivalView.loadThemeFestivalFail(queryThemeFestivalInfoRsp != null && queryThemeFestivalInfoRsp.getResult() != null ? queryThemeFestivalInfoRsp.getResult().getResultCode() : "");
                    return;
                }
                // Stamps the requested photoId onto the response, so both the cached entry and the
                // success callback carry the photo it belongs to.
                queryThemeFestivalInfoRsp.setPhotoId(photoId);
                FestivalUtils.addThemeFestivalInfo(queryThemeFestivalInfoRsp);
                festivalView.loadThemeFestivalSuccess(photoId,queryThemeFestivalInfoRsp);
            }

            @Override
            protected void _onError(String message) {
                TvLogger.d("FestivalPresenter", "queryThemeFestivalInfo _onError: \n" + message);
                // An error passes null to the theme cache rather than leaving it untouched.
                FestivalUtils.addThemeFestivalInfo(null);
                festivalView.loadThemeFestivalFail(message);
            }

        });
    }


    /**
     * queryPhotoTag请求返回处理
     *
     * @param timelineInfos 时间线日期列表
     */
    @Override
    public void queryPhotoTag(String userId, List<String> timelineInfos) {
        // Tags are cached only when the code is "0" and the map is non-empty. Otherwise earlier
        // cached tags stay as they were, and the view is still notified.
        festivalModel.queryPhotoTag(userId, timelineInfos, new RxSubscribe<QueryPhotoTagRsp>() {
            @Override
            protected void _onNext(QueryPhotoTagRsp queryPhotoTagRsp) {
                if (queryPhotoTagRsp != null){
                    TvLogger.d("FestivalPresenter", "QueryPhotoTagRsp: \n" + queryPhotoTagRsp.toString());
                    Map<String, String> tagContInfos = queryPhotoTagRsp.getTagContInfos();
                    if ("0".equals(queryPhotoTagRsp.getResult().getResultCode()) && tagContInfos != null && !tagContInfos.isEmpty()){
                        FestivalUtils.setTagContInfos(tagContInfos);
                    }
                }
                festivalView.queryPhotoTagBack();
            }

            @Override
            protected void _onError(String message) {
                TvLogger.d("FestivalPresenter", "queryPhotoTag_onError: \n" + message);
                festivalView.queryPhotoTagBack();
            }
        });

    }

    /**
     * queryTimeline请求返回处理
     */
    @Override
    public void queryTimeline(String userId) {
        festivalModel.queryTimeline(userId, new RxSubscribe<QueryTimelineRsp>() {

            @Override
            protected void _onNext(QueryTimelineRsp queryTimelineRsp) {
                if (queryTimelineRsp != null){
                    TvLogger.d("FestivalPresenter", "queryTimeline Rsp: \n" + queryTimelineRsp.toString());
                    List<TimelineInfo> timeline = queryTimelineRsp.getTimeline();
                    // A timeline is used only with code "0" and at least one entry. Anything else
                    // ends the chain at once with queryPhotoTagBack.
                    if ("0".equals(queryTimelineRsp.getResult().getResultCode()) && timeline != null && !timeline.isEmpty()){
                        FestivalUtils.setAlbumTimelines(timeline);

                        //请求queryPhotoTag接口
                        List<String> timelineInfos = extractDates(timeline);
                        // Chains into the tag query with the same userId. The view's
                        // queryPhotoTagBack then comes from that request's callbacks instead of
                        // from here.
                        queryPhotoTag(userId, timelineInfos);
                    }else {
                        festivalView.queryPhotoTagBack();
                    }
                }else {
                    festivalView.queryPhotoTagBack();
                }
            }

            @Override
            protected void _onError(String message) {
                TvLogger.d("FestivalPresenter", "queryTimeline_onError: \n" + message);
                festivalView.queryPhotoTagBack();
            }
        });
    }

    /**
     * 取出时间线中非空的日期
     *
     * @param timelines 时间线
     * @return 日期列表
     */
    private List<String> extractDates(List<TimelineInfo> timelines) {
        // Keeps the timeline's order and any duplicate dates, and drops only entries whose date
        // StringUtil.isEmpty rejects. An input with no usable dates gives an empty list.
        List<String> timelineInfos = new ArrayList<>();
        for (TimelineInfo timeline : timelines) {
            String date = timeline.getDate();
            if (!StringUtil.isEmpty(date)) {
                timelineInfos.add(date);
            }
        }
        return timelineInfos;
    }
}
