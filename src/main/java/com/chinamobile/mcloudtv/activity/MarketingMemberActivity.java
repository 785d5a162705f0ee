/*
 * Shows a marketing page for one membership product, picked by a contract ID passed in the
 * launching intent, and lets the TV user order it. initData binds the banner from cached tips,
 * sets focus links and listeners, then asks MemberBenefitPresenter2 for the product list. The
 * presenter callbacks make one of four layouts visible: owned-membership details, the marketing
 * offer, a no-member notice or a network error. An order goes from the ad image click through the
 * buy dialog to presenter.orderCommit, whose callbacks show a confirmation or a failure dialog,
 * and the confirmation restarts the query. Dialogs dim the window to 0.5 alpha, and their dismiss
 * listeners restore it to 1.
 */
package com.chinamobile.mcloudtv.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.caiyun.bean.net.json.response.MemberShipInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.net.rsp.QuerySubscribeRelationOutPut;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.MemberAdapter;
import com.chinamobile.mcloudtv.adapter.MemberBenefitAdapter;
import com.chinamobile.mcloudtv.bean.BenfitTips;
import com.chinamobile.mcloudtv.bean.MemberBenefitTips;
import com.chinamobile.mcloudtv.contract.MemberBenefitContract;
import com.chinamobile.mcloudtv.dialog.BuyMemberDialogFujian;
import com.chinamobile.mcloudtv.dialog.SingleSureDialog;
import com.chinamobile.mcloudtv.presenter.MemberBenefitPresenter2;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the presenter's View2 callbacks, which drive all layout switching, and a key listener
 * that only the checkbox and the agreement text use.
 */
public class MarketingMemberActivity extends BaseActivity implements MemberBenefitContract.View2, View.OnKeyListener {

    public static final String TAG = "MarketingMemberActivity";

    private MemberBenefitPresenter2 presenter;

    /**
     * Swapped onto adBackgroundView as the ad image gains or loses focus.
     */
    private GradientDrawable focusedBackground, unfocusedBackground;

    //营销布局
    private ScrollView scrollView;
    private LinearLayout marketingLayout;
    private FrameLayout adFrameLayout;
    private View adBackgroundView;
    private ImageView marketingAdImage;
    private TextView accountText, agreementDesText, priceText;
    private CheckBox agreementCheckBox;
    private TextView agreementText, explainText;

    //数据布局
    private RelativeLayout dataLayout;
    private TextView levelNameText;
    private TextView memberPriceText;
    private SimpleDraweeView levelImage;
    private RecyclerView benefitRecycler;

    //错误布局
    private View errorLayout;
    private TextView networkFailedText, networkRefreshButton;

    //无会员布局
    private View noMemberLayout;
    private ImageView noMemberImage;
    private TextView noMemberTipsText, noMemberRefreshButton;

    //弹窗
    private Dialog agreementDialog;
    private BuyMemberDialogFujian buyMemberDialog;
    private SingleSureDialog singleSureDialog;


    //数据
    private String contractId;  //要购买的产品ID
    private List<MemberShipInfo> memberShipInfoList; //会员信息列表

    private MemberShipInfo selectedMemberInfo;  //要购买的产品信息
    private BenfitTips benefitTips;  //广告位信息


    /**
     * Removed from the incoming contract ID before any matching, so "banner_ABC" is matched as
     * "ABC".
     */
    public static final String SUBSTR_CONTRAC_ID = "banner_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_marketing_member);
    }

    @Override
    public void initView() {
        //广告图焦点边框
        focusedBackground = new GradientDrawable();
        focusedBackground.setCornerRadius(20f);
        focusedBackground.setStroke(3, getResources().getColor(R.color.white));
        focusedBackground.setColor(getResources().getColor(R.color.transparent));
        unfocusedBackground = new GradientDrawable();
        unfocusedBackground.setCornerRadius(20f);
        unfocusedBackground.setStroke(3, getResources().getColor(R.color.transparent));
        unfocusedBackground.setColor(getResources().getColor(R.color.transparent));
        //营销布局
        scrollView = (ScrollView) findViewById(R.id.sv_marketing);
        marketingLayout = (LinearLayout) findViewById(R.id.ll_marketing);
        adFrameLayout = (FrameLayout) findViewById(R.id.fl_marketing_ad);
        adBackgroundView = findViewById(R.id.view_marketing_ad);
        marketingAdImage = (ImageView) findViewById(R.id.iv_marketing_ad);
        agreementDesText = (TextView) findViewById(R.id.tv_agreement_des);
        priceText = (TextView) findViewById(R.id.tv_marketing_price);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_marketing);
        accountText = (TextView) findViewById(R.id.tv_marketing_account);
        agreementText = (TextView) findViewById(R.id.tv_marketing_agreement);
        explainText = (TextView) findViewById(R.id.tv_marketing_explain);

        //数据布局
        dataLayout = (RelativeLayout) findViewById(R.id.layout_data_2);
        levelNameText = (TextView) dataLayout.findViewById(R.id.tv_level_name);
        memberPriceText = (TextView) dataLayout.findViewById(R.id.tv_price);
        levelImage = (SimpleDraweeView) dataLayout.findViewById(R.id.sdv_item);
        // Shows a placeholder until a member level is known.
        levelImage.setImageResource(R.drawable.buy_member_default);//加上默认图片
        benefitRecycler = (RecyclerView) findViewById(R.id.rcv_member_benefit_2);

        //错误布局
        errorLayout = findViewById(R.id.layout_error);
        networkFailedText = (TextView) errorLayout.findViewById(R.id.network_failed_tv);
        networkRefreshButton = (TextView) errorLayout.findViewById(R.id.network_failed_refresh_btn);

        //无会员布局
        noMemberLayout = findViewById(R.id.layout_nomember);
        noMemberImage = (ImageView) findViewById(R.id.iv_no_member);
        noMemberTipsText = (TextView) findViewById(R.id.tv_no_member_tips);
        noMemberRefreshButton = (TextView) findViewById(R.id.no_member_refresh_btn);
    }

    @Override
    public void initData() {
        // The order matters: contractId must be read and the banner bound before the query starts,
        // because the query callbacks compare against contractId.
        registerPushReceiver();
        removeMessageBox();
        unregisterPushReceiver();
        initMessageBoxView();
    }

    /**
     * 显示数据加载失败View
     */
    private void showNetworkError() {
        // The four layouts are exclusive, and each show method hides the other three before
        // revealing its own.
        dataLayout.setVisibility(View.GONE);
        marketingLayout.setVisibility(View.GONE);
        noMemberLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        networkRefreshButton.setFocusable(true);
        networkRefreshButton.requestFocus();
        // Chooses between a failed-request message and a no-connection message from the current
        // connectivity.
        boolean isNetworkConnected = CommonUtil.isNetWorkConnected(this);
        networkFailedText.setText(isNetworkConnected ? R.string.network_request_failed : R.string.network_not);
    }

    /**
     * 显示无会员View
     */
    private void showNoMemberView(boolean isFujian) {
        dataLayout.setVisibility(View.GONE);
        marketingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        noMemberLayout.setVisibility(View.VISIBLE);

        // True both for an empty product list and for a user whose first entry has the Fujian
        // province code. Only in that case is a refresh button shown and focused. Otherwise the
        // button is hidden and the page offers no retry.
        if (isFujian) {
            noMemberImage.setImageResource(R.drawable.bg_marking_no_member);
            noMemberTipsText.setText(R.string.txt_member_tips_no_member);
            noMemberRefreshButton.setVisibility(View.VISIBLE);
            noMemberRefreshButton.setFocusable(true);
            noMemberRefreshButton.requestFocus();
        } else {
            noMemberImage.setImageResource(R.drawable.bg_marking_not_fujian);
            noMemberTipsText.setText(R.string.txt_member_tips_not_fujian);
            noMemberRefreshButton.setVisibility(View.GONE);
            noMemberRefreshButton.clearFocus();
        }
    }

    /**
     * 读取产品ID并查找对应的广告栏数据
     */
    private void registerPushReceiver() {
        Bundle bundle = getIntent().getExtras();
        // Read from the intent extras under "contractID".
        contractId = bundle.getString("contractID");
        TvLogger.d(TAG, "contractID  = " + contractId);
        //去掉字符串SUBSTR_CONTRAC_ID
        if (contractId.contains(SUBSTR_CONTRAC_ID)) {
            contractId = removeSubstring(contractId, SUBSTR_CONTRAC_ID);
        }

        //获取广告栏数据
        MemberBenefitTips tips = CommonUtil.getMemberBenefitTips();
        if (tips != null) {
            List<BenfitTips> benfitTipsList = tips.getBenfitTipsList();
            BenfitTips selectedTips = null;
            if (benfitTipsList != null) {
                for (int i = 0; i < benfitTipsList.size(); i++) {
                    BenfitTips benfitTips = benfitTipsList.get(i);
                    if (contractId.equals(benfitTips.getBenefitNo())) {
                        selectedTips = benfitTips;
                        break;
                    }
                }
            }

            if (selectedTips != null) {
                benefitTips = selectedTips;
            }

        }

        bindBannerTips();
    }


    /**
     * 设置广告图、协议勾选框和协议文字之间的焦点移动
     */
    private void removeMessageBox() {
        // Links the ad image, the checkbox and the agreement text as D-pad focus neighbours, so
        // focus moves only among these three on the marketing layout.
        ViewUtils.viewFocusControl(marketingAdImage, new View[]{null, null, null, agreementCheckBox});
        ViewUtils.viewFocusControl(agreementCheckBox, new View[]{null, marketingAdImage, agreementText, agreementText});
        ViewUtils.viewFocusControl(agreementText, new View[]{agreementCheckBox, agreementCheckBox, null, null});
    }

    //设置焦点、点击和按键监听
    private void unregisterPushReceiver() {
        // On focus, the white frame appears and the ad grows to 102% over 200 ms. On blur, it
        // shrinks back and the frame turns transparent.
        marketingAdImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    adBackgroundView.setBackground(focusedBackground);
                    animateScale(1f, 1.02f , adFrameLayout);
                }else{
                    adBackgroundView.setBackground(unfocusedBackground);
                    animateScale(1.02f, 1.0f , adFrameLayout);
                }
            }
        });
        // Clicks on all four views go to onClick below. Key events on the checkbox and the
        // agreement text go to onKey.
        networkRefreshButton.setOnClickListener(this);
        noMemberRefreshButton.setOnClickListener(this);
        marketingAdImage.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        agreementText.setOnKeyListener(this);
        agreementCheckBox.setOnKeyListener(this);
    }


    /**
     * 绑定广告栏
     */
    private void bindBannerTips() {
        // The account line is filled even when no banner tip matched.
        accountText.setText(String.format((getString(R.string.txt_marketing_tips1)), CommonUtil.getCommonAccountInfo().getAccount()));
        if (benefitTips != null) {
            //绑定图片
            if (!StringUtil.isEmpty(benefitTips.getMarketImgUrl())) {
                Glide.with(this)
                        .load(benefitTips.getMarketImgUrl())
                        .into(marketingAdImage);
            }

            //绑定文案
            if (!StringUtil.isEmpty(benefitTips.getMarketContent())) {
                explainText.setText(CommonUtil.getStrLineFeed(benefitTips.getMarketContent()));
            }

            //绑定价格
            String tipsPriceStr = benefitTips.getTipsPrice();
            if (!StringUtil.isEmpty(tipsPriceStr)) {
                priceText.setText(tipsPriceStr);
                // getNumbers pulls the numeric part out of the price text for the agreement
                // sentence. For example, "19.9元/月" inserts "19.9".
                agreementDesText.setText(String.format(getString(R.string.txt_marketing_tips2), getNumbers(tipsPriceStr)));
            }

            //初始化选中状态
            agreementCheckBox.setChecked(true);
        }


    }

    /**
     * 按钮点击
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //异常View（refresh_btn）
            case R.id.network_failed_refresh_btn:
            case R.id.no_member_refresh_btn:
                initMessageBoxView();
                break;
            case R.id.iv_marketing_ad:
                // The ad image and the agreement text act only while the marketing layout is on
                // screen, so hidden views can't start an order.
                if (marketingLayout.getVisibility() == View.VISIBLE) {
                    showBuyMemberDialog();
                }
                break;
            case R.id.tv_marketing_agreement:
                if (marketingLayout.getVisibility() == View.VISIBLE) {
                    showAgreementDialog();
                }
                break;
        }
        // Reports every click to the analytics helper after it is handled, including clicks that
        // no case matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Always returns false, so the event still reaches normal focus handling after the scroll.
        switch (v.getId()) {
            //当焦点在这两个控件上，输入的是上方向键，直接滚动到顶部，优化非完全显示界面操作
            case R.id.cb_marketing:
            case R.id.tv_marketing_agreement:
                // The action isn't checked, so both key-down and key-up of DPAD_UP scroll to the
                // top.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (marketingLayout.getVisibility() == View.VISIBLE) {
                        scrollView.scrollTo(0, 0);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }


    //显示协议内容
    private void showAgreementDialog() {
        // A new agreement dialog is built on each click. Its dismiss listener undoes the dimming
        // applied just after.
        agreementDialog = ShowUtil.createAgreementDialog(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CommonUtil.backgroundAlpha(1f, getWindow());
            }
        });
        CommonUtil.backgroundAlpha(0.5f, getWindow());
        agreementDialog.show();
    }

    /**
     * Only the confirm button acts. It shows a processing message, then commits the order with the
     * account, the province of the selected product and the banner's tips value.
     */
    private BuyMemberDialogFujian.BtnClickListener buyBtnClickListener = new BuyMemberDialogFujian.BtnClickListener() {
        @Override
        public void btnClick(boolean isBuy) {
            if (isBuy) {  //确定购买
                show(getString(R.string.txt_marketing_tips_order_processing), true);
                // selectedMemberInfo and benefitTips are both non-null here, because
                // showBuyMemberDialog returns before showing the dialog when either is missing.
                presenter.orderCommit(CommonUtil.getCommonAccountInfo().getAccount(), selectedMemberInfo.getProvCode(), "", benefitTips.getTips());
            }
        }
    };

    //弹出购买会员Dialog
    private void showBuyMemberDialog() {
        if (selectedMemberInfo == null) {  //检查数据
            return;
        }
        if (!agreementCheckBox.isChecked()) {  //检查协议是否同意
            ToastUtils.show(R.string.txt_marketing_tips_select_protocol);
            return;
        }

        //1.创建购买Dialog
        if (buyMemberDialog == null) {
            buyMemberDialog = new BuyMemberDialogFujian(this);
            buyMemberDialog.setBtnClickListener(buyBtnClickListener);
            buyMemberDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    CommonUtil.backgroundAlpha(1f, getWindow());
                }
            });
        }

        // Checked after creation but before dimming, so a tip without banner content leaves the
        // screen undimmed and shows no dialog.
        if (benefitTips == null || StringUtil.isEmpty(benefitTips.getBannerContent())) {
            return;
        }
        //2.背景变暗
        CommonUtil.backgroundAlpha(0.5f, getWindow());
        //3.设置信息
        buyMemberDialog.setData(benefitTips.getBannerContent(), getString(R.string.person_cleanup_ok), getString(R.string.person_cleanup_cancel));
        //4.显示
        buyMemberDialog.show();
    }

    @Override
    public void onQueryBenefitInfoSuccess(QueryBenefitInfoRsp result) {
        // The loop doesn't break, so if several entries carry contractId, the last one becomes
        // selectedMemberInfo.
        memberShipInfoList = result.getMemberShipInfoList();
        //1.是否为需要购买产品
        for (int i = 0; memberShipInfoList != null && i < memberShipInfoList.size(); i++) {
            MemberShipInfo memShipInfo = memberShipInfoList.get(i);
            if (contractId.equals(memShipInfo.getContractID())) {
                selectedMemberInfo = memberShipInfoList.get(i);
            }
        }

        //2.被选中，继续查询权益
        if (selectedMemberInfo != null) {
            // The product exists, so a second query checks whether the user already owns it. The
            // loading indicator stays up until that callback calls hide().
            presenter.queryUserBenefits(1);
        } else {  //3.未被选中，用户是否为福建省用户，或者查询列表为空
            hide();
            if (memberShipInfoList == null || memberShipInfoList.size() == 0) {  //列表为空
                showNoMemberView(true);
            } else {
                // The province is judged from the first entry of the list only.
                String provCode = memberShipInfoList.get(0).getProvCode();
                if (TextUtils.equals(getString(R.string.str_provcode_fujian), provCode)) {  //是福建用户，但是未订购会员
                    showNoMemberView(true);
                } else {  //不是福建用户
                    showNoMemberView(false);
                }
            }
        }
    }

    @Override
    public void onQueryBenefitInfoFailed(String msg) {
        hide();
        showNetworkError();
    }


    @Override
    public void onQueryUserBenefitsSuccess(QueryUserBenefitsRsp result) {
        hide();

        // This local shadows the field of the same name. The field keeps the product found in
        // onQueryBenefitInfoSuccess, which the buy flow uses.
        List<MemberShipInfo> memberInfoList = result.getMemberShipInfoList();
        MemberShipInfo selectedMemberInfo = null;

        // 判断是否已经购买该产品
        boolean isBuyProduct = false;
        // Matches on the same cleaned contractId as the first query. The first match decides the
        // result.
        for (int i = 0; i < memberInfoList.size(); i++) {
            if (contractId.equals(memberInfoList.get(i).getContractID())) {
                isBuyProduct = true;
                selectedMemberInfo = memberInfoList.get(i);
                break;
            }
        }

        if (isBuyProduct) { //已经购买会员
            marketingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            noMemberLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            levelNameText.setText(selectedMemberInfo.getMemberLvName());
            int price = selectedMemberInfo.getContractPrice();
            // The price is divided by 100 and shown with two decimals, so 1990 becomes "¥ 19.90".
            // Locale.CHINA keeps '.' as the decimal separator.
            memberPriceText.setText(String.format(Locale.CHINA, "¥ %.2f", price / 100d));
            levelImage.setImageResource(R.drawable.buy_member_default);
            // Replaces the default image with the picture for the member level.
            levelImage.setImageResource(MemberAdapter.getImgRes(selectedMemberInfo.getMemberLevel()));
            MemberBenefitAdapter benefitAdapter = new MemberBenefitAdapter(this);
            // Shows the benefits in a five-column grid with a fresh adapter on each success.
            benefitRecycler.setLayoutManager(new GridLayoutManager(this, 5));
            benefitRecycler.setAdapter(benefitAdapter);
            benefitAdapter.updateViews(selectedMemberInfo.getMemberBenefitList());
        } else {  //还没有购买该产品
            errorLayout.setVisibility(View.GONE);
            noMemberLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.GONE);
            marketingLayout.setVisibility(View.VISIBLE);
            // Puts the initial D-pad focus on the ad image, which also triggers its focus frame
            // and scale-up.
            marketingAdImage.requestFocus();
        }


    }

    @Override
    public void onQueryUserBenefitsFailed(String msg) {
        hide();
        showNetworkError();

    }

    /**
     * Either button reloads the page data, so the layout is chosen again from the fresh query
     * results after an order.
     */
    private SingleSureDialog.BtnClickListener singleSureClickListener = new SingleSureDialog.BtnClickListener() {
        @Override
        public void btnClick(boolean isOk) {
            initMessageBoxView();
        }
    };


    @Override
    public void onOrderCommitSuccess() {
        hide();

        //1.创建确认Dialog
        if (singleSureDialog == null) {
            singleSureDialog = new SingleSureDialog(this);
            singleSureDialog.setBtnClickListener(singleSureClickListener);
            singleSureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    CommonUtil.backgroundAlpha(1f, getWindow());
                }
            });
            singleSureDialog.setCancelable(false); //不能用Back键关闭
        }

        CommonUtil.backgroundAlpha(0.5f, getWindow());

        //2.显示
        singleSureDialog.show();
    }

    @Override
    public void onOrderCommitFailed(String msg) {
        hide();
        //失败原因
        String resultStr = getString("977029".equals(msg) ? R.string.txt_member_order_commit_tips_fail : R.string.txt_member_tips_fail_other);
        //弹出失败弹窗
        Dialog dialog = ShowUtil.createImageTipsDialog2(this, R.drawable.img_x, getString(R.string.txt_order_fail), resultStr, getString(R.string.person_cleanup_ok));
        dialog.show();
        CommonUtil.setDialogHeight(dialog);
    }


    @Override
    public void onOrderCommitFailed(boolean isFujian) {
        hide();
        //失败原因
        String resultStr = getString(isFujian ? R.string.txt_member_tips_fail_net : R.string.txt_member_tips_fail_other);
        //弹出失败弹窗
        Dialog dialog = ShowUtil.createImageTipsDialog2(this, R.drawable.img_x, getString(R.string.txt_order_fail), resultStr, getString(R.string.person_cleanup_ok));
        //关闭时恢复背景
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CommonUtil.backgroundAlpha(1f, MarketingMemberActivity.this.getWindow());
            }
        });
        CommonUtil.backgroundAlpha(0.5f, getWindow());
        dialog.show();
        CommonUtil.setDialogHeight(dialog);
    }

    /**
     * Required by View2. This page ignores subscription-relation results.
     */
    @Override
    public void querySubscribeRelationSuccess(QuerySubscribeRelationOutPut.QuerySubscribeRelationResp querySubscribeRelationResp) {

    }

    @Override
    public void querySubscribeRelationFailed(String msg) {

    }

    /**
     * Required by View2. No QR code is shown on this page.
     */
    @Override
    public void setQrCodeView(Bitmap bitmap) {

    }

    /**
     * 初始化拉取数据
     */
    private void initMessageBoxView() {
        // Shows the loading indicator, which each query callback hides. The presenter is created
        // on the first call and reused by later refreshes.
        show();
        if (presenter == null) {
            presenter = new MemberBenefitPresenter2(this);
        }
        presenter.queryBenefitInfo();//拉取信息
    }

    /**
     * Returns "" for empty input. Otherwise it returns srcStr with every occurrence of specialStr
     * removed.
     */
    private String removeSubstring(String srcStr, String specialStr) {
        if (!StringUtil.isEmpty(srcStr)) {
            return srcStr.replace(specialStr, "");
        }
        return "";
    }

    /**
     * 返回字符串中的数字
     * 例如 “教育 10元/月”,返回 10.0
     */
    public String getNumbers(String content) {
        // Takes the text from the first digit to the last digit, with anything in between kept as
        // is. For "¥19.9/月", the first digit is at index 1 and the last at index 4, giving "19.9".
        char[] ch = content.toCharArray();
        List<Integer> digitIndexes = new ArrayList<>();
        for (int j = 0; j < ch.length; j++) {
            if (Character.isDigit(ch[j])) {
                digitIndexes.add(j);
            }
        }
        String finalPrice = "";
        try {
            // With no digit, digitIndexes.get(0) throws. That is caught below, and "" is returned.
            finalPrice = content.substring(digitIndexes.get(0), digitIndexes.get(digitIndexes.size() - 1) + 1);
            // A whole number gets ".0" appended, so "10" becomes "10.0". A value that already has
            // a decimal point is left unchanged.
            if (!finalPrice.contains(".")){
                finalPrice =  finalPrice + ".0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalPrice;
    }

    /**
     * Scales the view's X and Y together from start to end over 200 ms, starting from the given
     * value, not the current scale.
     */
    private void animateScale(float start, float end, View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", start, end);
        scaleXAnimator.setDuration(200);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", start, end);
        scaleYAnimator.setDuration(200);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }
}
