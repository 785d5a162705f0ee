/*
 * Shows a TV screen of the user's albums: a left navigation list of tags (albums) and a right
 * detail list of photos grouped by date, both driven by the D-pad. lazyLoad queries tag pages
 * through PersonalPresenter; the callbacks hasAlbumsView and notAlbumsView lead to
 * showCloudPhotos, then onTagsLoaded picks currentTag, and initDetailAdapter builds an adapter and
 * calls reloadDetailList, which pages photos through AlbumDetaiCache into the adapter. currentTag,
 * mIndexPosition, isParenting and the startIndex/endIndex window are shared by the navigation
 * handlers, the loading callbacks and the key listeners. Failure and empty states swap the detail
 * list for a no-data view or a network-fail view, and each installs its own key listener on a
 * retry button so focus can be handed back to the navigation list. onCreateView must run bindViews
 * before initComponents, because the second step wires listeners onto views that the first one
 * finds.
 */
package com.chinamobile.caiyun.fragment;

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
import android.util.Log;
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
import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.activity.AlbumPhotoPagerActivity;
import com.chinamobile.caiyun.activity.AlbumPlaySlideActivity;
import com.chinamobile.caiyun.activity.CaiYunBaseActivity;
import com.chinamobile.caiyun.activity.UpLoadContentActivity;
import com.chinamobile.caiyun.adapter.AlbumDetailItemAdapter;
import com.chinamobile.caiyun.adapter.AlbumNavigationItemAdapter;
import com.chinamobile.caiyun.adapter.DetailRightMenuAdapter;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.caiyun.contract.AlbumPersonalContract;
import com.chinamobile.caiyun.contract.FestivalContract;
import com.chinamobile.caiyun.contract.ModifyAlbumContract;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.db.AlbumDetaiCache;
import com.chinamobile.caiyun.db.ContentInfoCache;
import com.chinamobile.caiyun.interfaces.DialogBackListener;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.presenter.FestivalPresenter;
import com.chinamobile.caiyun.presenter.PersonalPresenter;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.ui.component.AlbumDetailMenuView;
import com.chinamobile.caiyun.ui.component.AlbumLoadingView;
import com.chinamobile.caiyun.ui.component.AlbumNavigationItemRecylerView;
import com.chinamobile.caiyun.ui.component.AlbumPhotoMenuView;
import com.chinamobile.caiyun.ui.component.AlbumThemePopupWindow;
import com.chinamobile.caiyun.ui.component.DetailRightMenuView;
import com.chinamobile.caiyun.ui.component.FocusableRecyclerView;
import com.chinamobile.caiyun.ui.component.MenuLinearLayoutManager;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.caiyun.ui.component.tv.TvTabLayout;
import com.chinamobile.caiyun.utils.CaiYunLoadMoreUtil;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.ShowUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.ValueCacheUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Func1;

/**
 * Implements the view side of four presenter contracts, so PersonalPresenter and FestivalPresenter
 * call back into the methods below. It also implements TVRecyclerView.OnFocusListener, through
 * which the detail list reports focus gain (currentFocus) and focus loss (laseFocus). The
 * FestivalPresenter made in initComponents is not kept in a field; it only holds this fragment as
 * its listener.
 */
public class AlbumPersonalFragment extends LazyFragment implements AlbumPersonalContract.viewListener, FestivalContract.viewListener, ModifyAlbumContract.viewListener, TVRecyclerView.OnFocusListener,
        QrCodeCommonContract.viewListener {

    /**
     * When true, the detail list, its adapter and the right menu lay each row out with one extra
     * leading column. Focus targets then use column 1 instead of 0, and openPhotoPager subtracts
     * one from the column. Every tag switch goes through resetParentingFlag, so the value returns
     * to false whenever currentTag changes.
     */
    private boolean isParenting = false;
    private Context context;
    private AlbumDetailItemAdapter detailAdapter;
    private FocusableRecyclerView detailRecycler;
    private LinearLayoutManager detailLayoutManager;
    private View detailContainer;
    private AlbumNavigationItemAdapter navAdapter;
    private AlbumNavigationItemRecylerView navigationRecycler;
    private View contentContainer;
    private View hiddenLayout;
    /**
     * Created empty in initComponents and handed to the navigation adapter. loadSuccess,
     * scrollToPositionWithOffset, reloadFirstTag and onNavigationMenuSelect read tags from it by
     * index, so those indexes must match the adapter's positions.
     */
    private List<UserTagInfo> tagList;
    private MenuLinearLayoutManager navLayoutManager;//左侧菜单布局管理
    /**
     * lazyLoad resets it to 0. onNavigationMenuSelect writes it 50 ms after a click and first
     * compares it with the clicked index to decide whether the tag really changed.
     * restoreSelectedTag sets it to the index of a jump target.
     */
    public int mIndexPosition = 0; // 标识左侧聚焦item下标
    private PersonalPresenter personalPresenter;
    /**
     * The album whose photos fill the detail list. Its tagID keys the AlbumDetaiCache entry and
     * the saved sort value in SharedPrefManager. It is set by onTagsLoaded, restoreSelectedTag,
     * reloadFirstTag and onNavigationMenuSelect.
     */
    private UserTagInfo currentTag;
    private TextView hintView;
    private View extraView;
    private View noDataView;// 无相册内容时的布局
    TextView refreshButton;//重试按钮
    private LinearLayout noDataLayout;//相册内容为空的布局布局
    private ImageView noDataImage;//相册内容为空的二维码图片
    private ImageView qrCodeImage;//二维码图片
    private View guideView;
    private ViewStub inviteUploadStub;
    private View networkFailView;
    private ImageView networkFailImage;
    private TextView networkFailTitle;
    private TextView networkFailDesc;
    private TextView networkFailRefreshBtn;
    private ViewStub errorStub;
    /**
     * Group date of the focused detail row, captured just before the right menu opens so the menu
     * can show it.
     */
    private String filterDate = "";
    private DetailRightMenuView rightMenuView;
    private AlbumDetailMenuView detailMenuView;
    private TextView stateText;
    /**
     * Together with startIndex and endIndex this forms an inclusive, 1-based request window that
     * starts at 1–200. advancePage moves both ends by pageSize, so 1–200 becomes 201–400.
     * lazyLoad, reloadFirstTag, showFilterMenu and every tag switch put it back to 1–200.
     */
    private int pageSize = 200;
    private int startIndex = 1;
    private int endIndex = pageSize;
    private IntentFilter bubbleFilter;
    /**
     * Detail row that held focus when a right-menu item was clicked. It is compared with the
     * target row to skip a move that would not change anything.
     */
    private int moveRow = 0;
    private int focusRow;
    private int sortType = 0;
    private boolean receiverRegistered = false;
    /**
     * Listens on the local broadcast manager for "action_is_showing_bubble" and closes this
     * screen's popups when it arrives, so they do not stay up under another bubble. initComponents
     * registers it and onDestroyView unregisters it only after receiverRegistered has been set.
     */
    private BroadcastReceiver bubbleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_is_showing_bubble".equals(intent.getAction())) {
                dismissPopups();
            }
        }
    };
    /**
     * Drawable resource ids turned into strings. isSpecialItem compares each item's contentID with
     * these values, and a match opens the photo pager with likes disabled and the top bar hidden.
     */
    private String[] specialContentIds = {String.valueOf(R.drawable.album_empty_child),
            String.valueOf(R.drawable.album_empty_travel),
            String.valueOf(R.drawable.album_create_add)};
    /**
     * Page number sent by queryUserTags. Only hasAlbumsView advances it, when a page comes back
     * full.
     */
    private int pageNum = 1;
    /**
     * loadMoreContent sets it to whether the adapter data is empty, and showDetailContent sets it
     * to true. openSlideShow starts the slideshow only while it is true.
     */
    private boolean noPhotos = false;
    /**
     * Set by a click on the no-data refresh button. The 100 ms runnable in showCloudPhotos reads
     * it to move focus back to the first navigation item and then clears it. The failure and
     * no-data views clear it as well.
     */
    private boolean needRefocus = false;
    private boolean skipParenting = false;
    private boolean isEmptyAlbum = false;
    /**
     * Set when a retry or refresh button is pressed, so the next result can put focus back in a
     * sensible place. loadSuccess, the delayed runnable in notPhotosView and showFailState consume
     * it, and showFailState always clears it at its end.
     */
    private boolean pendingRefocus = false;
    private LinearLayout qrCodeImageLl;
    private AlbumThemePopupWindow emptyPopup;
    private View emptyPopView;
    private TextView emptyPopText;
    /**
     * currentFocus indexes this array with the focused position, so in an empty album that
     * position must be 0 or 1.
     */
    private int[] emptyStringIds = {R.string.album_empty_image_1, R.string.album_empty_add_1};
    private AlbumThemePopupWindow navPopup;
    /**
     * True while focus is passing from the navigation list into the detail list (item tag -2).
     * bindFocusListener reads it to keep the selected item's default background after focus
     * leaves, and updateThemeDrawable reads it to decide whether to show the child icon.
     */
    private boolean navMenuFocused = false;
    /**
     * Debounces tag switches. Each selection cancels this timer and schedules a new one, so only
     * the last selection within 500 ms rebuilds the detail adapter. onDestroyView cancels it.
     */
    private Timer navTimer = new Timer();
    /**
     * Retry dialog built in bindViews. loadMoreContent shows it when a later page fails while the
     * list already holds items; its OK button calls loadMoreContent again.
     */
    Dialog dialog;
    private boolean atFirstTab;
    private AlbumLoadingView loadingView8;
    /**
     * Detail row saved when a navigation item gains focus. onNavigationMenuChange uses it to put
     * focus back on that row when the user moves right again. loadSuccess and reloadDetailList
     * reset it to 0.
     */
    private int rowPosition;

    /**
     * Bound to the main looper and used only for delayed posts. onDestroyView removes all of its
     * callbacks, so pending hide-loading and focus runnables do not run after the view is gone.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 隐藏加载loading
     */
    private void hideLoading() {
        // The loading view is hidden 500 ms after this call rather than at once. The null check
        // covers calls made before initComponents creates the loading view.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView8 != null) {
                    loadingView8.hideLoading();
                }
            }
        }, 500);
    }

    /**
     * Clears focus on both lists and on the detail adapter. resetMenuItem(-1) removes the
     * navigation highlight, the same value lazyLoad passes before a fresh query.
     */
    @Override
    public void clearFocuse() {
        detailRecycler.clearFocus();
        navAdapter.resetMenuItem(-1);
        navigationRecycler.clearFocus();
        detailAdapter.clearFocuse();
    }


    /**
     * jumpFormMessageBox records a tag to open, and onTagsLoaded consumes the request once and
     * then clears both fields. Because lazyLoad sets jumpPending back to false, a jump only takes
     * effect if it is requested after lazyLoad has run and before the tags arrive.
     */
    private boolean jumpPending = false;
    private UserTagInfo jumpTarget = null;

    /**
     * Does anything only in an empty album. The popup views are inflated once and then reused.
     * Each of the two hints is shown at most once per install: after a hint is shown, its
     * SharedPrefManager flag ("album_empty_image" for position 0, "album_empty_add" for position
     * 1) is set to true, and later focus on that position finds the flag and shows nothing.
     */
    @Override
    public void currentFocus(View view, int position) {
        if (isEmptyAlbum) {
            if (emptyPopView == null) {
                emptyPopView = getActivity().getLayoutInflater().inflate(R.layout.album_empty_pop, null);
            }
            if (emptyPopText == null) {
                emptyPopText = (TextView) emptyPopView.findViewById(R.id.tv_content);
            }
            emptyPopText.setText(emptyStringIds[position]);
            if (emptyPopup == null) {
                emptyPopup = new AlbumThemePopupWindow(emptyPopView);
            }
            if (position == 0) {
                if (!SharedPrefManager.getBoolean("album_empty_image", false)) {
                    emptyPopup.showMenuViewBottom(view);
                    SharedPrefManager.putBoolean("album_empty_image", true);
                }
            }
            if (position == 1) {
                if (!SharedPrefManager.getBoolean("album_empty_add", false)) {
                    emptyPopup.showMenuViewBottom(view);
                    SharedPrefManager.putBoolean("album_empty_add", true);
                }
            }
        }
    }


    /**
     * A failure to fetch tags leaves no navigation list to keep, so the full-width general fail
     * view is used. Its button queries tags again.
     */
    @Override
    public void getAlbumsFail(String msg) {
        TvLogger.d("getAlbumsFail", "getAlbumsFail : " + msg);
        showGeneralFailView();
    }

    /**
     * Neither list's contents nor defaultId are read here. The tags shown later come from
     * personalPresenter.getCloudPhotoList() when notAlbumsView runs.
     */
    @Override
    public void hasAlbumsView(List<UserTagInfo> list, final String defaultId) {
        // tagList is created in initComponents, so this branch is taken only if a callback arrives
        // before that.
        if (tagList == null) {
            notAlbumsView();
            return;
        }
        // queryUserTags asks for 99 tags per page. A shorter page is treated as the last one, and
        // a full page advances pageNum and queries the next page.
        if (list.size() < 99) {
            notAlbumsView();
            return;
        }
        pageNum++;
        queryUserTags();
    }

    @Override
    public void hideLoadingView() {
        hideLoading();
    }

    /**
     * Only records the request. It takes effect the next time onTagsLoaded runs.
     */
    public void jumpFormMessageBox(UserTagInfo userTagInfo) {
        TvLogger.d("jumpFormMessageBox");
        jumpPending = true;
        jumpTarget = userTagInfo;
    }

    /**
     * Closes the empty-album hint popup when a detail item loses focus.
     */
    @Override
    public void laseFocus(View view, int position) {
        hideThemePopup();
    }

    /**
     * Returns to the first tag and the 1–200 window, clears the navigation highlight, requests tag
     * page pageNum and shows the loading view. Setting pendingNavPosition to -1 stops the loading
     * view's dismiss listener from forcing focus onto a navigation item.
     */
    @Override
    public void lazyLoad() {
        long start = System.currentTimeMillis();
        TvLogger.e("zhaoyifan", "lazyLoad: start = " + start);
        jumpPending = false;
        mIndexPosition = 0;
        pendingNavPosition = -1;
        startIndex = 1;
        pageSize = 200;
        endIndex = 200;
        navAdapter.resetMenuItem(-1);
        queryUserTags();
        showLoading();
        long end = System.currentTimeMillis() - start;
        TvLogger.e("zhaoyifan", "lazyLoad: end = " + end);

    }

    /**
     * Shows the fail view for a failed content load with a "back" button. Pressing left hands
     * focus to the navigation list with scrolling locked; pressing OK finishes the activity.
     */
    @Override
    public void loadFail(String msg) {
        TvLogger.d("loadFail", "loadFail code" + msg);
        needRefocus = false;
        findViewById(R.id.ablum_line_view).setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
        if (navigationRecycler != null && navigationRecycler.getVisibility() == View.GONE) {
            navigationRecycler.setVisibility(View.VISIBLE);
        }
        detailContainer.setVisibility(View.VISIBLE);
        detailRecycler.setVisibility(View.GONE);
        networkFailView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        // The RIGHT_OF rule keeps the fail view to the right of the divider line, so the
        // navigation list stays visible and usable.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.ablum_line_view);
        networkFailView.setLayoutParams(params);
        networkFailImage.setImageResource(R.drawable.img_fail);
        networkFailTitle.setText(getResources().getString(R.string.error_title_str));
        networkFailDesc.setText(getResources().getString(R.string.error_content_str));
        networkFailRefreshBtn.setText(getResources().getString(R.string.back_main_btn));
        networkFailRefreshBtn.setFocusable(true);
        networkFailRefreshBtn.setVisibility(View.VISIBLE);
        networkFailRefreshBtn.requestFocus();
        // networkFailRefreshBtn is shared by loadFail, showGeneralFailView, showNetworkFailView
        // and showFailState. Each one installs its own key listener, replacing the previous one,
        // so the button's behaviour depends on which view showed it last.
        networkFailRefreshBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (networkFailRefreshBtn != null && networkFailRefreshBtn.getVisibility() == View.VISIBLE && networkFailRefreshBtn.hasFocus()) {
                            networkFailRefreshBtn.clearFocus();
                            MenuLinearLayoutManager.SCROLL_LOCK = true;
                            navigationRecycler.setLock(true);
                            navigationRecycler.setDefaultSelect();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (networkFailRefreshBtn != null && networkFailRefreshBtn.getVisibility() == View.VISIBLE && networkFailRefreshBtn.hasFocus()) {
                            getActivity().finish();
                        }
                    }
                    // Up, left, down, OK and Enter are consumed on both key-down and key-up, so
                    // the default focus search never moves focus away on its own. Right is not
                    // consumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Handles one page from the presenter: it returns early if the activity is finishing, hides
     * the no-data and fail views, and records the total. When hasMoreData says more pages remain,
     * it refreshes the adapter, moves the window on with advancePage and applies isParenting
     * unless skipParenting is set. Otherwise it either fills the empty-album placeholders or shows
     * the final content. The right menu is rebuilt afterwards, and a pending retry returns focus
     * to the navigation list.
     */
    @Override
    @Deprecated
    public void loadSuccess(String tagId, ArrayList<AlbumDetailItem> albumItem, int albumTotal, int abumUpdate) {
        rowPosition = 0;
        if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        isEmptyAlbum = false;
        updatePhotoSize(albumTotal);
        if (networkFailRefreshBtn != null && networkFailRefreshBtn.getVisibility() == View.VISIBLE) {
            networkFailRefreshBtn.clearFocus();
            networkFailRefreshBtn.setVisibility(View.GONE);
            // needRefocus is set by the no-data refresh button. Here it returns focus to the
            // navigation item at mIndexPosition and unlocks the list.
            if (needRefocus) {
                needRefocus = false;
                navigationRecycler.setDefaultSelect(mIndexPosition);
                navigationRecycler.setLock(false);
            }
        }

        // Discards a response that belongs to a tag other than the one now selected. For example,
        // if the user moves from tag A to tag B before A's page arrives,
        // tagList.get(mIndexPosition) is B, the ids differ, and A's data is ignored.
        if (!tagId.equals(tagList.get(mIndexPosition).tagID)) {
            TvLogger.d("loadSuccess,but photo id does not match!");
            return;
        }
        detailContainer.setVisibility(View.VISIBLE);
        detailRecycler.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        // Tells the load-more helper whether another request should follow, using the same test as
        // the branch below.
        CaiYunLoadMoreUtil.getInstance().isReqAgain(hasMoreData(tagId, albumTotal, abumUpdate));
        if (hasMoreData(tagId, albumTotal, abumUpdate)) {
            detailAdapter.updateData();
            // startIndex of 1 means this is the first window of the tag. The list is fully redrawn
            // and focus reset; the hint and extra views are hidden 200 ms later, once the new rows
            // are laid out.
            if (startIndex == 1) {
                detailRecycler.resetLastFocusPositionNoAnimation();
                detailAdapter.notifyDataSetChanged();
                detailRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hintView != null) {
                            hintView.clearFocus();
                            hintView.setVisibility(View.GONE);
                        }
                        if (extraView != null) {
                            extraView.clearFocus();
                            extraView.setVisibility(View.GONE);
                        }
                    }
                }, 200);
            } else {
                // For later windows, only the range that the cache reports as changed is redrawn,
                // which keeps the rows already on screen and their focus.
                detailAdapter.notifyItemRangeChanged(AlbumDetaiCache.getContentInfoCache(currentTag).getNeedUpdateStart(), AlbumDetaiCache.getContentInfoCache(currentTag).getNeedUpdateCount());
            }
            advancePage(tagId, albumTotal);
            if (!skipParenting) {
                detailRecycler.setParenting(isParenting);
            }
        } else {
            // No more pages and nothing cached means the tag is empty. Placeholder items from
            // ValueCacheUtil.getEmptyAlbum take the place of photos, and isEmptyAlbum turns on the
            // hint popups and the upload shortcut.
            if (AlbumDetaiCache.getContentInfoCache(currentTag).getAlbumDetailItemArrayList() == null
                    || AlbumDetaiCache.getContentInfoCache(currentTag).getAlbumDetailItemArrayList().isEmpty()) {
                //数据为空时
                isEmptyAlbum = true;
                detailRecycler.setVisibility(View.VISIBLE);
                detailAdapter.setEmptyData(ValueCacheUtil.getEmptyAlbum(false, currentTag));
                detailAdapter.notifyDataSetChanged();
                updateMoreButton();
            } else {
                showDetailContent();
                detailAdapter.updateData();
                if (startIndex == 1) {
                    detailAdapter.notifyDataSetChanged();
                    detailRecycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hintView != null) {
                                hintView.clearFocus();
                                hintView.setVisibility(View.GONE);
                            }
                            if (extraView != null) {
                                extraView.clearFocus();
                                extraView.setVisibility(View.GONE);
                            }
                        }
                    }, 200);
                } else {
                    detailAdapter.notifyItemRangeChanged(AlbumDetaiCache.getContentInfoCache(currentTag).getNeedUpdateStart(), AlbumDetaiCache.getContentInfoCache(currentTag).getNeedUpdateCount());
                }
                showPlayGuide();
                if (!hasMoreData(tagId, albumTotal, abumUpdate)) {
                    updateMoreButton();
                }
            }

            hideLoading();
        }
        detailRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200);
        // Rebuilt after every result so the menu reflects currentTag and isParenting.
        initRightMenu();
        // A retry pressed on a fail view locked the navigation list. The successful result unlocks
        // it and restores its default selection.
        if (pendingRefocus) {
            navigationRecycler.setLock(false);
            navigationRecycler.setDefaultSelect();
            pendingRefocus = false;
        }
    }

    @Override
    public void loadThemeFestivalFail(String errorCode) {
        hideLoading();
        showFailState(errorCode);
    }

    /**
     * Updates the icon of the selected navigation item from the theme info, then reloads the
     * detail list of currentTag from the start.
     */
    @Override
    public void loadThemeFestivalSuccess(String tagId, QueryThemeFestivalInfoRsp queryThemeFestivalInfoRsp) {
        updateThemeDrawable(currentTag.tagID, queryThemeFestivalInfoRsp);
        reloadDetailList();
    }

    /**
     * 有云相册数据时显示相册，否则显示无内容页面
     */
    @Override
    public void notAlbumsView() {
        // With no tags at all, even the divider line and the whole content container, navigation
        // list included, are hidden, leaving only the no-data view.
        if (personalPresenter.getCloudPhotoList().size() > 0) {
            showCloudPhotos();
        } else {
            hideLoading();
            needRefocus = false;
            findViewById(R.id.ablum_line_view).setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
            networkFailView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the no-data view inside the detail area while keeping the navigation list, for a tag
     * that has no photos. The refresh button gets focus 800 ms later, but only when a retry
     * (pendingRefocus) led here. Its key listener moves focus up to the detail header, left to the
     * navigation list, or reloads the list on OK.
     */
    @Override
    public void notPhotosView() {
        setMoreButtonVisible(false);
        hideLoading();
        needRefocus = false;
        findViewById(R.id.ablum_line_view).setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
        if (navigationRecycler != null && navigationRecycler.getVisibility() == View.GONE) {
            navigationRecycler.setVisibility(View.VISIBLE);
        }
        detailContainer.setVisibility(View.VISIBLE);
        detailRecycler.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        refreshButton.setFocusable(true);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshButton != null && pendingRefocus) {
                    refreshButton.requestFocus();
                    pendingRefocus = false;
                }
            }
        }, 800);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the QR image and its background. setQrCodeView fills them again.
                noDataImage.setImageResource(0);
                noDataLayout.setBackgroundResource(0);
                needRefocus = true;
            }
        });
        refreshButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
        refreshButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Moving up only makes sense when the detail list is visible. Focus then goes
                    // to its header view.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (detailRecycler.getVisibility() == View.VISIBLE) {
                            if (refreshButton != null && refreshButton.getVisibility() == View.VISIBLE
                                    && refreshButton.hasFocus()) {
                                detailRecycler.setHeaderViewFocus();
                                detailRecycler.requestFocus();
                                refreshButton.clearFocus();
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (refreshButton != null && refreshButton.getVisibility() == View.VISIBLE
                                && refreshButton.hasFocus()) {
                            refreshButton.clearFocus();
                            navigationRecycler.setDefaultSelect();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (refreshButton != null && refreshButton.getVisibility() == View.VISIBLE
                                && refreshButton.hasFocus()) {
                            // Order matters: pendingRefocus is set before the reload, so that
                            // whichever result arrives (content, no photos or failure) can put
                            // focus back. Scrolling of the navigation list stays locked until
                            // then.
                            pendingRefocus = true;
                            MenuLinearLayoutManager.SCROLL_LOCK = true;
                            navigationRecycler.setLock(true);
                            noDataView.setVisibility(View.GONE);
                            refreshButton.requestFocus();
                            reloadDetailList();
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Once focus is below row 1 of the detail list, Back first jumps focus to row 0, column 0
     * after 300 ms and consumes the key. Only from the top rows does Back go to the base class.
     */
    @Override
    public boolean onBackPressed() {
        if (detailRecycler != null && hasScrolledRows()) {
            detailRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailRecycler.focusToPosition(new int[]{0, 0});
                    detailRecycler.initFocus();
                }
            }, 300);
            return true;
        }
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        long start = System.currentTimeMillis();
        TvLogger.e("zhaoyifan", "--------------onCreateView: start = " + start);
        bindViews(view);
        initComponents();
        long end = System.currentTimeMillis() - start;
        TvLogger.e("zhaoyifan", "onCreateView: end = " + end);
        return view;
    }

    /**
     * Unregisters the receiver, releases the detail list and navigation adapter, drops pending
     * handler work and the debounce timer, clears the cached pages of currentTag, and removes the
     * saved "album_default_cloudid" value.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null && bubbleReceiver != null && receiverRegistered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(bubbleReceiver);
        }
        if (detailRecycler != null) {
            detailRecycler.onDestroy();
            detailRecycler = null;
        }
        if (navAdapter != null) {
            navAdapter.onDestroy();
            navAdapter = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        navTimer.cancel();
        AlbumDetaiCache.getContentInfoCache(currentTag).clear();
        SharedPrefManager.removeValue("album_default_cloudid");
    }

    /**
     * Looks at the first image of adapter position 1 and calls onTagSwitching only when that image
     * shows its new-item flag. A list with exactly one item, or a row that is not bound yet, is
     * skipped.
     */
    public void onLeft() {
        RecyclerView.Adapter detailAdapter = detailRecycler.getAdapter();
        if (detailAdapter != null && detailAdapter.getItemCount() != 1) {
            RecyclerView.ViewHolder viewHolder = detailRecycler.findViewHolderForAdapterPosition(1);
            if (viewHolder == null)
                return;
            View itemView = viewHolder.itemView;
            ViewGroup sortViewGroup = (ViewGroup) itemView.findViewById(R.id.item_images);
            View child = sortViewGroup.getChildAt(0);
            View flagView = child.findViewById(R.id.new_flag_iv);
            if (flagView.getVisibility() == View.VISIBLE) {
                onTagSwitching();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reloads the adapter from the cache when the screen comes back, for example after the photo
     * pager, and 100 ms later restores the focused position without firing the focus listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (detailAdapter != null) {
            detailAdapter.updateData();
            detailAdapter.notifyDataSetChanged();
            detailRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailRecycler.setFocusPositionNoListener();
                }
            }, 100);
        }
    }


    /**
     * Redraws the list after a photo tag query and makes the detail list the visible state.
     */
    @Override
    public void queryPhotoTagBack() {
        detailAdapter.notifyDataSetChanged();
        showDetailContent();
    }

    /**
     * 更改左侧tab选中状态
     */

    public void resetAlubmNavDefautPosition() {
        if (navigationRecycler != null) {
            navigationRecycler.setDefaultSelect(-1);
        }
    }

    /**
     * 滚动左侧菜单到当前选中位置
     */

    public void scrollToPositionWithOffset(int index) {
        if (mIndexPosition == 0) {
            if (!tagList.isEmpty() && !currentTag.tagID.equals(tagList.get(0).tagID)) {
                reloadFirstTag();
            }
        }

        navigationRecycler.moveToPosition(mIndexPosition);
        if (navAdapter != null) {
            navigationRecycler.setTotalCount(mIndexPosition, navAdapter.getItemCount());
        }
        refreshNavItem(mIndexPosition);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_album_personal;
    }

    /**
     * One QR bitmap fills two holders: the one in the no-data view with small padding, and the one
     * in the detail view with larger padding.
     */
    @Override
    public void setQrCodeView(Bitmap qrBitmap) {

        hide();
        if (noDataLayout != null && noDataImage != null) {
            fillQrCode(noDataLayout, noDataImage, qrBitmap, false);
        }

        if (qrCodeImageLl != null && qrCodeImage != null) {
            fillQrCode(qrCodeImageLl, qrCodeImage, qrBitmap, true);
        }
    }

    @Override
    public void setThemeDateFail(String errorCode) {
        // Error code "-1" gets the network-failure message; any other code gets the generic
        // failure message.
        if ("-1".equals(errorCode)) {
            ShowUtil.showNormal(context, getString(R.string.modify_net_fail));
        } else {
            ShowUtil.showNormal(context, getString(R.string.modify_fail));
        }
    }

    @Override
    public void setThemeDateSuccess() {
        ShowUtil.showNormal(context, getString(R.string.modify_success));
    }

    /**
     * Called when the pager makes this page current. When content and the navigation list are
     * visible, the list is synced back to mIndexPosition.
     */
    @Override
    public void setViewPagerCurrentFocus() {
        super.setViewPagerCurrentFocus();
        //家庭相册有内容
        if (contentContainer != null && contentContainer.getVisibility() == View.VISIBLE) {
            if (navigationRecycler != null && navigationRecycler.getVisibility() == View.VISIBLE) {
                scrollToPositionWithOffset(0);
            }
        } else {//家庭相册加载失败或者没有内容
            if (networkFailView != null) {
                networkFailView.getVisibility();
            }
        }
    }

    @Override
    public void showLoading() {
        startLoad(true);
    }

    @Override
    public void showLoadingView() {
        showLoading();
    }

    @Override
    public void showNotNetView() {
        showNetworkFailView(false);
    }

    /**
     * isViewShow is not read. The detail container stays hidden until a content or failure
     * callback makes it visible again; hideLoading does not restore it.
     */
    @Override
    public void startLoad(boolean isViewShow) {
        loadingView8.showLoading("正在获取数据，请稍候...");
        detailContainer.setVisibility(View.GONE);
    }

    /**
     * Used when tags cannot be fetched. The fail view fills the whole area with no RIGHT_OF rule,
     * and OK queries tags again instead of reloading a detail list.
     */
    private void showGeneralFailView() {
        hideLoading();
        Log.d("zhaoyifan", "showNetWorkFailView");
        networkFailView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        networkFailView.setLayoutParams(params);
        noDataView.setVisibility(View.GONE);
        networkFailImage.setImageResource(R.drawable.bg_no_net);
        networkFailTitle.setText(getResources().getString(R.string.network_not_good));
        networkFailDesc.setText(getResources().getString(R.string.network_not_good_reason));
        networkFailRefreshBtn.setText(getResources().getString(R.string.refresh_btn));
        networkFailRefreshBtn.setFocusable(true);
        networkFailRefreshBtn.setVisibility(View.VISIBLE);
        networkFailRefreshBtn.requestFocus();
        networkFailRefreshBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (networkFailRefreshBtn != null && networkFailRefreshBtn.getVisibility() == View.VISIBLE && networkFailRefreshBtn.hasFocus()) {
                            pendingRefocus = true;
                            MenuLinearLayoutManager.SCROLL_LOCK = true;
                            navigationRecycler.setLock(true);
                            noDataView.setVisibility(View.GONE);
                            queryUserTags();
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void showFilterPopup() {
        if (rightMenuView != null && detailRecycler != null) {
            rightMenuView.showRightMenuView(detailRecycler, sortType, filterDate);
        }
    }

    /**
     * Shows stateText when the list is short enough that its last row is already in view. For
     * example, with no date change among the last three rows (groupNum 0) and 4 items it is
     * visible; with groupNum 2 it needs 3 items or fewer, so 4 items hides it.
     */
    private void updateMoreButton() {
        int size = detailAdapter.getItemCount();
        int[] numBoundary = computeGroupBoundaries();
        int groupNum = numBoundary[2];

        if (groupNum <= 1 && size <= 4) {
            setMoreButtonVisible(true);
        } else if (groupNum > 1 && size <= 3) {
            setMoreButtonVisible(true);
        } else {
            setMoreButtonVisible(false);
        }
    }


    /**
     * Opens the upload page with the current tag id as "photoID", so uploads go to the album being
     * viewed.
     */
    private void openUploadPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("downloadAppInstead", false);
        bundle.putInt("source", 3);
        bundle.putString("title", "通过下面方式上传照片/视频");
        bundle.putString("tip2", getResources().getString(R.string.str_code_scan2));
        bundle.putString("modeType", "2");
        bundle.putString("photoID", currentTag.tagID);
        goNext(UpLoadContentActivity.class, bundle, null);
    }


    /**
     * 计算播放按钮引导的位置
     */
    private void showPlayGuide() {

        if (SharedPrefManager.getBoolean("play_guide_show", false)) {
            return;
        }

        detailRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (detailRecycler.getVisibility() == View.VISIBLE) {
                    if (detailRecycler.getChildCount() == 0)
                        return;
                    List<int[]> positionList = new ArrayList<>(1);
                    int position[] = new int[2];
                    RecyclerView.ViewHolder viewHolder = detailRecycler.findViewHolderForAdapterPosition(0);
                    if (viewHolder != null) {
                        View itemView = viewHolder.itemView;
                        if (itemView != null) {
                            ViewGroup customGroup = (ViewGroup) itemView.findViewById(R.id.album_detail_menu);
                            View parent = customGroup.getChildAt(0);
                            parent.getLocationOnScreen(position);
                            int[] pos = new int[]{1, position[0] + parent.getWidth() / 2, position[1] + parent.getHeight()};
                            positionList.add(pos);
                        }
                    }
                }
            }
        }, 300);
    }

    /**
     * Resets the cache of currentTag and builds a fresh adapter for it each time. Header buttons
     * 0, 1 and 2 run play, upload and the date filter, and each click is logged before it acts.
     * reloadDetailList then starts paging from the top.
     */
    private void initDetailAdapter() {
        AlbumDetaiCache.getContentInfoCache(currentTag).reset();
        if (currentTag != null) {
            detailAdapter = null;
            detailAdapter = new AlbumDetailItemAdapter(currentTag, navigationRecycler, context, isParenting);
            detailRecycler.setAdapter(detailAdapter);
            lazyLoadIfVisible();
            detailAdapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
                @Override
                public void onPositionClick(int currentPos) {
                    TvLogger.d("currentPosition=" + currentPos);
                    if (currentPos == 0) {
                        LogContentUploader.newBuilder().setKey("Tv.Personage.Album.Play.Click").setDefault(getActivity()).build().send();
                        playAlbum();
                    } else if (currentPos == 1) {
                        LogContentUploader.newBuilder().setKey("Tv.Personage.Album.Upload.Click").setDefault(getActivity()).build().send();
                        openUploadPage();
                    } else if (currentPos == 2) {
                        LogContentUploader.newBuilder().setKey("Tv.Personage.Album.Choose.Click").setDefault(getActivity()).build().send();
                        int[] position = detailRecycler.getFocusPosition();
                        if (detailAdapter.getItemCount() > 1 && position != null) {

                            // Row 0 is the header, so row r maps to date group r - 1, and row 0
                            // falls back to group 0. For example, focus on row 3 reads the date of
                            // group 2.
                            String date = detailAdapter.getGroupDate(position[0] > 0 ? position[0] - 1 : position[0]);
                            filterDate = date;
                            showFilterPopup();
                        } else {
                            showToast("暂无可筛选的相片");
                        }
                        hideDetailMenu();
                    }
                }

                @Override
                public void onPositionChange(int currentPos, int oldPos) {

                }
            });
            reloadDetailList();
        }

    }

    /**
     * Creates the presenters and the loading view, builds the navigation and detail lists, and
     * registers the bubble receiver. The navigation layout manager needs navigationRecycler, which
     * bindViews has already found.
     */
    private void initComponents() {
        tagList = new ArrayList<>();
        personalPresenter = new PersonalPresenter(context, this);
        new FestivalPresenter(context, this);
        navLayoutManager = new MenuLinearLayoutManager(context, navigationRecycler);
        loadingView8 = new AlbumLoadingView(context);
        loadingView8.setOnKeyListener(new DialogBackListener((CaiYunBaseActivity)getActivity(), 1));
        loadingView8.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // pendingNavPosition is -1 after lazyLoad and holds the last navigation tag seen
                // by onNavigationMenuChange. Only a real item position (0 or more) sends focus
                // back to the navigation item at mIndexPosition when loading ends.
                if (pendingNavPosition > -1) {
                    navigationRecycler.findViewHolderForAdapterPosition(mIndexPosition).itemView.requestFocus();
                }
            }
        });
        initNavigation();
        initDetailLayoutManager();

        bubbleFilter = new IntentFilter();
        bubbleFilter.addAction("action_is_showing_bubble");
        bubbleFilter.setPriority(100);
        receiverRegistered = true;
        LocalBroadcastManager.getInstance(context).registerReceiver(bubbleReceiver, bubbleFilter);


        detailRecycler.setOnFocusListener(this);
    }

    /**
     * Switches to tagList[0] and asks the presenter directly for window 1–200, whose result
     * arrives in loadSuccess. initDetailAdapter instead pages through the cache. Nothing happens
     * while currentTag is still null.
     */
    private void reloadFirstTag() {
        if (currentTag != null) {
            detailAdapter = null;
            currentTag = tagList.get(0);
            resetParentingFlag();
            detailAdapter = new AlbumDetailItemAdapter(currentTag, navigationRecycler, context, isParenting);
            detailRecycler.setAdapter(detailAdapter);
            lazyLoadIfVisible();
            detailAdapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
                @Override
                public void onPositionClick(int currentPos) {
                    TvLogger.d("currentPosition=" + currentPos);
                    if (currentPos == 0) {
                        LogContentUploader.newBuilder().setKey("Tv.Personage.Album.Play.Click").setDefault(getActivity()).build().send();
                        playAlbum();
                    } else if (currentPos == 1) {
                        LogContentUploader.newBuilder().setKey("Tv.Personage.Album.Upload.Click").setDefault(getActivity()).build().send();
                        openUploadPage();
                    } else if (currentPos == 2) {
                        LogContentUploader.newBuilder().setKey("Tv.Personage.Album.Choose.Click").setDefault(getActivity()).build().send();
                        int[] position = detailRecycler.getFocusPosition();
                        if (detailAdapter.getItemCount() > 1 && position != null) {
                            String date = detailAdapter.getGroupDate(position[0] > 0 ? position[0] - 1 : position[0]);
                            filterDate = date;
                            showFilterPopup();
                        } else {
                            showToast("暂无可筛选的相片");
                        }
                        hideDetailMenu();
                    }
                }

                @Override
                public void onPositionChange(int currentPos, int oldPos) {

                }
            });
            setMoreButtonVisible(false);
            startIndex = 1;
            pageSize = 200;
            endIndex = 200;
            detailRecycler.setParenting(isParenting);
            personalPresenter.loadUserTagContentInfo(tagList.get(0), startIndex, endIndex);
        }

    }

    /**
     * Builds the Menu-key popup: play, date filter, sort menu and upload. Each action closes the
     * popup, and a Menu key-up inside it closes it too.
     */
    private void initDetailMenu() {
        detailMenuView = new AlbumDetailMenuView(getActivity(), 4);
        detailMenuView.setOnPlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAlbum();
                hideDetailMenu();
            }
        });

        detailMenuView.setOnMemberListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] position = detailRecycler.getFocusPosition();
                if (detailAdapter.getItemCount() > 1 && position != null) {
                    String date = detailAdapter.getGroupDate(position[0] > 0 ? position[0] - 1 : position[0]);
                    filterDate = date;
                    showFilterPopup();
                } else {
                    showToast("暂无可筛选的相片");
                }
                hideDetailMenu();
            }
        });
        detailMenuView.setOnFilterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterMenu();
                hideDetailMenu();
            }
        });

        detailMenuView.setOnUploadPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDetailMenu();

                openUploadPage();
            }
        });
        detailMenuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDetailMenu();
                }
            }
        });
    }

    private void initDetailLayoutManager() {
        detailLayoutManager = new LinearLayoutManager(getActivity());
        detailRecycler.setLayoutManager(detailLayoutManager);
    }

    /**
     * ViewStub.inflate can run only once per stub, so this must run exactly once per view
     * creation. The no-data view starts hidden and its refresh row is pushed down by the px160
     * dimension.
     */
    private void initNoDataView() {
        noDataView = ((ViewStub) findViewById(R.id.main_nodata_view)).inflate();
        noDataLayout = (LinearLayout) (noDataView.findViewById(R.id.ll_l));
        noDataImage = (ImageView) noDataView.findViewById(R.id.no_data_iv);
        LinearLayout linearLayout = (LinearLayout) noDataView.findViewById(R.id.ll_refresh);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        float height = getResources().getDimension(R.dimen.px160);
        int scrollHeight = (int) height;
        params.topMargin = scrollHeight;
        linearLayout.setLayoutParams(params);

        noDataView.setVisibility(View.GONE);

        refreshButton = (TextView) noDataView.findViewById(R.id.album_detail_refresh_btn);
    }

    /**
     * The retry button stays hidden until one of the fail views shows it. Its focus listener
     * scales it to 1.1 on focus and back to 1.0 on loss, over 200 ms.
     */
    private void initNetworkFailView() {
        networkFailView = findViewById(R.id.main_network_failed_view);
        networkFailImage = (ImageView) networkFailView.findViewById(R.id.network_failed_iv);
        networkFailImage.setImageResource(R.drawable.img_fail);
        networkFailTitle = (TextView) networkFailView.findViewById(R.id.network_failed_tv);
        networkFailDesc = (TextView) networkFailView.findViewById(R.id.tv_error_des);
        networkFailRefreshBtn = (TextView) networkFailView.findViewById(R.id.network_failed_refresh_btn);
        networkFailRefreshBtn.setVisibility(View.GONE);
        networkFailRefreshBtn.setFocusable(true);
        networkFailRefreshBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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


    /**
     * 显示云相册接口返回数据
     */
    private void showCloudPhotos() {
        try {
            findViewById(R.id.ablum_line_view).setVisibility(View.VISIBLE);
            detailContainer.setVisibility(View.VISIBLE);
            if (detailRecycler != null)
                detailRecycler.setVisibility(View.VISIBLE);
            hiddenLayout.setVisibility(View.GONE);
            networkFailView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            onTagsLoaded(personalPresenter.getCloudPhotoList());
            if (contentContainer != null && contentContainer.getVisibility() == View.VISIBLE) {
                if (navigationRecycler != null && navigationRecycler.getVisibility() == View.VISIBLE) {
                    navigationRecycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToPositionWithOffset(0);
                        }
                    }, 50);
                }
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (needRefocus) {
                        refreshButton.clearFocus();
                        navigationRecycler.requestFocus();
                        navAdapter.resetMenuItem(0);
                        navigationRecycler.moveToPosition(0);
                    }
                    needRefocus = false;
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new menu for currentTag on every call. A click stores the item's view tag as
     * sortType and moves focus to row position + 1, because row 0 is the header. For example, item
     * 2 moves focus to row 3, column 1 when isParenting is set and column 0 otherwise; if focus is
     * already on that row, nothing moves.
     */
    private void initRightMenu() {
        rightMenuView = new DetailRightMenuView(getActivity(), false, currentTag.tagID, isParenting);
        rightMenuView.setOnItemMenuControlListener(new DetailRightMenuAdapter.OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuSelect(View itemView, int position) {
            }

            @Override
            public void onItemRightMenuClick(View view, int position) {
                sortType = (int) view.getTag();
                hideRightMenu();
                moveRow = detailRecycler.getFocusPosition()[0];
                if (moveRow == position + 1) {
                    return;
                }
                detailRecycler.requestFocus();
                if (isParenting) {
                    detailRecycler.focusToPosition(new int[]{position + 1, 1});
                } else {
                    detailRecycler.focusToPosition(new int[]{position + 1, 0});
                }


            }
        });
        rightMenuView.setTitle("按拍摄时间");
    }

    /**
     * Wires the navigation list and the detail list's key handling. OK or Enter on the detail list
     * is consumed on both key-down and key-up but opens the pager only on key-up. Menu toggles the
     * detail menu without being consumed. Setting the navigation list as the left border view lets
     * focus leave the detail list to the left.
     */
    private void initNavigation() {
        navAdapter = new AlbumNavigationItemAdapter(context, tagList);
        navigationRecycler.setLayoutManager(navLayoutManager);
        navigationRecycler.setAdapter(navAdapter);
        navigationRecycler.addItemDecoration(new ItemSpacingDecoration());
        navigationRecycler.setHasTop(false);
        navigationRecycler.setOnItemLeftMenuSelectListener(new AlbumNavigationItemRecylerView.OnItemAlbumNavigationListener() {

            @Override
            public void OnItemNavigationSelect(View itemView) {
                dismissPopups();
            }

            @Override
            public void onItemLeftMenuChange(View itemView) {
                dismissPopups();
                onNavigationMenuChange(itemView);
            }

            @Override
            public void onItemLeftMenuSelect(View itemView) {
                dismissPopups();
                onNavigationMenuSelect(itemView);
            }
        });
        detailRecycler.setOnKeyByTVListener(new TVRecyclerView.TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {//点击OK进入到照片详情查看
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        openPhotoPager(false);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {//按菜单键切换详情菜单
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        toggleDetailMenu();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    int row = detailRecycler.getFocusPosition()[0];
                }
                return false;
            }
        });

        detailRecycler.setBorderView(navigationRecycler, null, null, null);
    }

    /**
     * Row indexes start at the header (0), so true means focus is below the first content row.
     */
    private boolean hasScrolledRows() {
        int[] position = detailRecycler.getFocusPosition();
        return position != null && position[0] > 1;
    }

    /**
     * Resets the cache of currentTag and the saved row, then pages again from the first window.
     */
    private void reloadDetailList() {
        AlbumDetaiCache.getContentInfoCache(currentTag).reset();
        detailRecycler.setParenting(isParenting);
        // Writes the saved sort under the tag id, or 1 when none is saved. showFilterMenu reads the
        // same key as its saved sort, where 0 means upload time and anything else means shooting time.
        SharedPrefManager.putInt(currentTag.tagID, SharedPrefManager.getInt(currentTag.tagID, 1));
        rowPosition = 0;
        loadMoreContent();
    }

    /**
     * 加载更多内容
     */
    private void loadMoreContent() {
        final AlbumDetaiCache cache = AlbumDetaiCache.getContentInfoCache(currentTag);
        if (cache.getLoadState() == ContentInfoCache.LoadState.LOAD_ALL) {
            return;
        }
        loadingView8.showLoading();
        cache.setParenting(isParenting);
        // Passed to the cache with every load; its meaning lies in AlbumDetaiCache.
        cache.setLineNumber(5);
        cache.loadMore(new Func1<List<ContentInfo>, Void>() {
            @Override
            public Void call(List<ContentInfo> contentInfos) {
                if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
                    return null;
                }
                if (cache.getLoadState() == ContentInfoCache.LoadState.LOAD_ALL) {
                    updateMoreButton();
                } else {
                    setMoreButtonVisible(false);
                }
                initRightMenu();
                detailAdapter.updateData();
                noPhotos = detailAdapter.getData().size() == 0;
                if (noPhotos) {
                    notPhotosView();
                } else {
                    showDetailContent();
                }
                detailAdapter.notifyDataSetChanged();
                detailRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        detailRecycler.setFocusPositionNoListener();
                        loadingView8.hideLoading();
                    }
                }, 500);
                return null;
            }
        }, new ContentInfoCache.OnFailed() {
            @Override
            public Void call(String s) {
                if (getActivity() == null || (getActivity() != null && getActivity().isDestroyed())) {
                    return null;
                }
                loadingView8.hideLoading();
                if (detailAdapter.getItemCount() > 1) {
                    dialog.show();
                } else {
                    if (TextUtils.isEmpty(s) || s.contains("Failed to connect to") || s.contains("timeout") || s.contains("null")) {
                        showNotNetView();
                    } else {
                        loadFail(s);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Asks for 99 tags per page, the same count that hasAlbumsView uses to decide whether another
     * page follows.
     */
    private void queryUserTags() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectId(0L);
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(99);
        personalPresenter.queryUserTag(pageInfo);
    }

    private void resetParentingFlag() {
        isParenting = false;
    }


    /**
     * Reads the saved sort with 0 as the default (0 shows "by upload time", anything else "by
     * shooting time"). Choosing the value already saved only closes the menu. Another choice saves
     * it, resets the window to 1–pageSize and reloads. For example, saved 0 and a pick of 1 stores
     * 1 and pages again.
     */
    private void showFilterMenu() {
        final DetailRightMenuView menu = new DetailRightMenuView(getActivity(), true, false, currentTag.tagID);
        final int savedSort = SharedPrefManager.getInt(currentTag.tagID, 0);

        String title = savedSort == 0 ? "按上传时间" : "按拍摄时间";
        menu.showRightMenuView(detailRecycler, savedSort, title);
        menu.setOnItemMenuControlListener(new DetailRightMenuAdapter.OnItemRightMenuControlListener() {
            @Override
            public void onItemRightMenuSelect(View itemView, int position) {

            }

            @Override
            public void onItemRightMenuClick(View view, int position) {
                menu.hideRightMenuView();

                TvLogger.d("position = " + position);
                if (savedSort == position) {
                    return;
                }
                detailAdapter.clearSortViewFocus();
                navigationRecycler.setDefaultSelect();
                startIndex = 1;
                endIndex = pageSize;
                SharedPrefManager.putInt(currentTag.tagID, position);
                reloadDetailList();
            }
        });
    }


    /**
     * Hides the no-data and fail views and shows the detail list. It also sets noPhotos to true,
     * which openSlideShow requires.
     */
    private void showDetailContent() {
        noDataView.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        noPhotos = true;
        detailRecycler.setVisibility(View.VISIBLE);
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }


    private void showNoPlayableTip() {
        if (isEmptyAlbum) {
            showToast("暂无可播放照片，请先上传才能播放哦");
        } else {
            showToast("还没有可播放的照片");
        }
    }


    /**
     * Menu-key toggle for the detail menu. Nothing happens before initDetailMenu has created it.
     */
    private void toggleDetailMenu() {
        if (detailMenuView != null) {
            if (detailMenuView.isShowing()) {
                detailMenuView.hideMenu();
            } else {
                detailMenuView.showMenu();
            }
        }
    }

    private void hideRightMenu() {
        if (rightMenuView != null) {
            rightMenuView.hideRightMenuView();
            detailRecycler.requestFocus();
        }
    }

    /**
     * Adds px12 of space above the first navigation item, and below it too when it is the only
     * item. The last item gets px12 plus px60 below it. Middle items get no offset. For example,
     * with three items: item 0 has top = px12, item 1 has nothing, item 2 has bottom = px12 +
     * px60.
     */
    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPostion = parent.getChildLayoutPosition(view);
            int private_count = navAdapter.getItemCount();
            // 分割线高度(px)
            int space_height = (int) context.getResources().getDimension(R.dimen.px12);
            if (itemPostion == RecyclerView.NO_POSITION) {
                return;
            }
            if (itemPostion == 0) {//第一个item
                outRect.top = space_height;
                outRect.bottom = 0;
                if (navAdapter.getItemCount() == 1) {
                    outRect.bottom = space_height;
                }
            } else if (itemPostion == (private_count - 1)) {  //最后一个item
                outRect.top = 0;
                outRect.bottom = space_height + (int) context.getResources().getDimension(R.dimen.px60);
            }
            parent.requestLayout();
        }
    }


    //根据底部三项的分组情况计算边界位置
    private int[] computeGroupBoundaries() {
        // groupNum counts date changes among the last three cache entries, 0 to 2, and only when
        // the adapter has more than three items and all three dates are set. bottomItem is size -
        // 1, or size - 2 for exactly one change. thirdLastItem is size - 4 for at most one change
        // and size - 3 for two. For example, with size 10: dates A,A,B give {8, 6, 1}, and A,B,C
        // give {9, 7, 2}.
        int size = detailAdapter.getItemCount();
        TvLogger.e("RecentFragment_onMove", "itemCount = " + size);

        int bottomItem = size - 1;
        int thirdLastItem;

        int groupNum = 0;
        ArrayList<AlbumDetailItem> albumDetailItemArrayList = AlbumDetaiCache.getContentInfoCache(currentTag).getAlbumDetailItemArrayList();
        if (size > 3) {
            if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() >= 3
                    && !StringUtil.isEmpty(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 1).groupDate)
                    && !StringUtil.isEmpty(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 2).groupDate)
                    && !StringUtil.isEmpty(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 3).groupDate)) {
                if (!albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 1).groupDate.equals(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 2).groupDate)) {
                    groupNum++;
                }
                if (!albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 2).groupDate.equals(albumDetailItemArrayList.get(albumDetailItemArrayList.size() - 3).groupDate)) {
                    groupNum++;
                }
            }
        }
        if (groupNum == 1) {
            bottomItem = size - 2;
        }
        if (groupNum <= 1) {
            thirdLastItem = size - 4;
        } else {
            thirdLastItem = size - 3;
        }
        return new int[]{bottomItem, thirdLastItem, groupNum};
    }

    /**
     * stateText is the marker shown at the end of the list.
     */
    private void setMoreButtonVisible(boolean visible) {
        if (visible) {
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.GONE);

        }
    }

    private void hideThemePopup() {
        if (emptyPopup != null && emptyPopup.isShowMenuView()) {
            emptyPopup.hideMenuView();
        }
    }

    private void hideDetailMenu() {
        if (detailMenuView != null) {
            detailMenuView.hideMenu();
        }
    }

    /**
     * The caller must pass at least one tag: notAlbumsView only reaches here when the cloud list
     * is not empty. A pending jump selects the target tag and moves focus there. Otherwise the
     * first tag is selected and highlighted. Either way, initDetailAdapter then loads that tag.
     */
    private void onTagsLoaded(List<UserTagInfo> tags) {

        if (jumpPending && jumpTarget != null) {
            restoreSelectedTag(tags);
            navAdapter.setDatas(tags);
            navigationRecycler.moveFocusToPosition(mIndexPosition);
            jumpPending = false;
            jumpTarget = null;
            //跳转完成
        } else {
            currentTag = tags.get(0);//设置当前相册为首个相册
            resetParentingFlag();
            navAdapter.setDatas(tags);
            navigationRecycler.moveToPosition(0);
            navAdapter.resetMenuItem(0);//设置默认选中状态
        }
        initDetailAdapter();
    }


    /**
     * The slideshow opens only when the adapter reports album photos and the album is not an empty
     * placeholder. A missing adapter or no photos shows the same tip as showNoPlayableTip.
     */
    private void playAlbum() {
        if (detailAdapter != null) {
            if (detailAdapter.isHasAlbumPhoto()) {
                if (isEmptyAlbum) {
                    showToast("暂无可播放照片，请先上传才能播放哦");
                } else {
                    openSlideShow(true);
                }
            } else {
                showNoPlayableTip();
            }
        } else {
            showNoPlayableTip();
        }
    }


    /**
     * Finds the views and sets the context, then builds the retry dialog. It wires the focus-move
     * listener, which loads the next page one row before bottomItem and shows or hides stateText
     * at bottomItem and thirdLastItem. For example, size 10 with groupNum 0 gives bottomItem 9 and
     * thirdLastItem 6: focusing row 8 loads more, row 9 shows the marker and row 6 hides it. It
     * finishes with the no-data, fail and menu views.
     */
    private void bindViews(View view) {
        stateText = (TextView) findViewById(R.id.tv_state);
        context = getActivity();
        contentContainer = view.findViewById(R.id.main_hasdata_rl);
        navigationRecycler = (AlbumNavigationItemRecylerView) view.findViewById(R.id.navigation_menuview);
        detailContainer = view.findViewById(R.id.tv_album2_detailview);
        detailRecycler = (FocusableRecyclerView) view.findViewById(R.id.album_detail);
        detailRecycler.setViewParent((ViewParent) detailContainer);
        dialog = ShowUtil.createLoadMoreDialog(getActivity(), new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onOk() {
                loadingView8.showLoading();
                loadMoreContent();
                dialog.dismiss();
            }
        });

        detailRecycler.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
            @Override
            public void onMove(int[] position) {
                TvLogger.e("RecentFragment_onMove", "[] position = " + position[0] + "    " + position[1]);

                int[] numBoundary = computeGroupBoundaries();
                int bottomItem = numBoundary[0];
                int thirdLastItem = numBoundary[1];
                if (position[0] == bottomItem) {
                    setMoreButtonVisible(true);
                } else if (position[0] == thirdLastItem) {
                    setMoreButtonVisible(false);
                }
                focusRow = position[0];
                detailAdapter.getItemCount();
                TvLogger.d("zhaoyifan", "position[0]" + position[0]);
                if (position[0] == bottomItem - 1) {
                    loadMoreContent();
                }

            }
        });
        // Called when the detail list hands focus out to the left. Focus goes to the navigation
        // item at mIndexPosition, and the navigation list is unlocked.
        detailRecycler.setAlbumFragment2Listener(new TVRecyclerView.AlbumFragment2Listener() {
            @Override
            public void leftClick() {
                MenuLinearLayoutManager.SCROLL_LOCK = true;
                navigationRecycler.requestFocus();
                navigationRecycler.setDefaultSelect(mIndexPosition);
                navigationRecycler.setLock(false);
            }
        });

        initNoDataView();
        ((TextView) view.findViewById(R.id.tv_step_first)).setText(getString(R.string.str_code_scan1));
        inviteUploadStub = (ViewStub) view.findViewById(R.id.album_detail_invite_upload);
        errorStub = (ViewStub) view.findViewById(R.id.album_detail_load_error);
        hiddenLayout = view.findViewById(R.id.album_hidden_layout);
        hiddenLayout.setVisibility(View.GONE);
        view.findViewById(R.id.ablum_line_view).setVisibility(View.GONE);
        initNetworkFailView();
        initDetailMenu();
    }

    /**
     * Shows the no-network fail view next to the navigation list. Unlike loadFail it does not take
     * focus itself, and its OK button reloads the current tag's detail list instead of finishing
     * the activity.
     */
    private void showNetworkFailView(boolean bShowError) {
        hideLoading();
        Log.d("zhaoyifan", "showNetWorkFailView");
        needRefocus = false;
        findViewById(R.id.ablum_line_view).setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
        if (navigationRecycler != null && navigationRecycler.getVisibility() == View.GONE) {
            navigationRecycler.setVisibility(View.VISIBLE);
        }
        detailContainer.setVisibility(View.VISIBLE);
        detailRecycler.setVisibility(View.GONE);
        networkFailView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.ablum_line_view);
        networkFailView.setLayoutParams(params);
        networkFailImage.setImageResource(R.drawable.bg_no_net);
        networkFailTitle.setText(getResources().getString(R.string.network_not_good));
        networkFailDesc.setText(getResources().getString(R.string.network_not_good_reason));
        networkFailRefreshBtn.setText(getResources().getString(R.string.refresh_btn));
        networkFailRefreshBtn.setFocusable(true);
        networkFailRefreshBtn.setVisibility(View.VISIBLE);
        networkFailRefreshBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (networkFailRefreshBtn != null && networkFailRefreshBtn.getVisibility() == View.VISIBLE && networkFailRefreshBtn.hasFocus()) {
                            networkFailRefreshBtn.clearFocus();
                            MenuLinearLayoutManager.SCROLL_LOCK = true;
                            navigationRecycler.setLock(true);
                            navigationRecycler.setDefaultSelect();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (networkFailRefreshBtn != null && networkFailRefreshBtn.getVisibility() == View.VISIBLE && networkFailRefreshBtn.hasFocus()) {
                            // Same order as the no-data refresh: mark the retry, lock navigation
                            // scrolling, hide the no-data view, keep focus on the button, then
                            // reload.
                            pendingRefocus = true;
                            MenuLinearLayoutManager.SCROLL_LOCK = true;
                            navigationRecycler.setLock(true);
                            noDataView.setVisibility(View.GONE);
                            networkFailRefreshBtn.requestFocus();
                            reloadDetailList();
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });
    }



    /**
     * Opens the slideshow at the focused position with cache type 1, and only when noPhotos is
     * true and a focus position exists.
     */
    private void openSlideShow(boolean isSlide) {
        int[] position = detailRecycler.getFocusPosition();
        if (noPhotos && position != null) {
            Bundle bundle = new Bundle();
            bundle.putIntArray("Position", position);
            bundle.putSerializable("CloudPhoto", currentTag);
            bundle.putBoolean("isPlaySlide", isSlide);// true:播放 false:不播放
            bundle.putInt("cache_type", 1);
            goNext(AlbumPlaySlideActivity.class, bundle, null);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 隐藏弹窗
     */
    private void dismissPopups() {
        if (navPopup != null && navPopup.isShowMenuView()) {
            navPopup.hideMenuView();
        }
        hideThemePopup();
    }

    /**
     * The loop does not stop at the first hit, so if several tags share the jump id, the last one
     * wins. When no tag matches, or currentTag is still null, selection falls back to the first
     * tag.
     */
    private void restoreSelectedTag(List<UserTagInfo> tags) {
        String jumpId = jumpTarget.tagID;
        boolean notMatch = true;
        for (int i = 0; i < tags.size(); i++) {
            UserTagInfo tag = tags.get(i);
            if (tag.tagID.equals(jumpId)) {
                currentTag = tag;
                resetParentingFlag();
                mIndexPosition = i;
                notMatch = false;
            }
        }
        if (currentTag == null || notMatch) {
            currentTag = tags.get(0);
            resetParentingFlag();
            mIndexPosition = 0;
        }
    }


    /**
     * A bound view holder is restyled directly. If the row is off-screen, the adapter is asked to
     * restyle that position when it is next bound.
     */
    private void refreshNavItem(int position) {
        AlbumNavigationItemAdapter.MenuViewHolder viewHolder = (AlbumNavigationItemAdapter.MenuViewHolder) navigationRecycler.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            navAdapter.resetMenuItemSelected(viewHolder.mItemTv, viewHolder.mAgeView, viewHolder.itemView);
        } else {
            navAdapter.resetMenuItem(position);
        }
    }


    private int pendingNavPosition;

    /**
     * Reacts to the item tag of the navigation view that focus moved to. -1 (NO_POSITION) falls
     * back to item 0. -2 means focus is moving into the detail list: 50 ms later, focus goes to
     * the saved rowPosition (column 1 when isParenting is set, else 0), or to the list's first
     * cell for row 0, and then the hint, extra, refresh and retry views toggle their focus when
     * they are visible. A valid index only highlights that item. In every case, the holder at
     * mIndexPosition then gets its focus listener.
     */
    private void onNavigationMenuChange(View itemView) {
        if (itemView != null) {
            navMenuFocused = false;
            int position = (Integer) itemView.getTag();
            TvLogger.e("zhaoyifan", "onNavigationMenuChange: position = " + position + "   mIndexPosition = " + mIndexPosition);
            pendingNavPosition = position;
            if (position == RecyclerView.NO_POSITION) {
                mIndexPosition = 0;
                navAdapter.resetMenuItem(0);
            } else if (position == -2) {
                navMenuFocused = true;
                if (hiddenLayout.getVisibility() == View.GONE && detailRecycler.getVisibility() == View.VISIBLE) {
                    detailRecycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TvLogger.e("zhaoyifan", "run: rowPosition = " + rowPosition);
                            if (isParenting) {
                                if (rowPosition == 0) {
                                    detailRecycler.focusToPosition(new int[]{0, 1});
                                    detailRecycler.initFocusParenting();
                                } else {
                                    detailRecycler.requestFocus();
                                    detailRecycler.focusToPosition(new int[]{rowPosition, 1});
                                }
                            } else {
                                if (rowPosition == 0) {
                                    detailRecycler.focusToPosition(new int[]{0, 0});
                                    detailRecycler.initFocus();
                                } else {
                                    detailRecycler.requestFocus();
                                    detailRecycler.focusToPosition(new int[]{rowPosition, 0});
                                }
                            }

                            if (hintView != null) {
                                hintView.clearFocus();
                                hintView.setVisibility(View.GONE);
                            }
                            if (extraView != null && extraView.getVisibility() == View.VISIBLE) {
                                if (extraView.hasFocus()) {
                                    extraView.clearFocus();
                                } else {
                                    extraView.requestFocus();
                                }
                            }
                            if (refreshButton != null && refreshButton.getVisibility() == View.VISIBLE && noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
                                TvLogger.e("zhaoyifan", "run: refreshView = ");
                                if (refreshButton.hasFocus()) {
                                    refreshButton.clearFocus();
                                } else {
                                    refreshButton.requestFocus();
                                }
                            }
                            if (networkFailRefreshBtn != null && networkFailRefreshBtn.getVisibility() == View.VISIBLE && networkFailView != null && networkFailView.getVisibility() == View.VISIBLE) {
                                TvLogger.e("zhaoyifan", "run: mNetFailRefreshBtn = ");
                                if (networkFailRefreshBtn.hasFocus()) {
                                    networkFailRefreshBtn.clearFocus();
                                } else {
                                    networkFailRefreshBtn.requestFocus();
                                }
                            }
                        }
                    }, 50);
                }

            } else if (position >= 0 && position < navAdapter.getItemCount()) {
                TvLogger.e("zhaoyifan", "run: refreshView !!!!!!!!!!!!!!!!!!!!!!!!!!! ");
                navMenuFocused = false;
                navAdapter.resetMenuItem(position);
            }
            AlbumNavigationItemAdapter.MenuViewHolder viewHolder = (AlbumNavigationItemAdapter.MenuViewHolder)
                    navigationRecycler.findViewHolderForAdapterPosition(mIndexPosition);
            if (null != viewHolder) {
                bindFocusListener(viewHolder);
            }
        }
    }


    private void onNavigationMenuSelect(View itemView) {
        if (itemView != null) {  //点击某个Tab显示对应的内容
            // The item's tag holds its adapter position. Tags outside 0..count-1 are ignored here.
            final int position = (Integer) itemView.getTag();
            TvLogger.e("zhaoyifan", "onNavigationMenuSelect: position = " + position + "   mIndexPosition = " + mIndexPosition);
            if (position < 0 || position >= navAdapter.getItemCount())
                return;
            detailRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only a different position switches tags. Re-selecting the current item just
                    // updates mIndexPosition.
                    if (position != mIndexPosition) {
                        onTagSwitching();
                        currentTag = tagList.get(position);
                        resetParentingFlag();
                        TvLogger.d("name=" + currentTag.tagName);
                        startIndex = 1;
                        pageSize = 200;
                        endIndex = 200;
                        // When CommonUtil.isAnhuiChannel() is true, Glide's memory cache is
                        // cleared before the new tag loads.
                        if (CommonUtil.isAnhuiChannel()) {
                            Glide.get(CaiyunBootApplication.getAppContext()).clearMemory();
                        }
                        // Right moves are blocked until the new adapter exists, so focus cannot
                        // enter a detail list that still shows the old tag.
                        navigationRecycler.setCanRight(false);
                        navTimer.cancel();
                        navTimer = new Timer();
                        // TimerTask runs on the timer's own thread, so the rebuild is posted to
                        // the UI thread, and it is dropped if the fragment is no longer attached.
                        // For example, three quick selections of tags 1, 2 and 3 within 500 ms
                        // cancel the first two timers and build the adapter once, for tag 3.
                        navTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initDetailAdapter();
                                        navigationRecycler.setCanRight(true);
                                        TvLogger.e("zhaoyifan", "initAlbumDetailList");
                                    }
                                });
                            }
                        }, 500);
                    }
                    TvLogger.e("zhaoyifan", "onNavigationMenuSelect: position2 = " + position + "   mIndexPosition2 = " + mIndexPosition);
                    mIndexPosition = position;
                    if (mIndexPosition == 0) {
                        atFirstTab = true;
                    }
                }
            }, 50);
        }
    }

    /**
     * In an empty album, focus on row 1, column 1 opens the upload page instead of the pager.
     * Otherwise the row is clamped to at least 1 and the column to at least 0: focus (0, -1)
     * becomes (1, 0). With isParenting set, the leading column is dropped, so (2, 3) is passed as
     * (2, 2).
     */
    private void openPhotoPager(boolean isSlide) {

        int[] position = detailRecycler.getFocusPosition();
        hideThemePopup();
        if (isEmptyAlbum && position != null && position[1] == 1 && position[0] == 1) {
            CaiYunBaseActivity.isActivityClick = false;
            openUploadPage();
            return;
        }
        if (position != null) {
            if (position[0] < 1)
                position[0] = 1;
            if (position[1] < 0)
                position[1] = 0;
            TvLogger.d("zhaoyifan", "2 poistion[0]=" + position[0] + ";poistion[1]=" + position[1]);
            Bundle bundle = new Bundle();
            if (isParenting) {
                bundle.putIntArray("Position", new int[]{position[0], position[1] - 1});
            } else {
                bundle.putIntArray("Position", position);
            }
            bundle.putSerializable("CloudPhoto", currentTag);
            bundle.putBoolean("isPlaySlide", isSlide);// true:播放 false:不播放
            bundle.putInt("cache_type", 1);
            bundle.putBoolean("isParenting", isParenting);
            if (isSpecialItem(position)) {
                bundle.putBoolean("like_disable", true);
                bundle.putBoolean("hide_top_bar", true);
            } else {
                bundle.putBoolean("like_disable", false);
                bundle.putBoolean("hide_top_bar", false);
            }
            goNext(AlbumPhotoPagerActivity.class, bundle, null);
        }
    }


    /**
     * A position whose item has one of the specialContentIds opens the pager with likes and the
     * top bar turned off.
     */
    private boolean isSpecialItem(int[] position) {
        ContentInfo contentInfo = detailAdapter.getItemBean(position);
        boolean result = false;
        for (String contentId : specialContentIds) {
            if (contentId.equals(contentInfo.contentID)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * On focus, the item saves the detail list's current row into rowPosition and shows the focus
     * background. On losing focus, it keeps the default background only while navMenuFocused is
     * set and it is the selected item; otherwise it turns transparent.
     */
    private void bindFocusListener(final AlbumNavigationItemAdapter.MenuViewHolder viewHolder) {
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rowPosition = detailRecycler.getRowPosition();
                    viewHolder.itemView.setBackgroundResource(R.drawable.left_btn_focus);
                } else {
                    if (navMenuFocused && ((int) viewHolder.itemView.getTag()) == mIndexPosition) {
                        viewHolder.itemView.setBackgroundResource(R.drawable.left_btn_default);
                    } else {
                        viewHolder.itemView.setBackgroundResource(R.color.transparent);
                    }
                }
            }
        });
    }


    /**
     * 根据错误码显示加载失败的页面
     */
    private void showFailState(String errorCode) {
        System.currentTimeMillis();
        // For this error code the detail area turns into a focus trap. hiddenLayout is made
        // visible and focusable, and it hands any focus it receives straight back to the
        // navigation list. The cached pages of currentTag are cleared as well.
        if (TextUtils.equals(errorCode, "1809010133")) {
            navigationRecycler.setDefaultSelect();
            detailRecycler.setVisibility(View.GONE);
            detailRecycler.clearFocus();
            detailRecycler.clearFocus2();
            detailContainer.setVisibility(View.VISIBLE);
            inviteUploadStub.setVisibility(View.GONE);
            inviteUploadStub.clearFocus();
            if (guideView != null) {
                guideView.setVisibility(View.GONE);
            }
            if (extraView != null) {
                extraView.clearFocus();
            }
            errorStub.setVisibility(View.GONE);
            networkFailView.setVisibility(View.GONE);
            //控制焦点不能跑到list
            hiddenLayout.setVisibility(View.VISIBLE);
            hiddenLayout.setFocusable(true);
            hiddenLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        hiddenLayout.clearFocus();
                        navigationRecycler.setDefaultSelect();
                    }
                }
            });
            AlbumDetaiCache.getContentInfoCache(currentTag).clear();
            detailAdapter.updateData();
            detailAdapter.notifyDataSetChanged();
        } else {
            //有内容时请求失败，显示刷新按钮
            if (contentContainer.getVisibility() == View.VISIBLE) {
                detailRecycler.setVisibility(View.GONE);
                detailRecycler.clearFocus();
                detailRecycler.clearFocus2();
                inviteUploadStub.setVisibility(View.GONE);
                inviteUploadStub.clearFocus();
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
                if (extraView != null) {
                    extraView.clearFocus();
                    extraView.setVisibility(View.GONE);
                }
                errorStub.setVisibility(View.GONE);
                networkFailView.setVisibility(View.VISIBLE);
                //重试按钮焦点获取
                networkFailRefreshBtn.setVisibility(View.VISIBLE);
                networkFailRefreshBtn.setFocusable(true);
                networkFailRefreshBtn.setFocusableInTouchMode(true);
                if(pendingRefocus){
                    networkFailRefreshBtn.requestFocus();
                }
                if (needRefocus) {
                    networkFailRefreshBtn.requestFocus();
                    needRefocus = false;
                }

                // Left returns focus to the navigation list and right is swallowed on key-down. Up
                // and down are swallowed on both key-down and key-up, so focus cannot leave the
                // button vertically.
                networkFailRefreshBtn.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                networkFailRefreshBtn.clearFocus();
                                MenuLinearLayoutManager.SCROLL_LOCK = true;
                                navigationRecycler.setLock(true);
                                navigationRecycler.setDefaultSelect();
                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                return true;
                            }
                        }
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            return true;
                        }
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            return true;
                        }
                        return false;
                    }
                });
                // For this error code the fail view is shifted right by px340, shows the
                // deleted-album texts, and its button gets tag 1. Any other code keeps the current
                // layout and only changes the title.
                if ("1809010116".equals(errorCode)) {
                    if (isAdded()) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) networkFailView.getLayoutParams();
                        int marginLeft = (int) getResources().getDimension(R.dimen.px340);
                        params.leftMargin = marginLeft;
                        networkFailView.setLayoutParams(params);
                    }
                    networkFailImage.setImageResource(R.drawable.img_fail);
                    networkFailTitle.setText("相册加载出错或已被删除");
                    networkFailDesc.setText("1、请检查该相册是否已删除\n2、返回首页重新进入家庭相册");
                    networkFailRefreshBtn.setText("返回首页");
                    networkFailRefreshBtn.setTag(1);
                } else {//其他网络的请求
                    networkFailTitle.setText(getResources().getString(R.string.network_request_failed));
                }
            } else {
                // With no content on screen, the standalone no-network view is used instead.
                showNetworkFailView(true);
            }
        }
        System.currentTimeMillis();
        pendingRefocus = false;
    }


    /**
     * Keeps the total reported by the server on currentTag.photoSize.
     */
    private void updatePhotoSize(int totalSize) {
        if (currentTag.photoSize != totalSize) {
            currentTag.photoSize = totalSize;
        }
    }

    /**
     * 是否要继续加载，即非最后一页
     */
    private boolean hasMoreData(String tagId, int albumTotal, int abumUpdate) {
        // The special tag id uses its own rule: more data exists only while abumUpdate is 0. Any
        // other tag has more data while the current window end (endIndex) is no larger than
        // albumTotal. For example, with the window 1–200, 200 or 350 photos gives true and 150
        // gives false; with the window 201–400, 350 photos gives false.
        if (tagId != null && tagId.equals("TAG_ID_ALL_XXXX_PHOTO")) {
            return abumUpdate == 0;
        } else {
            return endIndex <= albumTotal;
        }
    }

    /**
     * 更新下次请求的起止位置
     *
     * @param tagId     当前加载相册ID
     */
    @Deprecated
    private void advancePage(String tagId, int albumSize) {
        if (tagId != null && tagId.equals("TAG_ID_ALL_XXXX_PHOTO")) {
            startIndex += pageSize;
            endIndex += pageSize;
        } else {
            startIndex += pageSize;
            endIndex += pageSize;
        }
        CaiYunLoadMoreUtil.getInstance().setStartAndEndNodeCount(startIndex, endIndex);
    }


    /**
     * Looks at the navigation item at mIndexPosition. Theme 1 shows the child icon only while that
     * item or the navigation handoff has focus; any other case passes -1, which shows no icon.
     * Nothing happens if that item is not bound on screen.
     */
    private void updateThemeDrawable(String tagId, QueryThemeFestivalInfoRsp queryThemeFestivalInfoRsp) {
        AlbumNavigationItemAdapter.MenuViewHolder viewHolder = (AlbumNavigationItemAdapter.MenuViewHolder) navigationRecycler.findViewHolderForAdapterPosition(mIndexPosition);
        if (viewHolder != null) {
            if (queryThemeFestivalInfoRsp.getTheme() == 1) {
                if (navMenuFocused || viewHolder.itemView.hasFocus()) {
                    navAdapter.setDrawableLeft(R.drawable.ico_child_ablum, viewHolder.mItemTv);
                } else {
                    navAdapter.setDrawableLeft(-1, viewHolder.mItemTv);
                }
            } else {
                navAdapter.setDrawableLeft(-1, viewHolder.mItemTv);
            }
        }
    }


    /**
     * Skipped when the fragment is not attached, since getResources needs a host. Both holders are
     * sized from noDataLayout's layout params: a px360 square with a px40 bottom margin and a
     * white background.
     */
    private void fillQrCode(LinearLayout qrLayout, ImageView qrImageView, Bitmap qrBitmap, boolean isDetail) {
        if (isAdded()) {
            //处理展示布局配置
            int px1 = (int) getResources().getDimension(R.dimen.px10);//小间距
            int px2 = (int) getResources().getDimension(R.dimen.px18);//大间距
            int height = (int) getResources().getDimension(R.dimen.px40);
            int width = (int) getResources().getDimension(R.dimen.px360);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noDataLayout.getLayoutParams();
            params.bottomMargin = height;
            params.width = width;
            params.height = width;
            qrLayout.setLayoutParams(params);
            qrLayout.setBackground(getResources().getDrawable(R.drawable.shape_white));
            if (isDetail) {
                //设置布局间距
                qrLayout.setPadding(px2, px2, px2, px2);
            } else {
                qrLayout.setPadding(px1, px1, px1, px1);
            }
            qrImageView.setImageBitmap(qrBitmap);
        }
    }

    /**
     * Despite its name, this only installs the adapter's sort-click listener. That listener sends
     * focus to the navigation item at mIndexPosition and unlocks the list.
     */
    private void lazyLoadIfVisible() {
        detailAdapter.setSortClickListener(new AlbumDetailItemAdapter.SortClickListener() {
            @Override
            public void sortClick() {
                MenuLinearLayoutManager.SCROLL_LOCK = true;
                navigationRecycler.requestFocus();
                navigationRecycler.setDefaultSelect(mIndexPosition);
                navigationRecycler.setLock(false);
            }
        });
    }

    private void onTagSwitching() {
    }
}
