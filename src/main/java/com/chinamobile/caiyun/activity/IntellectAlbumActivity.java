/*
 * Shows the smart album entry screen as two tiles, people and places, each previewing cluster
 * thumbnails, plus a waiting tile and a network-failure panel. initData creates the presenter and
 * starts a VIP check for the current cloud account. Its success callback decides whether the
 * people tile is shown and which list queries run, each for page 1 with 50 items. Those callbacks
 * fill either one big image or a three-image strip. Every failure callback and showNoNet swap the
 * content for the failure panel, whose refresh button reruns the VIP check; focus listeners and
 * setupFocusControl handle D-pad movement.
 */
package com.chinamobile.caiyun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.contract.IntellectListContract;
import com.chinamobile.caiyun.net.bean.intellencebean.AIClusterClass;
import com.chinamobile.caiyun.net.bean.intellencebean.AddressInfo;
import com.chinamobile.caiyun.net.bean.intellencebean.AddressList;
import com.chinamobile.caiyun.net.bean.intellencebean.AiClusterClassList;
import com.chinamobile.caiyun.net.rsp.QryClusterVIPRsp;
import com.chinamobile.caiyun.net.rsp.QryUserAddressRsp;
import com.chinamobile.caiyun.net.rsp.QueryAIClusterClassRsp;
import com.chinamobile.caiyun.presenter.IntellectListPresenter;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.caiyun.ui.component.banner.DensityUtils;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

//智能相册列表
public class IntellectAlbumActivity extends CaiYunBaseActivity implements
        IntellectListContract.View{

    // 内容页面
    private LinearLayout contentLayout;
    // 智能人物
    private ScaleLinearLayout personLayout;
    private FrameLayout personFrame;
    private RoundedImageView personImage;
    // 右半部分
    private LinearLayout personRightLayout;
    private RoundedImageView personImageFirst;
    private RoundedImageView personImageSecond;
    private RoundedImageView personImageThird;

    // 智能地点
    private ScaleLinearLayout addressLayout;
    private FrameLayout addressFrame;
    private RoundedImageView locationImage;
    // 右半部分
    private LinearLayout locationRightLayout;
    private RoundedImageView locationImageFirst;
    private RoundedImageView locationImageSecond;
    private RoundedImageView locationImageThird;

    // 等待中
    private ScaleLinearLayout waitingLayout;
    private FrameLayout waitingFrame;

    // 网络请求失败
    private RelativeLayout networkFailLayout;

    /**
     * Created in initData; every request below goes through it, and results come back through this
     * class's View callbacks, which assume initView has already bound the view fields.
     */
    private IntellectListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_intellect_album);
    }

    @Override
    public void initData() {
        presenter = new IntellectListPresenter(this, this);
        // Only the VIP check starts here; the people and address queries are issued from its
        // success callback.
        loadClusterVip();
    }

    @Override
    public void initView() {

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        // 智能人物
        personLayout = (ScaleLinearLayout) findViewById(R.id.sl_person);
        personLayout.setOnClickListener(this);
        // The listener reads personFrame only when focus changes, so assigning the field after
        // registering it works. Gaining focus puts a 3dp margin around the frame and losing it
        // restores zero.
        personLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    applyFocusMargins(personFrame);
                } else {
                    resetFocusMargins(personFrame);
                }
            }
        });
        personFrame = (FrameLayout) findViewById(R.id.person_fl);

        personImage = (RoundedImageView) findViewById(R.id.person_image_iv);

        // 右半部分
        personRightLayout = (LinearLayout) findViewById(R.id.person_right_ll);

        personImageFirst = (RoundedImageView) findViewById(R.id.person_image_first_iv);
        personImageSecond = (RoundedImageView) findViewById(R.id.person_image_second_iv);
        personImageThird = (RoundedImageView) findViewById(R.id.person_image_three_iv);

        //智能人物标题
        LinearLayout ll_person_name = (LinearLayout) findViewById(R.id.ll_person_name);


        // 智能地点
        addressLayout = (ScaleLinearLayout) findViewById(R.id.sl_address);
        addressLayout.setOnClickListener(this);
        addressLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    applyFocusMargins(addressFrame);
                } else {
                    resetFocusMargins(addressFrame);
                }
            }
        });
        addressFrame = (FrameLayout) findViewById(R.id.address_fl);

        locationImage = (RoundedImageView) findViewById(R.id.location_image_iv);

        // 右半部分
        locationRightLayout = (LinearLayout) findViewById(R.id.location_right_ll);

        locationImageFirst = (RoundedImageView) findViewById(R.id.location_image_first_iv);
        locationImageSecond = (RoundedImageView) findViewById(R.id.location_image_second_iv);
        locationImageThird = (RoundedImageView) findViewById(R.id.location_image_three_iv);

        //智能地点标题
        LinearLayout ll_address_name = (LinearLayout) findViewById(R.id.ll_address_name);

        // 等待中
        waitingLayout = (ScaleLinearLayout) findViewById(R.id.sl_waiting);
        // The waiting tile gets the same focus margins but is given no click listener here; it is
        // reached by D-pad from the address tile.
        waitingLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    applyFocusMargins(waitingFrame);
                } else {
                    resetFocusMargins(waitingFrame);
                }
            }
        });
        waitingFrame = (FrameLayout) findViewById(R.id.waiting_fl);

        // 网络请求失败
        networkFailLayout = (RelativeLayout) findViewById(R.id.network_outside_fail);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Each tile click sends its analytics log key before opening the list screen. The refresh
        // button gets this activity as its listener only inside showNetworkFailure, and its case
        // reruns the whole VIP check.
        switch (v.getId()) {
            case R.id.sl_person:
                LogContentUploader.newBuilder().setKey("Tv.Personage.Intelligence.Person.Click").setDefault(this).build().send();
                goNext(IntellectPersonListActivity.class, null, null);
                break;
            case R.id.sl_address:
                LogContentUploader.newBuilder().setKey("Tv.Personage.Intelligence.Site.Click").setDefault(this).build().send();
                goNext(IntellectAddressListActivity.class, null, null);
                break;
            case R.id.network_failed_refresh_btn:
                loadClusterVip();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showNoNet() {
        // Offline, people-query failure, address-query failure and VIP failure all end in the same
        // failure panel.
        hide();
        showNetworkFailure();
    }

    @Override
    public void queryAIClusterClassFail(String msg) {
        hide();
        showNetworkFailure();
    }

    @Override
    public void queryAIClusterClassSuccess(QueryAIClusterClassRsp data) {
        hide();
        // A null response or a null class list leaves the tile's visibility untouched.
        if (data != null) {
            AiClusterClassList aiClusterClassList = data.aiClusterClassList;
            if (aiClusterClassList != null) {
                List<AIClusterClass> aIClusterClassList = aiClusterClassList.aIClusterClass;
                if (aIClusterClassList != null && aIClusterClassList.size() > 0) {
                    // Three or more clusters hide the big image and fill the right strip from
                    // items 0, 1 and 2. One or two show only item 0 in the big image; for example,
                    // with two clusters item 1 is not shown.
                    if (aIClusterClassList.size() >= 3) {
                        personImage.setVisibility(View.GONE);
                        personRightLayout.setVisibility(View.VISIBLE);
                        String bigThumbURL0 = aIClusterClassList.get(0).classFileUrl;
                        loadImage(bigThumbURL0, personImageFirst, R.drawable.person_cloud_default_midium);

                        String bigThumbURL1 = aIClusterClassList.get(1).classFileUrl;
                        loadImage(bigThumbURL1, personImageSecond, R.drawable.person_cloud_default_small);

                        String bigThumbURL2 = aIClusterClassList.get(2).classFileUrl;
                        loadImage(bigThumbURL2, personImageThird, R.drawable.person_cloud_default_small);
                    } else {
                        personImage.setVisibility(View.VISIBLE);
                        personRightLayout.setVisibility(View.GONE);
                        String bigThumbURL0 = aIClusterClassList.get(0).classFileUrl;
                        loadImage(bigThumbURL0, personImage, R.drawable.person_cloud_default_big);
                    }
                } else {
                    // An empty list shows the big image without starting any load, so it keeps
                    // whatever it already displays.
                    personImage.setVisibility(View.VISIBLE);
                    personRightLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void qryUserAddressFail(String msg) {
        hide();
        showNetworkFailure();
    }

    @Override
    public void qryUserAddressSuccess(QryUserAddressRsp data) {
        // Same layout rules as the people tile, using each address's big thumbnail URL.
        hide();
        if (data != null) {
            AddressList addressList = data.addressList;
            if (addressList != null) {
                List<AddressInfo> addressInfoList = addressList.addressInfo;
                if (addressInfoList != null && addressInfoList.size() > 0) {
                    if (addressInfoList.size() >= 3) {
                        locationImage.setVisibility(View.GONE);
                        locationRightLayout.setVisibility(View.VISIBLE);

                        String bigThumbURL0 = addressInfoList.get(0).getBigthumbnailURL();
                        loadImage(bigThumbURL0, locationImageFirst, R.drawable.person_cloud_default_midium);

                        String bigThumbURL1 = addressInfoList.get(1).getBigthumbnailURL();
                        loadImage(bigThumbURL1, locationImageSecond, R.drawable.person_cloud_default_small);

                        String bigThumbURL2 = addressInfoList.get(2).getBigthumbnailURL();
                        loadImage(bigThumbURL2, locationImageThird, R.drawable.person_cloud_default_small);
                    } else {
                        locationImage.setVisibility(View.VISIBLE);
                        locationRightLayout.setVisibility(View.GONE);

                        String bigThumbURL0 = addressInfoList.get(0).getBigthumbnailURL();
                        loadImage(bigThumbURL0, locationImage, R.drawable.person_cloud_default_big);
                    }
                } else {
                    locationImage.setVisibility(View.VISIBLE);
                    locationRightLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 展示网络错误界面
     */
    private void showNetworkFailure() {
        // The refresh button is made focusable and given focus, and this activity becomes its
        // click listener, so onClick's network_failed_refresh_btn case handles the retry.
        networkFailLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        personLayout.clearFocus();
        TextView refreshBtn = (TextView) findViewById(R.id.network_failed_refresh_btn);
        refreshBtn.setFocusable(true);
        refreshBtn.setFocusableInTouchMode(true);
        refreshBtn.requestFocus();
        refreshBtn.setOnClickListener(this);
    }

    private void resetFocusMargins(FrameLayout frame) {
        // The cast requires the frame's layout params to be LinearLayout.LayoutParams. Passing
        // them back through setLayoutParams makes the frame lay out again with zero margins.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.topMargin = 0;
        params.bottomMargin = 0;
        frame.setLayoutParams(params);
    }

    private void applyFocusMargins(FrameLayout frame) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
        // 3dp is converted to pixels by DensityUtils and applied equally on all four sides.
        int margin = DensityUtils.dp2px(IntellectAlbumActivity.this, 3);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        frame.setLayoutParams(params);
    }

    private void loadImage(String thumbURL, RoundedImageView view, int resId) {
        // The same drawable serves as the placeholder while loading and as the image shown when
        // loading fails; centerCrop fills the rounded view.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(resId)
                .error(resId);
        // Loads the URL into the view, with a second request for the same URL passed as its
        // thumbnail.
        Glide.with(this)
                .load(thumbURL)
                .thumbnail(
                        Glide.with(this)
                                .load(thumbURL))
                .apply(options)
                .into(view);
    }

    // 查询智能相册VIP
    private void loadClusterVip() {
        // Without a cloud account nothing is requested and the loading state is not shown, so the
        // screen stays as it is.
        if(!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
            show();
            // 查询智能相册VIP
            presenter.qryClusterVIP(CommonUtil.getAccountCloud());
        }
    }

    @Override
    public void qryClusterVIPSuccess(QryClusterVIPRsp data) {
        // Any success, even with a null body, hides the failure panel and shows the content.
        networkFailLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // A clusterVIP of 1 enables the people tile and both queries. Anything else, including a
        // null response, hides the people tile, focuses the address tile and queries only
        // addresses.
        if(data!= null && 1 == data.clusterVIP ) {
            personLayout.setVisibility(View.VISIBLE);
            personLayout.requestFocus();
            // This runs after the visibility is set because setupFocusControl branches on
            // personLayout's visibility.
            setupFocusControl();
            if(!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
                // 查询智能相册列表
                presenter.queryAIClusterClass(CommonUtil.getAccountCloud(), 1, 50);
                // 智能管理查询地点
                presenter.qryUserAddress(CommonUtil.getAccountCloud(), 1, 50);
            }
        }else {
            personLayout.setVisibility(View.GONE);
            addressLayout.requestFocus();
            setupFocusControl();
            if(!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
                // 智能管理查询地点
                presenter.qryUserAddress(CommonUtil.getAccountCloud(), 1, 50);
            }
        }
    }

    @Override
    public void qryClusterVIPFail(String msg) {
        hide();
        showNetworkFailure();
    }

    /**
     * Chains the visible tiles for D-pad movement: index 2 of each array points to the next tile
     * and index 0 to the previous one, ending at waitingLayout. With the people tile hidden, the
     * address tile starts the chain. If addressLayout is not visible, no links are set.
     */
    private void  setupFocusControl() {
        if ( personLayout.getVisibility() == View.VISIBLE) {
            if (addressLayout.getVisibility() == View.VISIBLE) {
                ViewUtils.viewFocusControl(personLayout, new View[]{null, null, addressLayout, null});
                ViewUtils.viewFocusControl(addressLayout, new View[]{personLayout, null, waitingLayout, null});
                ViewUtils.viewFocusControl(waitingLayout, new View[]{addressLayout, null, null, null});
            }
        } else {
            if (addressLayout.getVisibility() == View.VISIBLE) {
                ViewUtils.viewFocusControl(addressLayout, new View[]{null, null, waitingLayout, null});
                ViewUtils.viewFocusControl(waitingLayout, new View[]{addressLayout, null, null, null});
            }
        }
    }
}
