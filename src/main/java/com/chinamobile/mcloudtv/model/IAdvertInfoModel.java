/*
 * Builds the requests for the advert server and turns its parsed answer into the member-benefit
 * data that CommonUtil holds for the rest of the app. getAdvertInfo and getPurePictureInfo each
 * return an OkHttp Call with an XML body, and the caller runs it. getAdvertUrl takes the parsed
 * AdvertInfoBean and builds two views of it: one object that groups every entry, and one object
 * per entry. It stores both in CommonUtil and returns the banner URLs paired with their ids.
 * Entries are grouped by the id that follows a title prefix such as vip_, boxtips_, gift_,
 * Marketing_ or banner_.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.BenfitTips;
import com.chinamobile.mcloudtv.bean.MemberBenefitTips;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;


import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class IAdvertInfoModel {
    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    private static IAdvertInfoModel instance;

    public static IAdvertInfoModel getInstance() {
        if (instance == null) {
            instance = new IAdvertInfoModel();
        }
        return instance;
    }

    /**
     * 获取广告信息
     */
    public Call getAdvertInfo(String posId, String provCode) {

        String xhuaweichannedSrc = Constant.xhuaweichannedSrc;
        String xmmSource = Constant.xmmSource;
        String adType = posId;
        // The channel sent to the server is the two constants joined with no separator.
        String channelSrc = xhuaweichannedSrc + xmmSource;
        // The XML is built by plain string joining, so posId and provCode go into the body as
        // given; areaCode, startNumber and endNumber are always sent empty.
        String strReq = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<getAdvert>" +
                "<advertPos>" + adType + "</advertPos>" +
                "<provCode>" + provCode + "</provCode>" +
                "<version>" + CommonUtil.getVersionName(BootApplication.getAppContext()) + "</version>" +
                "<channel>" + channelSrc + "</channel>" +
                "<areaCode></areaCode>" +
                "<startNumber></startNumber>" +
                "<endNumber></endNumber>" +
                "</getAdvert>";
        final MediaType XML
                = MediaType.parse("text/xml; charset=UTF-8");

        // A new client is built on each call, and when CommonUtil reports a proxy the request goes
        // through it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (com.chinamobile.caiyun.utils.CommonUtil.isProxyExist()) {
            builder.proxy(com.chinamobile.caiyun.utils.CommonUtil.getProxy());
        }

        RequestBody body = RequestBody.create(XML, strReq);
        TvLogger.d("getAdvert req = " + strReq);
        // Posted to the shared ad address, with an Accept header asking for JSON and the app's
        // x-UserAgent header.
        Request request = new Request.Builder().url(Constant.AD_BASE_URL)
                .addHeader("Accept",
                        "application/json")
                .addHeader("x-UserAgent",
                        CommonUtil.getXUserAgent(BootApplication.getAppContext()))
                .post(body)
                .build();

        // The Call is returned without being run, so the caller decides whether to execute it or
        // enqueue it.
        Call call = builder.build().newCall(request);
        return call;
    }

    /**
     * Same request as getAdvertInfo, but it sends the logged-in account instead of a province code
     * and has no start or end number.
     */
    public Call getPurePictureInfo(String posId) {
        String xhuaweichannedSrc = Constant.xhuaweichannedSrc;
        String xmmSource = Constant.xmmSource;
        String channelSrc = xhuaweichannedSrc + xmmSource;
        // Stays empty when there is no user info, no account info or an empty account, so the
        // account element is still sent, just blank.
        String account = "";
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
            if (commonAccountInfo != null && !StringUtil.isEmpty(commonAccountInfo.account)) {
                account = commonAccountInfo.account;
            }
        }
        String strReq = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<getAdvert>" +
                "<advertPos>" + posId + "</advertPos>" +
                "<account>" + account + "</account>" +
                "<version>" + CommonUtil.getVersionName(BootApplication.getAppContext()) + "</version>" +
                "<channel>" + channelSrc + "</channel>" +
                "<areaCode></areaCode>" +
                "</getAdvert>";

        final MediaType XML
                = MediaType.parse("text/xml; charset=UTF-8");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (com.chinamobile.caiyun.utils.CommonUtil.isProxyExist()) {
            builder.proxy(com.chinamobile.caiyun.utils.CommonUtil.getProxy());
        }

        RequestBody body = RequestBody.create(XML, strReq);
        TvLogger.d("getAdvert req = " + strReq);
        Request request = new Request.Builder().url(Constant.AD_BASE_URL)
                .addHeader("Accept",
                        "application/json")
                .addHeader("x-UserAgent",
                        CommonUtil.getXUserAgent(BootApplication.getAppContext()))
                .post(body)
                .build();

        Call call = builder.build().newCall(request);
        return call;
    }

    /**
     * 解析广告数据，返回banner图片地址及其对应标识交替排列的数组
     *
     * @param bean
     * @return
     */
    public String[] getAdvertUrl(AdvertInfoBean bean) {
        int count = 0;
        String[] adBannerList;
        // The grouped view is stored only for a non-null bean, so a null bean leaves the earlier
        // stored tips in place.
        MemberBenefitTips memberBenefitTips = buildBenefitTips(bean);
        if (memberBenefitTips != null) {
            CommonUtil.setMemberBenefitTips(memberBenefitTips);
        }
        // The per-entry view has one MemberBenefitTips per advert entry, and the returned array is
        // built from it.
        ArrayList<MemberBenefitTips> memberBenefitTipsList = buildBenefitTipsList(bean);
        if (memberBenefitTipsList != null) {
            CommonUtil.setMemberBenefitTipsList(memberBenefitTipsList);
            count = memberBenefitTipsList.size();
            ArrayList<String> list = new ArrayList<>();
            // Only entries whose banner URL StringUtil.isEmpty accepts add anything, each as a URL
            // followed by its id; for example, banner with url a and home_banner_02 with url b
            // give {a, banner, b, banner_02}.
            for (int i = 0; i < count; i++) {
                if (!StringUtil.isEmpty(memberBenefitTipsList.get(i).getAdBannerImgUrl())) {
                    list.add(memberBenefitTipsList.get(i).getAdBannerImgUrl());
                    list.add(memberBenefitTipsList.get(i).getContractID());
                }
            }
            // The array is filled element by element from the list and has exactly its size, so
            // its length is always even.
            adBannerList = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                adBannerList[i] = str;
            }
            return adBannerList;
        }

        // A null bean yields a one-element array holding an empty string, not an empty array.
        return new String[]{""};
    }

    /**
     * 广告信息解析
     *
     * @param advertInfoBean
     * @return
     */
    private MemberBenefitTips buildBenefitTips(AdvertInfoBean advertInfoBean) {
        if (advertInfoBean == null) {
            return null;
        }
        MemberBenefitTips memberBenefitTips = new MemberBenefitTips();
        ArrayList<BenfitTips> benfitTipsList = new ArrayList<>();
        memberBenefitTips.setBenfitTipsList(benfitTipsList);
        for (AdvertInfoBean.AdvertInfosBean advertInfosBean : advertInfoBean.getAdvertInfos()) {
            // Only a title exactly equal to banner, case-sensitive, sets the banner image here;
            // every other title, banner_XXXX included, is grouped into the shared list by its id.
            if ("banner".equals(advertInfosBean.getTitle())) {
                memberBenefitTips.setAdBannerImgUrl(advertInfosBean.getImgUrl());
                continue;
            }
            //广告解析
            addAdvertByTitle(benfitTipsList, advertInfosBean);
        }
        return memberBenefitTips;
    }

    /**
     * 构造多图模式的广告数据集合：目前以title中的banner_XXXX来唯一表示不同图片
     *
     * @param advertInfoBean
     * @return
     */
    private ArrayList<MemberBenefitTips> buildBenefitTipsList(AdvertInfoBean advertInfoBean) {
        if (advertInfoBean == null) {
            return null;
        }
        // The capacity matches the number of entries because exactly one element is added per
        // entry, in source order.
        int infoSize = advertInfoBean.getAdvertInfos().size();
        ArrayList<MemberBenefitTips> memberBenefitTipsList = new ArrayList<>(infoSize);
        for (AdvertInfoBean.AdvertInfosBean advertInfosBean : advertInfoBean.getAdvertInfos()) {
            //banner或banner_XXXX为多图模式，单独处理
            MemberBenefitTips memberBenefitTips = new MemberBenefitTips();
            // Each entry's list starts empty, so addAdvert never finds a match here and always
            // creates one fresh BenfitTips.
            ArrayList<BenfitTips> benfitTipsList = new ArrayList<>();
            memberBenefitTips.setBenfitTipsList(benfitTipsList);
            String title = advertInfosBean.getTitle();
            // banner in any letter case keeps the title itself as its id.
            if ("banner".equalsIgnoreCase(title)) {
                memberBenefitTips.setContractID(title);
                memberBenefitTips.setAdBannerImgUrl(advertInfosBean.getImgUrl());
            } else if (title.contains("banner_")) {
                memberBenefitTips.setContractID(extractBannerId(title));
                memberBenefitTips.setAdBannerImgUrl(advertInfosBean.getImgUrl());
            } else {
                //广告解析
                addAdvert(benfitTipsList, advertInfosBean);
            }
            memberBenefitTipsList.add(memberBenefitTips);
        }
        return memberBenefitTipsList;
    }

    /**
     * title中的banner_XXXX为唯一表示，这里截取从banner_开始的部分作为唯一标识
     *
     * @param title
     * @return
     */
    private String extractBannerId(String title) {
        // Callers pass only titles that contain banner_, so indexOf never returns -1 there.
        return StringUtil.isEmpty(title) ? "" : title.substring(title.indexOf("banner_"));
    }

    /**
     * 按titile中的id集合将广告数据分类存入
     *
     * @param list
     * @param advertInfosBean
     */
    private void addAdvertByTitle(List<BenfitTips> list,
                                  AdvertInfoBean.AdvertInfosBean advertInfosBean) {
        String title = advertInfosBean.getTitle();

        // The list is shared by all entries of one bean, so entries with the same id, such as
        // vip_3 and boxtips_3, both resolve to "3" and are merged into one BenfitTips.
        BenfitTips benfitTips = findBenefitTips(list, title);
        if (benfitTips == null) {
            benfitTips = new BenfitTips();
            list.add(benfitTips);
        }
        fillBenefitTips(benfitTips, advertInfosBean);
    }

    /**
     * 广告分类，title的前缀决定内容的归类:
     * vip_、boxtips_、Marketing_、gift_、banner_
     *
     * @param list     广告集合
     * @param adverBnn 广告实体
     */
    private void addAdvert(List<BenfitTips> list,
                           AdvertInfoBean.AdvertInfosBean adverBnn) {
        String title = adverBnn.getTitle();
        // Same lookup-or-create step as addAdvertByTitle: reuse the entry whose id matches, or
        // else append a new one.
        BenfitTips benfitTips = findBenefitTips(list, title);
        if (benfitTips == null) {
            benfitTips = new BenfitTips();
            list.add(benfitTips);
        }
        fillBenefitTips(benfitTips, adverBnn);
    }

    /**
     * 根据title中的id分类
     *
     * @param benfitTips
     * @param adverBnn
     */
    private void fillBenefitTips(BenfitTips benfitTips, AdvertInfoBean.AdvertInfosBean adverBnn) {
        String title = adverBnn.getTitle();
        // A missing content becomes an empty string; otherwise its toString value is stored.
        String content = adverBnn.getContent() == null ? ""
                : adverBnn.getContent().toString();
        // The checks run in this order and stop at the first prefix the title contains; each
        // substring offset is that prefix's length, so vip_3 gives id 3 when the prefix starts the
        // title.
        if (title.contains("vip_")) {
            // vip_ always overwrites the id, while the branches below set it only when it is still
            // null, so for those prefixes the first id stored on an entry is kept.
            benfitTips.setBenefitNo(title.substring(4));
            benfitTips.setOfferContent(content);
            benfitTips.setOfferImagUrl(adverBnn.getImgUrl());
        } else if (title.contains("boxtips_")) {
            if (benfitTips.getBenefitNo() == null) {
                benfitTips.setBenefitNo(title.substring(8));
            }
            benfitTips.setTipContent(content);
        } else if (title.contains("gift_")) {
            if (benfitTips.getBenefitNo() == null) {
                benfitTips.setBenefitNo(title.substring(5));
            }
            benfitTips.setGiftContent(content);
            benfitTips.setGiftQrUrl(adverBnn.getLinkUrl());
        } else if (title.contains("Marketing_")) {
            if (benfitTips.getBenefitNo() == null) {
                benfitTips.setBenefitNo(title.substring(10));
            }
            benfitTips.setTipsPrice(adverBnn.getTips());
            benfitTips.setMarketContent(content);
            benfitTips.setMarketImgUrl(adverBnn.getImgUrl());
        } else if (title.contains("banner_")) {
            if (benfitTips.getBenefitNo() == null) {
                benfitTips.setBenefitNo(title.substring(7));
            }
            benfitTips.setTips(adverBnn.getTips());
            benfitTips.setBannerContent(content);
        }
    }

    /**
     * 根据title中的id找到对应的BenfitTips
     *
     * @param list
     * @param title
     * @return
     */
    private BenfitTips findBenefitTips(List<BenfitTips> list, String title) {
        // An empty list or a null title leaves nothing to match, and the caller then appends a new
        // entry.
        if (list.isEmpty() || title == null) {
            return null;
        }
        for (BenfitTips benfitTips : list) {
            // 如果标题中包含此条目ID
            String benefitNo = benfitTips.getBenefitNo();
            // Matching compares the id taken from the title the same way fillBenefitTips takes it.
            // The first matching entry in list order wins.
            if (benefitNo != null && benefitNo.equals(benefitNoOf(title))) {
                // 找到那条提示目录以后
                return benfitTips;
            }
        }
        return null;
    }

    /**
     * Uses the same prefix order and offsets as fillBenefitTips; a title with none of these
     * prefixes gives null, which never equals a stored id, so it always gets a new, unfilled
     * entry.
     */
    private String benefitNoOf(String title) {
        if (title.contains("vip_")) {
            return title.substring(4);
        } else if (title.contains("boxtips_")) {
            return title.substring(8);
        } else if (title.contains("gift_")) {
            return title.substring(5);
        } else if (title.contains("Marketing_")) {
            return title.substring(10);
        } else if (title.contains("banner_")) {
            return title.substring(7);
        }
        return null;
    }
}
