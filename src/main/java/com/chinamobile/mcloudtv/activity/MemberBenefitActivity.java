/*
 * Shows membership tiers in a vertical list and, for the tier under D-pad focus, a grid of its
 * benefits, a promotion image from cached tips and buy or back buttons. Loading runs as a chain of
 * presenter callbacks: queryBenefitInfo fills memberShipInfoList, showBenefitList builds the
 * adapters through initAdapters, queryUserBenefits merges the user's order status, and each
 * user-benefit result starts querySubscribeRelation2, whose result adds active subscriptions as
 * extra rows or shows a no-benefit layout. The callbacks share memberShipInfoList, memberAdapter,
 * benefitAdapter, selectedMemberInfo and the flags isLoading, highLightDone, noBenefitPending and
 * the province flags, so their order of arrival decides what is shown. Pressing Enter on the tier
 * list or the buy button opens BuyMemberActivity, and order results are reported in dialogs. A
 * voice scene is created in onCreate, initialised in onResume and released in onPause.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.caiyun.bean.net.json.response.ChargingPolicy;
import com.chinamobile.caiyun.bean.net.json.response.MemberBenefit;
import com.chinamobile.caiyun.bean.net.json.response.MemberShipInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.net.rsp.QuerySubscribeRelationOutPut;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.MemberAdapter;
import com.chinamobile.mcloudtv.adapter.MemberBenefitAdapter;
import com.chinamobile.mcloudtv.bean.BenfitTips;
import com.chinamobile.mcloudtv.bean.MemberBenefitTips;
import com.chinamobile.mcloudtv.bean.net.common.ProductInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.OrderMemberRsp;
import com.chinamobile.mcloudtv.contract.BuyMemberContract2;
import com.chinamobile.mcloudtv.contract.MemberBenefitContract;
import com.chinamobile.mcloudtv.dialog.BuyMemberDialog;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.MemberBenefitPresenter2;
import com.chinamobile.mcloudtv.presenter.OrderMemberPresenter;
import com.chinamobile.mcloudtv.ui.component.MemberRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MemberBenefitActivity extends BaseActivity implements MemberBenefitContract.View2, BuyMemberContract2.View, ISceneListener
{
    /**
     * Level given to every row built from a subscription relation; when the focused tier has this
     * level, the promotion image is hidden and the ll_bg_benefit panel replaces the benefit grid.
     */
    public static final int MemberLevel_Subscribe = 8;
    private TextView networkFailedRefreshBtn, emptyRefreshBtn;
    private View loadingView;
    private MemberRecyclerView memberRecyclerView;
    private TVRecyclerView benefitRecyclerView;
    private ImageView indicatorView;
    private TextView buyButton, backButton, titleView;
    private View buttonsLayout;
    private BenfitTips benefitTips;
    private ImageView springSaleImage;

    /**
     * Set once by highLightItem. After that, highLightItem returns at once and the default-focus
     * blocks in onQueryUserBenefitsSuccess are skipped.
     */
    private boolean highLightDone = false;
    private boolean subscribeFlag = false;
    /**
     * The province flags are set in initAdapters from the first tier's province ID.
     * isQrCodeProvince is true when either the 21 or the 27 flag is set.
     */
    private boolean isProvince371 = false;
    private boolean isProvince21 = false;
    private boolean isProvince27 = false;
    private boolean isQrCodeProvince = false;
    private boolean isShanghaiOrHubeiChannel = false;

    private MemberBenefitPresenter2 benefitPresenter;

    //对应的省份编号
    private String provCode = "";

    /**
     * 加载中的标志
     */
    private boolean isLoading;

    /**
     * Tier rows shown in the list. initAdapters sorts it ascending by level and passes it to
     * MemberAdapter, and focus positions from memberRecyclerView are used as indexes into it, so
     * it must stay aligned with the adapter rows.
     */
    private List<MemberShipInfo> memberShipInfoList;
    private MemberAdapter memberAdapter;
    private MemberBenefitAdapter benefitAdapter;

    private View noBenefitLayout;
    private TextView noBenefitText;
    private ImageView noBenefitImage;

    private BuyMemberDialog buyMemberDialog;
    /**
     * Tier that currently has focus. initAdapters sets it to the first entry and the focus
     * listeners update it. registerPushReceiver, showBuyDialog, the tips runnable and the
     * benefit-details launch all read it and expect it to be non-null.
     */
    private MemberShipInfo selectedMemberInfo;
    private Dialog agreementDialog, orderSuccessDialog;

    /**
     * Both are created in removeMessageBox, which onCreate calls before any lifecycle method that
     * uses them.
     */
    private Scene xiriScene;
    private Feedback xiriFeedback;

    /**
     * Scene description built for sceneName and returned unchanged by onQuery.
     */
    private String sceneJsonText;

    /**
     * Decides whether the back button or the buy button receives focus when leaving the tier list
     * to the right or downward.
     */
    private boolean showBackButton = false;

    private View dataLayout, emptyLayout, errorLayout;
    private TextView errorText;

    /**
     * Callbacks from BuyMemberDialog. An agreement click opens the agreement dialog, which reopens
     * the buy dialog when dismissed. An order click shows a progress message and commits the
     * order, and the result arrives in onOrderCommitSuccess or onOrderCommitFailed.
     */
    private BuyMemberDialog.OnClickListener buyMemberListener = new BuyMemberDialog.OnClickListener()
    {
        @Override
        public void onAgreementClick(boolean checked)
        {
            showAgreementDialog(checked);
        }

        @Override
        public void onOrderClick(String contractId, String offerId, String attachflag, String couponcode)
        {
            show("订单处理中,请稍候…", true);
            // Both order-result callbacks call hide() first, which removes this progress message.
            benefitPresenter.orderCommit(contractId, offerId, "", couponcode);
        }
    };

    /**
     * Key passed to XiriSceneUtil both when building the scene JSON and when dispatching voice
     * commands.
     */
    private String sceneName = "MemberBenefitActivity";

    /**
     * Set when user benefits come back empty in a QR-code province and cleared at the start of
     * each load. While it is set, the subscription callbacks show the no-benefit layout or, if
     * subscriptions exist, clear the adapter and focus the first subscription row.
     */
    private boolean noBenefitPending = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // Logs the exit click and sets RESULT_OK before finishing, so a caller that used
        // startActivityForResult gets a result.
        LogContentUploader.newBuilder().setKey("Tv.Family.Member.Break.Click").setDefault(this).build().send();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters: removeMessageBox creates the scene objects that onResume uses,
        // initMessageBoxView must find every view before a presenter callback touches it, and
        // unregisterPushReceiver then starts the first load using those views.
        super.onCreate(savedInstanceState);

        removeMessageBox();

        setContentLayout(R.layout.activity_member_benefit_shandong);

        initMessageBoxView();

        benefitPresenter = new MemberBenefitPresenter2(this);
        new OrderMemberPresenter(this);

        this.unregisterPushReceiver();
    }

    @Override
    public void onExecute(Intent intent)
    {
        // The feedback must begin on this intent before XiriSceneUtil dispatches it. The only
        // command handled here, "key1", exits the whole application.
        xiriFeedback.begin(intent);

        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult()
        {
            @Override
            public void onCommands(String type)
            {
                if ("key1".equals(type))
                {
                    BootApplication.getInstance().onEixt();
                }
            }
        });

    }

    @Override
    public void onGetPriceFail(String msg)
    {

        TvLogger.d("MemberBenefitActivity", "onGetPriceFail\n" + msg);

        // A price failure does not stop the page: it continues with the user-benefit query, and
        // tiers are shown without updated fees.
        benefitPresenter.queryUserBenefits(1);
    }

    @Override
    public void onOrderCommitFailed(boolean isNetException)
    {
        hide();

        // The default text lists the general reasons for failure. It is replaced only when the
        // presenter reports a network exception.
        String msg = "温馨提示，有可能是以下原因造成订购失败:\n1.您的话费不足，请先充值话费再开通会员；\n2.您所在省份暂时无法开通会员；\n3.您已开通会员，不支持叠加开通。";

        if (isNetException)
        {
            msg = "温馨提示:\n尊敬的用户，由于网络原因订购失败，请重新尝试";
        }

        Dialog dlg = ShowUtil.createImageTipsDialog2(this, R.drawable.img_x, "订购失败", msg, "确定");
        dlg.show();
        // Stretches the dialog window to full height after show(), once the window exists.
        setDialogFullHeight(dlg);
    }

    @Override
    public void onOrderCommitSuccess()
    {
        hide();

        // The gift text and QR URL come from the tips loaded for the last focused tier, and are
        // empty strings when no tips matched.
        String giftContent = "";
        String giftQrUrl = "";
        if (benefitTips != null)
        {
            giftContent = benefitTips.getGiftContent();
            giftQrUrl = benefitTips.getGiftQrUrl();
        }

        orderSuccessDialog = ShowUtil.createConfirmDialog2New(this, "订购成功", giftContent, giftQrUrl, "确定", new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Confirming restarts this activity and finishes the current one, so the page
                // reloads from scratch with the new order status.
                orderSuccessDialog.dismiss();
                Intent inent = new Intent(MemberBenefitActivity.this, MemberBenefitActivity.class);

                startActivity(inent);
                finish();
            }
        });
        orderSuccessDialog.show();
        setDialogFullHeight(orderSuccessDialog);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Paired with init in onResume, so the voice scene is active only while the page is in
        // front.
        xiriScene.release();
    }

    @Override
    public void onPriceGet(OrderMemberRsp rsp)
    {
        TvLogger.d("MemberBenefitActivity", "onPriceGet\n" + rsp.toString());

        // Every tier is matched against every returned product by contract ID, and matching fees,
        // totals and discounts are copied in. If two products share an ID, the later one wins.
        // memberShipInfoList must already be filled before this callback runs.
        for (MemberShipInfo memberShipInfo : memberShipInfoList)
        {
            for (ProductInfo productInfo : rsp.getData())
            {
                if (memberShipInfo.getContractID().equals(productInfo.getContractID()))
                {
                    memberShipInfo.setFee(productInfo.getOrderFee().getFee());
                    memberShipInfo.setTotalFee(productInfo.getOrderFee().getTotalFee());
                    memberShipInfo.setDiscount(productInfo.getOrderFee().getDiscount());
                }
            }
        }

        // Rebuilds the adapters with the updated fees.
        showBenefitList();
    }

    @Override
    public String onQuery()
    {
        return sceneJsonText;
    }

    @Override
    public void onQueryBenefitInfoFailed(String errMsg)
    {
        // Even without tier info, the chain continues so that user benefits and subscriptions can
        // still fill the page.
        benefitPresenter.queryUserBenefits(1);
    }

    @Override
    public void onQueryBenefitInfoSuccess(QueryBenefitInfoRsp rsp)
    {

        TvLogger.d("MemberBenefitActivity", "onQueryBenefitInfoSuccess\n" + rsp.toString());

        // Replaces the whole tier list. showBenefitList then builds the adapters, or falls back to
        // the user-benefit query if the list is empty.
        memberShipInfoList = rsp.getMemberShipInfoList();

        showBenefitList();
    }

    @Override
    public void onQueryUserBenefitsFailed(String errMsg)
    {
        //查询订购关系
        querySubscribeRelation2();

        TvLogger.i("MemberBenefitActivity", "onQueryUserBenefitsFailed" + errMsg);

        memberRecyclerView.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);

        if (memberShipInfoList != null && memberShipInfoList.size() > 0)
        {
            MemberShipInfo memberShipInfo = memberShipInfoList.get(0);

            // The first tier's order status is checked through the adapter. The buy button is
            // offered only when at least one tier exists.
            memberAdapter.isOrdered(memberShipInfo.getContractID());

            buttonsLayout.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
        }
        else
        {
            buttonsLayout.setVisibility(View.GONE);
        }

        // The error layout appears when no adapter was ever built, or when the trimmed error text
        // equals one specific code. For example, " 1809011100 " matches after trim(). Otherwise
        // the first row gets the one-time default highlight.
        if (memberAdapter == null)
        {
            showErrorLayout();
        }
        else if ("1809011100".equals(errMsg.trim()))
        {
            showErrorLayout();
        }
        else
        {
            highLightItem(0, 0);
        }
    }

    @Override
    public void onQueryUserBenefitsSuccess(QueryUserBenefitsRsp rsp)
    {
        //查询订购关系
        querySubscribeRelation2();

        TvLogger.d("MemberBenefitActivity", "onQueryUserBenefitsSuccess\n" + rsp.toString());

        buttonsLayout.setVisibility(View.VISIBLE);

        // This local list shadows the field of the same name. The field is reached only through
        // MemberBenefitActivity.this in this method, so each use below reads either the response
        // or the shown rows.
        List<MemberShipInfo> memberShipInfoList = rsp.getMemberShipInfoList();

        if (memberShipInfoList != null)
        Collections.sort(memberShipInfoList, new Comparator<MemberShipInfo>()
        {
            @Override
            public int compare(MemberShipInfo o1, MemberShipInfo o2)
            {
                // Descending by level, the opposite of initAdapters, so index 0 of the response is
                // its highest level. A null list is not sorted.
                return o2.getMemberLevel() - o1.getMemberLevel();
            }
        });

        // With no user benefits, QR-code provinces wait for the subscription result through
        // noBenefitPending, and other provinces just get the default highlight so the page becomes
        // visible.
        if (memberShipInfoList == null || memberShipInfoList.isEmpty())
        {
            if (isQrCodeProvince)
            {
                noBenefitPending = true;
            }
            else
            {
                highLightItem(0, 0);
            }
            return;
        }

        // No adapter means the benefit-info step produced no tiers. Only the ShanDong channel
        // builds the list here, and for other channels the response is not shown.
        if (memberAdapter == null)
        {
            if (CommonUtil.isShanDongChannel())
            {
                List<MemberShipInfo> list = new ArrayList<>();
                // The adapter starts on an empty list that also becomes the field list. The
                // response rows are handed to it through updateOrderStatus further down.
                MemberAdapter memberAdapter = new MemberAdapter(MemberBenefitActivity.this, list, subscribeFlag, isShanghaiOrHubeiChannel);
                memberRecyclerView.setAdapter(memberAdapter);

                //第一次是点开后自动高亮第一个，所以直接查第一个的tips并显示
                loadBenefitTips(memberShipInfoList.get(0).getContractID(), true, true);

                MemberBenefitAdapter benefitAdapter = new MemberBenefitAdapter(MemberBenefitActivity.this);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                benefitRecyclerView.setLayoutManager(linearLayoutManager);
                benefitRecyclerView.setAdapter(benefitAdapter);

                //保存到全局变量中
                MemberBenefitActivity.this.memberShipInfoList = list;
                MemberBenefitActivity.this.memberAdapter = memberAdapter;
                MemberBenefitActivity.this.benefitAdapter = benefitAdapter;

                // Moves the indicator, records the focused tier, and fills the benefit grid with
                // that tier's benefits. The grid's level is taken from the first benefit when it
                // has one, and then the tips are reloaded with the tier's order status.
                memberRecyclerView.setOnFocusPositionChangeListener(new MemberRecyclerView.OnFocusPositionChangeListener()
                {
                    @Override
                    public void onChange(int lastPosition, int currentPosition, int endPosition)
                    {
                        translateIndicator(lastPosition, currentPosition, endPosition);

                        // currentPosition indexes the field list, which is the list given to the
                        // adapter above.
                        MemberShipInfo memberShipInfo = MemberBenefitActivity.this.memberShipInfoList.get(currentPosition);

                        selectedMemberInfo = memberShipInfo;

                        if (memberShipInfo.getMemberBenefitList().size() > 0 && memberShipInfo.getMemberBenefitList().get(0).getMemberLevel() != null)
                        {
                            MemberBenefitActivity.this.benefitAdapter.setMemberLevel(memberShipInfo.getMemberBenefitList().get(0).getMemberLevel());
                        }
                        MemberBenefitActivity.this.benefitAdapter.updateViews(memberShipInfo.getMemberBenefitList());

                        //判断是否是已订购的活动
                        boolean isOrdered = MemberBenefitActivity.this.memberAdapter.isOrdered(memberShipInfo.getContractID());

                        buttonsLayout.setVisibility(View.VISIBLE);
                        if (buttonsLayout.getVisibility() == View.VISIBLE)
                        {
                            if (showBackButton)
                            {
                                backButton.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            if (showBackButton)
                            {
                                backButton.setVisibility(View.GONE);
                            }
                        }

                        loadBenefitTips(memberShipInfo.getContractID(), true, isOrdered);
                    }
                });

                memberAdapter.updateOrderStatus(memberShipInfoList);

                indicatorView.setVisibility(View.VISIBLE);

                showDataLayout();

                // The first value of the pair is the row to focus and fill the grid from. The
                // second is passed to highLightItem as the previous position.
                Pair<Integer, Integer> position = memberAdapter.getHighLightPosition();

                if (!highLightDone)
                {
                    // A first tier with a real level (not -1) fills the grid from the response
                    // list. Otherwise it fills from the field list at the same position.
                    if (memberShipInfoList.size() > 0 && memberShipInfoList.get(0).getMemberLevel() != -1)
                    {
                        buttonsLayout.setVisibility(View.VISIBLE);
                        memberRecyclerView.setFocusDefault(position.first);

                        if (memberShipInfoList.get(position.first).getMemberBenefitList().size() > 0 && memberShipInfoList.get(position.first).getMemberBenefitList().get(0).getMemberLevel() != null)
                        {
                            benefitAdapter.setMemberLevel(memberShipInfoList.get(position.first).getMemberBenefitList().get(0).getMemberLevel());
                        }
                        benefitAdapter.updateViews(memberShipInfoList.get(position.first).getMemberBenefitList());
                    }
                    else
                    {
                        buttonsLayout.setVisibility(View.VISIBLE);
                        memberRecyclerView.setFocusDefault(position.first);

                        if (MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList().size() > 0 && MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList().get(0).getMemberLevel() != null)
                        {
                            benefitAdapter.setMemberLevel(MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList().get(0).getMemberLevel());
                        }
                        benefitAdapter.updateViews(MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList());
                    }
                }

                // Has an effect only the first time it is called in this activity instance. Later
                // calls return at once.
                highLightItem(position.second, position.first);

                if (buttonsLayout.getVisibility() == View.VISIBLE)
                {
                    if (showBackButton)
                    {
                        backButton.setVisibility(View.VISIBLE);
                    }
                    titleView.setText(R.string.title_membership);
                    // Sends focus leaving the tier list to backButton through the fourth slot of
                    // the array, and leaves the other slots null.
                    ViewUtils.viewFocusControl(memberRecyclerView, new View[]{null, null, null, backButton});
                }
                else
                {
                    if (showBackButton)
                    {
                        backButton.setVisibility(View.GONE);
                    }
                    titleView.setText(R.string.title_membership);
                }
            }
        }
        else if (subscribeFlag || isQrCodeProvince)
        {
            memberAdapter.updateOrderStatus(memberShipInfoList);

            if (isQrCodeProvince && memberShipInfoList.get(0) != null)
            {
                loadBenefitTips(memberShipInfoList.get(0).getContractID(), true, false);
            }

            Pair<Integer, Integer> position = memberAdapter.getHighLightPosition();
            if (memberShipInfoList != null && !memberShipInfoList.isEmpty())
            {
                List<MemberShipInfo> list = memberAdapter.getMemberShipInfos();

                // Offline offers are contract IDs shown in the adapter but absent from the
                // response, and they are computed only when the adapter has more rows. For
                // example, if the adapter has A, B, C and the response has A, C, then 3 > 2 and B
                // is collected. Lists of equal size are never pruned.
                ArrayList<String> offlineOffers = new ArrayList<>();
                if (list.size() > memberShipInfoList.size())
                {
                    boolean isExist = false;
                    for (int i = 0; i < list.size(); i++)
                    {
                        String contractId = list.get(i).getContractID();

                        isExist = false;
                        for (MemberShipInfo memberShipInfo : memberShipInfoList)
                        {
                            if (contractId.equals(memberShipInfo.getContractID()))
                            {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist)
                        {
                            offlineOffers.add(contractId);
                        }
                    }
                }
                if (offlineOffers.size() > 0)
                {
                    // Removing through the Iterator avoids a ConcurrentModificationException while
                    // looping. It edits the field list, and notifyDataSetChanged then refreshes
                    // the rows.
                    Iterator iterator = MemberBenefitActivity.this.memberShipInfoList.iterator();
                    while (iterator.hasNext())
                    {
                        MemberShipInfo memberShipInfo = (MemberShipInfo) iterator.next();
                        String contractId = memberShipInfo.getContractID();

                        for (String contractId2 : offlineOffers)
                        {
                            if (contractId.equals(contractId2))
                            {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                memberAdapter.notifyDataSetChanged();
            }

            // An empty adapter hides the indicator and the grid but still shows the data layout,
            // so the title and buttons remain.
            if (memberAdapter.getItemCount() == 0)
            {
                indicatorView.setVisibility(View.INVISIBLE);
                benefitRecyclerView.setVisibility(View.INVISIBLE);
                showDataLayout();
            }
            else
            {
                showDataLayout();
            }

            if (!highLightDone)
            {
                // position.first indexes the field list after pruning, so the pair must still
                // refer to a row that exists.
                memberRecyclerView.setFocusDefault(position.first);

                if (MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList().size() > 0 && MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList().get(0).getMemberLevel() != null)
                {
                    benefitAdapter.setMemberLevel(MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList().get(0).getMemberLevel());
                }
                benefitAdapter.updateViews(MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList());
            }

            highLightItem(position.second, position.first);

            titleView.setText(R.string.title_membership);
            if (buttonsLayout.getVisibility() == View.VISIBLE)
            {
                if (showBackButton)
                {
                    backButton.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (showBackButton)
                {
                    backButton.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // This is the normal case with existing adapters. Province 371 shows the data layout
            // only when exactly one tier came back and otherwise leaves the layout unchanged. All
            // other provinces merge the status, set the default focus and load the tips.
            if (isProvince371)
            {
                if (memberShipInfoList.size() == 1)
                {
                    showDataLayout();
                }
            }
            else
            {
                memberAdapter.updateOrderStatus(memberShipInfoList);

                indicatorView.setVisibility(View.VISIBLE);
                showDataLayout();

                Pair<Integer, Integer> position = memberAdapter.getHighLightPosition();

                if (!highLightDone)
                {
                    if (memberShipInfoList.size() > 0 && memberShipInfoList.get(0).getMemberLevel() != -1)
                    {
                        // The contract ID of the default row decides both the order status and
                        // which tips are shown first.
                        String conntractId = memberShipInfoList.get(position.first).getContractID();

                        //判断是否是已订购的活动
                        boolean isOrdered = memberAdapter.isOrdered(conntractId);
                        buttonsLayout.setVisibility(View.VISIBLE);
                        memberRecyclerView.setFocusDefault(position.first);

                        loadBenefitTips(conntractId, true, isOrdered);

                        if (memberShipInfoList.get(position.first).getMemberBenefitList().size() > 0 && memberShipInfoList.get(position.first).getMemberBenefitList().get(0).getMemberLevel() != null)
                        {
                            benefitAdapter.setMemberLevel(memberShipInfoList.get(position.first).getMemberBenefitList().get(0).getMemberLevel());
                        }
                        benefitAdapter.updateViews(memberShipInfoList.get(position.first).getMemberBenefitList());
                    }
                    else
                    {
                        String conntractId = MemberBenefitActivity.this.memberShipInfoList.get(position.first).getContractID();

                        //判断是否是已订购的活动
                        boolean isOrdered = memberAdapter.isOrdered(conntractId);

                        buttonsLayout.setVisibility(View.VISIBLE);

                        memberRecyclerView.setFocusDefault(position.first);

                        loadBenefitTips(conntractId, true, isOrdered);

                        if (MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList().size() > 0 && MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList().get(0).getMemberLevel() != null)
                        {
                            benefitAdapter.setMemberLevel(MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList().get(0).getMemberLevel());
                        }
                        benefitAdapter.updateViews(MemberBenefitActivity.this.memberShipInfoList.get(position.first).getMemberBenefitList());
                    }
                }

                highLightItem(position.second, position.first);

                if (buttonsLayout.getVisibility() == View.VISIBLE)
                {
                    //非上海或湖北渠道，才添加退出按钮
                    if (!isShanghaiOrHubeiChannel && showBackButton)
                    {
                        backButton.setVisibility(View.VISIBLE);
                        ViewUtils.viewFocusControl(memberRecyclerView, new View[]{null, null, null, backButton});
                    }
                    titleView.setText(R.string.title_membership);
                }
                else
                {
                    if (isShanghaiOrHubeiChannel)
                    {
                        //上海或湖北渠道，始终显示按钮栏
                        buttonsLayout.setVisibility(View.VISIBLE);
                    }
                    else if (showBackButton)
                    {
                        backButton.setVisibility(View.GONE);
                    }
                    titleView.setText(R.string.title_membership);
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        xiriScene.init(MemberBenefitActivity.this);
    }

    /**
     * Stops the loading spinner first, because this is the end of the load chain.
     */
    @Override
    public void querySubscribeRelationFailed(String errMsg)
    {
        if (loadingView != null)
        {
            isLoading = false;
            loadingView.setVisibility(View.INVISIBLE);
        }

        if (memberAdapter != null)
        {
            List<MemberShipInfo> memberShipInfoList = memberAdapter.getMemberShipInfos();
            // Because && binds tighter than ||, this means: the adapter list is empty, or
            // noBenefitPending is set. showNoBenefitLayout acts only in QR-code provinces.
            if (memberShipInfoList != null && memberShipInfoList.size() <= 0 || noBenefitPending)
            {
                showNoBenefitLayout();
            }
        }
        else
        {
            showNoBenefitLayout();
        }
    }

    @Override
    public void querySubscribeRelationSuccess(QuerySubscribeRelationOutPut.QuerySubscribeRelationResp rsp)
    {
        // The subscription result ends the load chain, so the spinner is stopped and refresh is
        // allowed again.
        if (loadingView != null)
        {
            isLoading = false;
            loadingView.setVisibility(View.INVISIBLE);
        }

        // rsp.contractSubscriptions must be non-null here, and only its inner list is checked for
        // null.
        List<QuerySubscribeRelationOutPut.QuerySubscribeRelationResp.ContractSubscriptions.ContractSubscription> contractSubscriptions = rsp.contractSubscriptions.contractSubscription;
        if (contractSubscriptions != null && contractSubscriptions.size() > 0)
        {
            List<MemberShipInfo> memberShipInfoList = new ArrayList<>();

            for (int i = 0; i < contractSubscriptions.size(); i++)
            {
                QuerySubscribeRelationOutPut.QuerySubscribeRelationResp.ContractSubscriptions.ContractSubscription contractSubscription = contractSubscriptions.get(i);
                if (contractSubscription != null)
                {
                    //只取状态为"1"的订购关系
                    if ("1".equals(contractSubscription.status))
                    {
                        // Each active subscription becomes a row with level MemberLevel_Subscribe,
                        // so the list and grid treat it as a subscription rather than a
                        // purchasable tier.
                        MemberShipInfo memberShipInfo = new MemberShipInfo();
                        memberShipInfo.setContractID(contractSubscription.contractId);
                        memberShipInfo.setMemberLvName(contractSubscription.productName);
                        memberShipInfo.setMemberLevel(MemberLevel_Subscribe);
                        if (!StringUtil.isEmpty(contractSubscription.chargingType))
                        {
                            // The charge type and price are parsed only when non-empty, and must
                            // then be decimal integers.
                            memberShipInfo.setChargeType(Integer.parseInt(contractSubscription.chargingType));
                        }
                        if (!StringUtil.isEmpty(contractSubscription.price))
                        {
                            memberShipInfo.setContractPrice(Integer.parseInt(contractSubscription.price));
                        }
                        memberShipInfo.setExpiredTime(contractSubscription.endTime);
                        memberShipInfo.setSubStatus(contractSubscription.status);

                        memberShipInfoList.add(memberShipInfo);
                    }
                }
            }
            if (memberShipInfoList.size() > 0)
            {
                // With an adapter, a pending no-benefit case first clears the adapter's rows and
                // marks the first subscription as focused. The rows are then added through
                // updataSubscribe.
                if (memberAdapter != null)
                {
                    if (noBenefitPending)
                    {
                        memberAdapter.updateClear();

                        memberShipInfoList.get(0).setFocus(true);
                    }

                    memberAdapter.updataSubscribe(memberShipInfoList);
                }
                else
                {
                    // With no adapter, the subscriptions become the whole tier list.
                    // initAdapters(false) does not query user benefits again, because that query's
                    // callbacks would start this subscription query once more.
                    this.memberShipInfoList = memberShipInfoList;

                    this.initAdapters(false);
                }
            }
            else
            {
                // No active subscriptions: the same no-benefit check as in
                // querySubscribeRelationFailed.
                if (memberAdapter != null)
                {
                    List<MemberShipInfo> memberShipInfoList2 = memberAdapter.getMemberShipInfos();
                    if (memberShipInfoList2 != null && memberShipInfoList2.size() <= 0 || noBenefitPending)
                    {
                        showNoBenefitLayout();
                    }
                }
                else
                {
                    showNoBenefitLayout();
                }
            }
        }
        else
        {
            if (memberAdapter != null)
            {
                List<MemberShipInfo> memberShipInfoList = memberAdapter.getMemberShipInfos();
                if (memberShipInfoList != null && memberShipInfoList.size() <= 0 || noBenefitPending)
                {
                    showNoBenefitLayout();
                }
            }
            else
            {
                showNoBenefitLayout();
            }
        }
    }

    @Override
    public void setQrCodeView(Bitmap code)
    {
        // Receives the bitmap that showNoBenefitLayout asked the presenter for.
        noBenefitImage.setImageBitmap(code);
    }

    /**
     * 进入购买会员页面
     */
    private void registerPushReceiver()
    {
        // Logs the click, then picks the province code to pass on.
        LogContentUploader.newBuilder().setKey("Tv.Family.Member.Dredge.Click").setDefault(this).build().send();
        // Uses the selected tier's province code. A value of "-1" or an empty value falls back to
        // the logged-in user's province.
        provCode = selectedMemberInfo.getProvCode();
        if ("-1".equals(provCode) || StringUtil.isEmpty(provCode))
        {
            provCode = CommonUtil.getUserInfo().getProvCode();
        }
        Bundle bundle = new Bundle();
        bundle.putString("PROV_CODE", provCode);

        // Request code 0. onActivityResult only calls super, so the returned result does not
        // change this page.
        goNextForResult(BuyMemberActivity.class, bundle, 0);
    }

    /**
     * 初始化语音场景
     */
    private void removeMessageBox()
    {
        //设置初始化的sceneJsonText
        sceneJsonText = XiriSceneUtil.onSceneJsonText(this, sceneName);

        xiriScene = new Scene(this);
        xiriFeedback = new Feedback(MemberBenefitActivity.this);
    }

    /**
     * 开始加载权益信息
     */
    private void unregisterPushReceiver()
    {
        // Any call made while a load is running is ignored. This stops repeated presses on the
        // refresh buttons from starting parallel chains.
        if (isLoading)
        {
            return;
        }
        // Clears the previous load's pending no-benefit state, then shows only the spinner before
        // starting the first query of the chain.
        noBenefitPending = false;
        loadingView.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        isLoading = true;
        benefitPresenter.queryBenefitInfo();
    }

    /**
     * 查询订购关系
     */
    private void querySubscribeRelation2()
    {
        // The subscription query needs the account. Without one, no subscription callback will
        // come to stop the spinner, so it is stopped here.
        if (!StringUtil.isEmpty(CommonUtil.getCommonAccountInfo().account))
            benefitPresenter.querySubscribeRelation(CommonUtil.getCommonAccountInfo().account);
        else if (loadingView != null)
        {
            isLoading = false;
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    private void setupFocus()
    {
        // Takes the refresh buttons out of focus and gives focus to the tier list once it has an
        // adapter.
        emptyRefreshBtn.setFocusable(false);
        networkFailedRefreshBtn.setFocusable(false);

        memberRecyclerView.setFocusable(true);
        memberRecyclerView.requestFocus();
    }

    private void showBenefitList()
    {
        // The benefit-info step is finished. A non-empty list builds the adapters, and
        // initAdapters(true) then queries user benefits itself. An empty list queries user
        // benefits directly, so the query runs once on either path.
        isLoading = false;

        indicatorView.setVisibility(View.VISIBLE);

        if (memberShipInfoList != null && !memberShipInfoList.isEmpty())
        {
            initAdapters(true);
        }
        else
        {
            benefitPresenter.queryUserBenefits(1);
        }
    }

    private void showDataLayout()
    {
        // Shows only the data layout and hides the empty and error layouts.
        dataLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showErrorLayout()
    {
        errorLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        dataLayout.setVisibility(View.GONE);

        // Focus goes only to the network refresh button. The message is chosen from the
        // connectivity state at the moment of display.
        memberRecyclerView.setFocusable(false);
        buttonsLayout.setFocusable(false);
        emptyRefreshBtn.setFocusable(false);
        networkFailedRefreshBtn.setFocusable(true);
        networkFailedRefreshBtn.requestFocus();

        boolean networkConnected = CommonUtil.isNetWorkConnected(this);
        errorText.setText(networkConnected ? R.string.network_request_failed : R.string.network_not);
    }

    private void showNoBenefitLayout()
    {
        // Does nothing outside QR-code provinces. Inside them it requests the province's QR
        // bitmap, which arrives through setQrCodeView, shows the HTML tip text, and hides the data
        // layout and the tier list.
        if (isQrCodeProvince)
        {
            noBenefitLayout.setVisibility(View.VISIBLE);

            if (isProvince21)
            {
                benefitPresenter.getQrCodeBitmap700("https://region-a.operator.example/h5/server/servlet/autoTokenServlet?busicode=191220&WT.mc_id=YX200731_HCYTV_WPHY_01");
            }
            else if (isProvince27)
            {
                benefitPresenter.getQrCodeBitmap700("https://region-b.operator.example/wapres/wap-h5/dobusiness/hcyjt.html");
            }

            String value = getResources().getString(R.string.txt_tips_no_benefit);
            noBenefitText.setText(Html.fromHtml(value));

            dataLayout.setVisibility(View.GONE);
            memberRecyclerView.setVisibility(View.GONE);
        }
    }

    private void initMessageBoxView()
    {
        // Looks up every view this page uses and wires the key and focus handling. onCreate calls
        // this before the first load, so presenter callbacks can assume these fields are set.
        loadingView = findViewById(R.id.ll_loading);
        dataLayout = findViewById(R.id.layout_data);
        emptyLayout = findViewById(R.id.layout_empty);
        errorLayout = findViewById(R.id.layout_error);

        buyButton = (TextView) dataLayout.findViewById(R.id.tv_buy);
        backButton = (TextView) dataLayout.findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        ImageView failedImg = (ImageView) errorLayout.findViewById(R.id.network_failed_iv);
        errorText = (TextView) errorLayout.findViewById(R.id.network_failed_tv);
        networkFailedRefreshBtn = (TextView) errorLayout.findViewById(R.id.network_failed_refresh_btn);

        ImageView emptyImg = (ImageView) emptyLayout.findViewById(R.id.no_data_iv);
        TextView emptyTxt1 = (TextView) emptyLayout.findViewById(R.id.no_data_tv_one);
        TextView emptyTxt2 = (TextView) emptyLayout.findViewById(R.id.no_data_tv_two);
        emptyRefreshBtn = (TextView) emptyLayout.findViewById(R.id.album_detail_refresh_btn);

        noBenefitLayout = findViewById(R.id.layout_shanghai_no_benefit);
        noBenefitText = (TextView) noBenefitLayout.findViewById(R.id.tv_no_benefit_des);
        noBenefitImage = (ImageView) noBenefitLayout.findViewById(R.id.iv_no_benefit);

        indicatorView = (ImageView) findViewById(R.id.iv_indicator);

        memberRecyclerView = (MemberRecyclerView) findViewById(R.id.rcv_member);
        memberRecyclerView.setWithItemSD();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        memberRecyclerView.setLayoutManager(linearLayoutManager);

        memberRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                // Each tier row gets a top gap equal to the px25 dimension, and no gap on the
                // other sides.
                outRect.top = (int) getResources().getDimension(R.dimen.px25);
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
            }
        });

        memberRecyclerView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                try
                {
                    // A negative focus position means no row has focus, and the key is left
                    // unhandled.
                    int position = memberRecyclerView.getFocusPosition();

                    if (position < 0)
                    {
                        return false;
                    }

                    int key = event.getKeyCode();

                    if (event.getAction() == KeyEvent.ACTION_UP && (key == KeyEvent.KEYCODE_ENTER || key == KeyEvent.KEYCODE_DPAD_CENTER))
                    {
                        // Press length is the key-up time minus the key-down time. For example,
                        // down at 1000 ms and up at 1600 ms gives 600 > 500, so the press is
                        // ignored.
                        long diff = event.getEventTime() - event.getDownTime();

                        //长按不处理
                        if (diff > 500)
                        {
                            return false;
                        }

                        MemberShipInfo info = memberShipInfoList.get(position);


                        registerPushReceiver();

                        return true;
                    }
                }
                catch (Exception e)
                {
                    // Any exception here is logged and the key is reported as unhandled.
                    e.printStackTrace();
                }
                return false;
            }
        });


        benefitRecyclerView = (TVRecyclerView) findViewById(R.id.rcv_member_benefit);
        // Pressing left out of the benefit grid hands focus back to the tier list and redraws its
        // highlight.
        benefitRecyclerView.setMemberBenefitLeftListener(new TVRecyclerView.MemberBenefitLeftListener()
        {
            @Override
            public void onLeftClick()
            {
                memberRecyclerView.setFocusable(true);
                memberRecyclerView.requestFocus();

                memberRecyclerView.refreshView();

            }
        });

        benefitRecyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener()
        {

            @Override
            public boolean onKey(KeyEvent event)
            {
                int keyCode = event.getKeyCode();
                TvLogger.d("setOnKeyByTVListener=" + keyCode);
                // On Enter or center key-down, only grid cell {1, 3} opens the benefit details.
                // The listener still returns false, so the grid goes on handling the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
                {
                    int[] postion = benefitRecyclerView.getFocusPosition();
                    TvLogger.i("MemberBenefitActivity", "postion " + postion);
                    if (postion[0] == 1 && postion[1] == 3)
                    {
                        Intent intent = new Intent(MemberBenefitActivity.this, BenefitDetailsActivity.class);
                        String membername = "";
                        if (selectedMemberInfo != null)
                        {
                            // The name shown in details comes from the tier level through
                            // benefitAdapter. A non-empty product name on the first charging
                            // policy replaces it.
                            int position = selectedMemberInfo.getMemberLevel();
                            membername = benefitAdapter.getNameLevel(position);
                            List<ChargingPolicy> chargingPolicyList = selectedMemberInfo.getChargingPolicyList();
                            if (chargingPolicyList != null && !chargingPolicyList.isEmpty() && chargingPolicyList.get(0) != null && !StringUtil.isEmpty(chargingPolicyList.get(0).prodName))
                                membername = chargingPolicyList.get(0).prodName;
                        }
                        intent.putExtra("member_name", membername);
                        startActivity(intent);
                    }
                }

                return false;
            }
        });

        ImageView loadingImage = (ImageView) findViewById(R.id.album_loading_iv);

        buttonsLayout = dataLayout.findViewById(R.id.ll_btns);
        // The buttons stay hidden until a load result makes them visible.
        buttonsLayout.setVisibility(View.GONE);

        backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        buyButton.setVisibility(View.VISIBLE);

        // Tells the grid which views border it, so its focus can leave towards the tier list and
        // the buttons.
        benefitRecyclerView.setBorderView(memberRecyclerView, null, null, buttonsLayout);

        //等待加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        loadingImage.setImageResource(R.drawable.loading);
        loadingImage.setAnimation(operatingAnim);

        benefitRecyclerView.setFocusable(false);
        indicatorView.setVisibility(View.GONE);

        if (showBackButton)
        {
            ViewUtils.viewFocusControl(memberRecyclerView, new View[]{null, null, null, backButton});
        }

        memberRecyclerView.setOnDispatchUpListener(new MemberRecyclerView.OnDispatchUpListener()
        {
            @Override
            public void onActionUp(int focusPosition)
            {
                // The adapter is built only after the first load, so early key-ups are skipped.
                if (memberAdapter != null)
                {
                    memberAdapter.updateFocus(focusPosition);
                }
            }
        });

        memberRecyclerView.setCrossBorderListener(new MemberRecyclerView.OnCrossBorderListener()
        {

            @Override
            public void onUp()
            {
            }

            @Override
            public void onRigth()
            {
                // Moving right from the tier list goes to the buttons when they are shown: the
                // back button when showBackButton is set, otherwise the buy button.
                if (buttonsLayout.getVisibility() == View.VISIBLE)
                {
                    memberRecyclerView.setRightFocus();

                    if (showBackButton)
                    {
                        backButton.setFocusable(true);
                        backButton.requestFocus();
                    }
                    else
                    {
                        buyButton.setFocusable(true);
                        buyButton.requestFocus();
                    }

                    memberRecyclerView.refreshView();
                }
                else if (benefitAdapter != null)
                {
                    // Otherwise focus jumps to grid cell {1, 3}, but only when the static benefit
                    // cache in MemberBenefitAdapter holds at least 7 entries. With 6 entries,
                    // pressing right does nothing.
                    List<MemberBenefit> list = MemberBenefitAdapter.cacheMemBenfits;
                    if (list != null && list.size() >= 7)
                    {
                        memberRecyclerView.setRightFocus();

                        benefitRecyclerView.setFocusable(true);
                        benefitRecyclerView.requestFocus();

                        benefitRecyclerView.focusToPosition(new int[]{1, 3});

                        memberRecyclerView.refreshView();
                    }
                }
            }

            @Override
            public void onLeft()
            {
                // Moving left takes focus back to the tier list and makes the grid unfocusable
                // until it is entered again.
                memberRecyclerView.setFocusable(true);
                memberRecyclerView.requestFocus();

                benefitRecyclerView.setFocusable(false);
                benefitRecyclerView.setFocusableInTouchMode(false);
            }

            @Override
            public void onDown()
            {

            }
        });

        springSaleImage = (ImageView) findViewById(R.id.iv_spring_sale1);

        networkFailedRefreshBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both refresh buttons restart the whole load chain, subject to the isLoading
                // guard.
                unregisterPushReceiver();
            }
        });
        emptyRefreshBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                unregisterPushReceiver();
            }
        });

        buyButton.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
                {
                    // The same 500 ms long-press rule as on the tier list applies, and a short
                    // press opens the purchase screen.
                    long diff = event.getEventTime() - event.getDownTime();

                    //长按不处理
                    if (diff > 500)
                    {
                        return false;
                    }
                    registerPushReceiver();

                    return true;
                }
                else if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                    {
                        // Left returns focus to the tier list. Returning false still lets the
                        // default handling run.
                        memberRecyclerView.setFocusable(true);
                        memberRecyclerView.requestFocus();
                        buyButton.clearFocus();

                        memberRecyclerView.refreshView();

                        return false;
                    }
                    else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        View view = findViewById(R.id.ll_bg_benefit);
                        // Up goes to grid cell {1, 3} only when the subscription panel is hidden,
                        // meaning a non-subscription tier is shown, and the cached benefit list
                        // has at least 7 entries. In that case the key is consumed.
                        if (view.getVisibility() != View.VISIBLE)
                        {
                            if (benefitAdapter != null)
                            {
                                List<MemberBenefit> list = MemberBenefitAdapter.cacheMemBenfits;
                                if (list != null && list.size() >= 7)
                                {
                                    benefitRecyclerView.setFocusable(true);
                                    benefitRecyclerView.requestFocus();

                                    benefitRecyclerView.focusToPosition(new int[]{1, 3});

                                    return true;
                                }
                            }
                        }
                    }
                }

                return false;
            }
        });
        backButton.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        return false;
                    }
                    else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                    {
                        // Enter closes the page through finish() directly, so the exit log and
                        // RESULT_OK from onBackPressed are skipped.
                        finish();

                        return true;
                    }

                    return false;
                }
                else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP)
                {
                    // Up on key-down returns focus to the grid cell that last had focus, as stored
                    // in tempLastFocusPosition.
                    benefitRecyclerView.setFocusable(true);
                    benefitRecyclerView.requestFocus();

                    benefitRecyclerView.focusToPosition(new int[]{benefitRecyclerView.tempLastFocusPosition[0], benefitRecyclerView.tempLastFocusPosition[1]});

                    return true;
                }

                return false;
            }
        });
    }

    private void showBuyDialog(final boolean agreencheck)
    {
        // The dialog is created once and reused. The account and province code given at creation
        // come from the tier selected at that first call.
        if (buyMemberDialog == null)
        {
            buyMemberDialog = new BuyMemberDialog(MemberBenefitActivity.this, CommonUtil.getCommonAccountInfo().account, selectedMemberInfo.getProvCode(), "", buyMemberListener);
        }

        // The dialog is told an offer exists when the current tips have non-empty offer text. The
        // description is set after show().
        boolean hasOffer = benefitTips != null && !StringUtil.isEmpty(benefitTips.getOfferContent());
        buyMemberDialog.show(selectedMemberInfo, agreencheck, hasOffer);

        if (benefitTips != null)
        {
            buyMemberDialog.setDesc(benefitTips.getOfferContent(), benefitTips.getTipContent());
        }

    }

    @Override
    public void onOrderCommitFailed(String error)
    {
        hide();

        // One specific error code selects its own message, and any other code gets the general
        // failure text.
        String tip = "977029".equals(error) ? getString(R.string.txt_member_order_commit_tips_fail) : getString(R.string.txt_member_tips_fail_other);
        Dialog dlg = ShowUtil.createImageTipsDialog2(this, R.drawable.img_x, getString(R.string.txt_order_fail), tip, getString(R.string.person_cleanup_ok));
        dlg.show();
        // Sizes the dialog through CommonUtil rather than setDialogFullHeight.
        CommonUtil.setDialogHeight(dlg);
    }

    private void loadBenefitTips(final String contractId, final boolean showTip, final boolean isOrdered)
    {
        // Finds the first cached tip whose benefit number equals contractId, which must be
        // non-null. If the tips cache is null, nothing changes and the previous tips and image
        // stay.
        MemberBenefitTips memberBenefitTips = CommonUtil.getMemberBenefitTips();
        BenfitTips benfitTips = null;

        if (memberBenefitTips != null)
        {
            List<BenfitTips> tips = memberBenefitTips.getBenfitTipsList();
            if (tips != null)
            {
                for (int i = 0; i < tips.size(); i++)
                {
                    BenfitTips tip = tips.get(i);
                    if (contractId.equals(tip.getBenefitNo()))
                    {
                        benfitTips = tip;
                        break;
                    }
                }
            }

            //加载图片
            if (benfitTips != null)
            {
                // The found tip becomes the current tips, which the buy dialog and the success
                // dialog read later.
                this.benefitTips = benfitTips;

                // The image update is posted to the handler of the calling thread and runs after
                // the current message. The runnable reads the field, not the local variable.
                new Handler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (showTip)
                        {

                            // Subscription-level tiers hide the image whether or not they are
                            // ordered, and all other tiers show it. Glide then loads the offer
                            // image into it, and load errors are only logged.
                            if (isOrdered && selectedMemberInfo.getMemberLevel() == MemberLevel_Subscribe)
                            {
                                springSaleImage.setVisibility(View.GONE);
                            }
                            else if (selectedMemberInfo.getMemberLevel() == MemberLevel_Subscribe)
                            {
                                springSaleImage.setVisibility(View.GONE);
                            }
                            else
                            {
                                springSaleImage.setVisibility(View.VISIBLE);
                            }

                            try
                            {
                                Glide.with(MemberBenefitActivity.this).load(benefitTips.getOfferImagUrl()).into(springSaleImage);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            springSaleImage.setVisibility(View.GONE);
                        }
                    }
                });
            }
            else
            {
                // No matching tip: the image is hidden and the current tips are cleared, so the
                // dialogs get empty gift and offer text.
                springSaleImage.setVisibility(View.GONE);
                this.benefitTips = null;
            }
        }
    }

    private void showAgreementDialog(final boolean agreecheck)
    {
        // Dismissing the agreement dialog reopens the buy dialog with the same checkbox state it
        // was opened from.
        this.agreementDialog = ShowUtil.createAgreementDialog(this, new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                showBuyDialog(agreecheck);
            }
        });

        this.agreementDialog.show();
    }


    /**
     * 滑动指示器
     *
     * @param lastPosition    上一次的位置
     * @param currentPosition 当前的位置
     * @param endPosition     最后一个位置
     */
    private void translateIndicator(int lastPosition, int currentPosition, int endPosition)
    {
        TvLogger.e("translateIndicator", "last = " + lastPosition + "         current = " + currentPosition + "         end = " + endPosition);

        // Short lists (last index 2 or less) place the indicator at height × current − 5; for
        // example, height 100 and current 2 give 195. Longer lists move only for the last three
        // rows. With height 100, a margin of 40 and end 5: current 5 gives 260, 4 gives 160, and 3
        // gives 100/2 − 40 − 20 = −10 (integer division). Rows 0 to 2 give 0.
        int height = indicatorView.getHeight();
        float margin = getResources().getDimension(R.dimen.px40);

        if (endPosition <= 2)
        {
            if (currentPosition == 0)
            {
                indicatorView.animate().translationY(height * currentPosition - 5).start();
            }
            else
            {
                indicatorView.animate().translationY(height * currentPosition - 5).start();
            }
        }
        else
        {

            if (currentPosition == endPosition)
            {
                indicatorView.animate().translationY(height * 2 + margin + 20).start();
            }
            else if (currentPosition == (endPosition - 1))
            {
                indicatorView.animate().translationY(height + margin + 20).start();
            }
            else if (currentPosition == (endPosition - 2))
            {
                indicatorView.animate().translationY(height / 2 - margin - 20).start();
            }
            else
            {
                indicatorView.animate().translationY(0).start();
            }
        }
    }

    private void setDialogFullHeight(Dialog dialog)
    {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // −1 is MATCH_PARENT, so the window fills the screen height. The dialog is told of the
        // change before the attributes are applied to the window.
        lp.height = -1;
        dialog.onWindowAttributesChanged(lp);
        window.setAttributes(lp);
    }

    /**
     * 默认高亮显示，只执行一次
     *
     * @param lastPosition    上一次的位置
     * @param currentPosition 当前的位置
     */
    private void highLightItem(int lastPosition, int currentPosition)
    {
        // Runs only once per activity instance. Later loads keep the user's current focus instead
        // of resetting it.
        if (highLightDone)
        {
            return;
        }

        dataLayout.setVisibility(View.VISIBLE);

        memberRecyclerView.setVisibility(View.VISIBLE);
        memberRecyclerView.highLightPosition(lastPosition, currentPosition);

        // With a previous position above 0, the indicator jumps there at once, taking duration 0.
        // For example, an item height of 120 and a lastPosition of 2 give 240.
        if (lastPosition > 0)
        {
            int height = memberRecyclerView.getItemHeight();
            ViewPropertyAnimator animator = indicatorView.animate();
            animator.setDuration(0);
            animator.translationY(height * lastPosition).start();
        }

        highLightDone = true;
    }

    /**
     * 初始化列表适配器
     */
    private void initAdapters(boolean queryBenefit)
    {
        // Requires a non-empty memberShipInfoList. The province is read from the first entry
        // before sorting, and selectedMemberInfo keeps that entry until focus changes.
        selectedMemberInfo = memberShipInfoList.get(0);

        String provCode = selectedMemberInfo.getProvID();
        // A value of "-1" or an empty value falls back to the logged-in user's province. The flags
        // below are derived from the result.
        if ("-1".equals(provCode) || StringUtil.isEmpty(provCode))
        {
            provCode = CommonUtil.getUserInfo().getProvCode();
        }

        isProvince371 = TextUtils.equals("371", provCode);
        isProvince21 = TextUtils.equals("21", provCode);
        isProvince27 = TextUtils.equals("27", provCode);

        isQrCodeProvince = isProvince21 || isProvince27;

        isShanghaiOrHubeiChannel = CommonUtil.isShangHaiChannel() || CommonUtil.isHuBeiChannel();

        // Province 371 hides the buttons with INVISIBLE, which keeps their space, and clears every
        // focus exit from the tier list.
        if (isProvince371)
        {
            buttonsLayout.setVisibility(View.INVISIBLE);
            ViewUtils.viewFocusControl(memberRecyclerView, new View[]{null, null, null, null});
        }

        // Ascending by level; for example, levels 3, 1, 8 become 1, 3, 8. Subscription rows with
        // level 8 sort after lower levels.
        Collections.sort(memberShipInfoList, new Comparator<MemberShipInfo>()
        {
            @Override
            public int compare(MemberShipInfo o1, MemberShipInfo o2)
            {
                return o1.getMemberLevel() - o2.getMemberLevel();
            }
        });

        MemberAdapter memberAdapter = new MemberAdapter(MemberBenefitActivity.this, memberShipInfoList, subscribeFlag, isShanghaiOrHubeiChannel);
        this.memberAdapter = memberAdapter;
        memberRecyclerView.setAdapter(memberAdapter);

        setupFocus();

        // Highlights row 0 300 ms after the adapter is set, independent of the one-time
        // highLightItem flag.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                memberRecyclerView.highLightPosition(0, 0);
            }
        }, 300);

        //第一次是点开后自动高亮第一个，所以直接查第一个的tips并显示
        loadBenefitTips(memberShipInfoList.get(0).getContractID(), true, false);

        memberRecyclerView.setOnFocusPositionChangeListener(new MemberRecyclerView.OnFocusPositionChangeListener()
        {
            @Override
            public void onChange(int lastPosition, int currentPosition, int endPosition)
            {

                translateIndicator(lastPosition, currentPosition, endPosition);

                MemberShipInfo memberShipInfo = memberShipInfoList.get(currentPosition);
                selectedMemberInfo = memberShipInfo;

                // Subscription tiers show the ll_bg_benefit panel instead of the grid, and this
                // panel's visibility decides whether Up from the buy button may enter the grid.
                // The grid level here is the tier's own level.
                if (MemberLevel_Subscribe == selectedMemberInfo.getMemberLevel())
                {
                    findViewById(R.id.ll_bg_benefit).setVisibility(View.VISIBLE);
                    benefitRecyclerView.setVisibility(View.GONE);
                }
                else
                {
                    findViewById(R.id.ll_bg_benefit).setVisibility(View.GONE);
                    benefitRecyclerView.setVisibility(View.VISIBLE);
                }
                benefitAdapter.setMemberLevel(memberShipInfo.getMemberLevel());
                benefitAdapter.updateViews(memberShipInfo.getMemberBenefitList());

                //判断是否是已订购的活动
                boolean isOrdered = MemberBenefitActivity.this.memberAdapter.isOrdered(memberShipInfo.getContractID());

                if (isQrCodeProvince || isShanghaiOrHubeiChannel)
                {
                    buttonsLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    buttonsLayout.setVisibility(View.VISIBLE);
                }

                if (buttonsLayout.getVisibility() == View.VISIBLE)
                {
                    if (showBackButton)
                    {
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (showBackButton)
                    {
                        backButton.setVisibility(View.GONE);
                    }
                }

                loadBenefitTips(memberShipInfo.getContractID(), true, isOrdered);
            }
        });

        // The benefit adapter is created after the focus listener is registered, but the listener
        // reads the field only when focus changes later.
        MemberBenefitAdapter benefitAdapter = new MemberBenefitAdapter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        benefitRecyclerView.setLayoutManager(linearLayoutManager);
        benefitRecyclerView.setAdapter(benefitAdapter);

        //保存到全局变量中
        this.benefitAdapter = benefitAdapter;

        // The grid first shows the benefits of the lowest-level tier, the one the delayed
        // highlight selects.
        benefitAdapter.setMemberLevel(memberShipInfoList.get(0).getMemberLevel());
        benefitAdapter.updateViews(memberShipInfoList.get(0).getMemberBenefitList());

        // True only on the benefit-info path. The subscription path passes false so the
        // user-benefit and subscription queries do not repeat each other.
        if (queryBenefit)
        {
            benefitPresenter.queryUserBenefits(1);
        }
        // The view that receives focus when moving down out of the tier list: the back button if
        // it is shown, otherwise the button row.
        if (showBackButton)
        {
            memberRecyclerView.setBottomView(backButton);
        }
        else
        {
            memberRecyclerView.setBottomView(buttonsLayout);
        }
    }

}
