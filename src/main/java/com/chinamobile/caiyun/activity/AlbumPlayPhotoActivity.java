/*
 * Runs a full-screen photo slideshow driven by remote-control keys, with AlbumPlayPhotoPresenter
 * owning the photo list and timing and two AlbumBrowserItemViews showing the images. initData
 * reads the launch extras and either starts playback at once from the presenter's cached list, or
 * for the memoirs path shows a loading view and queries a template playlist through
 * TemplateContentPresenter, whose success callback flattens the groups and then starts playback.
 * When playback nears the end of the list, onPlayPosition calls loadMorePhotos, which pauses the
 * slide and, depending on cacheType, loads through a cache, resumes at once, or posts a start
 * event over EventBus and waits for the answer in loadMore. Exiting shows an end tip and finishes
 * the activity 1500 ms later. EventBus registration in onCreate is undone in onDestroy.
 */
package com.chinamobile.caiyun.activity;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.MusicSelectItem;
import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.chinamobile.caiyun.contract.TemplateContentContract;
import com.chinamobile.caiyun.db.AlbumCacheConfig;
import com.chinamobile.caiyun.db.AlbumDetaiCache;
import com.chinamobile.caiyun.db.ContentInfoCache;
import com.chinamobile.caiyun.db.IntellectAddressDetaliCache;
import com.chinamobile.caiyun.db.IntellectPersonDetaliCache;
import com.chinamobile.caiyun.db.MemoirsDetaiCache;
import com.chinamobile.caiyun.interfaces.OnLastPhotoListener;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.presenter.AlbumPlayPhotoPresenter;
import com.chinamobile.caiyun.presenter.TemplateContentPresenter;
import com.chinamobile.caiyun.ui.component.AlbumBrowserItemView;
import com.chinamobile.caiyun.utils.AnimManager;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.ShowUtil;
import com.chinamobile.caiyun.utils.SkinUtil;
import com.chinamobile.caiyun.view.PlaySlideView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;

public class AlbumPlayPhotoActivity extends CaiYunBaseActivity implements PlaySlideView,
        TemplateContentContract.view {

    /**
     * Two-entry grid coordinate from the "Position" extra: the first entry is a 1-based group
     * index and the second an index inside that group's contents. When null, the start index comes
     * from the "currentPosition" extra instead.
     */
    private int[] position = null;

    /**
     * 当前播放照片的位置
     */
    private int currentPosition = 0;

    /**
     * 缓存类型
     */
    private int cacheType = 1;

    /**
     * Read and cleared only by resumeIfNeeded, which pauses playback while it is set.
     */
    private boolean needsResume = false;

    /**
     * While true, onResume skips resumeIfNeeded.
     */
    private boolean paused = false;

    /**
     * Retry prompt for a failed load-more: its cancel button resumes the paused slide and its OK
     * button runs loadMorePhotos again.
     */
    private Dialog loadMoreDialog;

    private int defaultPageSize = 20;

    /**
     * onActivityResult resumes playback only for results that carry this request code (0).
     */
    private int requestCode = 0;

    /**
     * True between onStart and onStop; the music callbacks and onMusicError's toast do nothing
     * while it is false.
     */
    private boolean started;

    /**
     * When set, the next BACK, ENTER or DPAD_CENTER key-up is consumed once and the flag is
     * cleared, instead of starting the exit.
     */
    private boolean keyHandled = false;

    /**
     * Created in initData; onStop and onDestroy call into it, so initData must have run before
     * them.
     */
    private AlbumPlayPhotoPresenter albumPresenter;
    private UserTagInfo userTagInfo;

    private RelativeLayout contentLayout;
    private SimpleDraweeView contentBgView;
    private AlbumBrowserItemView itemView1;
    private AlbumBrowserItemView itemView2;
    private RelativeLayout rootLayout;
    private ContentInfo currentContent;
    private RelativeLayout playShowPanel;
    private ImageButton playShowIcon;
    private TextView playShowText;
    /**
     * 标示从回忆进入播放时的当前页。
     */
    private int pageNum = 1;
    /**
     * Created only on the memoirs path, so queryTemplatePage and the retry buttons that call it
     * must stay on that path.
     */
    private TemplateContentPresenter templatePresenter;
    /**
     * Inflated from ViewStubs only on the memoirs path and null otherwise, which is why
     * dispatchKeyEvent checks them for null.
     */
    private View emptyView, loadingView, errorView;
    /**
     * Each template query asks for at most 99 items on one page.
     */
    private int templatePageSize = 99;
    /**
     * Template id from the "tempId" extra, sent with every template query.
     */
    private String tempId;
    /**
     * 选择音乐返回后，回忆模式下是否需要从头开始播放。
     */
    private boolean pendingStartPlay = false;

    /**
     * Set while the exit sequence runs so that further key-ups do not queue a second exit; cleared
     * just before finish.
     */
    private Boolean isExiting = false;

    /**
     * Chooses between the memoirs flow (template query plus state views) and direct playback from
     * the presenter's cached photos.
     */
    private boolean isCameFromMemoirs() {
        return albumPresenter.isCameFromMemoirs(cacheType);
    }

    /**
     * Set by showNetworkError and cleared when the first template page arrives; while set, music
     * is not started and the resume after music selection is skipped.
     */
    private boolean hasLoadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album_play_photo_1);
        // Lets loadMore receive LoadMoreEvent posts; onDestroy unregisters so no event reaches a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        Bundle data = getIntent().getExtras();
        // The "CloudPhoto" extra is handed to the presenter and is also the key for the album
        // cache that loadAlbumDetail reads.
        userTagInfo = (UserTagInfo) data.getSerializable("CloudPhoto");
        position = data.getIntArray("Position");
        // Falls back to 1 when the extra is absent.
        cacheType = data.getInt("cache_type", 1);

        // The presenter must exist before the start index is resolved, because indexOfContent
        // searches its photo list.
        albumPresenter = new AlbumPlayPhotoPresenter(this, this, userTagInfo, cacheType);
        ArrayList<AlbumDetailItem> detailItems = albumPresenter.getDetailItems();
        // With no grid coordinate the index is taken as given; otherwise the content at the
        // coordinate is found again by content ID in the presenter's list, which yields 0 if it is
        // not found.
        if (position == null) {
            currentContent = null;
            currentPosition = data.getInt("currentPosition");
        } else {
            currentContent = findInitialContent(detailItems);
            currentPosition = indexOfContent(currentContent);
        }
        // Non-memoirs playback starts at once over a transparent background; memoirs playback
        // hides the slide area and shows the skin background with a loading view until the
        // template answers.
        if (!isCameFromMemoirs()) {
            setBackgroundRes(R.color.transparent);
            initPlayback();
        } else {
            tempId = data.getString("tempId");
            setBackgroundRes(SkinUtil.getBgResId(this));
            // contentLayout must already be bound by initView at this point, or this call fails.
            contentLayout.setVisibility(View.GONE);
            inflateStateViews();
            showLoadingView();
            templatePresenter = new TemplateContentPresenter(this, this);
            /**
             * 判断设备型号是否为B860AV1.1，若是，则马上加载播单，否则延迟2秒加载播单
             */
            if ("B860AV1.1".equals(Build.MODEL)) {
                queryTemplatePage();
            } else {
                // The Handler is created on this thread, so the delayed query also runs here; the
                // retry buttons repeat the same choice between an immediate and a delayed query.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryTemplatePage();
                    }
                }, 2000);
            }
        }
        // 播单最后一张关闭播单返回详情
        albumPresenter.setOnLastPhotoListener(new OnLastPhotoListener() {

            @Override
            public void lastPhoto() {
                // Cleared so that coming back from music selection does not restart the playlist
                // from the first photo.
                pendingStartPlay = false;

                // 暂停当前播放的动画
                pauseSlideShow();
                // 显示`播放结束`提示动画
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showStartEndTips(false);

                        // Both runnables are posted with the same 1500 ms delay, so they run in
                        // posting order: the quit animation starts and then finish is called in
                        // the same pass.
                        uiHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // 动画形式 退出PPT
                                AnimManager.setPPTQuitAnim(rootLayout, null);
                            }
                        }, 1500);

                        uiHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                isExiting = false;
                                // 直接销毁
                                finish();
                            }
                        }, 1500);
                    }
                });
            }
        });
        // Starts every launch with no exit in progress, so the first exit key is honoured.
        isExiting = false;
    }

    /**
     * Returns null when no coordinate was given, when the list is empty, or when either index is
     * negative. Example: position {3, 4} picks contents[4] of group 2, because the first entry is
     * 1-based.
     */
    private ContentInfo findInitialContent(ArrayList<AlbumDetailItem> detailItems) {
        ContentInfo content = null;
        if (position != null) {
            int gridPositionX = position[0] - 1;
            int gridPositionY = position[1];
            if (detailItems == null || detailItems.isEmpty()) {
                TvLogger.e("AlbumPlayPhotoActivity", "get cache album detail list is null");
            } else if (gridPositionX >= 0 && gridPositionY >= 0) {
                AlbumDetailItem detailItem = detailItems.get(gridPositionX);
                content = detailItem.contents.get(gridPositionY);
            }
        }
        return content;
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.palyslide_root_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        contentBgView = (SimpleDraweeView) findViewById(R.id.rl_content_bg_sdv);
        itemView1 = (AlbumBrowserItemView) findViewById(R.id.play_slide_itemview1);
        // The two views get distinct indexes, 1 and 2, and both are passed to the presenter for
        // each slide animation.
        itemView1.setIndex(1);
        itemView2 = (AlbumBrowserItemView) findViewById(R.id.play_slide_itemview2);
        itemView2.setIndex(2);

        playShowPanel = (RelativeLayout) findViewById(R.id.play_show_panel);
        playShowIcon = (ImageButton) findViewById(R.id.play_show_icon);
        playShowText = (TextView) findViewById(R.id.play_show_text);

        // The start and end tip panel stays hidden until showStartEndTips or playSlideStatesView
        // shows it.
        playShowPanel.setVisibility(View.GONE);

        loadMoreDialog = ShowUtil.createLoadMoreDialog(this,
                new ShowUtil.TipsClickListener() {
                    @Override
                    public void onCancel() {
                        // Undoes the pause made by loadMorePhotos when the user declines to retry.
                        albumPresenter.resumeSlide();
                        loadMoreDialog.dismiss();
                    }

                    @Override
                    public void onOk() {
                        // 点击确认后加载更多照片
                        loadMorePhotos();
                        loadMoreDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Answer to a load-more request, delivered on the main thread. Both outcomes first hide the
     * progress shown by loadMorePhotos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMore(AlbumPhotoPagerActivity.LoadMoreEvent event) {
        hide();
        if (event == AlbumPhotoPagerActivity.LoadMoreEvent.SUCCESS) {
            // Because the resume is posted, setAlbumPhotos below has already swapped in the larger
            // list by the time the slide resumes. The common album, recent and AI-memoirs types
            // only resume here.
            resumeSlideAfterPause();
            // 加载更多照片
            switch (cacheType) {
                case AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM:
                case AlbumCacheConfig.TYPE.CACHE_RECENT:
                    break;
                case AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE:
                    // 智慧相册人物详情页
                    albumPresenter.setAlbumPhotos(IntellectPersonDetaliCache.getInstance()
                            .getTotalContent());
                    break;
                case AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS:
                    break;
                case AlbumCacheConfig.TYPE.CACHE_INTELLECT_ADDRESS:
                    // 智慧相册地点详情页
                    albumPresenter.setAlbumPhotos(IntellectAddressDetaliCache.getInstance()
                            .getTotalContent());
                    break;
            }
        } else {
            // The retry dialog is shown only while the activity is in the foreground; otherwise
            // the slide stays paused.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                loadMoreDialog.show();
            }
        }
    }

    /**
     * Pauses first, then acts by cache type: the common album loads through its cache, recent and
     * AI-memoirs have nothing to fetch and resume at once, and people or address albums post START
     * and wait for the reply in loadMore.
     */
    private void loadMorePhotos() {
        // 在请求更多时，先暂停操作
        albumPresenter.pauseSlide();
        show();
        switch (cacheType) {
            case AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM:
                loadAlbumDetail();
                break;
            case AlbumCacheConfig.TYPE.CACHE_RECENT:
                resumeSlideAfterPause();
                hide();
                break;
            case AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE:
                // 智慧相册人物详情页
                show();
                EventBus.getDefault().post(IntellectPersonDetailActivity.LoadMoreEvent.START);
                break;
            case AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS:
                resumeSlideAfterPause();
                hide();
                break;
            case AlbumCacheConfig.TYPE.CACHE_INTELLECT_ADDRESS:
                // 智慧相册地点详情页
                show();
                EventBus.getDefault().post(IntellectAddressdetailActivity.LoadMoreEvent.START);
                break;
        }
    }

    /**
     * The pause that loadMorePhotos sends drops every slide message queued behind it, so a resume
     * sent in the same turn (no request, or an answer given at once) is posted to run after it.
     */
    private void resumeSlideAfterPause() {
        // uiHandler belongs to the main looper, so this runnable goes behind the messages already
        // queued in this turn, including the pause's own work.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                albumPresenter.resumeSlide();
            }
        });
    }

    /**
     * When the cache reports LOAD_ALL nothing is fetched and the slide resumes. Otherwise the next
     * page is requested, and on success the presenter receives the cache's whole accumulated list
     * rather than only the new page.
     */
    private void loadAlbumDetail() {
        final AlbumDetaiCache cache = AlbumDetaiCache.getContentInfoCache(userTagInfo);
        switch (cache.getLoadState()) {
            case LOAD_ALL:
                resumeSlideAfterPause();
                hide();
                return;
            default:
                show();
                cache.loadMore(new Func1<List<ContentInfo>, Void>() {
                    @Override
                    public Void call(List<ContentInfo> contentInfos) {
                        albumPresenter.setAlbumPhotos(cache.getContentInfos());
                        albumPresenter.resumeSlide();
                        hide();
                        return null;
                    }
                }, new ContentInfoCache.OnFailed() {
                    @Override
                    public Void call(String error) {
                        // On failure the slide stays paused and the user chooses in the retry
                        // dialog between loading again and resuming.
                        hide();
                        loadMoreDialog.show();
                        return null;
                    }
                });
                break;
        }
    }

    @Override
    public void startLoadMusic(boolean playSlide) {
    }

    @Override
    public void loadMusicSuccess(ArrayList<MusicSelectItem> list, int loopCount) {
        // Music results that arrive between onStop and onStart are dropped.
        if (!started) {
            return;
        }
        startMusicIfAllowed();
    }

    @Override
    public void loadMusicFail(String errorMsg) {
        if (!started) {
            return;
        }
        // Posted through the icon view so that the start runs on the UI thread.
        playShowIcon.post(new Runnable() {

            @Override
            public void run() {
                startMusicIfAllowed();
            }
        });
    }

    private void startMusicIfAllowed() {
        // No music starts while the memoirs empty state is on screen.
        if (hasLoadError) {
            return;
        }
        albumPresenter.startPlayMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TvLogger.d("onResume");
        // Skipped while paused is set; otherwise a pending needsResume is handled.
        if (!paused) {
            resumeIfNeeded();
        }
    }

    /**
     * On key-down, the select keys pause the slide, UP and LEFT step back, and RIGHT and DOWN step
     * forward. On key-up, BACK, ENTER and DPAD_CENTER are always consumed and start the exit
     * unless keyHandled or isExiting is set.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        TvLogger.d("play slide keyCode=" + keyCode);

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the error or empty state is visible, key-downs take the default dispatch so
            // that focus can move to the retry button.
            if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                return super.dispatchKeyEvent(event);
            }
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                return super.dispatchKeyEvent(event);
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    handleSelectKey();
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    handleSelectKey();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    playPrevious();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    playNext();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    playNext();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    playPrevious();
                    break;
            }
            // Handle ACTION_UP
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyHandled) {
                    keyHandled = false;
                    return true;
                }

                if (!isExiting) {
                    exitWithAnimation();
                }
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyHandled) {
                    keyHandled = false;
                    return true;
                }
                if (!isExiting) {
                    exitWithAnimation();
                }
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (keyHandled) {
                    keyHandled = false;
                    return true;
                }

                if (!isExiting) {
                    exitWithAnimation();
                }
                return true;
            }

            // Once isExiting is set, directional key-ups fall through to the default dispatch.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (!isExiting) {
                    exitWithAnimation();
                    return true;
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (!isExiting) {
                    exitWithAnimation();
                    return true;
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (!isExiting) {
                    exitWithAnimation();
                    return true;
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (!isExiting) {
                    exitWithAnimation();
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        // The presenter is told about the stop after started is cleared, so any music callback
        // that follows is ignored.
        albumPresenter.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The slideshow is stopped before EventBus is unregistered and before the base teardown.
        stopSlideShow();
        releaseResources();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skipped while the empty state is showing, because playback has nothing to resume.
        if (requestCode == this.requestCode && !hasLoadError) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 500 ms delay lets the returning activity settle. The memoirs restart
                    // from photo 0 happens only when pendingStartPlay was set before leaving and
                    // has not been cleared by lastPhoto.
                    albumPresenter.resumePlaySlideWithoutMusic();
                    albumPresenter.onSelectMusicBack();
                    if (isCameFromMemoirs() && pendingStartPlay) {
                        pendingStartPlay = false;
                        albumPresenter.startPlaySlide(0, true);
                    }
                }
            }, 500);
        }
    }

    private void startSlideShow() {
        // Starts from currentPosition with flag false; the memoirs restart in onActivityResult
        // passes true with index 0.
        albumPresenter.startPlaySlide(currentPosition, false);
    }

    private void stopSlideShow() {
        albumPresenter.stopPlaySlide();
    }

    /**
     * 初始化状态UI
     */
    private void inflateStateViews() {
        // Each ViewStub can be inflated only once, because inflating replaces the stub in the
        // layout; this must therefore run at most once per activity.
        emptyView = ((ViewStub) findViewById(R.id.vsb_empty)).inflate();
        loadingView = ((ViewStub) findViewById(R.id.vsb_loading)).inflate();
        errorView = ((ViewStub) findViewById(R.id.vsb_error)).inflate();
    }

    private void showStringToast(@StringRes int textId) {
        Toast.makeText(AlbumPlayPhotoActivity.this, getResources()
                        .getString(textId), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Created on the main thread, so messages sent from showLoadingView's worker thread are
     * handled here on the main thread. Only what == 0 is handled: it shows the loading view and
     * hides the others.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    loadingView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);

                    SimpleDraweeView sdv = (SimpleDraweeView) loadingView
                            .findViewById(R.id.iv_loading);
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithResourceId(R.drawable.play_gif_loading).build();
                    // setOldController lets Fresco reuse the view's existing controller, and
                    // autoplay starts the animated loading drawable without an explicit start
                    // call.
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request).setAutoPlayAnimations(true)
                            .setOldController(sdv.getController()).build();
                    sdv.setController(controller);
                    break;
            }
        }
    };

    private void showLoadingView() {
        // The loading view appears only after the handler processes the message, which is after
        // the caller has returned.
        new Thread(new Runnable() {

            @Override
            public void run() {
                uiHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    // 网络错误显示
    private void showNetworkError() {
        // Marks the error state so that music and the resume after music selection are skipped
        // until a first page succeeds.
        hasLoadError = true;
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        TextView tv = (TextView) emptyView.findViewById(R.id.network_failed_tv);
        tv.setText(R.string.memoirs_paly_empty);
        View brief = emptyView.findViewById(R.id.tv_error_des);
        brief.setVisibility(View.GONE);
        TextView refreshBtn = (TextView) emptyView.findViewById(R.id.network_failed_refresh_btn);
        refreshBtn.requestFocus();
        refreshBtn.setFocusable(true);
        refreshBtn.setFocusableInTouchMode(true);
        refreshBtn.setBackgroundResource(R.drawable.top_btn_focus);
        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry goes ahead only when the network is connected; otherwise a toast is
                // shown and the empty state stays.
                if (CommonUtil.isNetWorkConnected(AlbumPlayPhotoActivity.this)) {

                    showLoadingView();
                    if ("B860AV1.1".equals(Build.MODEL)) {
                        queryTemplatePage();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum = 1;
                                queryTemplatePage();
                            }
                        }, 2000);
                    }
                } else {
                    showStringToast(R.string.net_error);
                }
            }
        });
        contentLayout.setVisibility(View.GONE);
        setBackgroundRes(SkinUtil.getBgResId(this));

    }

    // 加载详情和视频列表时的错误显示
    private void showLoadError() {
        // Shown for a template data failure: it hides the slide area and focuses the retry button,
        // and retry follows the same steps as in showNetworkError.
        errorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        setBackgroundRes(SkinUtil.getBgResId(this));
        TextView tryAgain = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);

        tryAgain.requestFocus();
        tryAgain.setFocusable(true);
        tryAgain.setFocusableInTouchMode(true);
        tryAgain.setBackgroundResource(R.drawable.top_btn_focus);
        tryAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtil.isNetWorkConnected(AlbumPlayPhotoActivity.this)) {
                    showLoadingView();
                    if ("B860AV1.1".equals(Build.MODEL)) {
                        queryTemplatePage();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum = 1;
                                queryTemplatePage();
                            }
                        }, 2000);
                    }
                } else {
                    showStringToast(R.string.net_error);
                }
            }
        });

    }

    /**
     * 查询回忆播单
     */
    private void queryTemplatePage() {
        show();
        PageInfo info = new PageInfo();
        info.setPageSize(templatePageSize);
        info.setPageNum(pageNum);
        templatePresenter.queryTemplateContent(tempId, info);
    }

    @Override
    public void showNotNetView() {

    }

    @Override
    public void playSlideError(String message) {
        // The memoirs path stays on screen with a retry button, while every other path closes the
        // activity after the toast.
        showErrorToast(message);
        if (isCameFromMemoirs()) {
            showNetworkError();
        } else {
            finish();
        }
    }

    @Override
    public void playSlideByUrl(String musicUrl, String cloudId, String faceUrl, String tempId) {
        playSlideByUrlAnim(musicUrl, cloudId, faceUrl, tempId);
    }

    private void setBackgroundRes(int resId) {
        // Applied to the content root: transparent while photos play, the skin background behind
        // the state views.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundResource(resId);
    }

    @Override
    public void queryTemplateFail(String errCode) {
        // "0" leads to the empty state with a refresh button and "1" to the error view; any other
        // code changes no view, so the loading view stays visible.
        if ("0".equals(errCode)) {
            // 网络加载失败
            showNetworkError();
        } else if ("1".equals(errCode)) {
            // 数据加载失败
            showLoadError();
        }
    }

    @Override
    public void queryTemplateSuccess(ArrayList<AlbumDetailItem> list, PageInfo info) {
        // An empty or null list only hides the loading view and leaves the slide area as it was.
        hide();
        if (list != null && list.size() > 0) {
            // Page 1 clears the error state, replaces the presenter's photos with the flattened
            // list and restarts playback from index 0.
            if (info.getPageNum() == 1) {
                hasLoadError = false;
                setBackgroundRes(R.color.transparent);
                contentLayout.setVisibility(View.VISIBLE);
                ArrayList<AlbumDetailItem> allList = new ArrayList<AlbumDetailItem>(list);
                ArrayList<ContentInfo> allSourceList = flattenDetailItems(allList);
                albumPresenter.setAlbumPhotos(allSourceList);
                currentContent = allSourceList.get(0);
                currentPosition = 0;
                initPlayback();
            }
            // Later pages are appended only when the memoirs cache count equals the count recorded
            // on info; after appending, pageNum advances and the new count is stored, so the same
            // page is not appended twice.
            if (info.getPageNum() > 1
                    && MemoirsDetaiCache.getInstance().getItemCount() == info.getCache()) {
                ArrayList<AlbumDetailItem> tempList = new ArrayList<AlbumDetailItem>(list);
                ArrayList<ContentInfo> tempSourceList = flattenDetailItems(tempList);
                albumPresenter.addAlbumPhotos(tempSourceList);
                pageNum += 1;
                info.setPageNum(pageNum);
                info.setCache(MemoirsDetaiCache.getInstance().getItemCount());
            }
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 快速展示时需要将时间组内的内容铺平展示。
     */
    private ArrayList<ContentInfo> flattenDetailItems(ArrayList<AlbumDetailItem> allList) {
        // Example: groups holding 3 and 2 photos yield one list of 5 in group order. A null
        // argument yields an empty list, and only the internal copy is cleared, never the caller's
        // list.
        ArrayList<ContentInfo> allSourceList = new ArrayList<ContentInfo>();
        if (allList != null) {
            ArrayList<AlbumDetailItem> retriveList = new ArrayList<AlbumDetailItem>(allList);
            for (AlbumDetailItem item : retriveList) {
                ArrayList<ContentInfo> list = item.contents;
                allSourceList.addAll(list);
            }
            retriveList.clear();
        }
        return allSourceList;
    }

    private void showErrorToast(String errorMsg) {
        Toast.makeText(AlbumPlayPhotoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * PPT移动动画
     */
    private void playSlideByUrlAnim(String photoPath, String cloudId, String faceUrl,
                                    String tempId) {
        // Does nothing until both item views are bound; the presenter alternates the two views and
        // uses the background view as well.
        if (itemView1 != null && itemView2 != null) {
            albumPresenter.playSlideByAnim(photoPath, itemView1, itemView2, faceUrl, tempId,
                    contentBgView);
        }
    }

    @Override
    public void onPlayPosition(int position) {
        // Keeps currentPosition in step with automatic playback, so that key stepping continues
        // from the photo on screen.
        currentPosition = position;
        TvLogger.d(AlbumPlayPhotoActivity.class.getSimpleName(), "onPlayPosition():" + position
                + "  total size:" + albumPresenter.getAlbumPhotos().size());
        // Fires only on exact equality. Example: with 30 photos the load starts at index 20, and a
        // list of fewer than 10 photos never triggers it.
        if (position == albumPresenter.getAlbumPhotos().size() - 10) {
            loadMorePhotos();
        }
    }

    /* 更新播放界面 */
    @Override
    public void playSlideStatesView(int type) {
        TvLogger.d("play slide states =" + type);
        // 0 hides the panel and 1 shows it with the start icon; other values leave the panel as it
        // is.
        if (type == 0) {
            playShowPanel.setVisibility(View.GONE);
        } else {
            if (1 == type) {
                playShowPanel.bringToFront();
                playShowPanel.setVisibility(View.VISIBLE);
                playShowIcon.setBackgroundResource(R.drawable.btn_video_start);
            }
        }
        refreshPlayState();
    }

    private void refreshPlayState() {

    }

    /* 初始化播放效果 */
    private void initPlayback() {
        // The "start" tip appears one second after playback begins.
        startSlideShow();

        TvLogger.d("devuser", "initEverything");
        // 设置显示开始放映页（“开始播放”四个字）
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showStartEndTips(true);
            }
        }, 1000);
    }

    /**
     * 播放上一个照片
     */
    private void playPrevious() {
        // Both item views' animations are stopped before the presenter is handed a new index, so
        // the outgoing animation does not keep running.
        AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        ArrayList<ContentInfo> allSourceList = getAlbumPhotos2();
        // Wraps backwards: at index 0 with 5 photos, the next index is 4.
        if (currentPosition == 0) {
            currentPosition = allSourceList.size() - 1;
        } else {
            currentPosition--;
        }
        albumPresenter.startHandlePlaySlide(currentPosition);
    }

    /**
     * 获取播单
     */
    private ArrayList<ContentInfo> getAlbumPhotos2() {
        return albumPresenter.getAlbumPhotos();
    }

    /**
     * 播放下一个照片
     */
    private void playNext() {
        AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        ArrayList<ContentInfo> allSourceList = getAlbumPhotos2();
        TvLogger.d(AlbumPlayPhotoActivity.class.getSimpleName(), "mCurrentPosition:" + currentPosition);

        // Wraps forward: at or beyond the last index it goes back to 0; with 5 photos, index 4
        // becomes 0.
        if (currentPosition >= (allSourceList.size() - 1)) {
            currentPosition = 0;
        } else {
            currentPosition++;
        }
        albumPresenter.startHandlePlaySlide(currentPosition);
    }

    /**
     * 暂停PPT播放动画
     */
    private void pausePlayback() {
        AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        // Differs from pauseSlideShow only in calling pausePlaySlide instead of pauseSlide on the
        // presenter.
        albumPresenter.pausePlaySlide();
    }

    /**
     * 暂停PPT播放动画
     */
    private void pauseSlideShow() {
        AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        albumPresenter.pauseSlide();
    }

    /**
     * 显示"开始播放"和"播放结束"界面动画显示
     *
     * @param tag {@code true}标识显示"开始播放"，{@code false}标识显示播放结束界面
     */
    private void showStartEndTips(Boolean tag) {
        // Sequence within one pass: fade in over 0–500 ms, hold until 2000 ms, fade out until 2500
        // ms. The listener hides the panel when the set ends, and fillAfter false leaves no alpha
        // behind.
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0, 1);
        alphaAnimation1.setDuration(500);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 1);
        alphaAnimation2.setDuration(1500);
        alphaAnimation2.setStartOffset(500);

        AlphaAnimation alphaAnimation3 = new AlphaAnimation(1, 0);
        alphaAnimation3.setDuration(500);
        alphaAnimation3.setStartOffset(2000);

        animationSet.addAnimation(alphaAnimation1);
        animationSet.addAnimation(alphaAnimation2);
        animationSet.addAnimation(alphaAnimation3);

        animationSet.setRepeatCount(1);
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playShowPanel.setVisibility(View.GONE);
            }
        });
        // Both branches reset the panel to full alpha and bring it to the front; they differ only
        // in icon and text.
        if (tag) {

            playShowPanel.bringToFront();
            playShowPanel.setVisibility(View.VISIBLE);
            playShowPanel.setAlpha(1);
            playShowIcon.setBackground(getResources().getDrawable(
                    R.drawable.play_photo_begin));
            playShowText.setText(getResources().getString(
                    R.string.album_play_photo_begin));
            playShowPanel.startAnimation(animationSet);

        } else {

            playShowPanel.bringToFront();
            playShowPanel.setVisibility(View.VISIBLE);
            playShowPanel.setAlpha(1);
            playShowIcon.setBackground(getResources().getDrawable(
                    R.drawable.play_photo_end));
            playShowText.setText(getResources().getString(
                    R.string.album_play_photo_end));
            playShowPanel.startAnimation(animationSet);

        }

    }

    /**
     * 确认键按下时暂停放映
     */
    private void handleSelectKey() {
        pauseSlideShow();
    }

    /**
     * 当前放映照片退出时的动画效果
     */
    private void exitWithAnimation() {
        // Set first so that key-ups during the 1500 ms wait do not start a second exit.
        isExiting = true;
        // 暂停当前播放的动画
        pauseSlideShow();
        // 显示`播放结束`提示动画
        showStartEndTips(false);
        // Both delays are equal, so the quit animation starts and finish runs in the same pass;
        // the 2500 ms end tip is therefore cut short by finish.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 动画形式 退出PPT
                AnimManager.setPPTQuitAnim(rootLayout, null);
            }
        }, 1500);

        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                isExiting = false;

                finish();
            }
        }, 1500);
    }

    private void resumeIfNeeded() {
        // Despite its name, this pauses playback when the flag is set, clearing the flag first so
        // that it acts once.
        if (needsResume) {
            needsResume = false;
            pausePlayback();
        }
    }

    private void releaseResources() {
    }

    @Override
    public void onMusicError(final String errorMsg) {
        TvLogger.d(AlbumPlayPhotoActivity.class.getName(), errorMsg);
        // Posted to the decor view so the toast is shown on the UI thread, and only if the
        // activity is still started when the post runs.
        getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                if (started) {
                    Toast.makeText(AlbumPlayPhotoActivity.this, errorMsg, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * 获取当前播放照片位置
     */
    private int indexOfContent(ContentInfo curContent) {
        // Linear search by contentID in the presenter's current list. It returns 0 both for a null
        // argument and for a miss, so an unknown photo starts the show from the beginning;
        // curContent.contentID must not be null.
        int index = 0;
        if (curContent != null) {
            ArrayList<ContentInfo> allSourceList = getAlbumPhotos2();
            for (int i = 0; i < allSourceList.size(); i++) {
                ContentInfo content = allSourceList.get(i);
                if (curContent.contentID.equals(content.contentID)) {
                    return i;
                }
            }
        }
        return index;
    }


}
