/*
 * Fetches advert settings for an ad code and user level through IAdvertInfoModel's OkHttp call,
 * then routes the JSON to the view according to an advert-type string. getAdvert starts the call
 * from a ThreadPool task, while getAdvertLoginVideo starts it from a new Thread and reports with
 * an empty type. Both accept a body only when it is non-empty, starts with "{" and contains no
 * "<html>"; anything else goes to getIAdvertFail. Depending on the type, the first advert's image
 * URL, content or link URL is passed on, and some types also store a value in CommonUtil or the
 * advert_url preference.
 */
package com.chinamobile.caiyun.presenter;

import android.text.TextUtils;

import com.chinamobile.caiyun.bean.net.common.AdverInfoMusicBean;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoBean;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.chinamobile.caiyun.contract.IAdvertInfoContract;
import com.chinamobile.caiyun.model.IAdvertInfoModel;
import com.chinamobile.caiyun.util.ThreadPool;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class IAdverInfoPresenter implements IAdvertInfoContract.presenter {

    private IAdvertInfoContract.view view;
    private IAdvertInfoModel model;

    public IAdverInfoPresenter(IAdvertInfoContract.view view) {
        this.view = view;
        model = new IAdvertInfoModel();
    }


    @Override
    public void getAdvert(final String adCode, final String userLevel, final String advertType) {

        ThreadPool.getInstance().addThreadRunable(new Runnable() {
            @Override
            public void run() {

                // OkHttp delivers enqueue callbacks on its own dispatcher thread rather than the
                // pool thread, so every view method below is called from a background thread.
                model.getAdvertInfo(adCode, userLevel).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        TvLogger.d("getAdvert    error = \n" + e.getMessage());
                        view.getIAdvertFail(advertType);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String rspInfo = "";
                        // The body can be read only once; it is taken as a string here, and an
                        // empty string stands in when there is no response or body.
                        if (response != null && response.body() != null) {
                            rspInfo = response.body().string();
                        }
                        TvLogger.e("onResponse", rspInfo);
                        // For example, a body beginning with "<html>" or an empty body fails here,
                        // while one beginning with "{" and free of "<html>" goes on to Gson.
                        if (!TextUtils.isEmpty(rspInfo) && !rspInfo.contains("<html>") && rspInfo.startsWith("{")) {
                            try {
                                // The music advert list is not given to the view; it is stored in
                                // CommonUtil, and success is reported with an empty second
                                // argument.
                                if ("Ad_Music_Tag".equals(advertType)) {
                                    AdverInfoMusicBean rsp = new Gson().fromJson(rspInfo, AdverInfoMusicBean.class);
                                    if (rsp != null) {
                                        TvLogger.d("getAdvert  AdverInfoMusicBean  rsp = \n" + rsp.toString());
                                        List<AdverInfoMusicBean.AdvertInfosMusicInfos> advertInfos = rsp.getAdvertInfos();
                                        if (advertInfos != null && !advertInfos.isEmpty()) {
                                            CommonUtil.setAdvertInfosMusic(advertInfos);
                                            view.getIAdvertSuccess(advertType, "");
                                        } else {
                                            view.getIAdvertFail(advertType);
                                        }
                                    } else {
                                        view.getIAdvertFail(advertType);
                                    }
                                } else if ("ad_X5Tbs".equals(advertType)) {
                                    // For this type, the first advert object itself goes to an
                                    // overload of getIAdvertSuccess, with the advert type as its
                                    // second argument rather than its first.
                                    AdvertInfoX5Bean rsp = new Gson().fromJson(rspInfo, AdvertInfoX5Bean.class);
                                    TvLogger.d("getAdvert  ad_X5Tbs  rsp = \n" + rsp.toString());
                                    List<AdvertInfoX5Bean.AdvertInfosX5Bean> advertInfos = rsp.getAdvertInfos();
                                    if (advertInfos != null && advertInfos.size() > 0) {
                                        AdvertInfoX5Bean.AdvertInfosX5Bean advertInfosBean = advertInfos.get(0);
                                        if (advertInfosBean != null) {
                                            view.getIAdvertSuccess(advertInfosBean, advertType);
                                        } else {
                                            view.getIAdvertFail(advertType);
                                        }
                                    } else {
                                        view.getIAdvertFail(advertType);
                                    }


                                } else {
                                    // All other types share AdvertInfoBean parsing. With a
                                    // non-empty list, a type that matches none of the named
                                    // branches below also gets no callback.
                                    AdvertInfoBean rsp = new Gson().fromJson(rspInfo, AdvertInfoBean.class);
                                    TvLogger.d("getAdvert    rsp = \n" + rsp.toString());

                                    if (rsp != null && rsp.getAdvertInfos() != null && rsp.getAdvertInfos().size() > 0) {
                                        if ("Ad_Dialog".equals(advertType)) {

                                            // For the dialog advert, an empty image URL counts as
                                            // failure; a non-empty one is saved under advert_url
                                            // before the view is told.
                                            String imgUrl = rsp.getAdvertInfos().get(0).getImgUrl();
                                            if (!StringUtil.isEmpty(imgUrl)) {
                                                SharedPrefManager.putString("advert_url", imgUrl);
                                                view.getIAdvertSuccess(advertType, imgUrl);
                                            } else {
                                                view.getIAdvertFail(advertType);
                                            }


                                        } else if ("Ad_Member".equals(advertType) || "Ad_Marketing_Member".equals(advertType)) {
                                            // Member adverts get no callback here.

                                        } else if ("ad_login".equals(advertType)) {
                                            // The login advert's image URL is passed on without an
                                            // emptiness check.
                                            String imgUrl = rsp.getAdvertInfos().get(0).getImgUrl();
                                            view.getIAdvertSuccess(advertType, imgUrl);

                                        } else if ("ad_memoirs".equals(advertType)) {
                                            // This branch passes the first advert's content as
                                            // text; a null content throws here and ends in the
                                            // catch, which reports failure.
                                            String imgUrl = rsp.getAdvertInfos().get(0).getContent().toString();
                                            view.getIAdvertSuccess(advertType, imgUrl);


                                        }


                                    } else {
                                        view.getIAdvertFail(advertType);

                                    }
                                }


                            } catch (Exception e) {
                                // Any exception inside the try, whether from Gson or from a branch
                                // above, becomes a failure callback carrying the same advert type.
                                view.getIAdvertFail(advertType);
                            }


                        } else {
                            view.getIAdvertFail(advertType);
                        }

                    }
                });


            }


        });


    }


    /**
     * Works like the default path of getAdvert, but takes the first advert's link URL and reports
     * with an empty type in every callback. It writes advert_url, the same key the dialog advert
     * uses, so whichever of the two finishes later leaves its URL there.
     */
    public void getAdvertLoginVideo(final String adCode, final String userLevel) {

        // Each call starts a new Thread instead of using ThreadPool as getAdvert does.
        new Thread(new Runnable() {
            @Override
            public void run() {
                model.getAdvertInfo(adCode, userLevel).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        TvLogger.d("getAdvert    error = \n" + e.getMessage());
                        view.getIAdvertFail("");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String rspInfo = "";
                        if (response != null && response.body() != null) {
                            rspInfo = response.body().string();
                        }
                        TvLogger.e("onResponse", rspInfo);
                        if (!TextUtils.isEmpty(rspInfo) && !rspInfo.contains("<html>") && rspInfo.startsWith("{")) {
                            try {
                                AdvertInfoBean rsp = new Gson().fromJson(rspInfo, AdvertInfoBean.class);
                                TvLogger.d("getAdvert    rsp = \n" + rsp.toString());
                                if (rsp != null && rsp.getAdvertInfos() != null && rsp.getAdvertInfos().size() > 0) {

                                    String videoUrl = rsp.getAdvertInfos().get(0).getLinkUrl();
                                    if (!StringUtil.isEmpty(videoUrl)) {
                                        SharedPrefManager.putString("advert_url", videoUrl);
                                        view.getIAdvertSuccess("", videoUrl);
                                    } else {
                                        view.getIAdvertFail("");
                                    }

                                } else {
                                    view.getIAdvertFail("");
                                }

                            } catch (Exception e) {
                                view.getIAdvertFail("");
                            }


                        } else {
                            view.getIAdvertFail("");
                        }

                    }
                });


            }


        }).start();
    }
}
