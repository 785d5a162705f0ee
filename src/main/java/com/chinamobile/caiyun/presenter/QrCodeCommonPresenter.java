/*
 * Builds a QR-code URL from invitation and account parameters, then asks the model for the bitmap
 * and hands it to the view. Both wechatInvitation overloads store mode, photo id and type in
 * fields (the six-argument one also stores group id) and, when online, request an invitation from
 * the model. A successful reply stores the invitation code and valid period, which are never reset
 * in this class and so stay in later URLs. refreshQrCode reads all these fields, so they must be
 * set before it runs. Mode "3" selects the 700 bitmap variant.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.response.WechatInvitationRsp;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.model.QrCodeCommonModel;
import com.chinamobile.caiyun.util.Base64Util;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.DataUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * Description  :微信邀请弹窗-针对二维码的区分显示
 */
public class QrCodeCommonPresenter implements QrCodeCommonContract.presenterListener {

    private Context context;
    private QrCodeCommonContract.viewListener view;
    private final QrCodeCommonModel model;

    private String mode = "";
    private String photoId = "";
    /**
     * Defaults to "3" and, unlike the other parameters, is written into the URL without an
     * emptiness check.
     */
    private String type = "3";
    /**
     * Empty until a reply with result code "0" arrives, so buildQrCodeUrl leaves out the
     * invitationCode and validePeriod parameters until then.
     */
    private String invitationCode = "";//微信邀请返回码
    private String groupId = "";
    private String validePeriod = "";


    /**
     * The view must implement QrCodeCommonContract.viewListener, or the cast throws
     * ClassCastException.
     */
    public QrCodeCommonPresenter(Context context, BaseView view) {
        this.context = context;
        this.view = (QrCodeCommonContract.viewListener) view;
        model = new QrCodeCommonModel();
    }

    /**
     * Every path ends in refreshQrCode, so a QR code is shown offline or on error too,
     * just without invitation parameters. A non-null response with a null result refreshes
     * it as well.
     */
    @Override
    public void wechatInvitation(String friendlyName, CommonAccountInfo commonAccountInfo, String mode, String photoId, String type, String groupId) {
        this.mode = mode;
        this.photoId = photoId;
        this.type = type;
        this.groupId = groupId;
        // When offline, no invitation request is made and the URL carries only values stored
        // earlier.
        if (!CommonUtil.isNetWorkConnected(context)) {
            refreshQrCode();
        } else {
            model.wechatInvitation(friendlyName, commonAccountInfo, new RxSubscribe<WechatInvitationRsp>() {

                @Override
                protected void _onError(String message) {
                    refreshQrCode();
                }

                @Override
                protected void _onNext(WechatInvitationRsp wechatInvitationRsp) {
                    if (wechatInvitationRsp != null) {
                        TvLogger.d("TAG", "WechatInvitationRsp =" + wechatInvitationRsp.toString());
                        if (wechatInvitationRsp.getResult() != null) {
                            if ("0".equals(wechatInvitationRsp.getResult().getResultCode())) {
                                invitationCode = wechatInvitationRsp.getInvitationCode();
                                // The raw period from the reply goes through
                                // DataUtil.getValidePeriodNoUnit before it is stored, so the URL
                                // gets that converted form.
                                validePeriod = DataUtil.getValidePeriodNoUnit(wechatInvitationRsp.getValidePeriod());
                                refreshQrCode();
                            } else {
                                refreshQrCode();
                            }
                        } else {
                            refreshQrCode();
                        }
                    } else {
                        refreshQrCode();
                    }
                }
            });
        }
    }

    /**
     * Default-size path, used for every mode except "3"; the model's bitmap goes straight to the
     * view.
     */
    private void loadQrCodeBitmap(String qrCodeUrl) {
        model.getQrCodeBitmap(qrCodeUrl, new GetQrCodeResultListener() {
            @Override
            public void getQrCodeResult(Bitmap qrCodeBitmap) {
                view.setQrCodeView(qrCodeBitmap);
            }
        });
    }

    /**
     * The URL is rebuilt from the current fields on each call. For example, mode "3" goes to
     * loadQrCodeBitmap700, while mode "1" or "" goes to loadQrCodeBitmap.
     */
    private void refreshQrCode() {
        String qrCodeUrl = buildQrCodeUrl();
        if ("3".equals(mode)) {
            loadQrCodeBitmap700(qrCodeUrl);
        } else {
            loadQrCodeBitmap(qrCodeUrl);
        }
    }

    /**
     * Each optional parameter is appended only when non-empty, and type always comes first after
     * "?". For example, type "3", mode "1", photoId "p1" and every other value empty give the base
     * URL followed by ?type=3&mode=1&photoID=p1.
     */
    private String buildQrCodeUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        //基础链接
        urlBuilder.append(Constant.QR_CODE_BASE_URL);
        urlBuilder.append("?type=");
        urlBuilder.append(type);
        if (!StringUtil.isEmpty(mode)) {
            urlBuilder.append("&mode=");
            urlBuilder.append(mode);
        }
        if (!StringUtil.isEmpty(CommonUtil.getCommonAccountInfo().account)) {
            urlBuilder.append("&account=");
            // The account is sent as Base64 of its bytes in the platform default charset, not as
            // plain text.
            urlBuilder.append(new String(Base64Util.encodeBase64(CommonUtil.getCommonAccountInfo().account.getBytes())));
        }

        if (!StringUtil.isEmpty(CommonUtil.getFamilyCloudId())) {
            urlBuilder.append("&cloudID=");
            urlBuilder.append(CommonUtil.getFamilyCloudId());
        }
        if (!StringUtil.isEmpty(photoId)) {
            urlBuilder.append("&photoID=");
            urlBuilder.append(photoId);
        }
        if (!StringUtil.isEmpty(Constant.xhuaweichannedSrc)) {
            urlBuilder.append("&channelSrc=");
            urlBuilder.append(Constant.xhuaweichannedSrc);
        }
        if (!StringUtil.isEmpty(groupId)) {
            urlBuilder.append("&groupID=");
            urlBuilder.append(groupId);
        }
        if (!StringUtil.isEmpty(invitationCode)) {
            urlBuilder.append("&invitationCode=");
            urlBuilder.append(invitationCode);
        }
        if (!StringUtil.isEmpty(validePeriod)) {
            urlBuilder.append("&validePeriod=");
            urlBuilder.append(validePeriod);
        }

        return urlBuilder.toString();
    }

    /**
     * This overload leaves groupId untouched, so a group id stored by an earlier six-argument call
     * still goes into the URL. Mode "3" skips the request, even when online.
     */
    @Override
    public void wechatInvitation(String friendlyName, CommonAccountInfo commonAccountInfo, String mode, String photoId, String type) {
        this.mode = mode;
        this.photoId = photoId;
        this.type = type;
        if (!CommonUtil.isNetWorkConnected(context) || ("3".equals(this.mode))) {
            refreshQrCode();
        } else {
            model.wechatInvitation(friendlyName, commonAccountInfo, new RxSubscribe<WechatInvitationRsp>() {

                @Override
                protected void _onError(String message) {
                    refreshQrCode();
                }

                @Override
                protected void _onNext(WechatInvitationRsp wechatInvitationRsp) {
                    if (wechatInvitationRsp != null) {
                        TvLogger.d("TAG", "WechatInvitationRsp =" + wechatInvitationRsp.toString());
                        if (wechatInvitationRsp.getResult() != null) {
                            if ("0".equals(wechatInvitationRsp.getResult().getResultCode())) {
                                invitationCode = wechatInvitationRsp.getInvitationCode();
                                validePeriod = DataUtil.getValidePeriodNoUnit(wechatInvitationRsp.getValidePeriod());
                                refreshQrCode();
                            } else {
                                refreshQrCode();
                            }
                        } else {
                            refreshQrCode();
                        }
                    } else {
                        refreshQrCode();
                    }
                }
            });
        }
    }

    /**
     * Same as loadQrCodeBitmap, except that the model's getQrCodeBitmap700 produces the bitmap.
     */
    private void loadQrCodeBitmap700(String qrCodeUrl) {
        model.getQrCodeBitmap700(qrCodeUrl, new GetQrCodeResultListener() {
            @Override
            public void getQrCodeResult(Bitmap qrCodeBitmap) {
                view.setQrCodeView(qrCodeBitmap);
            }
        });
    }

    /**
     * Callback through which the model hands back the decoded bitmap.
     */
    public interface GetQrCodeResultListener {
        void getQrCodeResult(Bitmap qrCodeBitmap);
    }

}
