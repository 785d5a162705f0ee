/*
 * Full-screen dialog that lists the user's family clouds, lets the user pick one with the remote,
 * and stores the pick when the dialog closes. The constructors build the views and then the Dialog
 * and FamilyCloudPresenter. showDialog resets paging and calls loadFamilyCloud, and the presenter
 * answers through querySuccess, queryCloudFail, createSuccess and createFail. The adapter is built
 * only in showFamilyCloudList, reached from queryCloudFail when a QUERY_EMPTY reason arrives after
 * the presenter's list already holds clouds. Menu selection updates selectedCloud, and the
 * overridden dismiss writes it to SharedPrefManager under a per-user key or a shared key, chosen
 * by perUserCache.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.FamilyCloudTitleAdapter;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.FamilyCloudContract;
import com.chinamobile.mcloudtv.interfaces.OnItemAlbumNavigationListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.FamilyCloudPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.DoubleClickUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import com.chinamobile.caiyun.ui.component.MenuLinearLayoutManager;

/**
 * @desc 切换家庭弹窗
 */

public class ChangeFamilyDialogView implements FamilyCloudContract.View, TVRecyclerViewOnKeyListener, OnItemAlbumNavigationListener {

    /**
     * Failure reasons compared in queryCloudFail: QUERY_EMPTY shows either the gathered list or
     * the empty layout, QUERY_NET_FAIL picks the network message, and any other value picks the
     * generic request-failed message.
     */
    public static final String QUERY_EMPTY = "0";
    public static final String QUERY_NET_FAIL = "1";

    private Context context;
    private View contentView;
    private Dialog dialog;
    private OnDialogClickListener dialogClickListener;
    private AlbumNavigationItemRecylerView familyListView;
    /**
     * Clouds shown in the list, indexed like the adapter so handleMenuSelect can map a tag
     * position to a cloud; cleared on each showDialog and refresh before reloading.
     */
    private List<FamilyCloud> familyCloudList;
    private FamilyCloudPresenter presenter;
    //当前默认家庭云
    private FamilyCloud selectedCloud;
    private FamilyCloudTitleAdapter adapter;

    private LinearLayout errorLayout;
    private SimpleDraweeView loadingView;
    private Button refreshButton;

    /**
     * Starts at 1, is reset to 1 by showDialog and the refresh button, and is incremented by
     * querySuccess for each further page.
     */
    private int pageNum = 1;// 请求页面
    private LinearLayout emptyLayout;
    private Button createFamilyButton;
    /**
     * Adapter position of the chosen cloud; showFamilyCloudList treats 0 as no stored match and
     * falls back to the first cloud, so a match at position 0 takes the same path.
     */
    private int selectedIndex = 0;

    private TextView tipsText;
    private Handler handler = new Handler();
    /**
     * Seconds left on the tips countdown; each one-second tick decrements before drawing, so 5
     * shows 4s, 3s, down to 0s, and the tick that reaches -1 hides the tips about six seconds
     * after initViews.
     */
    private int countdown = 5;
    private String userKey;
    /**
     * Set false while a create request runs, after a failed create and when the query returns no
     * clouds; set true again by loadFamilyCloud and createSuccess, and read from outside through
     * getCreated.
     */
    private boolean created = true;

    /**
     * True selects the preference key built from userKey and the account, hides the tips and skips
     * dialogClickListener on dismiss; false uses the shared "family_cloud_list" key.
     */
    private boolean perUserCache;

    private void initViews() {
        new AlbumLoadingView(context);
        // Inflated without a parent; the Dialog takes this view as its content in initDialog.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_change_family_dialog, null);
        familyListView = (AlbumNavigationItemRecylerView) contentView.findViewById(R.id.rv_change_family);
        errorLayout = (LinearLayout) contentView.findViewById(R.id.error_ll);
        loadingView = (SimpleDraweeView) contentView.findViewById(R.id.album_loading_sdv);
        refreshButton = (Button) contentView.findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Refresh restarts from page 1 and empties both the local list and the presenter's
                // list, so the reload does not append onto stale clouds.
                pageNum=1;
                if (familyCloudList != null) {
                    familyCloudList.clear();
                }
                if (presenter.getDataList() != null) {
                    presenter.getDataList().clear();
                }
                loadFamilyCloud("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.empty_ll);
        createFamilyButton = (Button) contentView.findViewById(R.id.create_family_btn);
        createFamilyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // DoubleClickUtil ignores rapid repeats so one press sends one create request;
                // created stays false until createSuccess or the next load.
                if (!DoubleClickUtil.isFastClick()) {
                    showLoadingView();
                    created = false;
                    presenter.createFamilyCloud("我的家庭");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tipsText = contentView.findViewById(R.id.tips_tv);
        familyListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds px31 below every item as the gap between family rows.
                outRect.bottom = (int) context.getResources().getDimension(R.dimen.px31);
            }
        });
        // The first-use tips appear only in shared mode and while the "fisrt_lead_change_family"
        // flag is still true; the flag is cleared when the countdown ends or the dialog is
        // dismissed.
        if (perUserCache) {
            tipsText.setVisibility(View.GONE);
        } else {
            if (SharedPrefManager.getBoolean("fisrt_lead_change_family", true)) {
                tipsText.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read again on every tick because dismiss clears it; a tick
                        // after dismissal hides the tips and stops reposting.
                        if (SharedPrefManager.getBoolean("fisrt_lead_change_family", true)) {
                            countdown--;
                            tipsText.setText("提示：可在“个人中心”管理家庭成员噢～（" + countdown + "s）");
                            if (countdown >= 0) {
                                handler.postDelayed(this, 1000);
                            } else {
                                tipsText.setVisibility(View.GONE);
                                SharedPrefManager.putBoolean("fisrt_lead_change_family", false);
                            }
                        } else {
                            tipsText.setVisibility(View.GONE);
                            SharedPrefManager.putBoolean("fisrt_lead_change_family", false);
                        }
                    }
                }, 1000);
            } else {
                tipsText.setVisibility(View.GONE);
            }
        }

    }

    private void showLoadingView() {
        Glide.with(context).load(R.drawable.img_loading).into(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the Dialog around contentView, so initViews must have run first; it also creates the
     * presenter and the list's layout manager.
     */
    private void initDialog() {
        dialog = new Dialog(context, R.style.album_dialog_AR) {
            @Override
            public void dismiss() {
                // Persists the choice after closing: the selected cloud is marked default and
                // saved. In shared mode dialogClickListener is then notified, so
                // setOnDialogClickListener must be called before any dismissal that has a
                // selection.
                super.dismiss();
                SharedPrefManager.putBoolean("fisrt_lead_change_family", false);
                if (selectedCloud != null) {
                    selectedCloud.setDefault(true);
                    if (perUserCache) {
                        SharedPrefManager.putObject("family_cloud" + userKey + CommonUtil.getUserInfo().getCommonAccountInfo().account, selectedCloud);
                    } else {
                        SharedPrefManager.putObject("family_cloud_list", selectedCloud);
                        dialogClickListener.dialogClick();
                    }
                }
            }

            @Override
            public void onBackPressed() {
                // Runs before super.onBackPressed because that call ends in dismiss: per-user mode
                // clears the selection so nothing is saved, and shared mode restores the current
                // global family cloud, dropping any pick made in the dialog.
                if (perUserCache) {
                    selectedCloud = null;
                } else {
                    selectedCloud = CommonUtil.getFamilyCloud();
                }
                super.onBackPressed();
            }


        };
        dialog.setContentView(contentView);
        // Sizes the window to the full display.
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = display.getHeight();
        layoutParams.width = display.getWidth();
        dialog.getWindow().setAttributes(layoutParams);
        familyCloudList = new ArrayList<>();
        presenter = new FamilyCloudPresenter(context, ChangeFamilyDialogView.this);
        MenuLinearLayoutManager linearLayoutManager = new MenuLinearLayoutManager(context, familyListView);
        familyListView.setLayoutManager(linearLayoutManager);
        familyListView.setHasTop(false);
        familyListView.setOnItemLeftMenuSelectListener(this);
    }

    /**
     * Does nothing if already showing; otherwise it resets page, selection index and both lists
     * before loading, so each opening starts fresh and selectedIndex 0 again means no stored
     * match.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            contentView.requestFocus();
            contentView.setFocusableInTouchMode(true);
            dialog.show();
            pageNum = 1;
            selectedIndex = 0;
            if (familyCloudList != null) {
                familyCloudList.clear();
            }
            if (presenter.getDataList() != null) {
                presenter.getDataList().clear();
            }
            loadFamilyCloud("");
        }
    }

    public void isCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    @Override
    public void OnItemNavigationSelect(View selectView) {
        // Closing here runs the dismiss override, which saves the current selection.
        hideDialog();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        dialogClickListener = listener;
    }

    @Override
    public boolean onKey(KeyEvent event) {
        // Never consumes keys, leaving them to default handling.
        return false;
    }

    @Override
    public void onItemLeftMenuChange(View view) {

    }

    @Override
    public void onItemLeftMenuSelect(View view) {
        handleMenuSelect(view);
    }

    @Override
    public void querySuccess(List<FamilyCloud> result, PageInfo pageInfo) {
        // Keeps paging while presenter.countItem() equals pageInfo.getCache(), and each further
        // page goes through loadFamilyCloud with the next pageNum; when they differ, the loading
        // view is hidden and the list is shown.
        if (presenter.countItem() == pageInfo.getCache()) {
            pageNum++;
            pageInfo.setPageNum(pageNum);
            loadFamilyCloud("");
        } else {
            hideLoadingView();
            familyListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void queryCloudFail(String failReason) {
        hideLoadingView();
        if (QUERY_EMPTY.equals(failReason)) {
            // An empty page after earlier pages ends the data, so the gathered clouds are
            // displayed; with nothing gathered, the stored shared cloud is removed and focus moves
            // to the create button.
            if (presenter.getDataList().size() > 0) {
                familyListView.setVisibility(View.VISIBLE);
                showFamilyCloudList(presenter.getDataList());
            } else {
                SharedPrefManager.removeValue("family_cloud_list");
                familyListView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                familyListView.clearFocus();
                createFamilyButton.requestFocus();
                created = false;
            }
        } else {

            String failHint;
            if (QUERY_NET_FAIL.equals(failReason)) {
                failHint = "网络异常，请重试";
            } else {
                failHint = "数据请求失败，请重试";
            }
            // The error pane replaces the list and focus goes to refresh, so the remote can retry
            // at once.
            errorLayout.setVisibility(View.VISIBLE);
            familyListView.clearFocus();
            refreshButton.requestFocus();
            familyListView.setVisibility(View.GONE);
            TextView failedText = (TextView) dialog.findViewById(R.id.text_failed);
            failedText.setText(failHint);
        }
    }

    @Override
    public void createSuccess() {
        created = true;
        // Reuses the refresh click handler to reset paging and lists and reload, so the new family
        // appears.
        refreshButton.performClick();
    }

    @Override
    public void createFail(String failReason) {
        // A numeric reason is treated as a server code: "1809011503" gets its own toast and any
        // other number gets the generic create-fail string. A non-numeric reason, or a number
        // outside int range, throws in parseInt and is shown as is; for example "timeout" is
        // toasted verbatim.
        try {
            Integer.parseInt(failReason);
            if ("1809011503".equals(failReason)) {
                ToastUtils.show("超过创建家庭云上限，请去手机客户端处理");
            } else {
                ToastUtils.show(context.getString(R.string.str_create_fail));
            }
        } catch (Exception e) {
            ToastUtils.show(failReason);
        }
        created = false;
        hideLoadingView();
    }

    public void setOnCreateFamilyListener(OnCreateFamilyListener l) {

    }

    /**
     * Hides the empty, error and list panes behind the loading view and requests one page of up to
     * 99 clouds; failReason is passed unchanged to queryFamilyCloud, and every caller here passes
     * "".
     */
    private void loadFamilyCloud(String failReason) {
        created = true;
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        familyListView.setVisibility(View.GONE);
        showLoadingView();
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectId(0L);
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(99);
        presenter.queryFamilyCloud(failReason, pageInfo);
    }

    public interface OnDialogClickListener {
        void dialogClick();
    }

    public interface OnCreateFamilyListener {
        void onShowNoFamilyView();
    }

    /**
     * perUserCache and userKey must be set before initViews, which reads perUserCache for the
     * tips, and initViews must precede initDialog.
     */
    public ChangeFamilyDialogView(Context context, boolean perUserCache, String userKey) {
        super();
        this.context = context;
        this.userKey = userKey;
        this.perUserCache = perUserCache;
        initViews();
        initDialog();
    }

    /**
     * Leaves perUserCache false and userKey null, so the shared key and the dialogClickListener
     * path are used.
     */
    public ChangeFamilyDialogView(Context context) {
        this.context = context;
        initViews();
        initDialog();
    }

    private void handleMenuSelect(View view) {
        if (view != null) {
            // The item view's tag must hold its Integer position; the bounds check uses adapter,
            // which exists only after showFamilyCloudList.
            int position = (int) view.getTag();
            TvLogger.e("ChangeFamilyDialogView", "onNavigationMenuSelect:position =  " + position);
            if (position >= 0 && position < adapter.getItemCount()) {
                // Reselecting the current index leaves selectedCloud as it is, so the cloud chosen
                // by showFamilyCloudList stays in place.
                if (position != selectedIndex) {
                    selectedCloud = familyCloudList.get(position);
                }
                selectedIndex = position;
            }

        }

        TvLogger.e("ChangeFamilyDialogView", "onNavigationMenuSelect:mIndexPosition =  " + selectedIndex);
    }

    private void showFamilyCloudList(List<FamilyCloud> clouds) {

        // 获取选择id
        if (perUserCache) {
            // Per-user mode first reads the cloud saved under this user's key and falls back to
            // the global family cloud.
            selectedCloud = SharedPrefManager.getObject("family_cloud" + userKey + CommonUtil.getUserInfo().getCommonAccountInfo().account, FamilyCloud.class);
            if (selectedCloud == null) {
                selectedCloud = CommonUtil.getFamilyCloud();
            }
        } else {
            selectedCloud = CommonUtil.getFamilyCloud();
        }
        if (selectedCloud != null) {
            // Matches by cloudID. For example, if the stored ID equals clouds[2].getCloudID(),
            // selectedIndex becomes 2 and nothing is rewritten; with no match selectedIndex stays
            // 0.
            for (int i = 0; i < clouds.size(); i++) {
                if (selectedCloud.getCloudID().equals(clouds.get(i).getCloudID())) {
                    selectedIndex = i;
                    selectedCloud.setDefault(true);
                    break;
                }
            }
        }
        if (perUserCache) {
            // Index 0 covers both a match at the top and no match, and either way the first cloud
            // becomes the selection and is saved; clouds must be non-empty here, which
            // queryCloudFail checks.
            if (selectedIndex == 0) {
                SharedPrefManager.putObject("family_cloud" + userKey + CommonUtil.getUserInfo().getCommonAccountInfo().account, clouds.get(0));
                selectedCloud = clouds.get(0);
                selectedIndex = 0;
            }
        } else {
            if (selectedIndex == 0) {
                SharedPrefManager.putObject("family_cloud_list", clouds.get(0));
                selectedCloud = clouds.get(0);
                selectedCloud.setDefault(true);
                selectedIndex = 0;
            }
        }

        // clouds is the presenter's data list and the adapter shares it, while familyCloudList
        // holds its entries in a separate list for position lookups.
        familyCloudList.addAll(clouds);
        adapter = new FamilyCloudTitleAdapter(context, clouds);
        familyListView.setAdapter(adapter);
        // 默认选中当前家庭
        adapter.setDefaultSelect(selectedIndex);
        // The short delay lets the list lay out the new adapter before scrolling to the selection.
        familyListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPositionWithOffset();
            }
        }, 20);
    }

    /**
     * Moves the list to selectedIndex, then after another short delay highlights it, because the
     * target row's view holder may exist only once the move has been laid out.
     */
    public void scrollToPositionWithOffset() {
        familyListView.setTotalCount(selectedIndex, adapter.getItemCount());
        familyListView.moveToPosition(selectedIndex);
        familyListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMenuItem(selectedIndex);
                familyListView.setDefaultSelect(selectedIndex);
            }
        }, 20);

    }

    private void refreshMenuItem(int position) {
        FamilyCloudTitleAdapter.ViewHolder viewHolder = (FamilyCloudTitleAdapter.ViewHolder) familyListView
                .findViewHolderForAdapterPosition(position);
        // A visible row is restyled through its holder's views; an off-screen row is left to the
        // adapter through resetMenuItem.
        if (viewHolder != null) {
            adapter.resetMenuItemSelected(viewHolder.tvText, viewHolder.ivCheck, viewHolder.itemView);
        } else {
            adapter.resetMenuItem(position);
        }
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    public boolean getCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }
}
