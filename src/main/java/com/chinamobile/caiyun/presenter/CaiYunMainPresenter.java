/*
 * Presents the cloud drive's home screen data by running network queries through model objects and
 * passing each outcome to the contract view as a success or failure callback. Most queries first
 * check connectivity and call view.noNet() instead of sending a request. The recent-files query
 * turns the nested day/type/item response into flat QryRecentContentInfo rows on a computation
 * thread and appends them to queriedFiles. It then tells the view on the main thread that page
 * data is ready. A row's thumbnail URL is the server thumbnail for images and videos, and a
 * suffix-based icon resource URI otherwise.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.bean.RecentInItem;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.request.QueryUserBenefitsReq;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.contract.CaiyunMainContract;
import com.chinamobile.caiyun.model.CaiYunMainModel;
import com.chinamobile.caiyun.model.MemberBenefitModelNew;
import com.chinamobile.caiyun.model.QuerySubscribeRelationMode;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.req.QueryRecentReq;
import com.chinamobile.caiyun.net.rsp.QryRecentContentInfo;
import com.chinamobile.caiyun.net.rsp.QryUserExternInfoOutput;
import com.chinamobile.caiyun.net.rsp.QueryRecentRsp;
import com.chinamobile.caiyun.net.rsp.QuerySubscribeRelationOutPut;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CaiYunMainPresenter implements CaiyunMainContract.Presenter {

    /**
     * The suffix tables are split on the regex "[|]" because a bare "|" would be read as an empty
     * alternation and split every character apart. Lookups use equalsIgnoreCase, so "JPEG" and
     * "jpeg" both match, and mixed-case entries change nothing.
     */
    private static String[] imageSuffixes = "bmp|ilbm|png|gif|jpeg|JPEG|jpg|mng|ppm|heic".split("[|]");
    private static String[] audioSuffixes = "mp3|m4a".split("[|]");
    private static String[] videoSuffixes = "AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf".split("[|]");
    private static String[] excelSuffixes = "xls|xlsx".split("[|]");
    private static String[] pptSuffixes = "ppt|pptx".split("[|]");
    private static String[] wordSuffixes = "doc|docx".split("[|]");
    private static String[] zipSuffixes = "zip|tar|rar|7z".split("[|]");
    /**
     * @Description 已查询到的文件
     */
    private List<QryRecentContentInfo> queriedFiles = new ArrayList<>();

    /**
     * @Description caiyunMainModel
     */
    private CaiYunMainModel mainModel;

    /**
     * Model for the subscription-relation query; it is protected, unlike the other models, so a
     * subclass can reach it.
     */
    protected QuerySubscribeRelationMode querySubscribeRelationMode;

    /**
     * Model for the member-benefit query used by queryUserBenefits.
     */
    private MemberBenefitModelNew memberBenefitModel;

    /**
     * Receives every success, failure and no-network callback this presenter raises.
     */
    private CaiyunMainContract.View view;

    /**
     * Used only for the connectivity checks before requests.
     */
    private Context context;


    /**
     * The BaseView is cast to CaiyunMainContract.View, so passing a view that does not implement
     * the contract throws ClassCastException here. All three models are created once and reused
     * for every query.
     */
    public CaiYunMainPresenter(Context context, com.huawei.familyalbum.core.view.BaseView baseView) {
        this.context = context;
        this.view = (CaiyunMainContract.View) baseView;
        mainModel = new CaiYunMainModel();
        memberBenefitModel = new MemberBenefitModelNew();
        querySubscribeRelationMode = new QuerySubscribeRelationMode();
    }

    /**
     * Returns true when the suffix equals any image suffix, ignoring case; a null suffix matches
     * nothing, so it returns false.
     */
    private boolean isImage(String lastName) {
        boolean isImage = false;
        for (String suffix : imageSuffixes) {
            if (suffix.equalsIgnoreCase(lastName)) {
                isImage = true;
                break;
            }
        }
        return isImage;
    }

    /**
     * Same case-insensitive table lookup as isImage, over ppt and pptx.
     */
    private boolean isPpt(String lastName) {
        boolean isPpt = false;
        for (String suffix : pptSuffixes) {
            if (suffix.equalsIgnoreCase(lastName)) {
                isPpt = true;
                break;
            }
        }
        return isPpt;
    }

    /**
     * Single case-insensitive comparison; "PDF" matches, null does not.
     */
    private boolean isPdf(String lastName) {
        boolean isPdf = "pdf".equalsIgnoreCase(lastName);
        return isPdf;
    }

    /**
     * Single case-insensitive comparison against "txt".
     */
    private boolean isTxt(String lastName) {
        boolean isTxt = "txt".equalsIgnoreCase(lastName);
        return isTxt;
    }

    /**
     * Case-insensitive lookup in the video table. Thumbnail selection in loadRecentContents
     * depends on it, and it also supplies the video icon.
     */
    private boolean isVideo(String lastName) {
        boolean isVideo = false;
        for (String suffix : videoSuffixes) {
            if (suffix.equalsIgnoreCase(lastName)) {
                isVideo = true;
                break;
            }
        }
        return isVideo;
    }

    /**
     * Case-insensitive lookup over doc and docx.
     */
    private boolean isWord(String lastName) {
        boolean isWord = false;
        for (String suffix : wordSuffixes) {
            if (suffix.equalsIgnoreCase(lastName)) {
                isWord = true;
                break;
            }
        }
        return isWord;
    }

    /**
     * Case-insensitive lookup over the four archive suffixes.
     */
    private boolean isZip(String lastName) {
        boolean isZip = false;
        for (String suffix : zipSuffixes) {
            if (suffix.equalsIgnoreCase(lastName)) {
                isZip = true;
                break;
            }
        }
        return isZip;
    }

    /**
     * Returns the live list, not a copy, so callers see rows that later queries append.
     */
    @Override
    public List<QryRecentContentInfo> getAllQueriedFileData() {
        return queriedFiles;
    }

    /**
     * Always returns null whatever positions are passed.
     */
    @Override
    public RecentInItem getItemInPosition(int[] adapterPosition) {
        return null;
    }

    /**
     * True until a recent-files load has appended at least one row.
     */
    @Override
    public boolean isEmptyData() {
        return queriedFiles.isEmpty();
    }

    /**
     * Forwards the user info string to the model and reports to the view. A transport error and a
     * null response both report "NetError"; any other result code is reported as its decimal text.
     */
    @Override
    public void qryUserExternInfo(String userInfo) {
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.noNet();
            return;
        }
        // Both callbacks run on whatever thread the RxSubscribe subscription delivers to; this
        // presenter does not set schedulers here.
        mainModel.qryUserExternInfo(userInfo, new RxSubscribe<QryUserExternInfoOutput>() {
            @Override
            protected void _onError(String message) {
                view.qryUserExternInfoFail("NetError");
            }

            @Override
            protected void _onNext(QryUserExternInfoOutput rsp) {
                // Success needs resultCode 0 and a non-null payload. A code-0 response without a
                // payload calls neither callback, so the view gets no answer.
                if (rsp != null && rsp.resultCode == 0) {
                    if (rsp != null && rsp.qryUserExternInfoRsp != null) {
                        TvLogger.d("qryUserExternInfoRsp =  ",rsp.qryUserExternInfoRsp.toString());
                        view.qryUserExternInfoSuccess(rsp.qryUserExternInfoRsp);
                    }
                } else {
                    // For example, resultCode 5 becomes the string "5".
                    view.qryUserExternInfoFail(rsp == null ? "NetError" : rsp.resultCode+"");
                }
            }
        });
    }

    /**
     * Flow: connectivity check, model request, result-code check, then loadRecentContents flattens
     * the response. view.onPageDataGet() runs only after the flattening completes.
     */
    @Override
    public void queryRecentInLatestMonth(final QueryRecentReq req) {
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.noNet();
            return;
        }
        // The req object is passed through unchanged; it is final only so the anonymous class may
        // capture it.
        mainModel.QueryRecentInfo(req, new RxSubscribe<QueryRecentRsp>() {

            @Override
            protected void _onError(String message) {
                // The transport message is logged, but the view receives only the fixed
                // "NetError".
                TvLogger.e("_onError", message);
                view.qryRecentFail("NetError");
            }

            @Override
            protected void _onNext(final QueryRecentRsp rsp) {
                if (null != rsp) {

                    // The result code is compared as a string against
                    // Constant.HTTP_RESULT_CODE_OK, unlike the numeric 0 test in
                    // qryUserExternInfo.
                    if (Constant.HTTP_RESULT_CODE_OK.equals(rsp.resultCode)) {

                        // This subscriber runs on the main thread because loadRecentContents
                        // observes on AndroidSchedulers.mainThread(), so its view calls are on the
                        // UI thread.
                        loadRecentContents(rsp, new Subscriber<Void>() {

                            @Override
                            public void onCompleted() {
                                // Runs even when no rows were added, so the view must handle an
                                // empty queriedFiles.
                                view.onPageDataGet();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure while flattening is reported with the response's
                                // result code, which on this path is the OK code.
                                view.qryRecentFail("" + rsp.resultCode);
                            }

                            @Override
                            public void onNext(Void aVoid) {

                            }
                        });
                    } else {
                        // Non-OK responses are not flattened, and queriedFiles is left as it was.
                        view.qryRecentFail("" + rsp.resultCode);
                    }

                } else {
                    view.qryRecentFail("NetError");
                }

            }
        });
    }

    /**
     * Unlike the other queries, this one goes straight to the model without a connectivity check.
     */
    @Override
    public void querySubscribeRelation(String userName) {
        querySubscribeRelationMode.querySubscribeRelation(userName, new RxSubscribe<QuerySubscribeRelationOutPut>() {
            @Override
            protected void _onError(String message) {
                view.querySubscribeRelationFailed(message);
            }

            @Override
            protected void _onNext(QuerySubscribeRelationOutPut querySubscribeRelationOutPut) {
                // Success needs a non-null wrapper, a non-null payload and the OK code. A
                // non-empty code that fails these checks is passed on as-is. A null wrapper or an
                // empty code gives "error".
                if (querySubscribeRelationOutPut != null
                        && querySubscribeRelationOutPut.querySubscribeRelationResp != null
                        && Constant.HTTP_RESULT_CODE_OK.equals(querySubscribeRelationOutPut.resultCode)) {
                    view.querySubscribeRelationSuccess(querySubscribeRelationOutPut.querySubscribeRelationResp);
                } else if (querySubscribeRelationOutPut != null && !StringUtil.isEmpty(querySubscribeRelationOutPut.resultCode)) {
                    view.querySubscribeRelationFailed(querySubscribeRelationOutPut.resultCode);
                } else {
                    view.querySubscribeRelationFailed("error");
                }
            }
        });
    }

    /**
     * isNeedBenefit is copied into the request unchanged; this presenter gives no meaning to its
     * values.
     */
    @Override
    public void queryUserBenefits(int isNeedBenefit) {
        // 如果网络不通，则不进行后续动作
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.noNet();
            return;
        }
        // Account details come from shared state via CommonUtil; without them no request is sent
        // and the view gets a descriptive failure string.
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo == null) {
            view.onQueryUserBenefitsFailed("queryUserBenefits,but accountInfo is null!");
            return;
        }
        // The common account info is copied field by field into the request's AccountInfo type,
        // since the request takes that type.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = commonAccountInfo.getAccount();
        accountInfo.accountType = commonAccountInfo.getAccountType();
        QueryUserBenefitsReq queryUserBenefitsReq = new QueryUserBenefitsReq();
        queryUserBenefitsReq.setCommonAccountInfo(accountInfo);
        queryUserBenefitsReq.setIsNeedBenefit(isNeedBenefit);
        // Transport errors map to "NetError"; otherwise the nested result code decides success or
        // failure.
        memberBenefitModel.queryUserBenefits(queryUserBenefitsReq,
                new RxSubscribe<QueryUserBenefitsRsp>() {
                    @Override
                    protected void _onError(String message) {
                        view.onQueryUserBenefitsFailed("NetError");
                    }

                    @Override
                    protected void _onNext(QueryUserBenefitsRsp queryUserBenefitsRsp) {
                        // Logs the full response at error level before the result code is checked.
                        TvLogger.e("QueryUserBenefitsRsp", "queryUserBenefits   rsp" + "\n" + queryUserBenefitsRsp.toString());
                        if (Constant.HTTP_RESULT_CODE_OK.equals(queryUserBenefitsRsp.getResult().getResultCode())) {
                            view.onQueryUserBenefitsSuccess(queryUserBenefitsRsp);
                        } else {
                            view.onQueryUserBenefitsFailed(queryUserBenefitsRsp.getResult().getResultCode());
                        }
                    }
                });
    }

        /**
         * Case-insensitive lookup over xls and xlsx.
         */
        private boolean isExcel(String lastName) {
        boolean isExcel = false;
        for (String suffix : excelSuffixes) {
            if (suffix.equalsIgnoreCase(lastName)) {
                isExcel = true;
                break;
            }
        }
        return isExcel;
    }
    /**
     * Case-insensitive lookup over mp3 and m4a. The local is named isPpt but holds the audio
     * result.
     */
    private  boolean isAudio(String lastName) {
        boolean isPpt = false;
        for (String suffix : audioSuffixes) {
            if (suffix.equalsIgnoreCase(lastName)) {
                isPpt = true;
                break;
            }
        }
        return isPpt;
    }
    /**
     * Flattens the response into queriedFiles off the main thread and reports completion to the
     * given subscriber on the main thread. Rows are appended, never replaced, so each successful
     * query adds to earlier rows.
     */
    private void loadRecentContents(final QueryRecentRsp rsp, Subscriber<Void> subscriber) {
        // The OnSubscribe parameter shadows the method's subscriber; the inner one is the
        // downstream subscriber wired up by subscribe() below.
        rx.Observable.create(new rx.Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Each null or empty level above the day list skips the loop, but still emits
                // completion.
                if (rsp.qryResentChangeRsp != null) {
                    if (rsp.qryResentChangeRsp.items != null) {
                       if ((rsp.qryResentChangeRsp.items.dayChangeInfo != null) && (!rsp.qryResentChangeRsp.items.dayChangeInfo.isEmpty())) {
                          // Walks day, then type, then item, so rows keep server order. For
                          // example, 2 days each with one type holding 3 items append 6 rows, day
                          // one's items first.
                          for (int i=0;i<rsp.qryResentChangeRsp.items.dayChangeInfo.size();i++){
                              for(int j=0;j<rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.size();j++){
                                  for(int k=0;k<rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.size();k++){
                                      QryRecentContentInfo info = new QryRecentContentInfo();
                                      info.contentID = rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.get(k).contentInfo.contentID;
                                      info.contentName = rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.get(k).contentInfo.contentName;
                                      info.contentSize = rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.get(k).contentInfo.contentSize;
                                      // Images and videos keep the server thumbnail; every other
                                      // suffix gets a local icon URI. The non-short-circuit |
                                      // evaluates both tests, with the same result as ||.
                                      if (isImage(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.get(k).contentInfo.contentSuffix) | isVideo(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.get(k).contentInfo.contentSuffix)) {
                                          info.bigthumbnailURL = rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.get(k).contentInfo.bigthumbnailURL;
                                      }else{
                                          // Only non-image, non-video suffixes reach
                                          // getFileIconUrl here, so its video and image branches
                                          // are unused on this path.
                                          info.bigthumbnailURL = getFileIconUrl(rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.get(k).contentInfo.contentSuffix);
                                      }
                                      info.contentType = rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.get(k).contentInfo.contentType;
                                      info.presentURL = rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.get(k).contentInfo.presentURL;
                                      info.presentHURL = rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.get(k).contentInfo.presentHURL;
                                      info.presentLURL = rsp.qryResentChangeRsp.items.dayChangeInfo.get(i).typeInfos.typeChangeInfo.get(j).contentItems.contentItem.get(k).contentInfo.presentLURL;
                                      // The list is written on the computation thread, while
                                      // callers read it from the main thread after completion.
                                      queriedFiles.add(info);
                                  }
                              }
                           }
                       }
                    }
                }
                // One null item then completion is always emitted, even if nothing was added; the
                // caller acts only in onCompleted.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private String getFileIconUrl(String suffix) {
        // Default for unmatched suffixes, including null, since every equalsIgnoreCase(null) is
        // false.
        String iconId = "res://com.chinamobile.caiyun/" + R.drawable.file_icon_unknow;
        if (isVideo(suffix)) {
            iconId = "res://com.chinamobile.caiyun/" + R.drawable.file_icon_vedio;
        } else if (isAudio(suffix)) {
            iconId = "res://com.chinamobile.caiyun/" + R.drawable.file_icon_audio;
        } else if (isImage(suffix)) {
            iconId = "res://com.chinamobile.caiyun/" + R.drawable.file_icon_img;
        } else if (isExcel(suffix)) {
            iconId = "res://com.chinamobile.caiyun/" + R.drawable.file_icon_excel;
        } else if (isPpt(suffix)) {
            iconId = "res://com.chinamobile.caiyun/" + R.drawable.file_icon_ppt;
        } else if (isWord(suffix)) {
            iconId = "res://com.chinamobile.caiyun/" + R.drawable.file_icon_word;
        } else if (isTxt(suffix)) {
            iconId = "res://com.chinamobile.caiyun/" + R.drawable.file_icon_txt;
        } else if (isZip(suffix)) {
            iconId = "res://com.chinamobile.caiyun/" + R.drawable.file_icon_zip;
        } else if (isPdf(suffix)) {
            iconId = "res://com.chinamobile.caiyun/" + R.drawable.file_icon_pdf;
        }
        return iconId;
    }
}
