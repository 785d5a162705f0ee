/*
 * Fetches advert data for a province code and channel and reports the outcome to a view. Each
 * request is enqueued through the model's OkHttp call from a pooled thread. The response body is
 * read once and rejected unless it looks like a JSON object. It is then parsed with Gson into a
 * bean chosen by the ad type, and the view receives a URL, text, or the first advert entry.
 * Network failures, malformed bodies, empty lists and thrown exceptions all end in a fail
 * callback.
 */
package com.chinamobile.mcloudtv.presenter;

import android.text.TextUtils;

import com.chinamobile.caiyun.util.ThreadPool;
import com.chinamobile.caiyun.bean.net.common.AdverInfoMusicBean;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoBean;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.chinamobile.mcloudtv.contract.IAdvertInfoContract;
import com.chinamobile.mcloudtv.model.IAdvertInfoModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class IAdverInfoPresenter implements IAdvertInfoContract.presenter {
    public static final String TAG = "IAdverInfoPresenter";
    private IAdvertInfoContract.view advertView;
    private IAdvertInfoModel advertModel;

    public IAdverInfoPresenter(IAdvertInfoContract.view advertView) {
        this.advertView = advertView;
        advertModel = new IAdvertInfoModel();
    }

    @Override
    public void getAdvert(String provCode, String channel, String adType) {
        // OkHttp's enqueue runs these callbacks on its own worker threads, so the view is called
        // off the Android main thread.
        ThreadPool.getInstance().addThreadRunable(new Runnable() {
            @Override
            public void run() {
                advertModel.getAdvertInfo(provCode, channel).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The failure is written both to the log file and to the debug log. It is
                        // then reported with adType so the view knows which request failed.
                        TvLogger.eToFile(TAG, " " +
                                "provCode = " + channel + "\n" +
                                "getAdvert    error = \n" + e.getMessage()
                        );

                        TvLogger.d("getAdvert" + "    error = " + "\n" + e.getMessage());
                        advertView.getIAdvertFail(adType);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // body().string() reads the whole body and can only be consumed once. With
                        // no body, allData stays empty and fails the check below.
                        String allData = "";
                        if (response != null && response.body() != null) {
                            allData = response.body().string();
                        }
                        TvLogger.e("onResponse", allData);

                        // This rejects empty bodies and HTML error pages, along with anything not
                        // starting with '{'. For example, a top-level array "[...]" or JSON with
                        // leading whitespace "  {...}" is treated as a failure.
                        if (TextUtils.isEmpty(allData) || allData.contains("<html>") || !allData.startsWith("{")) {
                            advertView.getIAdvertFail(adType);
                            return;
                        }
                        // Any exception while parsing or reading fields, such as a Gson syntax
                        // error or a null dereference, is turned into a fail callback by the catch
                        // below.
                        try {
                            Gson gson = new Gson();
                            // For the music tag, the whole advert list is stored through
                            // CommonUtil. Success carries an empty string rather than the data.
                            if ("Ad_Music_Tag".equals(adType)) {
                                AdverInfoMusicBean rsp = gson.fromJson(allData, AdverInfoMusicBean.class);
                                if (rsp != null) {
                                    TvLogger.d("getAdvert" + "  AdverInfoMusicBean  rsp = " + "\n" + rsp.toString());
                                    List<AdverInfoMusicBean.AdvertInfosMusicInfos> advertinfos = rsp.getAdvertInfos();
                                    if (advertinfos == null || advertinfos.isEmpty()) {
                                        advertView.getIAdvertFail(adType);
                                    } else {
                                        CommonUtil.setAdvertInfosMusic(advertinfos);
                                        advertView.getIAdvertSuccess(adType, "");
                                    }
                                } else {
                                    advertView.getIAdvertFail(adType);
                                }

                            } else if ("ad_X5Tbs".equals(adType)) {
                                // For this type only the first advert entry is used, and it goes
                                // to the view as an object through the (bean, adType) success
                                // overload.
                                AdvertInfoX5Bean rsp = gson.fromJson(allData, AdvertInfoX5Bean.class);

                                // If Gson returned null, this toString call throws and the catch
                                // reports failure.
                                TvLogger.d("getAdvert" + "  ad_X5Tbs  rsp = " + "\n" + rsp.toString());
                                List<AdvertInfoX5Bean.AdvertInfosX5Bean> advertinfos = rsp.getAdvertInfos();
                                if (advertinfos != null && advertinfos.size() > 0) {
                                    AdvertInfoX5Bean.AdvertInfosX5Bean infosBean = advertinfos.get(0);

                                    if (infosBean != null) {
                                        advertView.getIAdvertSuccess(infosBean, adType);
                                    } else {
                                        advertView.getIAdvertFail(adType);
                                    }
                                } else {
                                    advertView.getIAdvertFail(adType);
                                }
                            } else {
                                // Every other ad type shares AdvertInfoBean. A null response or a
                                // null or empty advert list fails before any per-type handling.
                                AdvertInfoBean rsp = gson.fromJson(allData, AdvertInfoBean.class);

                                TvLogger.d("getAdvert" + "    rsp = " + "\n" + rsp.toString());
                                if (rsp == null || rsp.getAdvertInfos() == null
                                        || rsp.getAdvertInfos().size() <= 0) {
                                    advertView.getIAdvertFail(adType);
                                } else {
                                    // A dialog advert needs a non-empty image URL of its first
                                    // entry. The URL is saved under "advert_url" before success is
                                    // reported.
                                    if ("Ad_Dialog".equals(adType)) {
                                        String imgUrl = rsp.getAdvertInfos().get(0).getImgUrl();
                                        if (!StringUtil.isEmpty(imgUrl)) {
                                            SharedPrefManager.putString("advert_url", imgUrl);
                                            advertView.getIAdvertSuccess(adType, imgUrl);
                                        } else {
                                            advertView.getIAdvertFail(adType);
                                        }
                                    } else if ("Ad_Member".equals(adType)
                                            || "Ad_Marketing_Member".equals(adType)) {
                                        // Both member types pass the whole response to the model,
                                        // which derives the URL that is reported.
                                        advertView.getIAdvertSuccess(adType, advertModel.getAdvertUrl(rsp));
                                    } else if ("ad_login".equals(adType)) {
                                        // The login image URL is passed on without an emptiness
                                        // check, so the view may receive null or "".
                                        String url = rsp.getAdvertInfos().get(0).getImgUrl();
                                        advertView.getIAdvertSuccess(adType, url);
                                    } else if ("ad_memoirs".equals(adType)) {
                                        // A null content field makes toString throw, which the
                                        // catch turns into a failure.
                                        String content = rsp.getAdvertInfos().get(0).getContent().toString();
                                        advertView.getIAdvertSuccess(adType, content);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            advertView.getIAdvertFail(adType);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取登录视频广告的信息
     *
     * @param provCode
     * @param channel
     */
    public void getAdvertLoginVideo(String provCode, String channel) {
        // Sends the same request as getAdvert but reads the first entry's link URL instead of an
        // image URL. Both success and failure are reported with an empty adType.
        ThreadPool.getInstance().addThreadRunable(new Runnable() {
            @Override
            public void run() {
                advertModel.getAdvertInfo(provCode, channel).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        TvLogger.eToFile(TAG, " " +
                                "provCode = " + channel + "\n" +
                                "getAdvert    error = \n" + e.getMessage()
                        );

                        TvLogger.d("getAdvert" + "    error = " + "\n" + e.getMessage());
                        advertView.getIAdvertFail("");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String allData = "";
                        if (response != null && response.body() != null) {
                            allData = response.body().string();
                        }
                        TvLogger.e("onResponse", allData);
                        // This uses the same body check as getAdvert: empty, HTML, or a body not
                        // starting with '{' fails.
                        if (TextUtils.isEmpty(allData) || allData.contains("<html>") || !allData.startsWith("{")) {
                            advertView.getIAdvertFail("");
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            AdvertInfoBean rsp = gson.fromJson(allData, AdvertInfoBean.class);
                            TvLogger.d("getAdvert" + "    rsp = " + "\n" + rsp.toString());
                            if (rsp != null && rsp.getAdvertInfos() != null && rsp.getAdvertInfos().size() > 0) {
                                // Only the first entry's link URL is used. It is stored under the
                                // same "advert_url" key as the dialog image, so whichever request
                                // finishes last overwrites the other.
                                String linkUrl = rsp.getAdvertInfos().get(0).getLinkUrl();
                                if (!StringUtil.isEmpty(linkUrl)) {
                                    SharedPrefManager.putString("advert_url", linkUrl);
                                    advertView.getIAdvertSuccess("", linkUrl);
                                } else {
                                    advertView.getIAdvertFail("");
                                }
                            } else {
                                advertView.getIAdvertFail("");
                            }
                        } catch (Exception e) {
                            advertView.getIAdvertFail("");
                        }
                    }
                });
            }
        });
    }
}
