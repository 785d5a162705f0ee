/*
 * Runs a full-screen photo slideshow with music, driving an AlbumPlaySlidePresenter that is given
 * two AlbumBrowserItemView instances and reports back through the PlaySlideView callbacks.
 * initData reads the intent extras, finds the starting photo, and then either starts playback at
 * once or, for memoir albums, shows a loading state until queryTemplateSuccess supplies the
 * photos. dispatchKeyEvent maps remote-control keys to previous/next, to pausing with an options
 * menu, or to resuming. That menu leads to a speed menu, a music selection activity and exit. When
 * playback nears the end of the loaded list, more photos come from the album cache or through an
 * EventBus request whose result arrives in loadMore. The flags reachedLastPhoto, pausedByHome,
 * changingMusic, skipBackKey and emptyShown carry state between these paths.
 */
package com.chinamobile.caiyun.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.MusicSelectItem;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.chinamobile.caiyun.contract.IAdvertInfoContract;
import com.chinamobile.caiyun.contract.TemplateContentContract;
import com.chinamobile.caiyun.db.AlbumCacheConfig;
import com.chinamobile.caiyun.db.AlbumDetaiCache;
import com.chinamobile.caiyun.db.ContentInfoCache;
import com.chinamobile.caiyun.db.IntellectAddressDetaliCache;
import com.chinamobile.caiyun.db.IntellectPersonDetaliCache;
import com.chinamobile.caiyun.db.MemoirsDetaiCache;
import com.chinamobile.caiyun.db.MusicSelectCache;
import com.chinamobile.caiyun.interfaces.OnLastPhotoListener;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.presenter.AlbumPlaySlidePresenter;
import com.chinamobile.caiyun.presenter.IAdverInfoPresenter;
import com.chinamobile.caiyun.receiver.HomeWatcherReceiver;
import com.chinamobile.caiyun.ui.component.AlbumBrowserItemView;
import com.chinamobile.caiyun.ui.component.AlbumPhotoMenuView;
import com.chinamobile.caiyun.ui.component.AlbumPlayRateMenuView;
import com.chinamobile.caiyun.ui.component.AlbumPlaySlideMenuView;
import com.chinamobile.caiyun.utils.AnimManager;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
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

/**
 * 相册播放的界面
 */
public class AlbumPlaySlideActivity extends CaiYunBaseActivity implements PlaySlideView, TemplateContentContract.view, IAdvertInfoContract.view {
    /**
     * 点击照片所在的行列位置
     */
    private int[] position = null;
    /**
     * 当前照片
     */
    private ContentInfo currentContent;
    /**
     * Index into presenter.getAlbumPhotos() of the photo on screen. The previous/next keys move it
     * with wrap-around, and it is reset to 0 when the first memoir page arrives.
     */
    private int currentPosition = 0;
    /**
     * 界面需要展示的view
     */
    private RelativeLayout contentLayout;
    /**
     * Inflated from a ViewStub only on the memoir path (inflateStateViews), so it stays null when
     * the activity was opened for any other album type.
     */
    private View loadingView4;
    private AlbumPlaySlidePresenter presenter;
    private IAdverInfoPresenter advertPresenter;
    private AlbumBrowserItemView browserItemView1;
    private AlbumBrowserItemView browserItemView2;
    private TextView timeText;
    /**
     * 播放与暂停的图片按钮
     */
    private RelativeLayout playPauseLayout;
    private ImageButton playPauseButton;
    private FrameLayout topTipsLayout;
    private TextView tipsText;
    /**
     * Retry dialog shown after a failed load. Cancel resumes the slide, and OK runs
     * loadMoreIfNeeded again.
     */
    private Dialog loadMoreDialog;
    private AlbumPlaySlideMenuView menuView;
    private AlbumPlayRateMenuView rateMenuView;
    /**
     * Created in startPlayback and released in onDestroy through stopHomeObserver.
     */
    private HomeWatcherReceiver homeWatcher;
    private UserTagInfo userTagInfo;
    /**
     * Read from the "cache_type" extra (default 1). It picks the load-more branch and the cache
     * used in loadMore, and the presenter uses it to decide memoir mode.
     */
    private int cacheType = 1;
    /**
     * True only between onStart and onStop. Music callbacks and music error toasts are ignored
     * while it is false.
     */
    private boolean started;
    /**
     * Set only when the home key paused a running show, so onResume resumes that show and leaves
     * alone a show the user paused deliberately.
     */
    private boolean pausedByHome = false;
    /**
     * Set just before the music selection screen opens. The next onResume consumes it and returns
     * early, and onActivityResult resumes playback instead.
     */
    private boolean changingMusic = false;
    private int defaultPageSize = 20;
    /**
     * Request code passed to goNextForResult for music selection and matched again in
     * onActivityResult.
     */
    private int musicRequestCode = 0;
    /**
     * Set when a menu dialog consumes BACK on key down. The matching BACK key-up that reaches
     * dispatchKeyEvent is then swallowed once, so closing a menu does not count as the first press
     * of the double-press exit.
     */
    private boolean skipBackKey = false;
    /**
     * Memoir page counter, starting at 1 and incremented after each later page is appended in
     * queryTemplateSuccess.
     */
    private int pageNum = 1;
    /**
     * Page size put into the PageInfo built by requestNextPage.
     */
    private int pageSize = 99;

    /**
     * 如果是回忆相册，那么显示空布局或错误布局
     */
    private View emptyView;
    /**
     * Inflated with emptyView and loadingView4 only for memoir albums. dispatchKeyEvent and the
     * handler check it or rely on it.
     */
    private View errorView;
    /**
     * Template id from the "tempId" extra, read only on the memoir path.
     */
    private String memoirsTempId;
    /**
     * Set by the presenter's last-photo listener. While it is true, every play action in memoir
     * mode restarts from index 0 instead of resuming, and clears the flag.
     */
    private boolean reachedLastPhoto = false;

    /**
     * Auto-hide for the menu. Callers remove any pending copy before posting it again, so at most
     * one hide is scheduled, 5000 ms after the latest arming.
     */
    private Runnable hideMenuRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlayMenu();
            tipsText.setText("");
        }
    };

    /**
     * Reads the launch extras, builds both presenters and resolves the starting photo, then
     * branches on memoir mode. The extras bundle must be non-null because it is dereferenced
     * directly.
     */
    @Override
    public void initData() {
        Bundle b = getIntent().getExtras();
        userTagInfo = (UserTagInfo) b.getSerializable("CloudPhoto");
        position = b.getIntArray("Position");
        cacheType = b.getInt("cache_type", 1);
        // The presenter is built first because getDetailItems, indexOfContent and
        // isCameFromMemoirs all go through it.
        presenter = new AlbumPlaySlidePresenter(this,this, userTagInfo, cacheType);
        if (advertPresenter == null) {
            advertPresenter = new IAdverInfoPresenter(this);
        }
        ArrayList<AlbumDetailItem> details = presenter.getDetailItems();
        // Without a "Position" pair, the caller supplies the index directly ("currentPosition", 0
        // if absent). With a pair, the photo is found in the grouped details and then located in
        // the flat list by contentID. For example, {3, 2} gives group index 2, photo index 2.
        if (position == null) {
            currentContent = null;
            currentPosition = b.getInt("currentPosition");
        } else {
            //查找出当前内容在所有相片集合里的位置
            currentContent = findStartContent(details);
            currentPosition = indexOfContent(currentContent);
        }

        // Non-memoir albums already have their photos, so the slideshow starts at once over a
        // transparent background. Memoir albums hide the content, use the skin background and show
        // loading until queryTemplateSuccess delivers page 1.
        if (!isCameFromMemoirs()) {
            setBackground2(R.color.transparent);
            startPlayback();
        } else {
            memoirsTempId = b.getString("tempId");

            setBackground2(SkinUtil.getBgResId(this));
            contentLayout.setVisibility(View.GONE);

            inflateStateViews();
            showLoading();

            if (!"B860AV1.1".equals(Build.MODEL)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 2000);
            }
        }

        // The view changes are posted through runOnUiThread so they run on the main thread
        // whichever thread calls lastPhoto. They show the pause panel with the start icon and a
        // completion tip.
        presenter.setOnLastPhotoListener(new OnLastPhotoListener() {
            @Override
            public void lastPhoto() {
                reachedLastPhoto = true;
                stopSlide();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animateTopTips(false);
                        playPauseLayout.bringToFront();
                        playPauseLayout.setVisibility(View.VISIBLE);
                        playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
                        tipsText.setText("回忆相册播放完成");
                    }
                });
            }
        });
    }

    /**
     * Handles navigation on key down and BACK on key up. After the switch, the event still goes to
     * super.dispatchKeyEvent, so the listed navigation keys reach default handling as well.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        TvLogger.d("play slide keyCode=" + keyCode);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the empty or error state is visible, keys get only default handling, which
            // lets the remote focus and press the refresh button.
            if ((errorView != null && errorView.getVisibility() == View.VISIBLE) || (emptyView != null && emptyView.getVisibility() == View.VISIBLE)) {
                return super.dispatchKeyEvent(event);
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    toggleMenu();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP:
                    // While paused with the menu hidden, a direction key opens the menu instead of
                    // changing the photo. Otherwise it steps one photo back.
                    if (presenter.isPause() && !menuView.isShowing()) {//如果暂停了，那么就弹出菜单
                        toggleMenu();
                    } else {
                        showPreviousPhoto();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Same rule as left/up, except that it steps forward.
                    if (presenter.isPause() && !menuView.isShowing()) {//如果暂停了，那么就弹出菜单
                        toggleMenu();
                    } else {
                        showNextPhoto();
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // When paused with the menu hidden, OK resumes playback. In any other state,
                    // it pauses and shows the menu with its 5-second auto-hide.
                    if (presenter.isPause() && !menuView.isShowing()) { //如果暂停了，那么就继续播放
                        if (isCameFromMemoirs()) {
                            /**
                             * 如果是回忆相册，并且播放完了(即reachedLastPhoto = true)，点击暂停键的时候重新从第一张开始；否则继续播放
                             */
                            if (reachedLastPhoto) {
                                reachedLastPhoto = false;
                                playSlideStatesView(0);
                                presenter.startPlaySlide(0, true);
                                startMusic();
                                hidePlayMenu();
                            } else {
                                resumeAndHideMenu();
                            }
                        } else {
                            resumeAndHideMenu();
                        }
                    } else {  //否则直接播放暂停
                        pauseAndShowMenu();
                    }
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Double-press exit. A press at t=10000 ms only shows the hint and records the time. A
            // second press at 11500 ms (1500 ≤ 2000) finishes the activity, while one at 12500 ms
            // (2500 > 2000) shows the hint again and restarts the window.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (skipBackKey) {
                    skipBackKey = false;
                    return true;
                } else {
                    if (System.currentTimeMillis() - lastBackTime > 2000) {
                        showMessage(getString(R.string.exit_play_slide));
                        lastBackTime = System.currentTimeMillis();
                    } else {
                        // Calls setMusicTag(false) on the presenter before the activity finishes.
                        presenter.setMusicTag(false);
                        finishActivity();
                    }
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts at 0, so the first BACK always shows the hint: the current time minus 0 is far above
     * 2000 ms.
     */
    private long lastBackTime = 0;

    /**
     * A failed advert request with the music tag still loads the first page of cloud music, so
     * music does not depend on the advert result.
     */
    @Override
    public void getIAdvertFail(String requestType) {
        if ("Ad_Music_Tag".equals(requestType)) {
            presenter.getFirstPageCloudMusic(userTagInfo);
        }
    }

    /**
     * Here the tag is compared against the second argument, icIds.
     */
    @Override
    public void getIAdvertSuccess(AdvertInfoX5Bean.AdvertInfosX5Bean data, String icIds) {
        if ("Ad_Music_Tag".equals(icIds)) {
            presenter.getFirstPageCloudMusic(userTagInfo);
        }
    }

    /**
     * Receives load-more results on the main thread. It first posts a resume behind the pause that
     * loadMoreIfNeeded issued and hides the loading indicator. On SUCCESS it replaces the
     * presenter's photos from the matching cache. On any other result it shows the retry dialog,
     * but only while the activity is RESUMED, so no dialog is shown on a stopped screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMore(AlbumPhotoPagerActivity.LoadMoreEvent event) {
        resumeSlideAfterPause();
        hide();
        if (event == AlbumPhotoPagerActivity.LoadMoreEvent.SUCCESS) {
            /**
             * 根据当前的类型将图片集合设置给幻灯片
             */
            switch (cacheType) {
                case AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE://识别人物
                    presenter.setAlbumPhotos(IntellectPersonDetaliCache.getInstance().getTotalContent());
                    break;
                case AlbumCacheConfig.TYPE.CACHE_INTELLECT_ADDRESS://识别地址
                    presenter.setAlbumPhotos(IntellectAddressDetaliCache.getInstance().getTotalContent());
                    break;
                default:
                    break;
            }
        } else if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            loadMoreDialog.show();
        }
    }

    /**
     * 显示加载中动画
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 shows the loading view, hides the empty and error views, and starts the
            // animated loading image. All three views must already be inflated.
            if (msg.what == 0) {
                loadingView4.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                SimpleDraweeView iv_loading1 = (SimpleDraweeView) loadingView4.findViewById(R.id.iv_loading);
                ImageRequest request1 = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.play_gif_loading).build();
                // Fresco plays the animated resource because auto-play is on, and setOldController
                // lets the existing controller be reused when showLoading runs again.
                PipelineDraweeController controller1 = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request1).setAutoPlayAnimations(true).setOldController(iv_loading1.getController()).build();
                iv_loading1.setController(controller1);

            }
        }
    };

    /**
     * Looks up the slideshow views. The play/pause panel starts hidden until a pause or the last
     * photo reveals it.
     */
    @Override
    public void initView() {
        /**
         * 从xml获取相应的控件
         */
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);

        browserItemView1 = (AlbumBrowserItemView) findViewById(R.id.play_slide_itemview1);
        // The two item views are tagged 1 and 2 and are always passed together to playSlideByAnim.
        browserItemView1.setIndex(1);
        browserItemView2 = (AlbumBrowserItemView) findViewById(R.id.play_slide_itemview2);
        browserItemView2.setIndex(2);

        timeText = (TextView) findViewById(R.id.play_slide_time_tv);
        playPauseLayout = (RelativeLayout) findViewById(R.id.play_pause_btn_fl);
        playPauseButton = (ImageButton) findViewById(R.id.play_pause_btn);
        playPauseLayout.setVisibility(View.GONE);

        topTipsLayout = (FrameLayout) findViewById(R.id.play_slide_toptips_layout);
        // Brought to the front so the tip bar stays above the slide views.
        topTipsLayout.bringToFront();
        tipsText = (TextView) findViewById(R.id.play_slide_toptips_tv);
        // Cancel resumes the paused slide without loading. OK retries through loadMoreIfNeeded,
        // which pauses again before it loads.
        loadMoreDialog = ShowUtil.createLoadMoreDialog(this, new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                presenter.resumeSlide();
                loadMoreDialog.dismiss();
            }

            @Override
            public void onOk() {
                loadMoreIfNeeded();
                loadMoreDialog.dismiss();
            }
        });
    }

    /**
     * The default play rate is 2, the value the "normal" speed button sets (1 is slow, 3 is fast).
     * EventBus registration here is matched by unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album_playslide_new);
        AnimManager.setPlayRate(2);
        EventBus.getDefault().register(this);
    }

    @Override
    public void startLoadMusic(boolean isFromColud) {

    }

    /**
     * Even after a failed music load, startMusic still runs, posted through the button's message
     * queue, as long as the activity is started.
     */
    @Override
    public void loadMusicFail(String errorMessage) {
        if (!started) {
            return;
        }
        playPauseButton.post(new Runnable() {
            @Override
            public void run() {
                startMusic();
            }
        });
    }

    /**
     * Starts music once the music list is loaded, unless the activity has already stopped.
     */
    @Override
    public void loadMusicSuccess(ArrayList<MusicSelectItem> musics, int count) {
        if (!started) {
            return;
        }
        startMusic();
    }

    /**
     * 主要接收是否开始其他的页面
     *
     * @Param requestCode  请求码
     * @Param resultCode 返回码
     * @Param data  返回的数据对象
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //判断是否从音乐选择页面回来
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the music selection screen are handled, and they are ignored once the
        // empty state is shown. The delayed runnable resumes the slide without music, calls
        // onSelectMusicBack, and restarts a finished memoir show from index 0.
        if (requestCode == musicRequestCode && !emptyShown) {
            //延时resume，避免音乐数据没有准备好
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.resumePlaySlideWithoutMusic();
                    presenter.onSelectMusicBack();

                    /**
                     * 如果是回忆相册，并且播放完了(即reachedLastPhoto = true)，重新从第一张开始
                     */
                    if (isCameFromMemoirs()) {
                        if (reachedLastPhoto) {
                            reachedLastPhoto = false;
                            presenter.startPlaySlide(0, true);
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Stops the slide and the home-key observer before unregistering from EventBus and before the
     * base class tears down.
     */
    @Override
    protected void onDestroy() {
        stopSlide();
        stopHomeObserver();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Always logs the error. The toast is posted to the decor view so it runs on the main thread,
     * and it is dropped if the activity has stopped by then.
     */
    @Override
    public void onMusicError(final String errorMessage) {
        TvLogger.d(AlbumPlaySlideActivity.class.getName(), errorMessage);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                Toast.makeText(AlbumPlaySlideActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Requests more photos when the playing index equals size minus 10. With 99 photos loaded,
     * that happens at index 89. The check is an exact match, so a list of fewer than 10 photos
     * never triggers it.
     */
    @Override
    public void onPlayPosition(int position) {
        TvLogger.d(AlbumPlaySlideActivity.class.getSimpleName(), "onPlayPosition():" + position + "  total size:" + presenter.getAlbumPhotos().size());
        if (position == presenter.getAlbumPhotos().size() - 10) {
            loadMoreIfNeeded();
        }
    }

    /**
     * A resume that follows the music selection screen consumes changingMusic and skips the
     * home-key resume. Any other resume restores a show paused by the home key.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TvLogger.d("onResume");
        if (changingMusic) {
            changingMusic = false;
            return;
        }
        resumeIfPausedByHome();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    /**
     * Clears started before presenter.onStop so late music callbacks are ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        presenter.onStop();
    }

    /**
     * Presenter callback with the next photo to show, forwarded with its file name for the time
     * label.
     */
    @Override
    public void playSlideByUrl(String downloadUrl, String fileName, String contentId, String ownerId) {
        playSlideWithAnim(downloadUrl, fileName, contentId, ownerId);
    }

    /**
     * Shows the passed string as a toast. Memoir albums then switch to the empty state, and other
     * album types close the screen.
     */
    @Override
    public void playSlideError(String contentId) {
        showMessage(contentId);

        if (isCameFromMemoirs()) {
            showEmptyState();
        } else {
            finish();
        }
    }

    /**
     * State 0 (playing) hides the panel and slides the tip bar out after 500 ms. State 1 (paused)
     * brings the panel forward with the start icon and slides the tip bar in after 500 ms. Any
     * other value only refreshes the menu label.
     */
    @Override
    public void playSlideStatesView(int states) {
        /**
         * 0是正在播放，1是暂停播放(按下某个按键结束播放)
         */
        TvLogger.d("play slide states =" + states);
        if (states == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTopTips(true);
                }
            }, 500);

            playPauseLayout.setVisibility(View.GONE);
        } else if (1 == states) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTopTips(false);
                }
            }, 500);

            playPauseLayout.bringToFront();
            playPauseLayout.setVisibility(View.VISIBLE);
            playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
        }
        updatePlayText();
    }

    /**
     * Code "0" shows the empty state and "1" shows the error state. Any other code leaves the
     * loading view as it is.
     */
    @Override
    public void queryTemplateFail(String code) {
        if ("0".equals(code)) {
            showEmptyState();
        } else if ("1".equals(code)) {
            showErrorState();
        }
    }

    /**
     * Page 1 installs the flattened photos, makes the first one current and starts playback. A
     * later page is appended only when the memoir cache count equals pageInfo.getCache(), and then
     * the page number advances and the next page is built. A null or empty page only hides the
     * loading view.
     */
    @Override
    public void queryTemplateSuccess(ArrayList<AlbumDetailItem> items, PageInfo pageInfo) {
        if (items != null && items.size() > 0) {
            if (pageInfo.getPageNum() == 1) {
                setBackground2(R.color.transparent);
                contentLayout.setVisibility(View.VISIBLE);

                ArrayList<ContentInfo> contentInfoList = new ArrayList<>(flattenContents(items));
                presenter.setAlbumPhotos(contentInfoList);
                currentContent = contentInfoList.get(0);
                currentPosition = 0;

                startPlayback();
            }
            // The page number is written back into pageInfo, and the cache count is recorded so
            // the next page's equality check compares against it.
            if (pageInfo.getPageNum() > 1 && MemoirsDetaiCache.getInstance().getItemCount() == pageInfo.getCache()) {
                presenter.addAlbumPhotos(flattenContents(items));
                pageNum++;
                pageInfo.setPageNum(pageNum);
                pageInfo.setCache(MemoirsDetaiCache.getInstance().getItemCount());
                requestNextPage();
            }
        }
        loadingView4.setVisibility(View.GONE);
    }

    /**
     * Music is not started while the empty state is shown.
     */
    private void startMusic() {
        if (!emptyShown) {
            presenter.startPlayMusic();
        }
    }

    /**
     * Starts from currentPosition with false as the second argument. The memoir restarts elsewhere
     * pass true together with index 0.
     */
    private void startSlide() {
        presenter.startPlaySlide(currentPosition, false);
    }

    private void stopSlide() {
        presenter.stopPlaySlide();
    }

    private boolean emptyShown = false;

    private void finishActivity() {
        finish();
    }

    /**
     * Null-safe because menuView exists only after initMenus, which runs from startPlayback.
     */
    private void hidePlayMenu() {
        if (menuView != null) {
            menuView.hideMenu();
        }
    }

    /**
     * Skips the frame if the views have not been looked up yet. Otherwise the presenter receives
     * both item views for the photo transition and the time label for the file name.
     */
    private void playSlideWithAnim(String downloadUrl, String fileName, String contentId, String ownerId) {
        if (timeText == null || browserItemView1 == null || browserItemView2 == null) {
            return;
        }
        presenter.playSlideByAnim(downloadUrl, browserItemView1, browserItemView2, contentId, ownerId);
        presenter.setUploadTimeTvAnim(timeText, fileName);
    }

    /**
     * Order matters. The slide starts, the menus are created so the key handling can reach them,
     * the tip bar is hidden after 500 ms, the home key is observed, and then the advert request is
     * sent. Both advert callbacks go on to load cloud music.
     */
    private void startPlayback() {
        startSlide();

        initMenus();

        /**
         * 延时收起topTips
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTopTips(true);
            }
        }, 500);

        /**
         * 按下home键，暂停播放
         */
        homeWatcher = new HomeWatcherReceiver(this);
        homeWatcher.startObserver(new HomeWatcherReceiver.HomeWatcherListener() {
            @Override
            public void onHomePressed() {
                TvLogger.d("on home pressed");
                pauseForHome();
            }
        });

        // The province code comes from shared preferences, with an empty default.
        advertPresenter.getAdvert("3033", SharedPrefManager.getString("prov_code", ""), "Ad_Music_Tag");
    }

    private void stopHomeObserver() {
        if (homeWatcher != null) {
            homeWatcher.endObserver();
        }
    }

    /**
     * Returns the presenter's current list, so the index math always uses the list as it stands
     * after any load-more.
     */
    private List<ContentInfo> getAlbumPhotos3() {
        return presenter.getAlbumPhotos();
    }

    private boolean isCameFromMemoirs() {
        return presenter.isCameFromMemoirs(cacheType);
    }

    /**
     * A ViewStub can be inflated only once, because inflating replaces it in the hierarchy, so
     * this must run a single time. It is called only from the memoir branch of initData.
     */
    private void inflateStateViews() {
        /**
         * 如果通过回忆相册进来的，需要显示空页面，错误页面
         */
        emptyView = ((ViewStub) findViewById(R.id.vsb_empty)).inflate();
        loadingView4 = ((ViewStub) findViewById(R.id.vsb_loading)).inflate();
        errorView = ((ViewStub) findViewById(R.id.vsb_error)).inflate();
    }

    /**
     * Builds the speed menu and the main menu, wiring each button and the dialogs' own key
     * handling.
     */
    private void initMenus() {
        rateMenuView = new AlbumPlayRateMenuView(this);
        rateMenuView.setOnKeyCallBack(new AlbumPlayRateMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // MENU or BACK on key down closes the open speed menu and resumes playback. For
                // BACK, skipBackKey is set so the key-up that still reaches dispatchKeyEvent does
                // not count toward exit.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                        if (rateMenuView.isShowing()) {
                            dialog.dismiss();
                            hidePlayMenu();
                            animateTopTips(true);

                            presenter.setPlayerSlide(true);
                            resumePlayback();

                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                skipBackKey = true;
                            }
                        }
                    }
                }
            }
        });
        /**
         * 播放时候点击慢放
         */
        rateMenuView.setOnRateSlowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the slow rate, closes the speed menu, then follows the OK-key rule: a
                // finished memoir restarts from 0, and any other show resumes.
                AnimManager.setPlayRate(1);
                if (rateMenuView.isShowing()) {
                    rateMenuView.hideMenu();
                }

                /**
                 * 如果是回忆相册，并且播放完了(即reachedLastPhoto = true)，点击暂停键的时候重新从第一张开始；否则继续播放
                 */
                if (isCameFromMemoirs()) {
                    if (reachedLastPhoto) {
                        reachedLastPhoto = false;
                        playSlideStatesView(0);
                        presenter.startPlaySlide(0, true);
                        startMusic();
                        hidePlayMenu();
                    } else {
                        resumeAndHideMenu();
                    }
                } else {
                    resumeAndHideMenu();
                }

            }
        });
        /**
         * 点击正常速度
         */
        rateMenuView.setOnRateNormalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normal rate, 2, the same value onCreate sets.
                AnimManager.setPlayRate(2);
                if (rateMenuView.isShowing()) {
                    rateMenuView.hideMenu();
                }

                /**
                 * 如果是回忆相册，并且播放完了(即reachedLastPhoto = true)，点击暂停键的时候重新从第一张开始；否则继续播放
                 */
                if (isCameFromMemoirs()) {
                    if (reachedLastPhoto) {
                        reachedLastPhoto = false;
                        playSlideStatesView(0);
                        presenter.startPlaySlide(0, true);
                        startMusic();
                        hidePlayMenu();
                    } else {
                        resumeAndHideMenu();
                    }
                } else {
                    resumeAndHideMenu();
                }
            }
        });
        /**
         * 快速
         */
        rateMenuView.setOnRateFastListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast rate, 3. The rest follows the same restart-or-resume rule as the other
                // speed buttons.
                AnimManager.setPlayRate(3);
                if (rateMenuView.isShowing()) {
                    rateMenuView.hideMenu();
                }

                /**
                 * 如果是回忆相册，并且播放完了(即reachedLastPhoto = true)，点击暂停键的时候重新从第一张开始；否则继续播放
                 */
                if (isCameFromMemoirs()) {
                    if (reachedLastPhoto) {
                        reachedLastPhoto = false;
                        playSlideStatesView(0);
                        presenter.startPlaySlide(0, true);
                        startMusic();
                        hidePlayMenu();
                    } else {
                        resumeAndHideMenu();
                    }
                } else {
                    resumeAndHideMenu();
                }
            }
        });

        menuView = new AlbumPlaySlideMenuView(this);
        // The go-album entry is made visible only for memoir albums.
        if (isCameFromMemoirs()) {
            menuView.setmGoAlbumTvVisible(View.VISIBLE);
        }
        //播放相册界面的回到家庭相册按钮
        menuView.setOnGoAlbumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.isPause();
                hidePlayMenu();
                Bundle bundle = new Bundle();
                bundle.putString("tempId", memoirsTempId);
            }
        });
        //暂停继续播放点击事件,和点击OK键操作相同
        menuView.setOnPlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 如果是回忆相册，并且播放完了(即reachedLastPhoto = true)，点击暂停键的时候重新从第一张开始；否则继续播放
                 */
                if (isCameFromMemoirs()) {
                    if (reachedLastPhoto) {
                        reachedLastPhoto = false;
                        playSlideStatesView(0);
                        presenter.startPlaySlide(0, true);
                        startMusic();
                        hidePlayMenu();
                    } else {
                        resumeAndHideMenu();
                    }
                } else {
                    resumeAndHideMenu();
                }
            }
        });
        /**
         * 播放时候点击换歌
         */
        menuView.setOnChangeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //音乐数据加载中时不允许换歌
                if (MusicSelectCache.getInstance().getLoadState() == MusicSelectCache.LoadState.LOAD_LOADING) {
                    showToast("加载音乐数据中,请稍候");
                    return;
                }
                hidePlayMenu();
                // changingMusic is set before leaving so the next onResume skips the home resume.
                // The show is paused only if it is running, so a user pause is not toggled.
                changingMusic = true;
                if (!presenter.isPause()) {
                    pausePlayback();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("CloudPhoto", userTagInfo);
                goNextForResult(AlbumMusicSelectActivity.class, bundle, musicRequestCode);
            }
        });
        /**
         * 播放时候点击速率
         */
        menuView.setOnRateListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The main menu hides first, then the speed menu opens in its place.
                menuView.hideMenu();

                rateMenuView.showMenu();
            }
        });
        /**
         * 播放时候点击退出
         */
        menuView.setOnEixtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        //菜单的按键处理
        menuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every key down cancels the pending auto-hide. MENU or BACK additionally closes
                // the shown menu and resumes, and BACK marks its key-up to be skipped.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_MENU
                            || keyCode == KeyEvent.KEYCODE_BACK) {
                        if (menuView.isShowing()) {//如果菜单项显示，则按下 MENU or BACKS 后，菜单消失
                            dialog.dismiss();
                            hidePlayMenu();
                            animateTopTips(true);

                            presenter.setPlayerSlide(true);
                            resumePlayback();

                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                skipBackKey = true;
                            }
                        }
                    }
                    handler.removeCallbacks(hideMenuRunnable);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // A key-up for any key other than MENU or BACK re-arms the 5-second hide while
                    // the menu is showing, so moving inside the menu keeps it open and 5 idle
                    // seconds close it.
                    if (keyCode != KeyEvent.KEYCODE_MENU
                            && keyCode != KeyEvent.KEYCODE_BACK) {
                        if (menuView.isShowing()) {
                            handler.removeCallbacks(hideMenuRunnable);
                            handler.postDelayed(hideMenuRunnable, 5000);
                        }
                    }
                }
            }
        });
    }


    /**
     * Pauses the slide first, then loads by cache type. Common albums go through the album cache.
     * Address and people albums show loading and post a START event, and their result comes back
     * in loadMore.
     */
    private void loadMoreIfNeeded() {
        presenter.pauseSlide();
        switch (cacheType) {
            case AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM:
                loadAlbumDetail();
                break;
            case AlbumCacheConfig.TYPE.CACHE_INTELLECT_ADDRESS:
                show();
                EventBus.getDefault().post(IntellectAddressdetailActivity.LoadMoreEvent.START);
                break;
            case AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE:
                show();
                EventBus.getDefault().post(IntellectPersonDetailActivity.LoadMoreEvent.START);
                break;
        }
    }

    /**
     * The pause that loadMoreIfNeeded sends drops every slide message queued behind it, so a resume
     * sent in the same turn (no request, or an answer given at once) is posted to run after it.
     */
    private void resumeSlideAfterPause() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                presenter.resumeSlide();
            }
        });
    }

    /**
     * LOAD_ALL means nothing is left to fetch, so the slide resumes right away. Otherwise loading
     * is shown and the cache fetches more.
     */
    private void loadAlbumDetail() {
        AlbumDetaiCache cache;
        cache = AlbumDetaiCache.getContentInfoCache(userTagInfo);
        switch (cache.getLoadState()) {
            case LOAD_ALL:
                resumeSlideAfterPause();
                break;
            default:
                show();
                cache.loadMore(new Func1<List<ContentInfo>, Void>() {
                    @Override
                    public Void call(List<ContentInfo> contentInfos) {
                        // On success the presenter gets the cache's full list, not just the new
                        // page, and then resumes.
                        presenter.setAlbumPhotos(cache.getContentInfos());
                        presenter.resumeSlide();
                        hide();
                        return null;
                    }
                }, new ContentInfoCache.OnFailed() {
                    @Override
                    public Void call(String s) {
                        // On failure the loading indicator is hidden and the retry dialog is
                        // offered.
                        hide();
                        loadMoreDialog.show();
                        return null;
                    }
                });
        }
    }

    /**
     * 构造下一页的分页参数
     */
    private void requestNextPage() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(pageSize);
        pageInfo.setPageNum(pageNum);
    }

    /**
     * Acts only when the presenter is not already paused, so pausedByHome marks shows the home key
     * actually stopped.
     */
    private void pauseForHome() {
        if (presenter != null && !presenter.isPause()) {
            pausedByHome = true;
            pausePlayback();
        }
    }

    /**
     * Stops the animations on both image views, then calls the presenter's pausePlaySlide.
     */
    private void pausePlayback() {
        AnimManager.stopAnim(browserItemView1.getAlbumImgSdv());
        AnimManager.stopAnim(browserItemView2.getAlbumImgSdv());
        presenter.pausePlaySlide();
    }

    /**
     * Same animation stop, but calls pauseSlide. The OK key and the menu toggle use this version.
     */
    private void pauseSlideWithAnim() {
        AnimManager.stopAnim(browserItemView1.getAlbumImgSdv());
        AnimManager.stopAnim(browserItemView2.getAlbumImgSdv());
        presenter.pauseSlide();
    }

    /**
     * The menu opens first, then the tip bar slides in and the slide pauses.
     */
    private void pauseAndShowMenu() {
        showMenuWithTimeout();
        animateTopTips(false);
        pauseSlideWithAnim();
    }

    private void resumeIfPausedByHome() {
        if (pausedByHome) {
            pausedByHome = false;
            // pausePlaySlide toggles: the show is paused here, so this resumes it and hides the
            // pause panel.
            pausePlayback();
        }
    }


    /**
     * Stops the image animations on both views before the presenter resumes the slide.
     */
    private void resumePlayback() {
        AnimManager.stopAnim(browserItemView1.getAlbumImgSdv());
        AnimManager.stopAnim(browserItemView2.getAlbumImgSdv());
        presenter.resumeSlide();
    }

    /**
     * Used by every plain resume path: the menu is hidden, the tip bar slides out, and playback
     * resumes.
     */
    private void resumeAndHideMenu() {
        hidePlayMenu();
        animateTopTips(true);
        resumePlayback();
    }

    /**
     * Shows the empty view over a skin background and hides the slideshow. emptyShown also blocks
     * music and music-return handling.
     */
    private void showEmptyState() {
        emptyShown = true;
        emptyView.setVisibility(View.VISIBLE);
        loadingView4.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        //空view数据显示
        TextView textView = (TextView) emptyView.findViewById(R.id.network_failed_tv);
        textView.setText(R.string.memoirs_paly_empty);
        emptyView.findViewById(R.id.tv_error_des).setVisibility(View.GONE);

        final TextView refresh_network = (TextView) emptyView.findViewById(R.id.network_failed_refresh_btn);
        // The refresh button takes focus so the remote's OK key reaches it without navigation.
        refresh_network.requestFocus();
        refresh_network.setFocusable(true);
        refresh_network.setFocusableInTouchMode(true);
        refresh_network.setBackgroundResource(R.drawable.top_btn_focus);
        refresh_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection a toast is shown. With one, loading is shown and
                // the next page is built, either at once on the model named in the check or after
                // 2000 ms with pageNum reset to 1.
                if (CommonUtil.isNetWorkConnected(AlbumPlaySlideActivity.this)) {
                    showLoading();
                    if ("B860AV1.1".equals(Build.MODEL)) {
                        requestNextPage();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum = 1;
                                requestNextPage();
                            }
                        }, 2000);
                    }
                } else {
                    showToastById(R.string.net_error);
                }
            }
        });

        contentLayout.setVisibility(View.GONE);
        setBackground2(SkinUtil.getBgResId(this));
    }

    /**
     * Error view counterpart of showEmptyState. It uses the same refresh logic but leaves
     * emptyShown untouched.
     */
    private void showErrorState() {
        errorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView4.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        setBackground2(SkinUtil.getBgResId(this));

        final TextView refresh_network = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);
        refresh_network.requestFocus();
        refresh_network.setFocusable(true);
        refresh_network.setFocusableInTouchMode(true);
        refresh_network.setBackgroundResource(R.drawable.top_btn_focus);
        refresh_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isNetWorkConnected(AlbumPlaySlideActivity.this)) {
                    showLoading();
                    if ("B860AV1.1".equals(Build.MODEL)) {
                        requestNextPage();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum = 1;
                                requestNextPage();
                            }
                        }, 2000);
                    }
                } else {
                    showToastById(R.string.net_error);
                }
            }
        });

    }

    /**
     * Sends message 0 from a new thread. The handler delivers it on the main thread, where the
     * loading view is shown.
     */
    private void showLoading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Opens the menu with the resume label and schedules the auto-hide 5000 ms later, replacing
     * any earlier schedule.
     */
    private void showMenuWithTimeout() {
        if (menuView != null) {
            menuView.showMenu();
            menuView.setPlayTv("继续播放");
            handler.removeCallbacks(hideMenuRunnable);
            handler.postDelayed(hideMenuRunnable, 5000);
        }
    }

    /**
     * MENU closes an open menu and resumes, or pauses and opens the menu.
     */
    private void toggleMenu() {
        if (menuView != null) {
            if (menuView.isShowing()) {
                resumeAndHideMenu();
            } else {
                pauseAndShowMenu();
            }
        }
    }

    /**
     * Linear search by contentID. It returns 0 for null or a missing photo, so playback then
     * starts at the first photo. For IDs [a, b, c], a photo with contentID c gives 2.
     */
    private int indexOfContent(ContentInfo content) {
        int position = 0;

        if (content != null) {
            List<ContentInfo> list = getAlbumPhotos3();
            for (int i = 0; i < list.size(); i++) {
                ContentInfo item = list.get(i);
                if (content.contentID.equals(item.contentID)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Wraps from the first photo to the last. With 5 photos, index 0 becomes 4. Any running
     * tip-bar animation and both image animations are stopped before the presenter jumps to the
     * new index.
     */
    private void showPreviousPhoto() {
        if (topTipsLayout.getAnimation() != null) {
            topTipsLayout.getAnimation().cancel();
        }
        AnimManager.stopAnim(browserItemView1.getAlbumImgSdv());
        AnimManager.stopAnim(browserItemView2.getAlbumImgSdv());
        List<ContentInfo> list = getAlbumPhotos3();
        if (currentPosition == 0) {
            currentPosition = list.size() - 1;
        } else { // 正常在中间的位置
            currentPosition--;
        }
        presenter.startHandlePlaySlide(currentPosition);
    }

    private void showNextPhoto() {
        if (topTipsLayout.getAnimation() != null) {
            topTipsLayout.getAnimation().cancel();
        }
        AnimManager.stopAnim(browserItemView1.getAlbumImgSdv());
        AnimManager.stopAnim(browserItemView2.getAlbumImgSdv());
        List<ContentInfo> list = getAlbumPhotos3();
        // Using >= also resets to 0 when the index lies past the end after the list changes. With
        // 5 photos, index 4 becomes 0.
        if (currentPosition >= list.size() - 1) { //正常在最后的位置
            currentPosition = 0;
        } else {//正常在中间的位置
            currentPosition++;
        }
        presenter.startHandlePlaySlide(currentPosition);
    }

    private void setBackground2(int bgResId) {
        // The background is set on the window's content container, so it shows behind the whole
        // layout.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundResource(bgResId);
    }

    /**
     * The row in the "Position" extra is 1-based and the column 0-based. {1, 0} selects the first
     * photo of the first group. A negative row or column, or empty details, gives null, and
     * indexOfContent then yields 0.
     */
    private ContentInfo findStartContent(ArrayList<AlbumDetailItem> details) {
        if (position != null) {
            int row = position[0] - 1;
            int column = position[1];
            ArrayList<AlbumDetailItem> itemList = details;
            if (itemList == null || itemList.isEmpty()) {
                TvLogger.e("AlbumPlaySlideActivity", "get cache album detail list is null");
            } else {
                /**
                 * 将点击照片相册日期的第几张照片传给幻灯片，然后播放该照片
                 */
                if (row >= 0 && column >= 0) {
                    AlbumDetailItem item = itemList.get(row);
                    return item.contents.get(column);
                }
            }
        }
        return null;
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showToastById(@StringRes int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    private void updatePlayText() {
        if (menuView != null) {
            // Runs from playSlideStatesView before the model's handler switches its paused flag,
            // so isPause() still gives the state being left.
            if (presenter.isPause()) {
                menuView.setPlayTv("暂停播放");
            } else {
                menuView.setPlayTv("继续播放");
            }
        }
    }

    /**
     * Concatenates each group's contents in order. Groups of 2 and 3 photos give a list of 5. A
     * null input gives an empty list.
     */
    private ArrayList<ContentInfo> flattenContents(ArrayList<AlbumDetailItem> items) {
        ArrayList<ContentInfo> content = new ArrayList<>();
        if (items != null) {
            ArrayList<AlbumDetailItem> itemList = new ArrayList<>();
            itemList.addAll(items);
            for (AlbumDetailItem item : itemList) {
                content.addAll(item.contents);
            }
            itemList.clear();
        }

        return content;
    }

    /**
     * true slides the bar up out of view (translationY 0 to minus its height) with the start text.
     * false slides it down into view (minus height to 0) with the pause text. Each runs over 500
     * ms. The height is read at call time, so before layout it is 0 and the bar does not move.
     */
    private void animateTopTips(boolean down) {
        topTipsLayout.bringToFront();
        final int topLayoutHeight = topTipsLayout.getHeight();
        TvLogger.d("topLayoutHeight =" + topLayoutHeight);

        if (topTipsLayout.getAnimation() != null) {
            topTipsLayout.getAnimation().cancel();
        }
        if (down) {
            tipsText.setText("开始播放相册");
            //开始播放，topTips向上移出，消失
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -topLayoutHeight);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int curValue = (int) animation.getAnimatedValue();
                    topTipsLayout.setTranslationY(curValue);
                }
            });
            valueAnimator.start();
        } else {
            tipsText.setText("暂停播放相册");
            //暂停播放，topTips向下移入，显示
            ValueAnimator valueAnimator = ValueAnimator.ofInt(-topLayoutHeight, 0);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int curValue = (int) animation.getAnimatedValue();
                    topTipsLayout.setTranslationY(curValue);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Overload that compares the tag with the first argument and loads the first page of cloud
     * music on a match.
     */
    @Override
    public void getIAdvertSuccess(String s, String... str) {
        if ("Ad_Music_Tag".equals(s)) {
            presenter.getFirstPageCloudMusic(userTagInfo);
        }
    }

    @Override
    public void showNotNetView() {

    }
}
