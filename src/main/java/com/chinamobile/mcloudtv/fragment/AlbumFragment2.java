/*
 * Drives a remote-control TV screen with two lists: cloud albums on the left and the focused
 * album's photos, grouped by date, in a grid on the right. lazyLoad resets paging and asks
 * MainPresenter2 for album directory pages; the MainView2 callbacks either chain the next page,
 * show content from mainPresenter.getCloudPhotoList(), or show the no-data or network-error views.
 * showAlbums picks an album, setupDetailAdapter builds a fresh AlbumDetailItemAdapter for it and
 * requests photos in windows of pageSize. loadSuccess and loadFail consume each window through the
 * shared AlbumDetaiCache and move startNode, endNode and reqAgain, which are mirrored into
 * LoadMoreUtil so onResume can restore them. Theme-1 albums first fetch festival info through
 * FestivalPresenter, and focus is handed between the lists, error views, invite view and popups.
 */
package com.chinamobile.mcloudtv.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.AlbumPhotoPagerActivity;
import com.chinamobile.mcloudtv.activity.AlbumPlaySlideActivity;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.CloudErrorActivity;
import com.chinamobile.mcloudtv.activity.MemberManagerActivity;
import com.chinamobile.mcloudtv.activity.UpLoadContentActivity;
import com.chinamobile.mcloudtv.activity.UserGuideActivity;
import com.chinamobile.mcloudtv.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.adapter.AlbumNavigationItemAdapter;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.mcloudtv.contract.ModifyAlbumContract;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.interfaces.DialogBackListener;
import com.chinamobile.mcloudtv.interfaces.OnItemAlbumNavigationListener;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.model.PushMessageListModel;
import com.chinamobile.mcloudtv.presenter.FestivalPresenter;
import com.chinamobile.mcloudtv.presenter.MainPresenter2;
import com.chinamobile.mcloudtv.presenter.ModifyAlbumPresenter;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumDetailMenuView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.AlbumNavigationItemRecylerView;
import com.chinamobile.mcloudtv.ui.component.AlbumPhotoMenuView;
import com.chinamobile.mcloudtv.ui.component.AlbumThemePopupWindow;
import com.chinamobile.mcloudtv.ui.component.DetailRightMenuView;
import com.chinamobile.mcloudtv.ui.component.FocusableRecyclerView;
import com.chinamobile.caiyun.ui.component.MenuLinearLayoutManager;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CalendarDialogHelper;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FestivalUtils;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ValueCacheUtil;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.chinamobile.mcloudtv.view.FestivalView;
import com.chinamobile.mcloudtv.view.MainView2;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlbumFragment2 extends LazyLoadFragment implements MainView2, FestivalView, ModifyAlbumContract.ModifyAlbumView,
        View.OnClickListener,
        TVRecyclerView.OnFocusListener, QrCodeCommonContract.view, ISceneListener {
    /**
     * Filter for the local "action_is_showing_bubble" broadcast; built and registered in
     * initPresenters.
     */
    private IntentFilter actionFilter;
    /**
     * Set just before bubbleReceiver is registered, so onDestroyView does not try to unregister a
     * receiver that was never registered.
     */
    private boolean receiverRegistered = false;
    /**
     * When the bubble broadcast arrives, closes this fragment's birthday tip and empty-album hint
     * popups through hidePopups; other actions are ignored.
     */
    private BroadcastReceiver bubbleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_is_showing_bubble".equals(intent.getAction())) {
                hidePopups();
            }
        }
    };
    /**
     * Drawable resource ids as strings. isMusicSlot compares a grid cell's content ID with these,
     * and a match makes the photo pager open with likes disabled and the top bar hidden.
     */
    private String[] emptyImageIds = {
            String.valueOf(R.drawable.album_empty_child),
            String.valueOf(R.drawable.album_empty_travel),
            String.valueOf(R.drawable.album_create_add)};
    /**
     * Debounces album switches. onNavigationMenuSelect cancels it and creates a new one for each
     * switch, and onDestroyView cancels it so a queued rebuild does not run later.
     */
    private Timer switchTimer = new Timer();
    /**
     * Voice scene state: sceneJson is built in initXiriScene and returned by onQuery, scene is
     * initialised in onResume and released in onPause, and feedback begins each executed command.
     */
    private String sceneJson;
    private String sceneName = "AlbumFragment2";
    private Scene scene;
    private Feedback feedback;
    /**
     * The hosting activity, captured in initViews; presenters, resources, toasts and the
     * LocalBroadcastManager all use it, so it must be set before initPresenters runs.
     */
    private Context context;
    private FocusableRecyclerView detailRecyclerView;
    /**
     * Main-looper handler used to post Runnables for delayed UI work such as hiding the loading
     * view and moving focus; handleMessage adds nothing to the default behaviour.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * List handed to the navigation adapter when it is constructed. loadSuccess,
     * onNavigationMenuSelect, scrollToPositionWithOffset and resetToFirstAlbum index into it, so
     * mIndexPosition must stay below its size.
     */
    private List<CloudPhoto> cloudPhotos;
    // 首页Presenter
    private MainPresenter2 mainPresenter;
    private FestivalPresenter festivalPresenter;
    private ModifyAlbumPresenter modifyAlbumPresenter;
    /**
     * Last theme-festival response. loadSuccess and onNavigationMenuSelect apply it to the
     * selected album row; setupDetailAdapter clears it when a non-theme album is loaded.
     */
    private QueryThemeFestivalInfoRsp festivalInfo;
    private AlbumDetailItemAdapter detailAdapter;
    /**
     * Shown by loadFail when a later window (startNode != 1) fails. OK retries the same window,
     * because startNode and endNode only advance on success; Cancel just closes it.
     */
    Dialog loadMoreDialog;
    /**
     * True after the navigation list reports tag -2 and focus moves into the grid. While it is
     * set, applyThemeFestival and bindMenuFocusListener keep the selected row's icon, age label
     * and default background.
     */
    private boolean isMenuFocused = false;
    /**
     * startNode and endNode bound the next content request sent to loadContentInfo, and
     * advancePage moves both by pageSize while endNode < total. Example with 450 items: 1-200,
     * then 201-400, then 401-600.
     */
    private int startNode = 1;
    private int pageSize = 200;
    private int endNode = pageSize;
    /**
     * Tag of the last item picked in the date-filter menu; showDateFilterMenu passes it back to
     * showRightMenuView when the menu reopens.
     */
    private int selectedMenuTag = 0;
    // 左菜单位置
    public int mIndexPosition = 0;
    /**
     * Last tag reported by onNavigationMenuChange, or -1 after lazyLoad. When the loading view
     * closes, the selected row gets focus again only if this is 0 or greater.
     */
    private int navigationIndex;
    private DetailRightMenuView rightMenuView;
    /**
     * Grid row that had focus when a date-filter item was picked; if it already equals the target
     * row, initRightMenu does not move focus.
     */
    private int focusRow = 0;
    /**
     * Set when the calendar dialog returns a date. setThemeDateSuccess copies pendingThemeDate
     * into the album only after the server accepts the change.
     */
    private boolean themeDateChanged;
    private String pendingThemeDate;

    private AlbumDetailMenuView detailMenuView;
    private AlbumThemePopupWindow leftMenuPopup;
    private AlbumThemePopupWindow emptyPopupWindow;
    private View emptyPopView;
    private TextView emptyPopText;
    /**
     * Set by updateBottomTip once the final window is shown; until then the grid's focus listener
     * never shows the bottom tip.
     */
    private boolean tipEligible = false;
    /**
     * Mirrors cloudPhoto.getTheme() == 1 through updateParentingState. In this layout grid column
     * 0 is not a photo, so focus targets use column 1 and the pager receives column minus one.
     */
    private boolean isParenting = false;
    /**
     * Group date of the grid row above the focused one (row 0 when focus is on row 0), used as the
     * date-filter menu's current label.
     */
    private String groupDate = "";
    private CloudPhoto cloudPhoto;

    private View networkFailedView;
    private ImageView networkFailedImage;
    private TextView networkFailedText;
    private TextView errorDesView;
    private TextView networkRefreshButton;
    /**
     * Original label of the network retry button, saved in initNetworkFailedView so it can be
     * restored after showLoadFailure relabels the button for the back-to-home case.
     */
    private CharSequence networkRefreshText;
    private View noDataView;
    private LinearLayout noDataLayout;
    private ImageView noDataImageView;
    private View hasDataView;
    TextView refreshBtn;
    private View detailView;
    private ViewStub loadErrorStub;
    private View hiddenLayout;
    private TextView hintView;
    private View inviteUploadView;
    private LinearLayout qrLayout;
    private ImageView qrImageView;
    private View inviteRefreshButton;
    private ViewStub inviteUploadStub;
    private QrCodeCommonPresenter qrCodePresenter;
    private AlbumLoadingView loadingView;
    private AlbumNavigationItemRecylerView navigationRecyclerView;

    private LinearLayoutManager linearLayoutManager;
    private MenuLinearLayoutManager menuLayoutManager;
    private AlbumNavigationItemAdapter navigationAdapter;

    private TextView stateView;
    /**
     * Directory page requested by queryAlbumList; hasAlbumsView increments it before asking for
     * the next page.
     */
    private int pageIndex = 1;
    /**
     * Set when the user starts a refresh from an error or no-data view. The next result uses it to
     * place focus (album list on success, retry button on failure) and then clears it.
     */
    private boolean focusOnRefresh = false;
    /**
     * While false, loadSuccess re-applies isParenting to the grid and the presenter after each
     * partial window.
     */
    private boolean isParentingChanged = false;
    /**
     * True after the current album returned no items and the placeholder grid or invite view is
     * shown. It changes what the pager keys, the play action and the grid focus popups do.
     */
    private boolean isEmptyAlbum = false;
    /**
     * Hint strings indexed by the focused placeholder column; currentFocus uses the position
     * directly as the index, so it must be 0, 1 or 2.
     */
    private int[] emptyHintTexts = new int[]{
            R.string.album_empty_vedio,
            R.string.album_empty_image,
            R.string.album_empty_add};

    @Override
    protected int setContentView() {
        return R.layout.fragment_album2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 取消注册本地广播接收者
        if (getActivity() != null && bubbleReceiver != null && receiverRegistered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(bubbleReceiver);
        }

        // Stops any pending album switch so its task does not rebuild the grid after the views are
        // released.
        switchTimer.cancel();
        releaseResource();
    }

    /**
     * Destroys the grid and the navigation adapter, then clears the shared detail cache and the
     * "album_default_cloudid" preference, so a recreated view starts with no cached photos.
     */
    private void releaseResource() {
        if (detailRecyclerView != null) {
            detailRecyclerView.onDestroy();
            detailRecyclerView = null;
        }

        if (navigationAdapter != null) {
            navigationAdapter.onDestroy();
            navigationAdapter = null;
        }

        AlbumDetaiCache.getInstance().clear();
        SharedPrefManager.removeValue("album_default_cloudid");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        long start = System.currentTimeMillis();
        TvLogger.e("LazyLoadFragment", "onCreateView: start = " + start);
        // Order matters: the voice scene must exist before onResume calls scene.init, and
        // initViews must find the views before initPresenters attaches adapters and listeners to
        // them.
        initXiriScene();
        initViews(view);
        initPresenters();
        long end = System.currentTimeMillis();
        TvLogger.e("LazyLoadFragment", "onCreateView: end = " + (end - start));
        return view;
    }

    @Override
    public void lazyLoad() {
        long start = System.currentTimeMillis();
        TvLogger.e("LazyLoadFragment", "lazyLoad: start = " + start);
        // Clears any pending restore, selects album 0, marks no row as focused and resets paging
        // to the first 200 items; resetMenuItem(-1) clears the highlighted row.
        restoringSelection = false;
        mIndexPosition = 0;
        navigationIndex = -1;
        startNode = 1;
        pageSize = 200;
        endNode = pageSize;
        navigationAdapter.resetMenuItem(-1);
        // The directory request goes out first and the loading view is shown right after; the
        // directory and content callbacks hide it later.
        queryAlbumList();
        showLoading();
        long end = System.currentTimeMillis();
        TvLogger.e("LazyLoadFragment", "lazyLoad: end = " + (end - start));
    }

    @Override
    public void setViewPagerCurrentFocus() {
        super.setViewPagerCurrentFocus();
        // When this page regains focus with albums showing, re-syncs the navigation list to the
        // current album through scrollToPositionWithOffset.
        if (hasDataView != null && hasDataView.getVisibility() == View.VISIBLE) {
            if (navigationRecyclerView != null && navigationRecyclerView.getVisibility() == View.VISIBLE) {
                scrollToPositionWithOffset(0);
            }
        } else if (networkFailedView != null) {
            networkFailedView.getVisibility();
        }
    }

    /**
     * When index 0 is selected but the displayed album is not the first in cloudPhotos, reloads
     * the first album. Then scrolls the navigation list to mIndexPosition, updates its position
     * counter and restores the row's selected look. cloudPhoto and cloudPhotos must be set before
     * this runs.
     */
    public void scrollToPositionWithOffset(int startX) {
        if (mIndexPosition == 0 && !cloudPhotos.isEmpty()
                && !cloudPhoto.getPhotoID().equals(cloudPhotos.get(0).getPhotoID())) {
            resetToFirstAlbum();
        }
        navigationRecyclerView.moveToPosition(mIndexPosition);
        if (navigationAdapter != null) {
            navigationRecyclerView.setTotalCount(mIndexPosition, navigationAdapter.getItemCount());
        }

        resetMenuItemAt(mIndexPosition);
    }

    /**
     * 初始化所有UI控件
     *
     * @param view
     */
    private void initViews(View view) {
        context = getActivity();
        stateView = (TextView) findViewById(R.id.tv_state);

        refreshBtn = (TextView) findViewById(R.id.album_detail_refresh_btn);
        hasDataView = findViewById(R.id.main_hasdata_rl);
        navigationRecyclerView = (AlbumNavigationItemRecylerView) findViewById(R.id.navigation_menuview);
        // 加载更多失败的弹框
        loadMoreDialog = ShowUtil.createLoadMoreDialog(getActivity(), new ShowUtil.TipsClickListener() {
            @Override
            public void onOk() {
                show();
                loadDetailContent();
                loadMoreDialog.dismiss();
            }

            @Override
            public void onCancel() {
                loadMoreDialog.dismiss();
            }
        });
        detailView = findViewById(R.id.tv_album2_detailview);
        detailRecyclerView = (FocusableRecyclerView) findViewById(R.id.album_detail);
        detailRecyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] position) {
                TvLogger.e("RecentFragment_onMove", "[] position = " + position[0] + "    " + position[1]);
                // computeFocusRows returns [showRow, hideRow, groupChanges]. Example with 10 items
                // and 0 or 1 group changes: reaching row 6 hides the tip and, if reqAgain, fetches
                // the next window; reaching row 8 shows the tip once tipEligible is set and no
                // window is pending.
                int[] itemFlags = computeFocusRows();
                int focus1 = itemFlags[0];
                int focus2 = itemFlags[1];
                TvLogger.e("RecentFragment_onMove", "[] itemFlag = " + itemFlags[0] + "    " + itemFlags[1]);

                if (tipEligible && !reqAgain && position[0] == focus1) {
                    setBottomTipVisible(true);
                }

                if (position[0] == focus2) {
                    setBottomTipVisible(false);
                }
                if (position[0] == focus2 && reqAgain) {
                    loadDetailContent();
                }
            }
        });

        detailRecyclerView.setViewParent((ViewParent) detailView);
        // Pressing left at the grid's edge returns focus to the selected album row. The static
        // MenuLinearLayoutManager.SCROLL_LOCK is set before requestFocus, and the list is unlocked
        // afterwards.
        detailRecyclerView.setAlbumFragment2Listener(new TVRecyclerView.AlbumFragment2Listener() {
            @Override
            public void leftClick() {
                // 设置列表焦点返回左菜单
                MenuLinearLayoutManager.SCROLL_LOCK = true;
                navigationRecyclerView.requestFocus();
                navigationRecyclerView.setDefaultSelect(mIndexPosition);
                navigationRecyclerView.setLock(false);
            }
        });
        noDataView = view.findViewById(R.id.main_nodata_view);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_l);
        noDataImageView = (ImageView) view.findViewById(R.id.no_data_iv);
        // Cleared until setQrCodeView supplies the invitation bitmap for this layout.
        noDataImageView.setImageResource(0);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_step_first);
        tvTip.setText(getString(R.string.str_code_scan1));

        inviteUploadStub = (ViewStub) findViewById(R.id.album_detail_invite_upload);
        loadErrorStub = (ViewStub) findViewById(R.id.album_detail_load_error);
        hiddenLayout = findViewById(R.id.album_hidden_layout);
        // The hidden layout only appears for one failure path in showLoadFailure; it starts gone.
        hiddenLayout.setVisibility(View.GONE);

        findViewById(R.id.ablum_line_view).setVisibility(View.GONE);

        initNetworkFailedView();
        initDetailMenu();
    }

    private void initPresenters() {
        // cloudPhotos and menuLayoutManager must exist before initNavigation passes them to the
        // navigation adapter and list.
        cloudPhotos = new ArrayList<>();
        mainPresenter = new MainPresenter2(context, this);
        festivalPresenter = new FestivalPresenter(context, this);

        modifyAlbumPresenter = new ModifyAlbumPresenter(this, context);

        menuLayoutManager = new MenuLinearLayoutManager(context, navigationRecyclerView);

        loadingView = new AlbumLoadingView(context);
        loadingView.setOnKeyListener(new DialogBackListener((BaseActivity) getActivity(), 1));
        // After the loading view closes, focus goes back to the selected album row, except when no
        // row has been reported since lazyLoad (-1) or focus had moved into the grid (-2).
        loadingView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (navigationIndex > -1) {
                    RecyclerView.ViewHolder holder = navigationRecyclerView.findViewHolderForAdapterPosition(mIndexPosition);
                    if (holder != null) {
                        holder.itemView.requestFocus();
                    }
                }
            }
        });
        initNavigation();
        initLayoutManager();

        //订阅广播
        actionFilter = new IntentFilter();
        actionFilter.addAction("action_is_showing_bubble");
        actionFilter.setPriority(100);
        //注册本地广播接收者
        receiverRegistered = true;
        LocalBroadcastManager.getInstance(context).registerReceiver(bubbleReceiver, actionFilter);

        detailRecyclerView.setOnFocusListener(this);
        // On first creation no album has been selected yet, so the QR invitation is requested with
        // an empty album id.
        requestInvitation();
    }

    private void initDetailMenu() {
        detailMenuView = new AlbumDetailMenuView(getActivity());
        detailMenuView.setOnPlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSlideshow();
                hideDetailMenu();
            }
        });
        detailMenuView.setOnMemberListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filter action: needs at least one item after the header and a focused cell. The
                // label comes from the row above the focus; for example, focus on row 3 uses the
                // group date of row 2.
                int[] index = detailRecyclerView.getFocusPosition();
                if (detailAdapter.getItemCount() > 1 && index != null) {
                    groupDate = detailAdapter.getGroupDate(index[0] > 0 ? index[0] - 1 : index[0]);
                    showDateFilterMenu();
                } else {
                    showToast("暂无可筛选的相片");
                }
                hideDetailMenu();
            }
        });
        detailMenuView.setOnFilterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortMenu();
                hideDetailMenu();
            }
        });
        detailMenuView.setOnUploadPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDetailMenu();
                goUpload();
            }
        });
        detailMenuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Closes the menu when MENU is released, so the same key that opened it through
                // toggleDetailMenu also shuts it.
                if (keyCode == KeyEvent.KEYCODE_MENU
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDetailMenu();
                }
            }
        });
    }

    /**
     * 初始化左菜单
     */
    private void initNavigation() {
        navigationAdapter = new AlbumNavigationItemAdapter(context, cloudPhotos);
        navigationRecyclerView.setLayoutManager(menuLayoutManager);
        navigationRecyclerView.setAdapter(navigationAdapter);
        // 增加条目的间隙
        navigationRecyclerView.addItemDecoration(new NavigationItemDecoration());

        // 设置监听器
        navigationRecyclerView.setHasTop(false);
        navigationRecyclerView.setOnItemLeftMenuSelectListener(new OnItemAlbumNavigationListener() {
            @Override
            public void OnItemNavigationSelect(View view) {
                // For a theme-1 album with no theme date, an album owned by another account (when
                // the owner is known) only gets a failure toast. In every other such case a
                // calendar dialog is created to pick the date.
                hidePopups();
                CommonAccountInfo commonAccountInfo = cloudPhoto.getCommonAccountInfo();
                if (cloudPhoto.getTheme() == 1 && TextUtils.isEmpty(cloudPhoto.getThemeDate())
                        && commonAccountInfo != null && commonAccountInfo.getAccount() != null
                        && !commonAccountInfo.getAccount().equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                    showToast(getString(R.string.album_change_date_fail));
                    return;
                }
                if (cloudPhoto.getTheme() == 1 && TextUtils.isEmpty(cloudPhoto.getThemeDate())) {
                    CalendarDialogHelper calendarDialogHelper = new CalendarDialogHelper(getActivity());
                    calendarDialogHelper.setPickerListener(new CalendarDialogHelper.onThemeDatePickerListener() {
                        @Override
                        public void getThemeDate(String themeDate) {
                            // The picked date waits in pendingThemeDate until the server confirms
                            // it in setThemeDateSuccess; the result arrives in setThemeDateSuccess
                            // or setThemeDateFail.
                            themeDateChanged = true;
                            pendingThemeDate = themeDate;
                            modifyAlbumPresenter.modifyAlbumThemeDate(cloudPhoto.getPhotoID(),
                                    cloudPhoto.getPhotoName(), themeDate);
                        }
                    });
                }
            }

            @Override
            public void onItemLeftMenuChange(View view) {
                hidePopups();
                onNavigationMenuChange(view);
            }

            @Override
            public void onItemLeftMenuSelect(View view) {
                hidePopups();
                onNavigationMenuSelect(view);
            }
        });
        //绑定相册缩略图列表按键监听
        detailRecyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                // 用户点击“确认”键打开全屏浏览相片的页面
                int keyCode = event.getKeyCode();
                // ENTER and CENTER are consumed on both press and release, and open the pager on
                // release. MENU toggles the action menu on release but is not consumed, so the
                // grid still sees it.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            openPhotoPager(false);
                        }
                        return true;
                    case KeyEvent.KEYCODE_MENU:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            toggleDetailMenu();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        int[] index = detailRecyclerView.getFocusPosition();
                        int firstRow = index[0];

                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        detailRecyclerView.setBorderView(navigationRecyclerView, null, null, null);
    }

    /**
     * Must run whenever cloudPhoto changes, because the grid, the presenter and the next adapter
     * all read isParenting when they are built.
     */
    private void updateParentingState() {
        isParenting = cloudPhoto.getTheme() == 1;
        detailRecyclerView.setParenting(isParenting);
        mainPresenter.setIsParenting(isParenting);
    }

    /**
     * True when focus is on row 2 or lower; rows 0 and 1 count as the top.
     */
    private boolean isScrolledDown() {
        int[] index = detailRecyclerView.getFocusPosition();
        return index != null && index[0] > 1;
    }

    private void initLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        detailRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void showContent() {
        try {
            // Switches to the data layout and fills the navigation list. The 50 ms post waits for
            // the list to lay out before scrolling to the selected row. The 100 ms post moves
            // focus from the refresh button to album 0 if the user triggered the refresh. An
            // exception skips the remaining steps and is only printed.
            findViewById(R.id.ablum_line_view).setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);
            if (detailRecyclerView != null) {
                detailRecyclerView.setVisibility(View.VISIBLE);
            }
            hiddenLayout.setVisibility(View.GONE);
            networkFailedView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            hasDataView.setVisibility(View.VISIBLE);
            showAlbums(mainPresenter.getCloudPhotoList());
            if (hasDataView != null && hasDataView.getVisibility() == View.VISIBLE) {
                if (navigationRecyclerView != null && navigationRecyclerView.getVisibility() == View.VISIBLE) {
                    navigationRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToPositionWithOffset(0);
                        }
                    },50);
                }
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (focusOnRefresh) {
                        refreshBtn.clearFocus();
                        navigationRecyclerView.requestFocus();
                        navigationAdapter.resetMenuItem(0);
                        navigationRecyclerView.moveToPosition(0);
                    }
                    focusOnRefresh = false;
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示相册后的处理
     *
     * @param cloudPhotos
     */
    private void showAlbums(List<CloudPhoto> cloudPhotos) {
        // A restore request with a remembered album reselects it by id; otherwise the first album
        // is taken. Both paths end in setupDetailAdapter. The list must not be empty, because
        // get(0) is called without a check.
        boolean region = restoringSelection && pendingPhoto != null;
        if (region) {
            restorePhototSelection(cloudPhotos);
            navigationAdapter.setDatas(cloudPhotos);
            navigationRecyclerView.moveFocusToPosition(mIndexPosition);
            restoringSelection = false;
            pendingPhoto = null;
        } else {
            // 取第一相册
            this.cloudPhoto = cloudPhotos.get(0);
            updateParentingState();
            navigationAdapter.setDatas(cloudPhotos);
            navigationRecyclerView.moveToPosition(0);
            navigationAdapter.resetMenuItem(0);
        }
        setupDetailAdapter();
    }

    /**
     * Linear scan by photo id; if ids repeat, the last match wins. When no album has that id, or
     * nothing is selected, it falls back to index 0.
     */
    private void restorePhototSelection(List<CloudPhoto> cloudPhotos) {
        String selectedId = pendingPhoto.getPhotoID();
        boolean empty = true;
        for (int i = 0; i < cloudPhotos.size(); i++) {
            CloudPhoto cloudPhoto = cloudPhotos.get(i);
            if (cloudPhoto.getPhotoID().equals(selectedId)) {
                AlbumFragment2.this.cloudPhoto = cloudPhoto;
                updateParentingState();
                mIndexPosition = i;
                empty = false;
            }
        }
        if (AlbumFragment2.this.cloudPhoto == null || empty) {
            AlbumFragment2.this.cloudPhoto = cloudPhotos.get(0);
            updateParentingState();
            mIndexPosition = 0;
        }
    }


    /**
     * 根据当前相册重建缩略图列表并加载数据
     */
    private void setupDetailAdapter() {

        // Without a selected album there is nothing to load.
        if (cloudPhoto == null) {
            return;
        }

        // A new adapter is built for each album because its constructor takes the album and the
        // parenting flag.
        detailAdapter = null;
        // 初始化详情列表
        detailAdapter = new AlbumDetailItemAdapter(cloudPhoto, navigationRecyclerView, context, isParenting);
        detailRecyclerView.setAdapter(detailAdapter);

        // 设置列表项的监听器
        setSortListener();
        // Header tab positions: 0 plays the slideshow, 1 opens upload, 2 opens the sort menu, 3
        // opens the date filter. resetToFirstAlbum installs the same callback except that 2 opens
        // member management.
        detailAdapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
            @Override
            public void onPositionClick(int position) {
                TvLogger.d("currentPosition=" + position);
                if (position == 0) {
                    playSlideshow();
                } else if (position == 1) {
                    goUpload();
                } else if (position == 2) {
                    showSortMenu();
                } else if (position == 3) {
                    int[] index = detailRecyclerView.getFocusPosition();
                    if (detailAdapter.getItemCount() > 1 && index != null) {
                        groupDate = detailAdapter.getGroupDate(index[0] > 0 ? index[0] - 1 : index[0]);
                        showDateFilterMenu();
                    } else {
                        showToast("暂无可筛选的相片");
                    }
                    hideDetailMenu();
                }
            }

            @Override
            public void onPositionChange(int lastPosition, int newPosition) {

            }
        });
        // 界面刷新
        if (cloudPhoto.getTheme() == 1 && startNode == 1) {
            detailRecyclerView.setPadding(
                    (int) context.getResources().getDimension(R.dimen.px20), 0,
                    (int) context.getResources().getDimension(R.dimen.px102),
                    (int) context.getResources().getDimension(R.dimen.px20)
            );
            FestivalUtils.clearTagContInfos();
            festivalPresenter.getThemeFestival(cloudPhoto.getPhotoID());
        } else {
            festivalInfo = null;
            reloadDetail();
        }
        // The grid container stays hidden until loadSuccess confirms that the response belongs to
        // the selected album.
        detailView.setVisibility(View.GONE);
    }

    private void showSortMenu() {
        final DetailRightMenuView menuView = new DetailRightMenuView(getActivity(), true, false, isParenting, cloudPhoto.getPhotoID());
        // Sort types 0-3 are reverse and positive upload time, then reverse and positive creation
        // time. The value is stored per album id and defaults to 2 for parenting albums and 0
        // otherwise.
        int sortType = SharedPrefManager.getInt(cloudPhoto.getPhotoID(), isParenting ? 2 : 0);
        String sortName = "";
        if (sortType == 0) {
            sortName = getString(R.string.sort_upload_time_reverse_order);
        } else if (sortType == 1) {
            sortName = getString(R.string.sort_upload_time_positive_order);
        } else if (sortType == 2) {
            sortName = getString(R.string.sort_create_time_reverse_order);
        } else {
            sortName = getString(R.string.sort_create_time_positive_order);
        }
        menuView.showRightMenuView(detailRecyclerView, sortType, sortName);
        menuView.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View view, int position) {
                // In parenting mode the menu positions are offset by 2, so position 1 becomes sort
                // type 3.
                if (isParenting) {
                    position = position + 2;
                }
                menuView.hideRightMenuView();

                TvLogger.d("position = " + position);
                // Choosing the order already stored closes the menu without reloading.
                if(sortType == position){
                    return;
                }
                showLoadingView();

                // The chosen sort type is logged one-based, so sort type 2 is sent as "3".
                OptMap[] optArray = new OptMap[1];
                optArray[0] = new OptMap();
                optArray[0].optKey = "value";
                optArray[0].optValue = "" + (position + 1);
                LogContentUploader.newBuilder().setKey("Tv.Family.Album.Sorting.Click")
                        .setOptMap(optArray)
                        .setDefault(getActivity())
                        .build()
                        .send();

                detailAdapter.clearSortViewFocus();
                navigationRecyclerView.setDefaultSelect();
                // Stores the new order under the album id, then reloads from the first window so
                // the grid is rebuilt in the new order.
                startNode = 1;
                endNode = pageSize;
                SharedPrefManager.putInt(cloudPhoto.getPhotoID(), position);
                reloadDetail();
            }

            @Override
            public void onItemRightMenuSelect(View view, int position) {

            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back while focus is on row 2 or lower is consumed and moves focus to cell [0, 0] after
        // 300 ms instead of leaving the screen.
        if (detailRecyclerView != null && isScrolledDown()) {
            detailRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailRecyclerView.focusToPosition(new int[]{0, 0});
                    detailRecyclerView.initFocus();
                }
            }, 300);
            return true;
        }

        return super.onBackPressed();
    }

    /**
     * 设置右侧相册详情数据
     */
    private void loadDetailContent() {
        // LoadMoreUtil keeps the album and window so onResume can restore them; the result arrives
        // in loadSuccess, or in loadFail or showNotNetView.
        LoadMoreUtil.getInstance().setCloudPhoto(cloudPhoto);
        mainPresenter.loadContentInfo(cloudPhoto, startNode, endNode);
    }

    @Override
    public void loadSuccess(String photoId, ArrayList<AlbumDetailItem> nodes, int total) {
        // Reset so that the next move from the album list into the grid starts at row 0.
        rowPosition = 0;
        // Results that arrive after the activity is gone or finishing are ignored.
        if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }


        isEmptyAlbum = false;
        // Keeps the album's item count equal to the total reported for this load.
        updateContentNum(total);

        // A successful load after a retry hides the retry button; if the user triggered the retry,
        // focus returns to the selected album row and the list is unlocked.
        if (networkRefreshButton != null && networkRefreshButton.getVisibility() == View.VISIBLE) {
            networkRefreshButton.clearFocus();
            networkRefreshButton.setVisibility(View.GONE);
            if (focusOnRefresh) {
                focusOnRefresh = false;
                navigationRecyclerView.setDefaultSelect(mIndexPosition);
                navigationRecyclerView.setLock(false);
            }
        }

        // A response for an album that is no longer selected, for example after a quick switch,
        // leaves the grid untouched.
        if (!photoId.equals(cloudPhotos.get(mIndexPosition).getPhotoID())) {
            TvLogger.d("loadSuccess,but photo id does not match!");
            return;
        }

        detailView.setVisibility(View.VISIBLE);
        detailRecyclerView.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
        networkFailedView.setVisibility(View.GONE);

        // shouldLoadMore also sets reqAgain. Example: total 450 with window 1-200 is true, so tags
        // are queried for new group dates, the whole grid is redrawn and the window advances to
        // 201-400.
        if (shouldLoadMore(total)) {
            detailAdapter.updateData();

            if (startNode == 1) {
                List<String> timeMarks = collectNewGroupDates(nodes);
                queryPhotoTags(photoId, timeMarks);

                detailRecyclerView.resetLastFocusPositionNoAnimation();
                detailAdapter.notifyDataSetChanged();
                detailRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hintView != null) {
                            hintView.clearFocus();
                            hintView.setVisibility(View.GONE);
                        }
                        if (inviteRefreshButton != null) {
                            inviteRefreshButton.clearFocus();
                            inviteRefreshButton.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            } else {
                // Later windows redraw only the range that AlbumDetaiCache marks as changed.
                detailAdapter.notifyItemRangeChanged(AlbumDetaiCache.getInstance().getNeedUpdateStart(), AlbumDetaiCache.getInstance().getNeedUpdateCount());
            }
            advancePage(total);

            if (!isParentingChanged) {
                detailRecyclerView.setParenting(isParenting);
                mainPresenter.setIsParenting(isParenting);
            }
        } else {
            // Final window: with cached items, tags are queried, the grid is redrawn, and the play
            // guide and bottom tip are handled; with no items the album is treated as empty.
            if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() != null
                    && !AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().isEmpty()) {
                List<String> timeMarks = collectNewGroupDates(nodes);
                queryPhotoTags(photoId, timeMarks);

                detailAdapter.updateData();

                if (startNode == 1) {
                    detailAdapter.notifyDataSetChanged();
                    detailRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hintView != null) {
                                hintView.clearFocus();
                                hintView.setVisibility(View.GONE);
                            }
                            if (inviteRefreshButton != null) {
                                inviteRefreshButton.clearFocus();
                                inviteRefreshButton.setVisibility(View.GONE);
                            }
                        }
                    }, 200);
                } else {
                    detailAdapter.notifyItemRangeChanged(AlbumDetaiCache.getInstance().getNeedUpdateStart(), AlbumDetaiCache.getInstance().getNeedUpdateCount());
                    // After a partial redraw, focus is set again once the new rows have had 500 ms
                    // to lay out.
                    detailRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            detailRecyclerView.setFocusPosition();
                        }
                    }, 500);
                }
                showPlayGuide();
                if (!shouldLoadMore(total)) {
                    updateBottomTip();
                }
            } else {
                // Empty album: when CommonUtil.isShanDongChannel() is true, the invite-upload QR
                // view replaces the grid. Otherwise the grid shows placeholder tiles, and a
                // theme-1 album switches to the non-parenting layout with narrower padding.
                isEmptyAlbum = true;
                if (CommonUtil.isShanDongChannel()) {
                    showInviteUploadView();
                    detailRecyclerView.setVisibility(View.GONE);
                } else {
                    detailRecyclerView.setVisibility(View.VISIBLE);
                    if (1 == cloudPhoto.getTheme()) {
                        detailRecyclerView.setPadding(
                                (int) context.getResources().getDimension(R.dimen.px50),
                                0,
                                (int) context.getResources().getDimension(R.dimen.px72),
                                0
                        );
                        isParenting = false;
                        detailRecyclerView.setParenting(isParenting);
                        mainPresenter.setIsParenting(isParenting);
                        detailAdapter.setIsParenting(isParenting);
                    }
                    detailAdapter.setEmptyData(ValueCacheUtil.getEmptyAlbum(false, cloudPhoto));
                    detailAdapter.notifyDataSetChanged();
                    updateBottomTip();
                }
            }
            hideLoading();
        }
        // Stores whether another window is pending so onResume can restore it.
        LoadMoreUtil.getInstance().isReqAgain(reqAgain);

        // After 200 ms re-applies festival decoration to the selected row. Because advancePage has
        // already run, startNode is still 1 only when the whole album fit in the first window.
        detailRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
               AlbumNavigationItemAdapter.MenuViewHolder menuViewHolder =
                        (AlbumNavigationItemAdapter.MenuViewHolder) navigationRecyclerView
                                .findViewHolderForAdapterPosition(mIndexPosition);
                if (cloudPhoto.getTheme() == 1 && startNode == 1) {
                    if (festivalInfo != null && menuViewHolder != null) {
                        applyThemeFestival(photoId, festivalInfo);
                    }
                }
            }
        },200);
        // Rebuilds the date-filter menu for the current album and layout after every load.
        initRightMenu();
        // Unlocks the navigation list that was locked when the invite view's refresh key was
        // pressed.
        if(refreshPending){
            navigationRecyclerView.setLock(false);
            refreshPending = false;
        }
    }

    @Override
    public void queryPhotoTagBack() {
        // Tag results arrive after loadSuccess; the grid is redrawn and shown in place of the
        // invite view.
        detailAdapter.notifyDataSetChanged();
        showDetailList();
    }

    @Override
    public void loadSuccess(ArrayList<AlbumDetailItem> nodes, int total) {
    }

    @Override
    public void loadThemeFestivalFail(String code) {
        // A festival failure blocks the photo load, so the failure view is shown with the same
        // handling as a content failure.
        hideLoading();
        CommonUtil.showDialogFormTokenFailure(getActivity(), code);
        showLoadFailure(code);
    }

    @Override
    public void loadThemeFestivalSuccess(String photoId, QueryThemeFestivalInfoRsp rsp) {
        // Caches the response, decorates the selected album row, then starts the photo load that
        // setupDetailAdapter deferred.
        festivalInfo = rsp;
        applyThemeFestival(cloudPhoto.getPhotoID(), rsp);
        reloadDetail();
    }

    @Override
    public void notAlbumsView() {
        // Called once the directory chain ends; with at least one album the content is shown,
        // otherwise the no-data view.
        if (mainPresenter.getCloudPhotoList().size() > 0) {
            showContent();
        } else {
            hideLoading();
            focusOnRefresh = false;
            findViewById(R.id.ablum_line_view).setVisibility(View.GONE);
            hasDataView.setVisibility(View.GONE);
            networkFailedView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            // The no-data refresh button reruns lazyLoad, grows to 1.1x while focused, and
            // swallows DPAD_UP so focus cannot leave upward.
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusOnRefresh = true;
                    lazyLoad();
                }
            });
            refreshBtn.setFocusable(true);
            refreshBtn.requestFocus();
            refreshBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                    } else {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                }
            });
            refreshBtn.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP);
                }
            });
            ViewUtils.viewFocusControl(refreshBtn, new View[]{null, null, null, null});
        }
    }

    @Override
    public void showNotNetView() {
        hideLoadingView();
        // Without a network, a later window goes through loadFail to the retry dialog, and the
        // first window shows the full network-error view.
        if (startNode != 1) {
            loadFail("无网络");
        } else {
            showNetworkError(false);
        }
    }

    @Override
    public void loadFail(String code) {
        TvLogger.d("loadFail", "loadFail code" + code);
        // Posted to the main thread. A later window keeps the grid and offers the retry dialog. A
        // first-window failure branches on code: some codes open CloudErrorActivity and finish the
        // activity, one clears the detail cache first, and the rest show the failure view.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                onLoadFinished();
                if (startNode != 1) {
                    loadMoreDialog.show();
                    detailView.setVisibility(View.VISIBLE);
                    detailRecyclerView.setVisibility(View.VISIBLE);
                    hiddenLayout.setVisibility(View.GONE);
                    networkFailedView.setVisibility(View.GONE);
                } else {
                    CommonUtil.showDialogFormTokenFailure(getActivity(), code);
                    if ("1809010021".equals(code) || "1809010133".equals(code)) {
                        if ("1809010133".equals(code)) {
                            goNext(CloudErrorActivity.class, null, null);
                            getActivity().finish();
                        } else {
                            AlbumDetaiCache.getInstance().clear();
                            showLoadFailure(code);
                        }
                    } else if ("1809012303".equals(code)) {
                        CloudErrorActivity.startFromDelete((BaseActivity) getActivity());
                        getActivity().finish();
                    } else if (CommonUtil.isUserNotMember(code)) {
                        CloudErrorActivity.startFromNoMember((BaseActivity) getActivity());
                        getActivity().finish();
                    } else {
                        showLoadFailure(code);
                    }
                }
            }
        });
    }

    @Override
    public void setThemeDateFail(String code) {
        // "-1" selects the network-failure message; any other code shows the generic failure
        // message.
        if ("-1".equals(code)) {
            ShowUtil.showNormal(context, getString(R.string.modify_net_fail));
        } else {
            ShowUtil.showNormal(context, getString(R.string.modify_fail));
        }
    }

    /**
     * 修改设置家庭属性之后的刷新
     */
    @Override
    public void setThemeDateSuccess() {

        // The album takes the new date only now that the server accepted it. Festival info is then
        // fetched again, and its success handler reloads the photos.
        if(!TextUtils.isEmpty(pendingThemeDate) ){
            cloudPhoto.setThemeDate(pendingThemeDate);
        }
        festivalPresenter.getThemeFestival(cloudPhoto.getPhotoID());
        ShowUtil.showNormal(context, getString(R.string.modify_success));
    }

    private void showDetailList() {
        if (detailRecyclerView != null) {
            detailRecyclerView.setVisibility(View.VISIBLE);
        }
        if (inviteUploadView != null) {
            inviteUploadView.setVisibility(View.GONE);
        }
    }

    /**
     * 播放幻灯片
     */
    private void playSlideshow() {
        // The click is logged first. A slideshow starts only when the adapter has photos and the
        // album is not empty; otherwise a toast chosen by isEmptyAlbum is shown.
        LogContentUploader.newBuilder().setKey("Tv.Family.Album.Play.Click").setDefault(getActivity()).build().send();
        if(detailAdapter != null){
            if (detailAdapter.isHasAlbumPhoto()) {
                if (isEmptyAlbum) {
                    showToast("暂无可播放照片，请先上传才能播放哦");
                } else {
                    playSlide(true);
                }
            } else {
                showNoPlayableToast();
            }
        } else {
            showNoPlayableToast();
        }
    }

    /**
     * 点击邀请上传
     */
    private void goUpload() {
        LogContentUploader.newBuilder().setKey("Tv.Family.Album.Upload.Click").setDefault(getActivity()).build().send();
        // Opens the upload screen for the current album with fixed options; cloudPhoto must be
        // set.
        Bundle b = new Bundle();
        b.putBoolean("downloadAppInstead", false);
        b.putInt("source", 3);
        b.putString("title", "通过下面方式上传照片/视频");
        b.putString("tip2", getResources().getString(R.string.str_code_scan2));
        b.putString("modeType", "2");
        b.putString("photoID", cloudPhoto.getPhotoID());
        goNext(UpLoadContentActivity.class, b, null);
    }

    @Override
    public void onClick(View v) {
        // Both refresh ids reload the current window without resetting paging.
        switch (v.getId()) {
            case R.id.album_detail_error_refresh_btn:
            case R.id.album_detail_refresh_btn:
                reloadDetail();
                break;
        }
    }

    @Override
    public void onExecute(Intent intent) {
        // Voice commands: key1 opens the focused photo, key2 plays the slideshow, key31 exits the
        // app; other commands are ignored.
        feedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String command) {
                if ("key1".equals(command)) {
                    openPhotoPagerFromFocus(false);
                }
                //播放
                else if ("key2".equals(command)) {
                    playSlideshow();
                }
                //退出应用
                else if ("key31".equals(command)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });

    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复监听关键词
        scene.init(this);

        // Once a grid exists, paging state is taken from LoadMoreUtil instead of the fields, so
        // the values stored there last win.
        if (detailAdapter != null) {
            reqAgain = LoadMoreUtil.getInstance().isReqAgain();
            startNode = LoadMoreUtil.getInstance().getStartNodeCount();
            endNode = LoadMoreUtil.getInstance().getEndNodeCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        scene.release();
    }

    @Override
    public void setQrCodeView(Bitmap qrBitmap) {
        // The same bitmap goes into the no-data layout and, once the invite view has been
        // inflated, into its QR layout with the larger padding.
        hide();
        if (noDataLayout != null && noDataImageView != null) {
            showQrCode(noDataLayout, noDataImageView, qrBitmap, false);
        }
        if (qrLayout != null && qrImageView != null) {
            showQrCode(qrLayout, qrImageView, qrBitmap, true);
        }
    }

    private void initXiriScene() {
        sceneJson = XiriSceneUtil.onSceneJsonText(getActivity(), sceneName);
        scene = new Scene(getActivity());
        feedback = new Feedback(getActivity());
    }

    @Override
    public void showLoading() {
        startLoad(true);
    }

    /**
     * 展示加载中
     */
    @Override
    public void showLoadingView() {
        showLoading();
    }

    @Override
    public void startLoad(boolean isShowing) {
        loadingView.showLoading("正在获取数据，请稍候...");
    }

    @Override
    public void hideLoadingView() {
        hide();
        hideLoading();
    }

    private void queryAlbumList() {
        // Requests one page of 99 albums at pageIndex, starting from object id 0.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectId(0L);
        pageInfo.setPageNum(pageIndex);
        pageInfo.setPageSize(99);
        mainPresenter.queryPhotoDir(pageInfo);
    }

    @Override
    public void hasAlbumsView(List<CloudPhoto> cloudPhotos, String themeDate) {
        // Each page that returns albums triggers the next page request, and the arguments are not
        // read. Showing the albums is left to notAlbumsView, which reads
        // mainPresenter.getCloudPhotoList().
        pageIndex++;
        queryAlbumList();
    }

    @Override
    public void getAlbumsFail(String code) {
        TvLogger.d("getAlbumsFail", "getAlbumsFail : " + code);
        // Some codes open CloudErrorActivity and finish the activity; any other code shows the
        // token dialog check and the request-failed network view.
        if ("1809012303".equals(code)) {
            CloudErrorActivity.startFromDelete((BaseActivity) getActivity());
            getActivity().finish();
        } else if (CommonUtil.isUserNotMember(code)) {
            CloudErrorActivity.startFromNoMember((BaseActivity) getActivity());
            getActivity().finish();
        } else {
            CommonUtil.showDialogFormTokenFailure(getActivity(), code);
            showNetworkError(true);
        }
    }

    // 显示网络错误状态条目
    private void showNetworkError(boolean flag) {
        hideLoading();
        networkFailedView.setVisibility(View.VISIBLE);
        hasDataView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        findViewById(R.id.ablum_line_view).setVisibility(View.GONE);
        networkRefreshButton.setFocusable(true);
        networkRefreshButton.setFocusableInTouchMode(true);
        networkRefreshButton.setVisibility(View.VISIBLE);
        networkRefreshButton.requestFocus();
        if (focusOnRefresh) {
            focusOnRefresh = false;
        }
        ViewUtils.viewFocusControl(networkRefreshButton, new View[]{null, null, null, null});
        networkRefreshButton.setTag(null);
        networkRefreshButton.setText(networkRefreshText);
        if (flag) {
            networkFailedText.setText(getResources()
                    .getString(R.string.network_request_failed));
        } else {
            networkFailedText.setText(getResources().getString(
                    R.string.network_not));
        }

    }

    private void hideNetworkFailedView() {
        networkFailedView.setVisibility(View.GONE);
    }

    /**
     * Asks for the current directory page again, without resetting pageIndex.
     */
    private void retryLoad() {
        hideNetworkFailedView();
        queryAlbumList();
    }

    private void playSlide(boolean autoPlay) {
        // Needs more than the header item and a focused cell, otherwise does nothing; the focused
        // row and column are passed with the album to the slideshow.
        int[] focus = detailRecyclerView.getFocusPosition();
        if (detailAdapter.getItemCount() > 1 && focus != null) {
            Bundle bundle = new Bundle();
            bundle.putIntArray("Position", focus);
            bundle.putSerializable("CloudPhoto", cloudPhoto);
            bundle.putBoolean("isPlaySlide", autoPlay);
            bundle.putBoolean("isParenting", isParenting);
            bundle.putInt("cache_type", 1);
            goNext(AlbumPlaySlideActivity.class, bundle, null);
        }
    }

    private void hideEmptyPopup() {
        if (emptyPopupWindow != null && emptyPopupWindow.isShowMenuView()) {
            emptyPopupWindow.hideMenuView();
        }
    }

    /**
     * 显示底部提示
     */
    private void setBottomTipVisible(boolean show) {
        if (show) {
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.GONE);
        }
    }

    private void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新照片数量显示
     */
    private void updateContentNum(int totalNum) {
        // Updates the album's stored count only when it differs from the reported total.
        if (cloudPhoto.getContentNum() != totalNum) {
            cloudPhoto.setContentNum(totalNum);
        }
    }

    /**
     * Adds px12 above the first row and px12 plus px60 below the last row, with px12 below the
     * first only when it is the only row; middle rows get no offset. With a single row the
     * first-row branch wins, so the bottom is px12, not px72.
     */
    class NavigationItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            int itemCount = navigationAdapter.getItemCount();
            int topBottomOffset = (int) context.getResources().getDimension(R.dimen.px12);

            if (position != -1) {
                if (position == 0) {
                    outRect.top = topBottomOffset;
                    outRect.bottom = 0;
                    if (navigationAdapter.getItemCount() == 1) {
                        outRect.bottom = topBottomOffset;
                    }
                } else if (position == itemCount - 1) {
                    outRect.top = 0;
                    outRect.bottom = topBottomOffset + (int) context.getResources().getDimension(R.dimen.px60);
                }
                parent.requestLayout();
            }
        }
    }

    /**
     * Closes both the birthday tip and the empty-album hint, if showing.
     */
    private void hidePopups() {
        if (leftMenuPopup != null && leftMenuPopup.isShowMenuView()) {
            leftMenuPopup.hideMenuView();
        }

        hideEmptyPopup();
    }

    // 设置当前请求更多标示
    private void advancePage(int total) {
        // The window moves forward only while endNode < total. Example with total 450: 1-200
        // becomes 201-400, but 401-600 stays. LoadMoreUtil receives the values either way.
        if (endNode < total) {
            startNode += pageSize;
            endNode += pageSize;
        }
        LoadMoreUtil.getInstance().setStartAndEndNodeCount(startNode, endNode);
    }

    private void resetMenuItemAt(int position) {
        // Uses the bound view holder when the row is on screen; otherwise the adapter resets by
        // position.
        AlbumNavigationItemAdapter.MenuViewHolder menuViewHolder =
                (AlbumNavigationItemAdapter.MenuViewHolder) navigationRecyclerView.findViewHolderForAdapterPosition(position);
        if (menuViewHolder != null) {
            navigationAdapter.resetMenuItemSelected(menuViewHolder.mItemTv, menuViewHolder.mAgeView, menuViewHolder.itemView);
        } else {
            navigationAdapter.resetMenuItem(position);
        }
    }

    /**
     * True when more items exist beyond endNode; the grid's focus listener then fetches the next
     * window when focus nears the end.
     */
    private boolean reqAgain = false;
    /**
     * Set when the invite view's refresh key is pressed; loadSuccess, showLoadFailure and
     * showInviteUploadView use it to place focus and then clear it.
     */
    private boolean refreshPending = false;

    private void onNavigationMenuChange(View view) {
        if (view != null) {
            isMenuFocused = false;
            // Tag -1 selects album 0; tag -2 moves focus into the grid after 50 ms; a valid index
            // only highlights that row, since loading happens in onNavigationMenuSelect.
            int position = (Integer) view.getTag();
            TvLogger.e("LazyLoadFragment", "onNavigationMenuChange: position = " + position + "   mIndexPosition = " + mIndexPosition);
            navigationIndex = position;
            if (position == -1) {
                mIndexPosition = 0;
                navigationAdapter.resetMenuItem(0);
            } else if (position == -2) {
                isMenuFocused = true;
                // Only when the grid is showing and the hidden layout is not. The remembered row
                // is restored, with parenting grids using column 1; row 0 also resets the grid's
                // initial focus.
                if (hiddenLayout.getVisibility() == View.GONE && detailRecyclerView.getVisibility() == View.VISIBLE) {
                    detailRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TvLogger.e("LazyLoadFragment", "run: rowPosition = " + rowPosition);
                            if (isParenting) {
                                if (rowPosition == 0) {
                                    detailRecyclerView.focusToPosition(new int[]{0, 1});
                                    detailRecyclerView.initFocusParenting();
                                } else {
                                    detailRecyclerView.requestFocus();
                                    detailRecyclerView.focusToPosition(new int[]{rowPosition, 1});
                                }
                            } else {
                                if (rowPosition == 0) {
                                    detailRecyclerView.focusToPosition(new int[]{0, 0});
                                    detailRecyclerView.initFocus();
                                } else {
                                    detailRecyclerView.requestFocus();
                                    detailRecyclerView.focusToPosition(new int[]{rowPosition, 0});
                                }
                            }

                            if (hintView != null) {
                                hintView.clearFocus();
                                hintView.setVisibility(View.GONE);

                            }
                            if (inviteRefreshButton != null && inviteRefreshButton.getVisibility() == View.VISIBLE) {
                                if (inviteRefreshButton.hasFocus()) {
                                    inviteRefreshButton.clearFocus();
                                } else {
                                    inviteRefreshButton.requestFocus();
                                }
                            }
                        }
                    }, 50);
                }
            } else if (position >= 0 && position < navigationAdapter.getItemCount()) {
                isMenuFocused = false;
                navigationAdapter.resetMenuItem(position);
            }

            // Rebinds the focus listener on the selected row after each change, so its background
            // and labels follow focus.
            AlbumNavigationItemAdapter.MenuViewHolder menuViewHolder =
                    (AlbumNavigationItemAdapter.MenuViewHolder) navigationRecyclerView.findViewHolderForAdapterPosition(mIndexPosition);
            if (menuViewHolder != null) {
                bindMenuFocusListener(menuViewHolder);
            }
        }
    }

    private void showLoadFailure(String code) {
        // Results for a gone or finishing activity are ignored. Some codes open CloudErrorActivity
        // and finish the activity. Otherwise, while the album list is showing, the grid is
        // replaced by the failure view with a focused retry button; with no album list the full
        // network error is shown.
        if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }
        if ("1809010133".equals(code)) {
            goNext(CloudErrorActivity.class, null, null);
            getActivity().finish();
        } else if ("1809012303".equals(code)) {
            CloudErrorActivity.startFromDelete((BaseActivity) getActivity());
            getActivity().finish();
        } else if (CommonUtil.isUserNotMember(code)) {
            CloudErrorActivity.startFromNoMember((BaseActivity) getActivity());
            getActivity().finish();
        } else {
            System.currentTimeMillis();
            if (TextUtils.equals(code, "1809010133")) {
                navigationRecyclerView.setDefaultSelect();
                detailRecyclerView.setVisibility(View.GONE);
                detailRecyclerView.clearFocus();
                detailRecyclerView.clearFocus2();
                detailView.setVisibility(View.VISIBLE);
                inviteUploadStub.setVisibility(View.GONE);
                inviteUploadStub.clearFocus();
                if (inviteUploadView != null) inviteUploadView.setVisibility(View.GONE);
                if (inviteRefreshButton != null) {
                    inviteRefreshButton.clearFocus();
                }
                loadErrorStub.setVisibility(View.GONE);
                networkFailedView.setVisibility(View.GONE);
                hiddenLayout.setVisibility(View.VISIBLE);
                hiddenLayout.setFocusable(true);
                hiddenLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            hiddenLayout.clearFocus();
                            navigationRecyclerView.setDefaultSelect();
                        }
                    }
                });

                // 清除AlbumDetaiCache
                AlbumDetaiCache.getInstance().clear();
                detailAdapter.updateData();
                detailAdapter.notifyDataSetChanged();
            } else if (hasDataView.getVisibility() == View.VISIBLE) {
                detailRecyclerView.setVisibility(View.GONE);
                detailRecyclerView.clearFocus();
                detailRecyclerView.clearFocus2();
                inviteUploadStub.setVisibility(View.GONE);
                inviteUploadStub.clearFocus();
                if (inviteUploadView != null) inviteUploadView.setVisibility(View.GONE);
                if (inviteRefreshButton != null) {
                    inviteRefreshButton.clearFocus();
                    inviteRefreshButton.setVisibility(View.GONE);
                }
                loadErrorStub.setVisibility(View.GONE);
                networkFailedView.setVisibility(View.VISIBLE);

                networkRefreshButton.setVisibility(View.VISIBLE);
                networkRefreshButton.setFocusable(true);
                networkRefreshButton.setFocusableInTouchMode(true);
                if (refreshPending) {
                    networkRefreshButton.requestFocus();
                }

                if (focusOnRefresh) {
                    networkRefreshButton.requestFocus();
                    focusOnRefresh = false;
                }

                // On press, LEFT hands focus back to the album list and locks it, and RIGHT is
                // swallowed; UP and DOWN are swallowed on press and release, so focus stays on the
                // button.
                networkRefreshButton.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                networkRefreshButton.clearFocus();
                                MenuLinearLayoutManager.SCROLL_LOCK = true;
                                navigationRecyclerView.setLock(true);
                                navigationRecyclerView.setDefaultSelect();

                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                return true;
                            }
                        }
                        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                            return true;
                        }

                        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
                            return true;
                        }
                        return false;
                    }
                });

                // For this code the failure view becomes a back-to-home prompt. Tag 1 makes the
                // button's click finish the activity instead of retrying; any other code clears
                // that tag and restores the button label.
                if ("1809010116".equals(code)) {
                    if (isAdded()) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) networkFailedView.getLayoutParams();
                        params.leftMargin = (int) getResources().getDimension(R.dimen.px340);
                        networkFailedView.setLayoutParams(params);
                    }

                    networkFailedImage.setImageResource(R.drawable.img_fail);
                    networkFailedText.setText("相册加载出错或已被删除");
                    errorDesView.setText("1、请检查该相册是否已删除\n2、返回首页重新进入家庭相册");
                    networkRefreshButton.setText("返回首页");
                    networkRefreshButton.setTag(1);
                } else {
                    networkRefreshButton.setTag(null);
                    networkRefreshButton.setText(networkRefreshText);
                    networkFailedText.setText(getResources().getString(R.string.network_request_failed));
                }
            } else {
                showNetworkError(true);
            }
            // The failure has been handled, so a pending invite-view refresh is finished.
            refreshPending = false;
        }


    }

    private void onLoadFinished() {
    }

    private boolean shouldLoadMore(int total) {
        // reqAgain is reset first, so this also sets it. Example: endNode 200 with total 450 gives
        // true; endNode 600 with total 450 gives false. An endNode of -1 never counts as more.
        reqAgain = false;
        if (endNode < total && endNode != -1) {
            reqAgain = true;
            return true;
        }
        return false;
    }

    // 根据末尾三组的日期分组变化，计算显示与隐藏底部提示的行位置
    private int[] computeFocusRows() {
        // groupChanges counts date changes among the last three cached items (0 to 2). With 0 or 1
        // the result is [count-2, count-4, changes]; with 2 it is [count-1, count-3, 2]. Example:
        // 10 items ending with dates A, A, B gives [8, 6, 1]. Fewer than 4 items or a missing date
        // counts as 0 changes.
        int itemCount = detailAdapter.getItemCount();
        TvLogger.e("RecentFragment_onMove", "itemCount = " + itemCount);
        ArrayList<AlbumDetailItem> items = AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
        int groupChanges;
        if (itemCount > 3 && items != null && items.size() >= 3
                && !StringUtil.isEmpty(items.get(items.size() - 1).groupDate)
                && !StringUtil.isEmpty(items.get(items.size() - 2).groupDate)
                && !StringUtil.isEmpty(items.get(items.size() - 3).groupDate)) {
            if (!items.get(items.size() - 1).groupDate.equals(items.get(items.size() - 2).groupDate)) {
                groupChanges = 1;
            } else {
                groupChanges = 0;
            }
            if (!items.get(items.size() - 2).groupDate.equals(items.get(items.size() - 3).groupDate)) {
                groupChanges++;
            }
        } else {
            groupChanges = 0;
        }
        return new int[]{groupChanges <= 1 ? itemCount - 2 : itemCount - 1,
                groupChanges <= 1 ? itemCount - 4 : itemCount - 3, groupChanges};
    }

    private void queryPhotoTags(String photoId, List<String> newDates) {
        festivalPresenter.queryPhotoTag(photoId, newDates);
    }

    private List<String> collectNewGroupDates(ArrayList<AlbumDetailItem> nodes) {
        // Keeps only items that start a new date group and removes the 年, 月 and 日 characters from
        // their dates before the tag query.
        List<String> newDates = new ArrayList<>();
        for (AlbumDetailItem item : nodes) {
            if (item.newGroupDate) {
                String y = item.groupDate.replace("年", "").replace("月", "").replace("日", "");
                newDates.add(y);
            }
        }
        return newDates;
    }

    private void applyThemeFestival(String photoId, QueryThemeFestivalInfoRsp rsp) {
        // Changes the row only when it is on screen. Theme-1 rows show the child icon while the
        // menu or row has focus. With a theme date, the age text from FestivalUtils shows only
        // while focused. Without one, a focused theme-1 row shows the set-birthday prompt and the
        // one-time tip.
        AlbumNavigationItemAdapter.MenuViewHolder menuViewHolder =
                (AlbumNavigationItemAdapter.MenuViewHolder) navigationRecyclerView.findViewHolderForAdapterPosition(mIndexPosition);
        if (menuViewHolder != null) {

            if (rsp.getTheme() == 1) {
                if (isMenuFocused || menuViewHolder.itemView.hasFocus()) {
                    navigationAdapter.setDrawableLeft(R.drawable.ico_child_ablum, menuViewHolder.mItemTv);
                } else {
                    navigationAdapter.setDrawableLeft(-1, menuViewHolder.mItemTv);
                }
            } else {
                navigationAdapter.setDrawableLeft(-1, menuViewHolder.mItemTv);
            }

            if (!TextUtils.isEmpty(cloudPhoto.getThemeDate())) {
                if (TextUtils.isEmpty(FestivalUtils.getGrowDate(photoId))) {
                    menuViewHolder.mAgeView.setVisibility(View.GONE);
                } else {
                    if (isMenuFocused || menuViewHolder.itemView.hasFocus()) {
                        menuViewHolder.mAgeView.setText(FestivalUtils.getGrowDate(photoId));
                        menuViewHolder.mAgeView.setVisibility(View.VISIBLE);
                    } else {
                        menuViewHolder.mAgeView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (rsp.getTheme() == 1 && TextUtils.isEmpty(cloudPhoto.getThemeDate())) {
                    if (menuViewHolder.itemView.hasFocus()) {
                        menuViewHolder.mAgeView.setVisibility(View.VISIBLE);
                        menuViewHolder.mAgeView.setText(R.string.album_set_birthday);
                        showBirthdayTip(menuViewHolder.itemView, photoId);
                    } else {
                        menuViewHolder.mAgeView.setVisibility(View.GONE);
                    }
                } else {
                    menuViewHolder.mAgeView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindMenuFocusListener(AlbumNavigationItemAdapter.MenuViewHolder menuViewHolder) {
        // On focus gain, remembers the grid row so moving right restores it. On loss, the selected
        // row keeps its default background if focus went into the grid. Otherwise the background
        // clears, and for theme-1 albums the icon and age label hide after 300 ms.
        menuViewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rowPosition = detailRecyclerView.getRowPosition();
                    menuViewHolder.itemView.setBackgroundResource(R.drawable.left_btn_focus);
                } else {
                    if (isMenuFocused && (Integer) menuViewHolder.itemView.getTag() == mIndexPosition) {
                        menuViewHolder.itemView.setBackgroundResource(R.drawable.left_btn_default);
                    } else {
                        if (!isMenuFocused && cloudPhoto.getTheme() == 1) {
                            navigationRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    menuViewHolder.mAgeView.setVisibility(View.GONE);
                                    menuViewHolder.mItemTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                }
                            }, 300);
                        }
                        menuViewHolder.itemView.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        });
    }

    private void showBirthdayTip(View anchorPos, String photoId) {
        // Shown once per account and album, recorded in shared preferences under the account
        // followed by the photo id.
        String defaultKey = CommonUtil.getCommonAccountInfo().getAccount() + photoId;
        boolean visit = SharedPrefManager.getBoolean(defaultKey, false);

        if (!visit) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.album_navigation_pop, null);
            leftMenuPopup = new AlbumThemePopupWindow(view);
            leftMenuPopup.showMenuViewInRight(anchorPos);
            SharedPrefManager.putBoolean(defaultKey, true);
        }
    }


    private void initNetworkFailedView() {
        // 网络加载失败
        networkFailedView = findViewById(R.id.main_network_failed_view);
        networkFailedImage = (ImageView) networkFailedView
                .findViewById(R.id.network_failed_iv);
        networkFailedText = (TextView) networkFailedView
                .findViewById(R.id.network_failed_tv);
        errorDesView = (TextView) networkFailedView.findViewById(R.id.tv_error_des);
        networkRefreshButton = (TextView) networkFailedView.findViewById(R.id.network_failed_refresh_btn);
        // Saved before any relabelling so showNetworkError and showLoadFailure can restore it.
        networkRefreshText = networkRefreshButton.getText();
        networkRefreshButton.setVisibility(View.GONE);
        networkRefreshButton.setFocusable(true);
        networkRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // A tag, which showLoadFailure sets for one code, makes the button finish the
                // activity. Otherwise the album list is locked and the button retries the
                // directory when no data is showing, or the current photo window.
                boolean isBackView = v.getTag() != null && activity != null;
                if (isBackView) {
                    activity.finish();
                } else {
                    navigationRecyclerView.setLock(true);
                    focusOnRefresh = true;
                    if (hasDataView.getVisibility() != View.VISIBLE) {
                        retryLoad();
                    } else {
                        detailRecyclerView.setParenting(isParenting);
                        mainPresenter.setIsParenting(isParenting);
                        loadDetailContent();
                    }
                }
            }
        });
        // Focused buttons scale to 1.1x over 200 ms and return to 1.0x when focus leaves; any
        // running animation is cleared first.
        networkRefreshButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
            }
        });
    }

    private void hideDetailMenu() {
        if (detailMenuView != null) {
            detailMenuView.hideMenu();
        }
    }

    private void hideRightMenu() {
        // Returns focus to the grid after closing the menu.
        if (rightMenuView != null) {
            rightMenuView.hideRightMenuView();
            detailRecyclerView.requestFocus();
        }
    }

    private void requestInvitation() {
        // The QR presenter is created on first use; the album id is empty until an album is
        // selected, and the bitmap comes back through setQrCodeView.
        if (qrCodePresenter == null) {
            qrCodePresenter = new QrCodeCommonPresenter(getActivity(), this);
        }

        String photoId = "";
        if (cloudPhoto != null && !StringUtil.isEmpty(cloudPhoto.getPhotoID())) {
            photoId = cloudPhoto.getPhotoID();
        }

        qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), "2", photoId);
    }

    private void setSortListener() {
        // Despite its name, sortClick returns focus to the selected album row, the same as
        // leftClick.
        detailAdapter.setSortClickListener(new AlbumDetailItemAdapter.SortClickListener() {
            @Override
            public void sortClick() {
                MenuLinearLayoutManager.SCROLL_LOCK = true;
                navigationRecyclerView.requestFocus();
                navigationRecyclerView.setDefaultSelect(mIndexPosition);
                navigationRecyclerView.setLock(false);
            }
        });
    }

    private void initRightMenu() {
        // Picking menu item p moves grid focus to row p+1, so item 2 goes to row 3; parenting
        // grids use column 1. If focus is already on that row it stays.
        rightMenuView = new DetailRightMenuView(getActivity(), false, cloudPhoto.getPhotoID(), isParenting);
        rightMenuView.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuClick(View view, int position) {
                selectedMenuTag = (Integer) view.getTag();

                hideRightMenu();
                // 焦点已在所选分组时不再移动
                focusRow = detailRecyclerView.getFocusPosition()[0];
                if (focusRow == position + 1) {
                    return;
                }

                detailRecyclerView.requestFocus();
                if (isParenting) {
                    detailRecyclerView.focusToPosition(new int[]{position + 1, 1});
                } else {
                    detailRecyclerView.focusToPosition(new int[]{position + 1, 0});
                }
            }

            @Override
            public void onItemRightMenuSelect(View view, int position) {

            }
        });
    }

    private void showDateFilterMenu() {
        LogContentUploader.newBuilder().setKey("Tv.Family.Album.Choose.Click")
                .setDefault(getActivity())
                .build()
                .send();

        // Logs the click, then opens the menu at the remembered tag with the current group date,
        // once both views exist.
        if (rightMenuView != null && detailRecyclerView != null) {
            rightMenuView.showRightMenuView(detailRecyclerView, selectedMenuTag, groupDate);
        }
    }

    /**
     * Together these ask showAlbums to reselect pendingPhoto by id instead of the first album;
     * both are cleared after use, and lazyLoad clears restoringSelection.
     */
    private CloudPhoto pendingPhoto = null;
    private boolean restoringSelection = false;

    private void openMemberManager() {
        // Opens member management for the current album and expects a result with request code
        // 0x3EB.
        Bundle bundle = new Bundle();
        bundle.putSerializable("Album", cloudPhoto);
        goNextForResult(MemberManagerActivity.class, bundle, 0x3EB);
    }

    private void showInviteUploadView() {
        // Inflates the stub on first use and caches its views; later calls reuse them. A fresh QR
        // is requested on every call.
        if (inviteUploadView == null) {
            // 通过ViewStub展示
            inviteUploadView =
                    inviteUploadStub.inflate().findViewById(R.id.detail_invite_upload_after_inflate);
            TextView tv_step_first = (TextView) inviteUploadView.findViewById(R.id.tv_step_first);
            tv_step_first.setText(getString(R.string.str_code_scan1));
            qrLayout = (LinearLayout) inviteUploadView.findViewById(R.id.ll_l);
            qrImageView = (ImageView) inviteUploadView.findViewById(R.id.no_data_iv);
            qrImageView.setImageResource(0);
            inviteRefreshButton = inviteUploadView.findViewById(R.id.album_detail_refresh_btn);

            inviteRefreshButton.setFocusable(true);
            inviteRefreshButton.setVisibility(View.VISIBLE);
            inviteRefreshButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                    } else {
                        if (v.getAnimation() != null) {
                            v.clearAnimation();
                        }
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                    }
                }
            });
        }
        show();
        requestInvitation();
        if (inviteRefreshButton != null) {
            inviteRefreshButton.setVisibility(View.VISIBLE);
            // After 100 ms, registers the refresh button as a border view of the grid adapter.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailAdapter.setBorderView(null, null, null, inviteRefreshButton);
                }
            }, 100);
            if(refreshPending) {
                inviteRefreshButton.requestFocus();
                refreshPending = false;
            }
        }
        // Acts on key press and swallows UP, LEFT, DOWN, ENTER and CENTER on both press and
        // release so nothing else reacts. ENTER reloads with the album list locked until
        // loadSuccess unlocks it; UP moves focus to the grid header.
        inviteRefreshButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (detailRecyclerView.getVisibility() == View.VISIBLE && inviteRefreshButton != null && inviteRefreshButton.getVisibility() == View.VISIBLE && inviteRefreshButton.hasFocus()) {
                                detailRecyclerView.setHeaderViewFocus();
                                detailRecyclerView.requestFocus();
                                inviteRefreshButton.clearFocus();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (inviteRefreshButton != null && inviteRefreshButton.getVisibility() == View.VISIBLE && inviteRefreshButton.hasFocus()) {
                                inviteRefreshButton.clearFocus();
                                MenuLinearLayoutManager.SCROLL_LOCK = true;
                                navigationRecyclerView.setLock(true);
                                navigationRecyclerView.setDefaultSelect();

                            }
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            if (inviteRefreshButton != null && inviteRefreshButton.getVisibility() == View.VISIBLE && inviteRefreshButton.hasFocus()) {
                                refreshPending = true;
                                navigationRecyclerView.setLock(true);
                                reloadDetail();
                            }
                            break;
                        default:
                            break;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                            || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            || keyCode == KeyEvent.KEYCODE_ENTER
                            || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                            || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            || keyCode == KeyEvent.KEYCODE_ENTER
                            || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        return true;
                    }
                }
                return false;
            }
        });
        inviteUploadView.setVisibility(View.VISIBLE);
        inviteUploadStub.setVisibility(View.VISIBLE);
        loadErrorStub.setVisibility(View.GONE);
    }

    @Override
    public void clearFocuse() {
        // Clears focus and the row highlight in both lists and in the grid adapter.
        detailRecyclerView.clearFocus();
        navigationAdapter.resetMenuItem(-1);
        navigationRecyclerView.clearFocus();

        detailAdapter.clearFocuse();
    }

    /**
     * Grid row saved when the selected album row gains focus, used when focus moves back into the
     * grid.
     */
    private int rowPosition;

    @Override
    public void currentFocus(View view, int position) {
        // Empty albums only: shows each placeholder column's hint below the focused view only the
        // first time that column is focused, as recorded in shared preferences. The popup view and
        // window are built once and reused.
        if (isEmptyAlbum) {
            if (emptyPopView == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                emptyPopView = inflater.inflate(R.layout.album_empty_pop, null);
            }
            if (emptyPopText == null) {
                emptyPopText = (TextView) emptyPopView.findViewById(R.id.tv_content);
            }
            emptyPopText.setText(emptyHintTexts[position]);
            if (emptyPopupWindow == null) {
                emptyPopupWindow = new AlbumThemePopupWindow(emptyPopView);
            }
            if (position == 0 && !SharedPrefManager.getBoolean("album_empty_vedio", false)) {
                emptyPopupWindow.showMenuViewBottom(view);
                SharedPrefManager.putBoolean("album_empty_vedio", true);
            }
            if (position == 1 && !SharedPrefManager.getBoolean("album_empty_image", false)) {
                emptyPopupWindow.showMenuViewBottom(view);
                SharedPrefManager.putBoolean("album_empty_image", true);
            }
            if (position == 2 && !SharedPrefManager.getBoolean("album_empty_add", false)) {
                emptyPopupWindow.showMenuViewBottom(view);
                SharedPrefManager.putBoolean("album_empty_add", true);
            }
        }
    }

    @Override
    public void laseFocus(View v, int position) {
        hideEmptyPopup();
    }

    private void showNoPlayableToast() {
        // The message depends on whether the current album is empty.
        if (isEmptyAlbum) {
            showToast("暂无可播放照片，请先上传才能播放哦");
        } else {
            showToast("还没有可播放的照片");
        }
    }

    /**
     * Used for voice commands. It first moves positions that are not photo cells: in parenting
     * mode column 0 becomes [1, 1], otherwise [0, 0] or column -1 becomes [1, 0]. Example:
     * non-parenting focus [0, 0] opens [1, 0].
     */
    private void openPhotoPagerFromFocus(boolean showSlide) {
        int[] position = detailRecyclerView.getFocusPosition();
        if (position == null) {
            return;
        }
        TvLogger.d("LazyLoadFragment", "1 poistion[0]=" + position[0] + ";poistion[1]=" + position[1]);
        hideEmptyPopup();
        // 空相册时判断第三行是否是邀请上传
        if (isEmptyAlbum && position[1] == 2 && position[0] == 1) {
            BaseActivity.isActivityClick = false;
            goUpload();
            return;
        }

        if (position != null) {
            if (isParenting) {
                if (position[1] == 0) {
                    position[0] = 1;
                    position[1] = 1;
                }
            } else {
                if ((position[0] == 0 && position[1] == 0) || position[1] == -1) {
                    position[0] = 1;
                    position[1] = 0;
                }
            }
            TvLogger.d("LazyLoadFragment", "2 poistion[0]=" + position[0] + ";poistion[1]=" + position[1]);

            Bundle bundle = new Bundle();
            if (isParenting) {
                bundle.putIntArray("Position", new int[]{position[0], position[1] - 1});
            } else {
                bundle.putIntArray("Position", position);
            }
            bundle.putSerializable("CloudPhoto", cloudPhoto);
            bundle.putBoolean("isPlaySlide", showSlide);
            bundle.putInt("cache_type", 1);
            bundle.putBoolean("isParenting", isParenting);
            if (isMusicSlot(position)) {
                bundle.putBoolean("like_disable", true);
                bundle.putBoolean("hide_top_bar", true);
            } else {
                bundle.putBoolean("like_disable", false);
                bundle.putBoolean("hide_top_bar", false);
            }
            goNext(AlbumPhotoPagerActivity.class, bundle, null);
        }
    }


    private boolean isMusicSlot(int[] position) {
        // True when the cell's content ID equals one of the emptyImageIds strings; getItemBean
        // must return a cell for the position.
        ContentInfo itemBean = detailAdapter.getItemBean(position);
        boolean temp = false;
        for (String id : emptyImageIds) {
            if (id.equals(itemBean.getContentID())) {
                temp = true;
                break;
            }
        }
        return temp;
    }

    /**
     * 点击打开全屏浏览
     */
    private void openPhotoPager(boolean autoPlay) {
        int[] position = detailRecyclerView.getFocusPosition();
        if (position == null) {
            return;
        }
        hideEmptyPopup();
        // 空相册时判断第三行是否是邀请上传
        if (isEmptyAlbum && position[1] == 2 && position[0] == 1) {
            BaseActivity.isActivityClick = false;
            goUpload();
            return;
        }

        if (position != null) {
            Bundle bundle = new Bundle();
            if (isParenting) {
                bundle.putIntArray("Position", new int[]{position[0], position[1] - 1});
            } else {
                bundle.putIntArray("Position", position);
            }
            bundle.putSerializable("CloudPhoto", cloudPhoto);
            bundle.putBoolean("isPlaySlide", autoPlay);
            bundle.putInt("cache_type", 1);
            bundle.putBoolean("isParenting", isParenting);
            if (isMusicSlot(position)) {
                bundle.putBoolean("like_disable", true);
                bundle.putBoolean("hide_top_bar", true);
            } else {
                bundle.putBoolean("like_disable", false);
                bundle.putBoolean("hide_top_bar", false);
            }
            goNext(AlbumPhotoPagerActivity.class, bundle, null);
        }
    }

    private void toggleDetailMenu() {
        if (detailMenuView != null) {
            if (detailMenuView.isShowing()) {
                detailMenuView.hideMenu();
            } else {
                // Tells the menu which layout applies before showing it.
                detailMenuView.setMenuParent(isParenting);
                detailMenuView.showMenu();
            }
        }
    }

    private void showQrCode(LinearLayout qrCodeLayout, ImageView qrCodeView, Bitmap qrCodeBitmap, boolean isShanDongInviteQrCode) {
        // Returns early when not attached, since resources are needed. Takes noDataLayout's
        // params, sets them to a px360 square with a px40 bottom margin and applies them to the
        // target layout. The invite QR gets px18 padding and the empty-album QR px10.
        if (!isAdded()) {
            return;
        }
        int left = (int) getResources().getDimension(R.dimen.px10);
        int leftt = (int) getResources().getDimension(R.dimen.px18);
        int rightt = (int) getResources().getDimension(R.dimen.px40);
        int noDataTipWidth = (int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noDataLayout.getLayoutParams();
        layoutParams.bottomMargin = rightt;
        layoutParams.width = noDataTipWidth;
        layoutParams.height = noDataTipWidth;
        qrCodeLayout.setLayoutParams(layoutParams);

        qrCodeLayout.setBackground(getResources().getDrawable(R.drawable.shape_white));
        if (isShanDongInviteQrCode) {
            //邀请上传二维码padding
            qrCodeLayout.setPadding(leftt, leftt, leftt, leftt);
        } else {
            //空相册二维码padding
            qrCodeLayout.setPadding(left, left, left, left);
        }
        qrCodeView.setImageBitmap(qrCodeBitmap);
    }

    public void onLeft() {
        // Checks the first photo cell (adapter item 1, first child of item_images); if its new
        // badge is visible the album is marked read. Nothing happens with only the header item or
        // when the row is not laid out.
        RecyclerView.Adapter adapter = detailRecyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() != 1) {
            // 第一个相册缩略图显示new图标时将其标记为已读
            int firstImageIndex = 1;
            RecyclerView.ViewHolder imageViewHolder = detailRecyclerView.findViewHolderForAdapterPosition(firstImageIndex);
            if (imageViewHolder == null) {
                return;
            }
            ViewGroup imageViews = (ViewGroup) imageViewHolder.itemView.findViewById(R.id.item_images);
            View imageItem = imageViews.getChildAt(0);
            View newFlagIv = imageItem.findViewById(R.id.new_flag_iv);
            if (newFlagIv.getVisibility() == View.VISIBLE) {
                markNewFlagRead();
            }
        }
    }

    /**
     * Does nothing if no album was selected. Otherwise repeats setupDetailAdapter's wiring for
     * album 0, but loads window 1-200 directly without the festival step, and tab 2 opens member
     * management instead of sorting.
     */
    private void resetToFirstAlbum() {
        if (cloudPhoto != null) {
            detailAdapter = null;
            cloudPhoto = cloudPhotos.get(0);
            updateParentingState();

            // 初始化详情列表
            detailAdapter = new AlbumDetailItemAdapter(cloudPhoto, navigationRecyclerView, context, isParenting);
            detailRecyclerView.setAdapter(detailAdapter);

            // 设置列表项的监听器
            setSortListener();
            detailAdapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
                @Override
                public void onPositionClick(int position) {
                    TvLogger.d("currentPosition=" + position);
                    if (position == 0) {
                        playSlideshow();
                    } else if (position == 1) {
                        goUpload();
                    } else if (position == 2) {
                        openMemberManager();
                    } else if (position == 3) {
                        int[] index = detailRecyclerView.getFocusPosition();
                        if (detailAdapter.getItemCount() > 1 && index != null) {
                            groupDate = detailAdapter.getGroupDate(index[0] > 0 ? index[0] - 1 : index[0]);
                            showDateFilterMenu();
                        } else {
                            showToast("暂无可筛选的相片");
                        }
                        hideDetailMenu();
                    }
                }

                @Override
                public void onPositionChange(int lastPosition, int newPosition) {

                }
            });

            setBottomTipVisible(false);
            startNode = 1;
            pageSize = 200;
            endNode = 200;
            detailRecyclerView.setParenting(isParenting);
            mainPresenter.setIsParenting(isParenting);
            mainPresenter.loadContentInfo(cloudPhotos.get(0), startNode, endNode);
            LoadMoreUtil.getInstance().setCloudPhoto(cloudPhotos.get(0));
        }
    }

    private void hideLoading() {
        // The loading view hides 700 ms later; each caller posts its own hide.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
            }
        },700);
    }

    private void markNewFlagRead() {
        // Marks the album held in cloudPhoto as read; onNavigationMenuSelect calls this before
        // switching, so the album being left is marked.
        if (cloudPhoto != null) {
            PushMessageListModel.getInstance().updateNewFlagByPhotoId(cloudPhoto.getPhotoID());
        }
    }

    private void showPlayGuide() {
        // Skipped once "play_guide_show" is true. After 300 ms, if the grid has children, points
        // the guide at the bottom centre of the first header button and starts UserGuideActivity.
        boolean playGuideShown = SharedPrefManager.getBoolean("play_guide_show", false);
        if (playGuideShown) {
            return;
        }

        detailRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (detailRecyclerView.getVisibility() != View.VISIBLE || detailRecyclerView.getChildCount() == 0) {
                    return;
                }
                List<int[]> guideLoc = new ArrayList<>(1);

                int pos = 0;
                int[] loc = new int[2];

                int firstImageIndex = 0;
                RecyclerView.ViewHolder viewHolder = detailRecyclerView.findViewHolderForAdapterPosition(firstImageIndex);
                if (viewHolder != null && viewHolder.itemView != null) {
                    ViewGroup firstItem = (ViewGroup) viewHolder.itemView.findViewById(R.id.album_detail_menu);
                    View playButton = firstItem.getChildAt(pos);
                    playButton.getLocationOnScreen(loc);
                    guideLoc.add(new int[]{1, loc[0] + playButton.getWidth() / 2, loc[1] + playButton.getHeight()});
                    UserGuideActivity.start((BaseActivity) getActivity(), 3, guideLoc, false);
                }
            }
        }, 300);
    }

    /**
     * 更新底部提示
     */
    private void updateBottomTip() {
        // Lets the grid's focus listener show the tip from now on, and shows it at once when the
        // grid is short: at most 4 items with 0 or 1 group changes, or at most 3 items with 2.
        tipEligible = true;
        int itemSize = detailAdapter.getItemCount();
        int[] itemFlags = computeFocusRows();
        if (itemFlags[2] <= 1 && itemSize <= 4) {
            setBottomTipVisible(true);
        } else if (itemFlags[2] > 1 && itemSize <= 3) {
            setBottomTipVisible(true);
        }
    }

    private void reloadDetail() {
        // Pushes the layout mode to the grid and presenter before the request; the tip is hidden
        // only for a first-window reload.
        detailRecyclerView.setParenting(isParenting);
        mainPresenter.setIsParenting(isParenting);
        if (1 == startNode) {
            setBottomTipVisible(false);
        }

        loadDetailContent();
    }

    private void onNavigationMenuSelect(View v) {
        if (v != null) {
            int position = (Integer) v.getTag();
            TvLogger.e("LazyLoadFragment", "onNavigationMenuSelect: position = " + position + "   mIndexPosition = " + mIndexPosition);
            // Selecting the already-selected theme-1 album re-applies its festival decoration
            // while its row is on screen.
            if (position == mIndexPosition && cloudPhoto.getTheme() == 1
                    && navigationRecyclerView.findViewHolderForAdapterPosition(mIndexPosition) != null
                    && festivalInfo != null) {
                applyThemeFestival(cloudPhoto.getPhotoID(), festivalInfo);
            }

            if (position >= 0 && position < navigationAdapter.getItemCount()) {
                if (position != mIndexPosition) {
                    // Switching albums marks the old album read, selects the new one, resets
                    // paging and, when CommonUtil.isAnhuiChannel() is true, clears Glide's memory
                    // cache.
                    markNewFlagRead();
                    cloudPhoto = cloudPhotos.get(position);
                    updateParentingState();
                    TvLogger.d("name=" + cloudPhoto.getPhotoName());

                    // 初始化初值
                    startNode = 1;
                    pageSize = 200;
                    endNode = pageSize;
                    if (CommonUtil.isAnhuiChannel()) {
                        Glide.get(BootApplication.getAppContext()).clearMemory();
                    }
                    // Right-navigation stays off until the delayed rebuild runs. A cancelled Timer
                    // cannot be scheduled again, so a new one is made; cancelling drops a switch
                    // still waiting, so fast scrolling rebuilds only for the last album.
                    navigationRecyclerView.setCanRight(false);
                    switchTimer.cancel();
                    switchTimer = new Timer();
                    switchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setupDetailAdapter();
                                    navigationRecyclerView.setCanRight(true);
                                    TvLogger.e("LazyLoadFragment", "initAlbumDetailList");

                                }
                            });
                        }
                    }, 500);
                }
                TvLogger.e("LazyLoadFragment", "onNavigationMenuSelect: position2 = " + position + "   mIndexPosition2 = " + mIndexPosition);
                // Updated immediately, before the delayed rebuild, so a late response for the
                // previous album fails loadSuccess's id check.
                mIndexPosition = position;
                int cPosition = mIndexPosition;
                // Only row 0 is decorated here with the current festivalInfo; other rows wait for
                // loadThemeFestivalSuccess.
                if (cloudPhoto.getTheme() == 1) {
                    if (cPosition == 0) {
                        AlbumNavigationItemAdapter.MenuViewHolder menuViewHolder =
                                (AlbumNavigationItemAdapter.MenuViewHolder) navigationRecyclerView
                                        .findViewHolderForAdapterPosition(cPosition);
                        if (menuViewHolder != null && festivalInfo != null) {
                            applyThemeFestival(cloudPhoto.getPhotoID(), festivalInfo);
                        }
                    }
                }
            }
        }
    }
}
