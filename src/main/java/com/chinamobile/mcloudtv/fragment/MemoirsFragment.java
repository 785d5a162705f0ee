/*
 * Shows a paged list of time-template memories on a TV screen and lets the remote control play one
 * as a slideshow. Creating the view inflates the invite and error stubs, sets up the list, and
 * starts paging: each querySuccess asks for the next page, and paging stops only when queryFail
 * runs. queryFail then picks one of three views: the error view, the list (when MemoirsItemCache
 * holds items), or the invite view with a QR code. The pendingRefresh flag connects a user's
 * refresh key press to the focus move made once the retried request comes back.
 */
package com.chinamobile.mcloudtv.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.AlbumPlaySlideActivity;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.CloudErrorActivity;
import com.chinamobile.mcloudtv.activity.DiscoverLifeActivity2;
import com.chinamobile.mcloudtv.adapter.MemoirsAdapter;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.common.TimeTemplateInfo;
import com.chinamobile.mcloudtv.contract.IAdvertInfoContract;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.contract.TemplateContract;
import com.chinamobile.mcloudtv.db.MemoirsItemCache;
import com.chinamobile.mcloudtv.interfaces.DialogBackListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.IAdverInfoPresenter;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.presenter.TemplatePresenter;
import com.chinamobile.mcloudtv.ui.component.FocusableRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvNavigationView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

/**
 * 时光记忆碎片
 */
public class MemoirsFragment extends LazyLoadFragment implements TemplateContract.view, View.OnKeyListener,
        IAdvertInfoContract.view, QrCodeCommonContract.view {

    /**
     * Set up in initContent. The key handlers index its getContents() by the [row, column] pair
     * from recyclerView.getFocusPosition().
     */
    private MemoirsAdapter adapter;
    /**
     * Focus-aware list. Its getFocusPosition() array is read as {row, column} by the key handlers
     * and onExecute.
     */
    private FocusableRecyclerView recyclerView;
    /**
     * 列表布局管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * Created in initContent before the first requestPage. Every page request goes through it, and
     * results come back through querySuccess and queryFail.
     */
    private TemplatePresenter templatePresenter;
    /**
     * 当前页码
     */
    private int pageNum = 1;
    /**
     * 每页显示数目
     */
    private int pageSize = 5;

    private RelativeLayout contentLayout;
    private View errorView;
    private TextView errorRefreshBtn;
    private View inviteView;
    private TextView inviteRefreshBtn;
    private IAdverInfoPresenter advertPresenter;
    private LinearLayout qrCodeLayout;
    private ImageView qrCodeImage;
    private QrCodeCommonPresenter qrCodePresenter;
    /**
     * Set to true only when a refresh button receives a confirm key press. The next queryFail
     * result reads it to decide whether to move focus, then clears it.
     */
    private boolean pendingRefresh = false;

    /**
     * Filled by the advert callback. It is read only when showInviteView runs, so an advert that
     * arrives after the invite view is shown does not change the text already on screen. While
     * empty, a string resource is used instead.
     */
    private String advertText = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews runs before the view is returned, so every view field and both stubs are ready
        // before any callback or key event can reach the fragment.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindViews(view);
        return view;
    }

    /**
     * The page data is not used here. Each success only moves to the next page, so pages 1, 2, 3
     * and so on are requested back to back. The list is shown later from MemoirsItemCache, in
     * queryFail.
     */
    @Override
    public void querySuccess(List<AlbumDetailItem> showImageList, PageInfo pageInfo) {

        pageNum++;
        requestPage();
    }

    @Override
    public void queryFail(String resultCode) {

        // Either of these codes closes the hosting activity, but only if
        // CommonUtil.checkIfCloudDeleted confirms it. Otherwise control falls through to the
        // general handling below.
        if ("1809012303".equals(resultCode) || CommonUtil.isUserNotMember(resultCode)) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null && CommonUtil.checkIfCloudDeleted(resultCode, activity)) {
                activity.finish();
                return;
            }
        }

        // This code opens CloudErrorActivity and closes the current activity. With no activity
        // attached, it falls through to the general handling instead.
        if ("1809011505".equals(resultCode)) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                goNext(CloudErrorActivity.class, null, null);
                activity.finish();
                return;
            }
        }

        // Code "1" shows the error view. Any other code ends paging: the list is shown if the
        // cache has items, and the invite view is shown if it is empty.
        if ("1".equals(resultCode)) {
            showErrorView();
            // Focus moves onto the retry button only when this failure answers the user's own
            // refresh. The first automatic load does not take focus.
            if (pendingRefresh) {
                focusView(errorRefreshBtn);
            }
            pendingRefresh = false;
        } else {
            if (MemoirsItemCache.getInstance().getAlbumDetailItemArrayList().size() > 0) {
                showContent();
                adapter.updateData();
                adapter.notifyDataSetChanged();
                // The focus move is posted 100 ms later on the list rather than done right away.
                // pendingRefresh is checked and cleared only inside the callback, so the flag
                // stays set until the callback runs.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingRefresh) {
                            clearFocuse();
                            ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
                            pendingRefresh = false;
                        }
                    }
                }, 100);
            } else {
                showInviteView();
                if (pendingRefresh) {
                    focusView(inviteRefreshBtn);
                }
                pendingRefresh = false;
            }
        }
    }

    @Override
    public void getIAdvertSuccess(AdvertInfoX5Bean.AdvertInfosX5Bean bean, String tag) {

    }

    @Override
    public void getIAdvertSuccess(String secondCategoryId, String... strings) {
        // Only the first string is kept; any further ones are ignored. This handler indexes
        // strings[0] without checking whether any string was passed.
        advertText = strings[0];
    }

    @Override
    public void getIAdvertFail(String secondCategoryId) {

    }

    /**
     * Switches to the error view and hides the invite view and the list. The button lookup and key
     * listener are set here, so errorRefreshBtn is assigned only once this has run at least once.
     */
    private void showErrorView() {
        hide();
        errorView.setVisibility(View.VISIBLE);
        inviteView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        final LinearLayout linearLayout = (LinearLayout) errorView.findViewById(R.id.ll_error);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        // topMargin is in pixels because layout params use raw pixels. The change takes effect
        // through the setLayoutParams call that follows.
        layoutParams.topMargin = 40;

        linearLayout.setLayoutParams(layoutParams);

        errorRefreshBtn = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);

        errorRefreshBtn.setOnKeyListener(this);
    }

    private void showContent() {
        hide();

        errorView.setVisibility(View.GONE);
        inviteView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * requestFocus comes before setFocusable here. If the button is not already focusable, this
     * first request may not take focus.
     */
    private void focusView(TextView view) {
        view.requestFocus();
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    /**
     * Calls show(), then requests a QR code that setQrCodeView later places into the invite
     * layout. A presenter is created once and reused on later calls.
     */
    private void showInviteView() {
        show();

        if (qrCodePresenter == null) {
            qrCodePresenter = new QrCodeCommonPresenter(getActivity(), this);
        }

        qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), "1", "");

        inviteView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) inviteView.findViewById(R.id.ll_refresh);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        layoutParams.topMargin = 40;

        linearLayout.setLayoutParams(layoutParams);

        // Looked up here rather than in inflateStubViews. requestFocus and clearFocuse only touch
        // it while the invite view is visible, and only this method makes the invite view visible.
        inviteRefreshBtn = (TextView) inviteView.findViewById(R.id.album_detail_refresh_btn);
        TextView tv = (TextView) inviteView.findViewById(R.id.no_data_tv_two);
        if (StringUtil.isEmpty(advertText)) {
            tv.setText(R.string.empty_refresh_content);
        } else {
            tv.setText(advertText);
        }

        TextView tv21 = (TextView) inviteView.findViewById(R.id.tv_step_2);

        inviteRefreshBtn.setOnKeyListener(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_memoirs;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopLoad() {

    }

    /**
     * Clears focus from whichever of the three views is visible, checked in order: invite view,
     * then error view, then list. If none is visible, nothing happens.
     */
    @Override
    public void clearFocuse() {
        if (inviteView.getVisibility() == View.VISIBLE) {
            inviteRefreshBtn.clearFocus();
        } else if (errorView.getVisibility() == View.VISIBLE) {
            errorRefreshBtn.clearFocus();
        } else if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.clearFocus();
        }
    }

    /**
     * 递进请求
     */
    private void requestPage() {
        // Uses the current pageNum with 5 items per page. For example, after two successes it asks
        // for page 3 with size 5. The first two query arguments are empty strings.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);
        templatePresenter.queryTimeTemplate("", "", pageInfo);
    }

    /**
     * contentLayout is passed to the list before the stubs are inflated and initContent starts the
     * first request.
     */
    private void bindViews(View view) {

        recyclerView = (FocusableRecyclerView) view.findViewById(R.id.rc_detail);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        recyclerView.setViewParent(contentLayout);
        inflateStubViews();
        initContent();
    }

    @Override
    public void setViewPagerCurrentFocus() {
        super.setViewPagerCurrentFocus();
    }

    private void inflateStubViews() {
        ViewStub inviteViewStub = (ViewStub) findViewById(R.id.album_detail_invite_upload);
        // A ViewStub can be inflated only once, so these references are created and kept for the
        // fragment's lifetime. Both views start hidden.
        this.inviteView = inviteViewStub.inflate();
        qrCodeLayout = (LinearLayout) this.inviteView.findViewById(R.id.ll_l);
        qrCodeImage = (ImageView) this.inviteView.findViewById(R.id.no_data_iv);
        // Clears the placeholder image until setQrCodeView provides a bitmap.
        qrCodeImage.setImageResource(0);
        TextView tv21 = (TextView) this.inviteView.findViewById(R.id.tv_step_first);
        tv21.setText(getString(R.string.str_code_scan1));

        this.inviteView.setVisibility(View.GONE);

        ViewStub errorViewStub = (ViewStub) findViewById(R.id.album_detail_load_error);
        this.errorView = errorViewStub.inflate();
        this.errorView.setVisibility(View.GONE);
    }

    private void initContent() {
        setLoadingKeyListener(new DialogBackListener((BaseActivity) getActivity(), 1));
        /** 网络请求Presenter */
        templatePresenter = new TemplatePresenter(getActivity(), this);
        // show() is called before the first page request. A later queryFail or setQrCodeView
        // result calls hide().
        show();
        requestPage();

        /** 配置适配器 */
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemoirsAdapter();
        recyclerView.setAdapter(adapter);
        /** 设置TV端焦点移动监听 */
        TvNavigationView tvNavigationView = ((DiscoverLifeActivity2) getActivity()).getTvNavigationView();
        // Only one border view is passed, the tab layout of the navigation view. That gives the
        // list a neighbour to hand focus to when focus leaves it.
        recyclerView.setBorderView(null, tvNavigationView.getTvTabLayout(), null, null);
        // TV端按键事件，获得焦点的view
        recyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                // focusPosition[0] chooses the adapter row and focusPosition[1] chooses the
                // template inside that row. {0, 0} means the first item of the first row.
                int[] focusPosition = recyclerView.getFocusPosition();
                // Left on the first item is consumed so focus cannot leave the list sideways. Left
                // anywhere else returns false and gets default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 第一项上消费左键，焦点不移出列表
                    if (event.getAction() == KeyEvent.ACTION_DOWN && focusPosition[0] == 0 && focusPosition[1] == 0) {
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Unlike onExecute, this path uses templateInfo without a null check.
                        TimeTemplateInfo templateInfo = adapter.getContents().get(focusPosition[0]).templateInfos.get(focusPosition[1]);
                        // A template with a count of 0 shows a toast instead of starting playback.
                        // A count of 3, for example, starts the slideshow with its ID.
                        if (templateInfo.getTemplateCount().intValue() > 0) {
                            String templateId = templateInfo.getTemplateID();
                            playSlideShow(true, templateId);
                        } else {
                            Toast.makeText(getActivity(), "暂无可播放图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Confirm keys are consumed for both key-down and key-up, so the key-up never
                    // reaches other handlers.
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up on the first item moves focus to the navigation bar. Up elsewhere returns
                    // false so the list can move within itself.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && focusPosition[0] == 0 && focusPosition[1] == 0) {
                        clearFocuse();
                        ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        /** 网络请求Presenter */
        advertPresenter = new IAdverInfoPresenter(this);
        // The advert result reaches getIAdvertSuccess and sets the text that showInviteView uses.
        advertPresenter.getAdvert("3023", SharedPrefManager.getString("prov_code", ""), "ad_memoirs");
    }

    /**
     * Builds the extras AlbumPlaySlideActivity reads: a fixed {0, 0} position, a new CloudPhoto,
     * the play flag, cache type 5 and the template ID. Only the template ID changes between calls.
     */
    private void playSlideShow(boolean isPlaySlide, String templateId) {
        Bundle bundle = new Bundle();
        int[] position = new int[]{0, 0};
        bundle.putIntArray("Position", position);
        bundle.putSerializable("CloudPhoto", new CloudPhoto());
        bundle.putBoolean("isPlaySlide", isPlaySlide);
        bundle.putInt("cache_type", 5);
        bundle.putString("tempId", templateId);

        goNext(AlbumPlaySlideActivity.class, bundle, null);
    }

    /**
     * Handles the "key1" action only while the list is visible, using the same row and column
     * lookup as the confirm key. A null template, or one with a count of 0, shows a toast instead
     * of playing.
     */
    public void onExecute(String action) {
        if ("key1".equals(action) && recyclerView.getVisibility() == View.VISIBLE) {
            /** 播放幻灯片 */

            int[] focusPosition = recyclerView.getFocusPosition();
            TimeTemplateInfo templateInfo = adapter.getContents().get(focusPosition[0]).templateInfos.get(focusPosition[1]);
            if (templateInfo != null) {
                if (templateInfo.getTemplateCount().intValue() > 0) {
                    playSlideShow(true, templateInfo.getTemplateID());
                } else {
                    Toast.makeText(getActivity(), "暂无可播放图片", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "暂无可播放图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isConfirmKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * Shared by both retry buttons. Confirm restarts paging from page 1, Up hands focus to the
     * navigation bar, and Left is consumed. Each of these acts only on key-down. Other keys return
     * false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        switch (v.getId()) {
            case R.id.network_failed_refresh_btn:
            case R.id.album_detail_refresh_btn:
                if (isConfirmKey(keyCode) && action == KeyEvent.ACTION_DOWN) {
                    pendingRefresh = true;
                    show();
                    // Resetting to 1 restarts the sequence, so the success chain pages through
                    // from the start again.
                    pageNum = 1;
                    requestPage();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && action == KeyEvent.ACTION_DOWN) {
                    clearFocuse();
                    ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && action == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void setQrCodeView(Bitmap qrCode) {
        // hide() runs whether or not the fragment is attached. The resource lookups below run only
        // when isAdded() is true, because getResources() needs an attached fragment.
        hide();
        if (isAdded()) {
            int padding = (int) getResources().getDimension(R.dimen.px10);
            int marginBottom = (int) getResources().getDimension(R.dimen.px40);
            int width = (int) getResources().getDimension(R.dimen.px360);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrCodeLayout.getLayoutParams();
            layoutParams.bottomMargin = marginBottom;
            // The layout is made square at the px360 size. setLayoutParams is called only when the
            // width or height differs, which avoids a relayout on repeated QR results.
            if (layoutParams.height != width || layoutParams.width != width) {
                layoutParams.width = width;
                layoutParams.height = width;
                qrCodeLayout.setLayoutParams(layoutParams);
            }
            qrCodeLayout.setBackground(getResources().getDrawable(R.drawable.shape_white));
            qrCodeLayout.setPadding(padding, padding, padding, padding);
            qrCodeImage.setImageBitmap(qrCode);
        }
    }


    /**
     * Focus is chosen in order: the list if it is visible and has children, then the invite
     * button, then the error button. The list is moved to {0, 0} before initFocus is called.
     */
    public void requestFocus() {
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE && recyclerView.getChildCount() > 0) {
            recyclerView.focusToPosition(new int[]{0, 0});
            recyclerView.initFocus();
        } else if (inviteView != null && inviteView.getVisibility() == View.VISIBLE) {
            focusView(inviteRefreshBtn);
        } else if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            focusView(errorRefreshBtn);
        }
    }
}
