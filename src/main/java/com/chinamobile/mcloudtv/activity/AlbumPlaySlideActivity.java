/*
 * Runs a full-screen photo slideshow for a TV remote: an AlbumPlaySlidePresenter does the timed
 * image switching, animation and music, while this activity turns remote keys, menu clicks and
 * voice commands into pause, resume, step, rate and exit actions. Photos come either from the
 * cached album detail list chosen by the launch extras, or, in memoirs mode, from a template
 * fetched page by page through TemplateContentPresenter behind loading, empty and error views.
 * Both paths meet in startPlayback, which starts the slides, builds the menus, watches the Home
 * key and requests an advert whose success or failure callback then loads cloud music.
 * currentIndex is shared between presenter callbacks and manual stepping, and lastPhotoReached
 * decides whether a resume in memoirs mode restarts from the first photo.
 */
package com.chinamobile.mcloudtv.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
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

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MessageEventBean;
import com.chinamobile.mcloudtv.bean.MusicSelectItem;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.IAdvertInfoContract;
import com.chinamobile.mcloudtv.contract.TemplateContentContract;
import com.chinamobile.mcloudtv.db.MemoirsDetaiCache;
import com.chinamobile.mcloudtv.db.MusicSelectCache;
import com.chinamobile.mcloudtv.interfaces.OnLastPhotoListener;
import com.chinamobile.mcloudtv.presenter.AlbumPlaySlidePresenter;
import com.chinamobile.mcloudtv.presenter.IAdverInfoPresenter;
import com.chinamobile.mcloudtv.presenter.TemplateContentPresenter;
import com.chinamobile.mcloudtv.receiver.HomeWatcherReceiver;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.ui.component.AlbumPhotoMenuView;
import com.chinamobile.mcloudtv.ui.component.AlbumPlayRateMenuView;
import com.chinamobile.mcloudtv.ui.component.AlbumPlaySlideMenuView;
import com.chinamobile.mcloudtv.utils.AnimManager;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.SkinUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.chinamobile.mcloudtv.view.PlaySlideView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放幻灯片的Activity
 *
 */
public class AlbumPlaySlideActivity extends BaseActivity implements PlaySlideView, TemplateContentContract.view, IAdvertInfoContract.view, ISceneListener {
    /**
     * Two-element jump target from the "Position" extra: element 0 is a 1-based group number and
     * element 1 an index inside that group; when null, the plain "currentPosition" extra is used
     * instead.
     */
    private int[] position = null;
    /**
     * Index into presenter.getAlbumPhotos() of the photo on screen; updated by playSlideByUrl and
     * by manual stepping, and passed to startPlaySlide when the slideshow starts.
     */
    private int currentIndex = 0;

    private TextView uploadTimeTv;

    private TextView topTipsTv;
    private boolean isParenting = false;
    /**
     * Passed to the presenter at construction and to isCameFromMemoirs, so it selects both the
     * photo source and memoirs-only behaviour.
     */
    private int cacheType = 1;
    private RelativeLayout contentLayout;
    private ImageButton playPauseBtn;

    private FrameLayout topTipsLayout;

    private RelativeLayout playPauseBtnLayout;

    private AlbumBrowserItemView itemView1;

    private AlbumBrowserItemView itemView2;

    private ContentInfo currentContent;

    private AlbumPlaySlidePresenter presenter;
    private TemplateContentPresenter templatePresenter;
    private IAdverInfoPresenter advertPresenter;

    private HomeWatcherReceiver homeWatcher;
    private AlbumPlaySlideMenuView menuView;

    private AlbumPlayRateMenuView rateMenuView;

    //用于加载状态的布局
    private View emptyView, loadingView15, errorView;

    private CloudPhoto cloudPhoto;

    /**
     * True between onStart and onStop; music callbacks check it so music and toasts are skipped
     * while the screen is not visible.
     */
    private boolean isStarted;

    /**
     * Set when the Home key paused a running slideshow, so onResume knows the pause came from
     * leaving the app.
     */
    private boolean pausedByHome;
    /**
     * Set just before opening the music picker so that the next onResume returns early and
     * onActivityResult does the resuming instead.
     */
    private boolean musicSelecting;

    private int defaultPageSize = 20;
    private int musicRequestCode = 0;
    private String memoirsTempId;

    /**
     * Set when a menu dialog consumed a BACK key-down; the matching BACK key-up still reaches
     * dispatchKeyEvent and must be swallowed once so it does not count as the first press of the
     * double-back exit.
     */
    private boolean skipNextBackKey = false;
    /**
     * Page to request next in memoirs mode; starts at 1 and is advanced in queryTemplateSuccess
     * each time a full page comes back.
     */
    private int pageNum = 1;

    /**
     * Page size sent with every memoirs request, also used as the threshold that decides whether
     * another page exists.
     */
    private int pageSize = 99;

    /**
     * Set by the presenter's last-photo callback in memoirs mode; while true, any resume action
     * restarts from photo 0 with music instead of continuing.
     */
    private boolean lastPhotoReached = false;

    private boolean isCameFromMemoirs() {
        return presenter.isCameFromMemoirs(cacheType);
    }

    /**
     * Launches the slideshow with a flat start index, the cache type and the album; it never
     * supplies a "Position" array, so initData takes the currentPosition branch.
     */
    public static void start(Context context, int position, int cacheType, CloudPhoto cloudPhoto) {
        Intent intent = new Intent(context, AlbumPlaySlideActivity.class);
        Bundle b = new Bundle();
        b.putInt("currentPosition", position);
        b.putSerializable("CloudPhoto", cloudPhoto);
        b.putInt("cache_type", cacheType);
        intent.putExtras(b);
        context.startActivity(intent);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The -999 values are placeholders that are overwritten at once from the event.
        int keyCode = -999;
        int action = -999;

        keyCode = event.getKeyCode();
        TvLogger.d("play slide keyCode=" + keyCode);
        action = event.getAction();
        // Navigation and OK are handled on key-down; BACK is handled on key-up further below.
        if (action == KeyEvent.ACTION_DOWN) {
            // While the error or empty view is showing, keys go to the default dispatch so focus
            // can reach that view's refresh button.
            if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                return super.dispatchKeyEvent(event);
            }
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                return super.dispatchKeyEvent(event);
            }
            switch (keyCode) {
                // Each arrow key opens the menu when the slideshow is paused with no menu shown;
                // otherwise up and left step back and down and right step forward, wrapping at
                // both ends of the list.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (presenter.isPause() && !menuView.isShowing()) {
                        toggleMenu();
                    } else {
                        showPrevPhoto();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (presenter.isPause() && !menuView.isShowing()) {
                        toggleMenu();
                    } else {
                        showNextPhoto();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (presenter.isPause() && !menuView.isShowing()) {
                        toggleMenu();
                    } else {
                        showPrevPhoto();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (presenter.isPause() && !menuView.isShowing()) {
                        toggleMenu();
                    } else {
                        showNextPhoto();
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    toggleMenu();
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (presenter.isPause() && !menuView.isShowing()) {
                        // In memoirs mode after the last photo, OK restarts from photo 0: show the
                        // playing state, start the presenter from index 0 with the restart flag,
                        // start music unless playback failed, and close the menu.
                        if (isCameFromMemoirs() && lastPhotoReached) {
                            lastPhotoReached = false;
                            playSlideStatesView(0);
                            presenter.startPlaySlide(0, true);
                            playMusicIfAllowed();
                            hideSlideMenu();
                        } else {
                            resumeAndHideMenu();
                        }
                    } else {
                        // While playing, or while the menu is open, OK pauses the slides and shows
                        // the menu with its 5-second auto-hide.
                        pauseAndShowMenu();
                    }
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Swallow the key-up that follows a BACK already used to close a menu dialog.
                if (skipNextBackKey) {
                    skipNextBackKey = false;
                    return true;
                }
                // Double-back exit: a first BACK, or one more than 2000 ms after the last, only
                // shows a hint and records the time; a second BACK within 2000 ms clears the music
                // tag and finishes. Example: presses at t=0 and t=1500 ms exit, presses at t=0 and
                // t=2500 ms show the hint twice.
                if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                    showToastMessage(getString(R.string.exit_play_slide));
                    lastBackTime = System.currentTimeMillis();
                    return true;
                } else {
                    presenter.setMusicTag(false);
                    exitActivity();
                }
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void getIAdvertFail(String tag) {
        // Music loading depends only on the advert request having finished; the result is ignored,
        // so fail and both success callbacks all start the first page of cloud music.
        if ("Ad_Music_Tag".equals(tag)) {
            presenter.getFirstPageCloudMusic(cloudPhoto);
        }
    }

    @Override
    public void getIAdvertSuccess(AdvertInfoX5Bean.AdvertInfosX5Bean bean, String tag) {
        if ("Ad_Music_Tag".equals(tag)) {
            presenter.getFirstPageCloudMusic(cloudPhoto);
        }
    }

    @Override
    public void initData() {
        // Reads the launch extras; the presenter is built first because the initial photo lookup
        // reads its detail items and album photos.
        Bundle bundle = getIntent().getExtras();
        cloudPhoto = (CloudPhoto) bundle.getSerializable("CloudPhoto");
        // A missing album is replaced by an empty CloudPhoto so later presenter and music calls
        // receive a non-null object.
        if (cloudPhoto == null) {
            cloudPhoto = new CloudPhoto();
        }
        position = bundle.getIntArray("Position");
        isParenting = bundle.getBoolean("isParenting", false);
        cacheType = bundle.getInt("cache_type", 1);
        presenter = new AlbumPlaySlidePresenter(this, this, cloudPhoto, cacheType);
        if (advertPresenter == null) {
            advertPresenter = new IAdverInfoPresenter(this);
        }
        ArrayList<AlbumDetailItem> detailItems = presenter.getDetailItems();
        // With no Position array the start index comes straight from "currentPosition" (0 if
        // absent); otherwise the chosen item is looked up in the detail groups and turned into a
        // flat index, falling back to 0 when it is not found.
        if (position == null) {
            currentContent = null;
            currentIndex = bundle.getInt("currentPosition");
        } else {
            currentContent = findInitialContent(detailItems);
            currentIndex = findContentIndex(currentContent);
        }
        boolean fromMemoirs = isCameFromMemoirs();

        // Cached albums start immediately on a transparent background; memoirs mode first hides
        // the content, shows the loading view and requests the template content, and playback
        // starts only in queryTemplateSuccess.
        if (!fromMemoirs) {
            setBackgroundRes(R.color.transparent);
            startPlayback();
        } else {
            memoirsTempId = bundle.getString("tempId");
            setBackgroundRes(SkinUtil.getBgResId(this));
            // contentLayout is assigned in initView, so initView must have run before this branch.
            contentLayout.setVisibility(View.GONE);
            inflateStateViews();
            showLoadingView();
            templatePresenter = new TemplateContentPresenter(this, this);
            // On the device whose Build.MODEL equals this string the request is sent at once; on
            // every other model it is delayed by 2000 ms.
            if ("B860AV1.1".equals(android.os.Build.MODEL)) {
                requestMemoirsContent();
            } else {
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestMemoirsContent();
                    }
                }, 2000);
            }
        }
        // Called when the slideshow reaches its last photo: the flag makes the next resume restart
        // from photo 0, and the slides are stopped before the paused-style UI (tips bar moved
        // back, play button shown, finished text) is posted to the main thread with runOnUiThread.
        presenter.setOnLastPhotoListener(new OnLastPhotoListener() {
            @Override
            public void lastPhoto() {
                lastPhotoReached = true;
                stopSlideshow();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animateTopLayout(false);
                        playPauseBtnLayout.bringToFront();
                        playPauseBtnLayout.setVisibility(View.VISIBLE);
                        playPauseBtn.setBackgroundResource(R.drawable.btn_video_start_play_pause);
                        topTipsTv.setText("回忆相册播放完成");
                    }
                });

            }
        });
    }


    @Override
    public void initView() {
        // Looks up the views; the two item views get indexes 1 and 2 because the presenter
        // animates between this pair of image holders.
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        itemView1 = (AlbumBrowserItemView) findViewById(R.id.play_slide_itemview1);
        itemView1.setIndex(1);
        itemView2 = (AlbumBrowserItemView) findViewById(R.id.play_slide_itemview2);
        itemView2.setIndex(2);
        uploadTimeTv = (TextView) findViewById(R.id.play_slide_time_tv);
        playPauseBtnLayout = (RelativeLayout) findViewById(R.id.play_pause_btn_fl);
        playPauseBtn = (ImageButton) findViewById(R.id.play_pause_btn);
        // The play/pause overlay starts hidden and is shown only by the paused state or the
        // last-photo callback.
        playPauseBtnLayout.setVisibility(View.GONE);
        topTipsLayout = (FrameLayout) findViewById(R.id.play_slide_toptips_layout);
        topTipsLayout.bringToFront();
        topTipsTv = (TextView) findViewById(R.id.play_slide_toptips_tv);
        // Dialog shown when loading more photos fails: cancel just resumes the slides, OK asks the
        // presenter to retry the load; both dismiss the dialog.
        loadMoreDialog = ShowUtil.createLoadMoreDialog(this, new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                resumeSlideOnly();
                loadMoreDialog.dismiss();
            }

            @Override
            public void onOk() {
                presenter.onLoadMore();
                loadMoreDialog.dismiss();
            }
        });
    }

    @Override
    public void loadMusicFail(String msg) {
        if (!isStarted) {
            return;
        }
        // Posting through the view queue runs the music start on the main thread after the current
        // work finishes.
        playPauseBtn.post(new Runnable() {
            @Override
            public void run() {
                playMusicIfAllowed();
            }
        });
    }

    @Override
    public void loadMusicSuccess(ArrayList<MusicSelectItem> musicList, int musicTotal) {
        if (!isStarted) {
            return;
        }
        playMusicIfAllowed();
    }

    /**
     * Set by showEmptyView; while true, music never starts and onActivityResult does not resume
     * the slideshow.
     */
    private boolean playFailed = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // musicRequestCode is used for both the music picker and the memoirs list, so either
        // screen returning lands here.
        if (requestCode == musicRequestCode) {
            if (playFailed) {
                return;
            }
            // After a 500 ms delay: resume slides without music, let the presenter handle the
            // picker's result, and restart from photo 0 if the memoirs slideshow had already
            // finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.resumePlaySlideWithoutMusic();
                    presenter.onSelectMusicBack();
                    if (isCameFromMemoirs() && lastPhotoReached) {
                        lastPhotoReached = false;
                        presenter.startPlaySlide(0, true);
                    }
                }
            }, 500);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TvLogger.d("AlbumPlaySlideActivity","onCreate");
        // Resets the animation rate to 2, the value the normal-rate menu button sets (1 is slow, 3
        // is fast), so every new slideshow starts at normal speed.
        AnimManager.setPlayRate(2);
        setContentLayout(R.layout.activity_album_playslide);
        initXiri();
    }

    @Override
    protected void onDestroy() {
        // Stops the slide timer and the Home key observer so neither calls back into a destroyed
        // activity.
        stopSlideshow();
        stopHomeWatcher();
        LoadMoreUtil.getInstance().clearLoadMoreBackListenerPlaySide();
        super.onDestroy();
    }

    @Override
    public void onExecute(Intent intent) {
        // Voice control: the feedback object is told a command began, then XiriSceneUtil maps the
        // intent to a key; key1 pauses with the menu, key2 resumes, key3 closes this screen and
        // key31 calls the application's exit method.
        xiriFeedback.begin(intent);
        XiriSceneUtil.onExecute(intent, sceneName, new XiriSceneUtil.onCommandsResult() {
            @Override
            public void onCommands(String key) {
                if ("key1".equals(key)) {
                    pauseAndShowMenu();
                } else if ("key2".equals(key)) {
                    resumeAndHideMenu();
                } else if ("key3".equals(key)) {
                    exitActivity();
                } else if ("key31".equals(key)) {
                    BootApplication.getInstance().onEixt();
                }
            }
        });
    }

    @Override
    public void onMusicError(final String message) {
        TvLogger.d(AlbumPlaySlideActivity.class.getName(), message);
        // Posted to the decor view so the toast is shown on the main thread, and only while the
        // activity is started.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (isStarted) {
                    Toast.makeText(AlbumPlaySlideActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The voice scene is released here and set up again in onResume, so voice commands reach
        // this screen only while it is in the foreground.
        xiriScene.release();
    }

    @Override
    public String onQuery() {
        return sceneJson;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TvLogger.d("AlbumPlaySlideActivity","onResume");
        xiriScene.init(this);
        // Returning from the music picker: clear the flag once and leave the resume to
        // onActivityResult.
        if (musicSelecting) {
            musicSelecting = false;
            return;
        }
        resumeFromHome();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
        // The presenter is told to stop whenever the screen is no longer visible.
        presenter.onStop();
    }

    @Override
    public void playSlideByUrl(String url,String timeStr,String imgTag,String otherTags) {
        // Called by the presenter for each shown photo: first run the transition, then find the
        // photo whose content ID equals the given url so manual stepping continues from it; if
        // none matches, currentIndex keeps its old value.
        startSlideAnim(url,timeStr,imgTag,otherTags);
        int size = presenter.getAlbumPhotos().size();
        for (int i = 0;i<size;i++) {
            ContentInfo content = presenter.getAlbumPhotos().get(i);
            if (url.equals(content.getContentID())) {
                currentIndex = i;
                break;
            }
        }
    }

    @Override
    public void playSlideError(String msg) {
        showToastMessage(msg);
        // Memoirs mode keeps the screen open with the empty view and its retry button; a cached
        // album closes the screen instead.
        if (isCameFromMemoirs()) {
            showEmptyView();
        } else {
            finish();
        }
    }

    @Override
    public void playSlideLoadMoreFailed() {
        // The slides stay paused until the user answers the load-more dialog built in initView.
        pauseSlideOnly();
        loadMoreDialog.show();
    }

    /**
     * Auto-hide action for the menu, scheduled 5000 ms after it is shown or after the last
     * non-menu key-up inside it; also clears the tips text.
     */
    private Runnable hideMenuRunnable = new Runnable() {
        @Override
        public void run() {
            hideSlideMenu();
            topTipsTv.setText("");
        }
    };

    @Override
    public void playSlideStatesView(int statescode) {
        TvLogger.d("play slide states ="+statescode);
        if (0 == statescode) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTopLayout(true);
                }
            }, 500);
            playPauseBtnLayout.setVisibility(View.GONE);
        } else if (1 == statescode) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTopLayout(false);
                }
            }, 500);
            playPauseBtnLayout.bringToFront();
            playPauseBtnLayout.setVisibility(View.VISIBLE);
            playPauseBtn.setBackgroundResource(R.drawable.btn_video_start_play_pause);
        }
        updatePlayTv();
    }

    @Override
    public void queryTemplateFail(String code) {
        // Code "0" shows the empty view and "1" the error view; any other non-empty code is
        // checked for a deleted cloud, which posts an event on the default EventBus and closes the
        // screen; a null or empty code changes nothing.
        if ("0".equals(code)) {
            showEmptyView();
        } else if ("1".equals(code)) {
            showErrorView();
        } else if (!StringUtil.isEmpty(code)) {
            if (CommonUtil.checkIfCloudDeleted(code, this)) {
                EventBus.getDefault().post(new MessageEventBean());
                finish();
            }
        }

    }

    @Override
    public void queryTemplateSuccess(ArrayList<AlbumDetailItem> itemList, PageInfo pageInfo) {
        // An empty or null list leaves playback as it is and only hides the loading view.
        if (itemList != null && itemList.size() > 0) {
            // Only the first page starts playback: the groups are flattened into one list, the
            // presenter gets it and play begins at index 0 on a transparent background.
            if (pageInfo.getPageNum() == 1) {
                setBackgroundRes(R.color.transparent);
                contentLayout.setVisibility(View.VISIBLE);
                ArrayList<ContentInfo> albumPhotos = flattenContents(itemList);
                presenter.setAlbumPhotos(albumPhotos);
                currentContent = albumPhotos.get(0);
                currentIndex = 0;
                startPlayback();

            }
            //记录当前已加载的图片总数
            LoadMoreUtil.getInstance().setLoadNextPageCount(MemoirsDetaiCache.getInstance().getTotalContent().size());
            //判断图片是否加载完毕，如果没有加载完毕就增加下一页数据，否则将标志位置为false。
            if (pageInfo.getCache() >= pageSize) {
                // A page whose cache count reaches pageSize (99) means more may follow: later
                // pages are appended to the presenter's list, pageNum advances and the shared
                // pageInfo gets the new page number and cache count for the next request. Example:
                // page 1 with cache 99 sets needLoadNext and pageNum 2; a page with cache 40 sets
                // needLoadNext false.
                needLoadNext = true;
                LoadMoreUtil.getInstance().setNeedLoadNext(needLoadNext);
                if (pageInfo.getPageNum() != 1) {
                    presenter.addAlbumPhotos(flattenContents(itemList));
                }
                pageNum++;
                pageInfo.setPageNum(pageNum);
                pageInfo.setCache(MemoirsDetaiCache.getInstance().getItemCount());
            } else {
                needLoadNext = false;
                LoadMoreUtil.getInstance().setNeedLoadNext(needLoadNext);
            }
        }
        // loadingView15 exists here because this callback comes only from the memoirs request,
        // which is the only path that inflates the state views.
        loadingView15.setVisibility(View.GONE);
    }

    private void startSlideshow() {
        // Starts the presenter from currentIndex; false is the flag that the restart-from-start
        // calls pass as true.
        presenter.startPlaySlide(currentIndex, false);
    }

    private void stopSlideshow() {
        presenter.stopPlaySlide();
    }

    private void exitActivity() {
        finish();
    }

    private void hideSlideMenu() {
        if (menuView != null) {
            menuView.hideMenu();
        }

    }

    /**
     * Shared start for both photo sources: slides first, then menus, the tips bar animation after
     * 500 ms, a fresh Home watcher and the advert request whose callbacks load music.
     */
    private void startPlayback() {
        startSlideshow();
        initMenus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTopLayout(true);
            }
        }, 500);
        // The previous observer is ended before a new one is made, because this method runs again
        // when memoirs mode starts after its first page.
        stopHomeWatcher();
        homeWatcher = new HomeWatcherReceiver(this);
        homeWatcher.startObserver(new HomeWatcherReceiver.HomeWatcherListener() {

            @Override
            public void onHomePressed() {
                TvLogger.d("on home pressed");
                pauseOnHome();
            }
        });

        // The advert is requested with a fixed slot ID and the saved province code; the tag routes
        // both outcomes to the music loading in the advert callbacks.
        advertPresenter.getAdvert("3033", SharedPrefManager.getString("prov_code", ""), "Ad_Music_Tag");
    }

    /**
     * Each ViewStub can be inflated only once, so this must run at most once per activity; it is
     * called only from the memoirs branch of initData.
     */
    private void inflateStateViews() {
        ViewStub emptyStub = (ViewStub) findViewById(R.id.vsb_empty);
        emptyView = emptyStub.inflate();
        ViewStub loadingStub = (ViewStub) findViewById(R.id.vsb_loading);
        loadingView15 = loadingStub.inflate();
        ViewStub errorStub = (ViewStub) findViewById(R.id.vsb_error);
        errorView = errorStub.inflate();
    }

    private void initMenus() {
        // The rate menu and main menu are rebuilt on every startPlayback call, replacing any
        // earlier instances.
        rateMenuView = new AlbumPlayRateMenuView(this);
        rateMenuView.setOnKeyCallBack(new AlbumPlayRateMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialog, int keyType, KeyEvent event) {
                // MENU or BACK pressed in the open rate dialog closes it and resumes the slides;
                // for BACK the following key-up is marked to be ignored by dispatchKeyEvent.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyType == KeyEvent.KEYCODE_MENU || keyType == KeyEvent.KEYCODE_BACK) {
                        if (rateMenuView.isShowing()) {
                            dialog.dismiss();
                            hideSlideMenu();
                            animateTopLayout(true);
                            presenter.setPlayerSlide(true);
                            resumeSlideOnly();
                            if (keyType == KeyEvent.KEYCODE_BACK) {
                                skipNextBackKey = true;
                            }
                        }
                    }
                }
            }
        });
        // The three rate buttons differ only in the rate set (1, 2, 3); each then closes the rate
        // menu and resumes, or restarts from photo 0 if the memoirs slideshow had finished.
        rateMenuView.setOnRateSlowListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                AnimManager.setPlayRate(1);
                if (rateMenuView.isShowing()) {
                    rateMenuView.hideMenu();
                }
                if (isCameFromMemoirs() && lastPhotoReached) {
                    lastPhotoReached = false;
                    playSlideStatesView(0);
                    presenter.startPlaySlide(0, true);
                    playMusicIfAllowed();
                    hideSlideMenu();
                } else {
                    resumeAndHideMenu();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rateMenuView.setOnRateNormalListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                AnimManager.setPlayRate(2);
                if (rateMenuView.isShowing()) {
                    rateMenuView.hideMenu();
                }
                if (isCameFromMemoirs() && lastPhotoReached) {
                    lastPhotoReached = false;
                    playSlideStatesView(0);
                    presenter.startPlaySlide(0, true);
                    playMusicIfAllowed();
                    hideSlideMenu();
                } else {
                    resumeAndHideMenu();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rateMenuView.setOnRateFastListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                AnimManager.setPlayRate(3);
                if (rateMenuView.isShowing()) {
                    rateMenuView.hideMenu();
                }
                if (isCameFromMemoirs() && lastPhotoReached) {
                    lastPhotoReached = false;
                    playSlideStatesView(0);
                    presenter.startPlaySlide(0, true);
                    playMusicIfAllowed();
                    hideSlideMenu();
                } else {
                    resumeAndHideMenu();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        menuView = new AlbumPlaySlideMenuView(this);
        // The go-to-album entry is shown only in memoirs mode; it opens the memoirs list with the
        // template ID and shares musicRequestCode with the music picker.
        if (isCameFromMemoirs()) {
            menuView.setmGoAlbumTvVisible(View.VISIBLE);
        }

        menuView.setOnGoAlbumListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                boolean pause = presenter.isPause();
                hideSlideMenu();
                Bundle bundle = new Bundle();
                bundle.putString("tempId", memoirsTempId);
                goNextForResult(MemoirsListActivity.class, bundle, musicRequestCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        menuView.setOnPlayListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (isCameFromMemoirs() && lastPhotoReached) {
                    lastPhotoReached = false;
                    playSlideStatesView(0);
                    presenter.startPlaySlide(0, true);
                    playMusicIfAllowed();
                    hideSlideMenu();
                } else {
                    resumeAndHideMenu();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        menuView.setOnChangeListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // While the music list is still loading the picker is not opened and only a wait
                // message is shown.
                if (MusicSelectCache.getInstance().getLoadState() == MusicSelectCache.LoadState.LOAD_LOADING) {
                    showToast("加载音乐数据中,请稍候");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The flag must be set before the picker starts so the onResume after returning
                // skips its own resume logic.
                musicSelecting = true;
                boolean pause = presenter.isPause();
                // Uses pausePlayback, which calls presenter.pausePlaySlide, unlike the menu pause
                // path, which calls pauseSlide.
                if (!pause) {
                    pausePlayback();
                }

                hideSlideMenu();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CloudPhoto", cloudPhoto);
                goNextForResult(AlbumMusicSelectActivity.class, bundle, musicRequestCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        menuView.setOnRateListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The main menu is hidden before the rate menu opens so only one dialog is
                // showing.
                menuView.hideMenu();
                rateMenuView.showMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        menuView.setOnEixtListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                exitActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //得到菜单的key事件，用于延时自动隐藏时长的控制
        menuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
            @Override
            public void onKey(DialogInterface dialog, int keyType, KeyEvent event) {
                // On key-down: MENU or BACK closes the open main menu and resumes the slides, and
                // any key-down cancels the pending auto-hide.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyType == KeyEvent.KEYCODE_MENU || keyType == KeyEvent.KEYCODE_BACK) {
                        if (menuView.isShowing()) {
                            dialog.dismiss();
                            hideSlideMenu();
                            animateTopLayout(true);
                            presenter.setPlayerSlide(true);
                            resumeSlideOnly();
                            if (keyType == KeyEvent.KEYCODE_BACK) {
                                skipNextBackKey = true;
                            }
                        }
                    }
                    uiHandler.removeCallbacks(hideMenuRunnable);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // On key-up of any other key while the menu is open, the 5000 ms auto-hide is
                    // restarted, so the menu stays while the user moves through it and closes 5
                    // seconds after the last key.
                    if (keyType != KeyEvent.KEYCODE_MENU && keyType != KeyEvent.KEYCODE_BACK) {
                        if (menuView.isShowing()) {
                            uiHandler.removeCallbacks(hideMenuRunnable);
                            uiHandler.postDelayed(hideMenuRunnable, 5000);
                        }
                    }
                }
            }
        });
    }

    private void requestMemoirsContent() {
        // Builds the page request from the current pageNum and pageSize and hands the template ID
        // and page info to LoadMoreUtil first, so later pages can be fetched with the same
        // parameters.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(pageSize);
        pageInfo.setPageNum(pageNum);
        LoadMoreUtil.getInstance().setMemoirsParameter(memoirsTempId, pageInfo);
        templatePresenter.queryTemplateContent(memoirsTempId, pageInfo);
    }

    private String sceneJson;
    private String sceneName = "AlbumPlaySlideActivity";
    private Scene xiriScene;
    private Feedback xiriFeedback;

    private void initXiri() {
        // The scene JSON is loaded once here and returned by onQuery for every voice query.
        sceneJson = XiriSceneUtil.onSceneJsonText(this, sceneName);
        xiriScene = new Scene(this);
        xiriFeedback = new Feedback(this);
    }

    private void pauseOnHome() {
        // Only a running slideshow is paused for Home, and only then is pausedByHome set; a
        // slideshow the user had already paused stays untouched.
        boolean pause = presenter != null && presenter.isPause();
        if (presenter != null && !pause) {
            pausedByHome = true;
            pausePlayback();
        }
    }

    private void pausePlayback() {
        // Stops the image animation on both item views before the presenter pauses, so neither
        // image keeps moving while paused.
        AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        presenter.pausePlaySlide();
    }

    private void pauseSlideOnly() {
        AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        presenter.pauseSlide();
    }

    /**
     * Shows the menu with its auto-hide, moves the tips bar back down with the paused text and
     * pauses the slides.
     */
    private void pauseAndShowMenu() {
        showMenuAutoHide();
        animateTopLayout(false);
        pauseSlideOnly();
    }

    private void resumeFromHome() {
        if (pausedByHome) {
            pausedByHome = false;
            pausePlayback();
        }
    }

    private void resumeSlideOnly() {
        // Both item views' animations are stopped before the presenter resumes.
        AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        presenter.resumeSlide();
    }

    private void resumeAndHideMenu() {
        hideSlideMenu();
        animateTopLayout(true);
        resumeSlideOnly();
    }

    private void showEmptyView() {
        // Marks playback as failed, which blocks music and the resume after a returning activity,
        // then shows only the empty view with the memoirs-empty message and a focused retry
        // button.
        playFailed = true;
        emptyView.setVisibility(View.VISIBLE);
        loadingView15.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        TextView tvError = (TextView) emptyView.findViewById(R.id.network_failed_tv);
        tvError.setText(R.string.memoirs_paly_empty);
        View tvErrorDes = emptyView.findViewById(R.id.tv_error_des);
        tvErrorDes.setVisibility(View.GONE);
        TextView refreshBtn = (TextView) emptyView.findViewById(R.id.network_failed_refresh_btn);
        refreshBtn.requestFocus();
        refreshBtn.setFocusable(true);
        refreshBtn.setFocusableInTouchMode(true);
        refreshBtn.setBackgroundResource(R.drawable.top_btn_focus);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Retry works only with a network connection: it shows loading and requests the
                // content again, at once on the one matched model, otherwise after 2000 ms with
                // pageNum reset to 1.
                if (CommonUtil.isNetWorkConnected(AlbumPlaySlideActivity.this)) {
                    showLoadingView();
                    if ("B860AV1.1".equals(android.os.Build.MODEL)) {
                        requestMemoirsContent();
                    } else {
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum = 1;
                                requestMemoirsContent();
                            }
                        }, 2000);
                    }
                } else {
                    showToastResId(R.string.net_error);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        contentLayout.setVisibility(View.GONE);
        setBackgroundRes(SkinUtil.getBgResId(this));
    }

    /**
     * Same retry flow as the empty view, but with the error view showing and without setting
     * playFailed.
     */
    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView15.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        setBackgroundRes(SkinUtil.getBgResId(this));
        TextView refreshBtn = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);
        refreshBtn.requestFocus();
        refreshBtn.setFocusable(true);
        refreshBtn.setFocusableInTouchMode(true);
        refreshBtn.setBackgroundResource(R.drawable.top_btn_focus);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (CommonUtil.isNetWorkConnected(AlbumPlaySlideActivity.this)) {
                    showLoadingView();
                    if ("B860AV1.1".equals(android.os.Build.MODEL)) {
                        requestMemoirsContent();
                    } else {
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum = 1;
                                requestMemoirsContent();
                            }
                        }, 2000);
                    }
                } else {
                    showToastResId(R.string.net_error);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void showLoadingView() {
        // The background thread only sends a message; uiHandler was created on the main thread, so
        // the view changes in handleMessage run there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(MSG_LOADING_VIEW);
            }
        }).start();
    }

    private static final int MSG_LOADING_VIEW = 0;
    Dialog loadMoreDialog;
    /**
     * A Handler built with no Looper uses the looper of the thread that creates it, here the
     * activity's main thread; it also runs the menu auto-hide action.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOADING_VIEW:
                    loadingView15.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    // Plays the loading animation from a drawable through Fresco with auto-play
                    // on, reusing the view's existing controller.
                    SimpleDraweeView loadGif = (SimpleDraweeView) loadingView15.findViewById(R.id.iv_loading);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.play_gif_loading).build();
                    PipelineDraweeController controller = (PipelineDraweeController)
                            Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(request)
                                    .setAutoPlayAnimations(true)
                                    .setOldController(loadGif.getController())
                                    .build();
                    loadGif.setController(controller);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing until initMenus has created the menu; otherwise shows it, sets its play label
     * and restarts the 5000 ms auto-hide.
     */
    private void showMenuAutoHide() {
        if (menuView != null) {
            menuView.showMenu();
            menuView.setPlayTv("继续播放");
            uiHandler.removeCallbacks(hideMenuRunnable);
            uiHandler.postDelayed(hideMenuRunnable, 5000);
        }
    }

    /**
     * MENU toggles: an open menu is closed with the slides resumed, a closed one is opened with
     * the slides paused.
     */
    private void toggleMenu() {
        if (menuView != null) {
            boolean shown = menuView.isShowing();
            if (shown) {
                resumeAndHideMenu();
            } else {
                pauseAndShowMenu();
            }
        }
    }

    private void showPrevPhoto() {
        // Cancels any view animation on the tips bar and stops both item animations before
        // jumping.
        if (topTipsLayout.getAnimation() != null) {
            topTipsLayout.getAnimation().cancel();
        }
        com.chinamobile.caiyun.utils.AnimManager.
                stopAnim(itemView1.getAlbumImgSdv());
        com.chinamobile.caiyun.utils.AnimManager.
                stopAnim(itemView2.getAlbumImgSdv());
        ArrayList<ContentInfo> photos = presenter.getAlbumPhotos();
        // Steps back with wrap-around: at index 0 it goes to the last photo, e.g. with 5 photos
        // index 0 becomes 4.
        if (currentIndex == 0) {
            currentIndex = photos.size() - 1;
        } else {
            currentIndex = currentIndex - 1;
        }
        presenter.startHandlePlaySlide(currentIndex);
    }

    private void showNextPhoto() {
        if (topTipsLayout.getAnimation() != null) {
            topTipsLayout.getAnimation().cancel();
        }
        com.chinamobile.caiyun.utils.AnimManager.
                stopAnim(itemView1.getAlbumImgSdv());
        com.chinamobile.caiyun.utils.AnimManager.
                stopAnim(itemView2.getAlbumImgSdv());
        ArrayList<ContentInfo> photos = presenter.getAlbumPhotos();
        // Steps forward with wrap-around: the last index, or anything past it, goes back to 0;
        // with 5 photos index 4 becomes 0.
        if (currentIndex >= photos.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex = currentIndex + 1;
        }
        // The presenter shows the photo at the new index at once.
        presenter.startHandlePlaySlide(currentIndex);
    }

    private void playMusicIfAllowed() {
        // Music is never started once the empty view has set playFailed.
        if (!playFailed) {
            presenter.startPlayMusic();
        }
    }

    private void stopHomeWatcher() {
        if (homeWatcher != null) {
            homeWatcher.endObserver();
        }
    }

    /**
     * 获取所有的图片
     */
    private ArrayList<ContentInfo> getAlbumPhotos() {
        return presenter.getAlbumPhotos();
    }

    @Override
    public void getIAdvertSuccess(String tag, String... url) {
        if ("Ad_Music_Tag".equals(tag)) {
            presenter.getFirstPageCloudMusic(cloudPhoto);
        }
    }

    /**
     * Returns the position in the flat photo list of the first photo with the same content ID, or
     * 0 when the content is null or not present.
     */
    private int findContentIndex(ContentInfo content) {
        if (content != null) {
            ArrayList<ContentInfo> albumPhotos = getAlbumPhotos();
            for (int index = 0; index < albumPhotos.size(); index++) {
                ContentInfo contentInAlbum = albumPhotos.get(index);
                if (content.getContentID().equals(contentInAlbum.getContentID())) {
                    return index;
                }
            }
        }
        return 0;
    }

    private void setBackgroundRes(int bg) {
        // The background is set on the window's content container: transparent while photos play,
        // the skin background behind the loading, empty and error views.
        View decor = getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        content.setBackgroundResource(bg);
    }

    //获得幻灯片播放开始时的第一张图片
    private ContentInfo findInitialContent(ArrayList<AlbumDetailItem> detailItems) {
        // position[0] is 1-based and becomes a 0-based group; position[1] is used as is, or minus
        // one when isParenting. Example: {2, 3} picks group 1, item 3, or item 2 when isParenting;
        // any negative index returns null.
        if (position != null) {
            int groupIndex = position[0] - 1;
            int contentIndex = position[1];
            if (detailItems != null && !detailItems.isEmpty()) {
                if (groupIndex < 0 || contentIndex < 0) {
                    return null;
                } else {
                    if (isParenting) {
                        return detailItems.get(groupIndex).contents.get(contentIndex - 1);
                    } else {
                        return detailItems.get(groupIndex).contents.get(contentIndex);
                    }
                }
            }
            // Reached only when the detail list is null or empty; the method then returns null and
            // playback starts from index 0.
            TvLogger.e("AlbumPlaySlideActivity", "get cache album detail list is null");
        }
        return null;
    }

    private void showToastResId(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    private void startSlideAnim(String url,String timeStr ,String imgTag ,String otherTags) {
        // Skips the transition when the views have not been looked up yet.
        if (uploadTimeTv == null || itemView1 == null
                || itemView2 == null) {
            return;
        }
        // The presenter animates between the two item views and separately animates the upload
        // time text.
        presenter.playSlideByAnim(url,itemView1, itemView2,imgTag ,otherTags);
        presenter.setUploadTimeTvAnim(uploadTimeTv, timeStr);
    }

    private void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private ArrayList<ContentInfo> flattenContents(ArrayList<AlbumDetailItem> albumDetailItems) {
        // Concatenates the contents of all groups in order, e.g. groups of 2 and 3 photos give 5
        // items; iterating over a copy leaves the caller's list untouched, and null gives an empty
        // list.
        ArrayList<ContentInfo> flattenContents = new ArrayList<>();
        if (albumDetailItems != null) {
            ArrayList<AlbumDetailItem> tempList = new ArrayList<>(albumDetailItems);
            for (AlbumDetailItem detailItem : tempList) {
                flattenContents.addAll(detailItem.contents);
            }
            tempList.clear();
        }
        return flattenContents;
    }

    private void updatePlayTv() {
        if (menuView != null) {
            // The label depends on the presenter's pause state at the moment this is called.
            if (presenter.isPause()) {
                menuView.setPlayTv("暂停播放");
            } else {
                menuView.setPlayTv("继续播放");
            }
        }
    }

    private void animateTopLayout(boolean shown) {
        // Argument true moves the tips bar up by its own height, out of view, with the start text;
        // false moves it back to 0 with the paused text; both run 500 ms. Example: height 80
        // animates translationY 0 to -80 or -80 to 0; before layout the height is 0 and the bar
        // does not move.
        topTipsLayout.bringToFront();
        int topLayoutHeight = topTipsLayout.getHeight();
        TvLogger.d("topLayoutHeight ="+topLayoutHeight);
        if (topTipsLayout.getAnimation() != null) {
            topTipsLayout.getAnimation().cancel();
        }
        if (shown) {
            topTipsTv.setText("开始播放相册");
            ValueAnimator anim = ValueAnimator.ofInt(0,-topLayoutHeight);
            anim.setDuration(500);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    topTipsLayout.setTranslationY(value);
                }
            });
            anim.start();

        } else {
            topTipsTv.setText("暂停播放相册");
            ValueAnimator anim = ValueAnimator.ofInt(-topLayoutHeight,0);
            anim.setDuration(500);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    topTipsLayout.setTranslationY(value);
                }
            });
            anim.start();
        }
    }


    @Override
    public void showNotNetView() {
        //不做处理
    }

    /**
     * Set per memoirs page in queryTemplateSuccess and copied to LoadMoreUtil, which decides
     * whether further pages are fetched.
     */
    private boolean needLoadNext = true;

    @Override
    public void startLoadMusic(boolean isSwitching) {
        //不做处理
    }

    /**
     * Time of the last BACK key-up that showed the exit hint; 0 makes the first press always show
     * the hint.
     */
    private long lastBackTime = 0;
}
