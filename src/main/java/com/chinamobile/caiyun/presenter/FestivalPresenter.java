/*
 * Sends festival, photo-tag and timeline queries to FestivalModel, keeps good results in
 * FestivalUtils, and reports back to the view. A response counts as good only when its result code
 * is the string "0". queryTimeline leads into queryPhotoTag: it saves the timeline, collects the
 * timeline's non-empty dates, and passes them as the tag query's date list. Each branch of that
 * chain ends in exactly one queryPhotoTagBack call on the view. The global festival query calls no
 * view method; it only updates FestivalUtils and a shared preference.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.bean.net.common.TimelineInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryPhotoTagRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryTimelineRsp;
import com.chinamobile.caiyun.contract.FestivalContract;
import com.chinamobile.caiyun.model.FestivalModel;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.FestivalUtils;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FestivalPresenter implements FestivalContract.presenterListener {
    private FestivalContract.viewListener view;
    /**
     * Each presenter owns its own model; the view is the only other state kept, and it receives
     * every callback below.
     */
    private FestivalModel model = new FestivalModel();

    public FestivalPresenter(Context context, FestivalContract.viewListener view) {
        this.view = view;
    }

    @Override
    public void getGloblaFestival(String receiveDate) {
        model.queryGlobalFestivalInfo(receiveDate, new RxSubscribe<QueryGlobalFestivalInfoRsp>() {
            @Override
            protected void _onError(String message) {
                FestivalUtils.setGlobalFestivalInfo(null);
            }

            @Override
            protected void _onNext(QueryGlobalFestivalInfoRsp rsp) {
                TvLogger.d("FestivalPresenter", "queryGlobalFestivalInfo Rsp: \n" + rsp.toString());
                if("0".equals(rsp.getResult().getResultCode())) {
                    // Saves the current local date as an eight-digit year-month-day string under
                    // normal_festival_date, and only when the query succeeds, before the response
                    // itself is cached.
                    SharedPrefManager.putString("normal_festival_date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                    FestivalUtils.setGlobalFestivalInfo(rsp);
                } else {
                    FestivalUtils.setGlobalFestivalInfo(null);
                }
            }
        });
    }

    @Override
    public void getThemeFestival(String photoId) {
        // The network check runs before showLoading, so an offline call gets loadThemeFestivalFail
        // with an empty string and no loading indicator is shown.
        if(!CommonUtil.isNetWorkConnected(CaiyunBootApplication.getAppContext())) {
            view.loadThemeFestivalFail("");
            return;
        }
        view.showLoading();
        model.queryThemeFestivalInfo(photoId, new RxSubscribe<QueryThemeFestivalInfoRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.d("FestivalPresenter", "queryThemeFestivalInfo _onError: \n" + message);
                // On transport errors, null is handed to addThemeFestivalInfo and the view gets
                // the error message text.
                FestivalUtils.addThemeFestivalInfo(null);
                view.loadThemeFestivalFail(message);
            }

            @Override
            protected void _onNext(QueryThemeFestivalInfoRsp rsp) {
                TvLogger.d("FestivalPresenter", "queryThemeFestivalInfo Rsp: \n" + rsp);
                if(rsp != null && rsp.getResult() != null && "0".equals(rsp.getResult().getResultCode()) ) {
                    // The requested photo id is set on the response before caching, so the cached
                    // entry and the success callback both carry the id the query was made for.
                    rsp.setPhotoId(photoId);
                    FestivalUtils.addThemeFestivalInfo(rsp);
                    view.loadThemeFestivalSuccess(photoId, rsp);
                } else {
                    // The failure value is the server's result code when there is one, and an
                    // empty string otherwise; for example, a response with code "1" produces
                    // loadThemeFestivalFail("1").
                    view.loadThemeFestivalFail(rsp != null && rsp.getResult() != null ? rsp.getResult().getResultCode() : "");
                }
            }
        });

    }

    @Override
    public void queryPhotoTag(final String photoId, List<String> lunchDate) {
        model.queryPhotoTag(photoId, lunchDate, new RxSubscribe<QueryPhotoTagRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.d("FestivalPresenter", "queryPhotoTag_onError: \n" + message);
                view.queryPhotoTagBack();
            }

            @Override
            protected void _onNext(QueryPhotoTagRsp rsp) {
                if(rsp != null) {
                    TvLogger.d("FestivalPresenter", "QueryPhotoTagRsp: \n" + rsp.toString());
                    Map<String, String> tagInfos = rsp.getTagContInfos();
                    if("0".equals(rsp.getResult().getResultCode())) {
                        if(tagInfos != null && !tagInfos.isEmpty()) {
                            FestivalUtils.setTagContInfos(tagInfos);
                        }
                    }
                }
                view.queryPhotoTagBack();
            }
        });
    }


    @Override
    public void queryTimeline(final String photoId) {
        model.queryTimeline(photoId, new RxSubscribe<QueryTimelineRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.d("FestivalPresenter", "queryTimeline_onError: \n" + message);
                view.queryPhotoTagBack();
            }

            @Override
            protected void _onNext(QueryTimelineRsp rsp) {
                if(rsp != null) {
                    TvLogger.d("FestivalPresenter", "queryTimeline Rsp: \n" + rsp.toString());
                    List<TimelineInfo> timelineInfos = rsp.getTimeline();
                    if("0".equals(rsp.getResult().getResultCode())) {
                        if(timelineInfos != null && !timelineInfos.isEmpty()) {
                            FestivalUtils.setAlbumTimelines(timelineInfos);
                            // The extracted dates become the date list of the tag query that
                            // follows.
                            List<String> lunchDate = extractDates(timelineInfos);
                            queryPhotoTag(photoId, lunchDate);
                        } else {
                            view.queryPhotoTagBack();
                        }
                    } else {
                        view.queryPhotoTagBack();
                    }
                } else {
                    view.queryPhotoTagBack();
                }
            }
        });
    }

    /**
     * Keeps the timeline's order and skips entries whose date StringUtil.isEmpty rejects; for
     * example, three entries whose middle date is empty give a two-element list.
     */
    private List<String> extractDates(List<TimelineInfo> timelineInfos) {
        List<String> lunchDate = new ArrayList<>();
        for(TimelineInfo info : timelineInfos) {
            String date = info.getDate();
            if(!StringUtil.isEmpty(date)) {
                lunchDate.add(date);
            }
        }
        return lunchDate;
    }
}
