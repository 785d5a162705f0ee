/*
 * Loads family cloud members page by page through CloudMemberModel, sorts each page by creation
 * time, puts it into the shared FamilyCloudCache and reports it to the contract view; it also asks
 * for the photo member count limit. Member queries map the reply to strings passed to
 * view.queryFail: the server's own code for code 1809012303, a not-a-member code or the code
 * logged as FAMILY_CLOUD_HIDE, "2" for an empty list and "3" for any other failure or a network
 * error. The first page clears the cache before filling it, so later pages add to what earlier
 * pages stored. The count-limit query is wrapped in showLoading and hideLoading.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.contract.CloudMemberContract;
import com.chinamobile.mcloudtv.db.FamilyCloudCache;
import com.chinamobile.mcloudtv.model.CloudMemberModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <p>云下成员
 */
public class CloudMemberPresenter implements CloudMemberContract.Presenter {
    private Context context;
    private CloudMemberContract.View view;
    /**
     * Line count handed to FamilyCloudCache before each successful page is added; defaults to 5
     * and can be changed through setLineNumber before the next query.
     */
    private int lineNumber = 5;
    private CloudMemberModel model;

    public CloudMemberPresenter(Context context, CloudMemberContract.View view) {
        this.context = context;
        this.view = view;
        model = new CloudMemberModel();
    }

    @Override
    public void queryCloudMember(String cloudId, int objectId, final PageInfo pageInfo) {
        model.queryCloudMember(cloudId, objectId, pageInfo, new RxSubscribeWithCommonHandler<QueryCloudMemberRsp>(context) {
            @Override
            protected void _onNext(QueryCloudMemberRsp queryCloudMemberRsp) {
                TvLogger.d("queryCloudMemberRsp = " + (queryCloudMemberRsp == null ? "fail" : queryCloudMemberRsp));
                // A null-safe result lets the early-exit checks below run even when the whole
                // reply is null.
                Result result = queryCloudMemberRsp == null ? null : queryCloudMemberRsp.getResult();
                if (result != null) {
                    // These codes end the query at once: the view gets the server's code itself
                    // and the cache is left untouched.
                    if ("1809012303".equals(result.getResultCode()) ||
                        CommonUtil.isUserNotMember(result.getResultCode())) {
                        view.queryFail(result.getResultCode());
                        TvLogger.eToFile("CloudMemberPresenter", "  _onNext  queryCloudMember  queryFail  getResultCode = " + result.getResultCode());
                        return;
                    } else if ("1809010133".equals(result.getResultCode())) {
                        view.queryFail("1809010133");
                        TvLogger.eToFile("CloudMemberPresenter", "  _onNext  queryCloudMember  queryFail  = FAMILY_CLOUD_HIDE");
                        return;
                    }
                }
                // Success needs a non-null reply, result code "0" and a non-empty member list;
                // anything else falls to the else branch.
                if(queryCloudMemberRsp != null && result != null && "0".equals(result.getResultCode()) && queryCloudMemberRsp.getCloudMemberList() != null && queryCloudMemberRsp.getCloudMemberList().size() > 0) {
                    // Only page 1 resets the cache, so paging through 1, 2, 3 builds one combined
                    // cache, while loading page 1 again starts it over.
                    if(pageInfo.getPageNum() == 1) {
                        FamilyCloudCache.getInstance().clear();
                    }
                    List<CloudMember> cloudMembers = queryCloudMemberRsp.getCloudMemberList();
                    // Sorts this page in place, oldest creation time first, parsing times as
                    // yyyyMMddHHmmss; for example a member created at 20200101120000 comes before
                    // one created at 20210315080000. Only this page is sorted, so the order across
                    // pages follows how the server splits them.
                    Collections.sort(cloudMembers, new Comparator<CloudMember>() {
                        @Override
                        public int compare(CloudMember o1, CloudMember o2) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date cr1, cr2;
                            try {
                                cr1 = format.parse(o1.getCreateTime());
                                cr2 = format.parse(o2.getCreateTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                                cr1 = new Date();
                                cr2 = new Date();
                            }
                            return cr1.compareTo(cr2);
                        }
                    });
                    Iterator<CloudMember> iterator = cloudMembers.iterator();
                    // Records the page's member count on the caller's PageInfo, which is handed
                    // back to the view together with the members.
                    pageInfo.setCache(cloudMembers.size());
                    // Cache calls run in this order: line number, then the sorted members through
                    // an iterator, then the number of members in this page.
                    FamilyCloudCache.getInstance().setLineNumber(lineNumber);
                    FamilyCloudCache.getInstance().addContentInfos(iterator);
                    FamilyCloudCache.getInstance().setCount(queryCloudMemberRsp.getCloudMemberList().size());
                    view.queryMemberSuccess(cloudMembers, pageInfo);
                    TvLogger.eToFile("CloudMemberPresenter", "  _onNext  queryCloudMember  queryMemberSuccess");
                } else {
                    // A reply whose member list is present but empty is reported as "2" whatever
                    // its result code; a missing reply, a missing list, or a non-zero code with
                    // members is reported as "3".
                    if(queryCloudMemberRsp != null && queryCloudMemberRsp.getCloudMemberList() != null && queryCloudMemberRsp.getCloudMemberList().size() == 0) {
                        TvLogger.eToFile("CloudMemberPresenter", "  _onNext  queryCloudMember  queryFail  = QUERY_MEMBER_EMPTY");
                        view.queryFail("2");
                    } else {
                        TvLogger.eToFile("CloudMemberPresenter", "  _onNext  queryCloudMember  queryFail  = QUERY_MEMBER_NET_FAIL");
                        view.queryFail("3");
                    }
                }
            }

            @Override
            protected void _onError(String msg) {
                TvLogger.eToFile("CloudMemberPresenter", "  _onError  queryCloudMember  queryFail  = QUERY_MEMBER_NET_FAIL =" + msg);
                // Errors report the same "3" as the failed-reply branch, so the view cannot tell
                // them apart by code.
                view.queryFail("3");
            }
        });
    }

    @Override
    public void queryPhotoMemberCntLimit() {
        // The loading indicator shown here is hidden on every path below, after the result
        // callback on replies and before it on errors.
        view.showLoading();
        // Uses a plain RxSubscribe built without the context, unlike the member query.
        model.queryPhotoMemberCntLimit(new RxSubscribe<QueryPhotoMemberCntLimitRsp>() {
            @Override
            protected void _onNext(QueryPhotoMemberCntLimitRsp queryPhotoMemberCntLimitRsp) {
                if (queryPhotoMemberCntLimitRsp != null && queryPhotoMemberCntLimitRsp.getResult() != null) {
                    // Only result code "0" passes getMaxNum to the view; any other code, or a
                    // missing reply or result, calls queryPhotoMemberCntLimitFail with no reason.
                    if ("0".equals(queryPhotoMemberCntLimitRsp.getResult().getResultCode())) {
                        TvLogger.eToFile("CloudMemberPresenter", "  _onNext  queryPhotoMemberCntLimit  queryPhotoMemberCntLimitSuccess");
                        view.queryPhotoMemberCntLimitSuccess(queryPhotoMemberCntLimitRsp.getMaxNum());
                    } else {
                        TvLogger.eToFile("CloudMemberPresenter", "  _onNext  queryPhotoMemberCntLimit  queryPhotoMemberCntLimitFail  getResultCode = " + (!StringUtil.isEmpty(queryPhotoMemberCntLimitRsp.getResult().getResultCode())
                                    ? queryPhotoMemberCntLimitRsp.getResult().getResultCode() : ""));
                        view.queryPhotoMemberCntLimitFail();
                    }
                } else {
                    TvLogger.eToFile("CloudMemberPresenter", "  _onNext  queryPhotoMemberCntLimit  queryPhotoMemberCntLimitFail  = null");
                    view.queryPhotoMemberCntLimitFail();
                }
                view.hideLoading();
            }

            @Override
            protected void _onError(String msg) {
                TvLogger.eToFile("CloudMemberPresenter", "  _onError  queryPhotoMemberCntLimit  queryPhotoMemberCntLimitFail  = " + msg);
                view.hideLoading();
                view.queryPhotoMemberCntLimitFail();
            }
        });

    }

    /**
     * Takes effect on the next successful member page, when the value is passed to
     * FamilyCloudCache.
     */
    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }
}
