/*
 * Plays a photo album as a full-screen TV slideshow driven by remote keys. initData reads the
 * start photo and cache type from the Intent extras and builds AlbumPlayPhotoPresenter, which then
 * owns the photo list and timing and calls back through PlaySlideView to draw photos, report
 * paused states, load music and signal the last photo. Key presses move currentIndex around the
 * presenter's list with wraparound, and key releases start a timed exit that shows the end hint
 * and finishes. Template-content query results feed pages into the presenter, and failures switch
 * to an empty or error view with a refresh button. The started flag, true between onStart and
 * onStop, gates music and toast callbacks that arrive while the screen is hidden.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.caiyun.utils.AnimManager;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.MessageEventBean;
import com.chinamobile.mcloudtv.bean.MusicSelectItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.TemplateContentContract;
import com.chinamobile.mcloudtv.db.MemoirsDetaiCache;
import com.chinamobile.mcloudtv.interfaces.OnLastPhotoListener;
import com.chinamobile.mcloudtv.presenter.AlbumPlayPhotoPresenter;
import com.chinamobile.mcloudtv.presenter.TemplateContentPresenter;
import com.chinamobile.mcloudtv.receiver.HomeWatcherReceiver;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.SkinUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.PlaySlideView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册记忆播放页面
 */
public class AlbumPlayPhotoActivity extends BaseActivity implements PlaySlideView, TemplateContentContract.view {
    /**
     * playslide activity view
     */
    private RelativeLayout rootLayout;
    /**
     * Holds the photo views; hidden while the empty or error view shows and made visible again
     * when the first page of template content arrives.
     */
    private RelativeLayout contentLayout;
    /**
     * Background image view handed to the presenter with every photo change in playByAnim.
     */
    private SimpleDraweeView contentBgView;

    /**
     * Hint panel (icon plus text) for the start and end hints and the paused state; hidden again
     * when its fade animation ends.
     */
    private RelativeLayout showPanel;
    private ImageButton showIcon;
    private TextView showText;

    private View loadingView;
    /**
     * Two item views, given indexes 1 and 2 in initView; the presenter receives both on each photo
     * change, and every navigation, pause or resume stops the image animation on both.
     */
    private AlbumBrowserItemView itemView1;
    private AlbumBrowserItemView itemView2;
    private View emptyView;
    private View errorView;

    /**
     * Album read from the "CloudPhoto" extra and passed to the presenter constructor.
     */
    private CloudPhoto cloudPhoto;

    /**
     * Compared with the incoming code in onActivityResult; nothing in this class changes it from
     * 0.
     */
    private int requestCode = 0;
    private ContentInfo currentContent;
    /**
     * Position in the presenter's album photo list; playPrevious and playNext keep it between 0
     * and size minus one, and playSlideByUrl re-syncs it to the photo actually shown.
     */
    private int currentIndex = 0;
    /**
     * Read from the "cache_type" extra, defaulting to 1, and passed to the presenter.
     */
    private int cacheType = 1;

    private AlbumPlayPhotoPresenter albumPresenter;
    /**
     * When true, onResume clears it and calls pauseSlideshow once; suppressResume makes onResume
     * skip that check entirely.
     */
    private boolean pendingResume = false;
    private boolean suppressResume = false;
    private HomeWatcherReceiver homeWatcher;

    /**
     * When set, the next release of back, enter or center is swallowed and clears the flag instead
     * of starting the exit.
     */
    private boolean keyHandled = false;
    /**
     * Cleared when the last photo is reached; if still true when a result comes back in
     * onActivityResult, the slideshow restarts from index 0.
     */
    private boolean restartOnResume = false;
    /**
     * Set at the start of an exit so further key releases during the 1.5 second delay schedule no
     * more exit runnables; cleared just before finish.
     */
    private Boolean exiting = false;
    /**
     * Set once the empty view appears; blocks playMusic and the delayed resume in
     * onActivityResult.
     */
    private boolean skipMusic = false;

    /**
     * Optional "Position" extra: element 0 is a 1-based group index into the detail items and
     * element 1 an index inside that group's contents.
     */
    private int[] position = null;
    private TemplateContentPresenter templatePresenter;

    private String templateId;
    private boolean started;
    /**
     * Paging state for template queries: pageNum grows by one for each later page accepted and is
     * reset to 1 by the delayed refresh; pageSize stays 99.
     */
    private int pageNum = 1;
    private int pageSize = 99;
    /**
     * Built in initView and shown when loading more photos fails; cancel resumes the slideshow, OK
     * asks the presenter to load more.
     */
    Dialog loadMoreDialog;

    /**
     * Created on the activity's construction thread, so its messages and posted runnables run
     * there and may touch views; what 0 shows the loading view, other values are ignored.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

            switch (what) {
                case 0:
                    // Shows only the loading view of the three state views so they never overlap.
                    loadingView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView)
                            loadingView.findViewById(R.id.iv_loading);
                    // Loads the loading GIF from resources with auto-play on, so the animation
                    // runs without an explicit start; passing the old controller lets Fresco reuse
                    // it.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.play_gif_loading).build();
                    PipelineDraweeController controller =
                            (PipelineDraweeController)Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(request)
                                    .setAutoPlayAnimations(true)
                                    .setOldController(simpleDraweeView.getController()).build();
                    simpleDraweeView.setController(controller);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts message 0 from a short-lived thread; the view work itself happens in uiHandler on its
     * own thread.
     */
    private void showLoadingView() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(0);
            }
        });
        th.start();
    }

    // 播放上一张
    private void playPrevious() {
        // Both item animations stop before the index changes so the outgoing photo's animation
        // does not keep running over the new one.
        AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        ArrayList<ContentInfo> albumPhotos = albumPresenter.getAlbumPhotos();
        // Wraps backwards: with 5 photos, index 0 becomes 4.
        if (currentIndex == 0) {
            currentIndex = albumPhotos.size() - 1;
        } else {
            currentIndex--;
        }
        albumPresenter.startHandlePlaySlide(currentIndex);
    }

    // 播放下一张
    private void playNext() {
        AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        ArrayList<ContentInfo> albumPhotos = albumPresenter.getAlbumPhotos();
        // Uses >= so an index at or past the end wraps: with 5 photos, index 4 becomes 0.
        if (currentIndex >= albumPhotos.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        albumPresenter.startHandlePlaySlide(currentIndex);
    }

    /**
     * Music starts only while skipMusic is false, that is, while the empty view has not been
     * shown.
     */
    private void playMusic() {
        if (!skipMusic) {
            albumPresenter.startPlayMusic();
        }
    }

    /**
     * Starts the presenter's slideshow at the current index with false as the second argument.
     */
    private void startSlideshow() {
        albumPresenter.startPlaySlide(currentIndex, false);
    }

    /**
     * Launch helper: puts "currentPosition", "CloudPhoto", "isPlaySlide" true and "cache_type"; it
     * puts no "Position", so initData takes the branch that uses currentPosition directly.
     */
    public static void start(Context context, int pos, int cacheType, CloudPhoto cloudPhoto) {
        Intent intent = new Intent(context, AlbumPlayPhotoActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("currentPosition", pos);
        extras.putSerializable("CloudPhoto", cloudPhoto);
        extras.putBoolean("isPlaySlide", true);
        extras.putInt("cache_type", cacheType);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    private void stopSlideshow() {
        albumPresenter.stopPlaySlide();
    }

    /**
     * handles the remote keys during the slide show
     *
     * @param event key
     * @return boolean
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        TvLogger.d("play slide keyCode=" + keyCode);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // While the error or empty view shows, keys bypass slideshow handling so focus and
            // clicks can reach the refresh button.
            if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                return super.dispatchKeyEvent(event);
            }
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                return super.dispatchKeyEvent(event);
            }

            // On key down, left and up step back, right and down step forward, center and enter
            // pause; the event still goes to super afterwards.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    playPrevious();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    playNext();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    playPrevious();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    playNext();
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    onOkPressed();
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    onOkPressed();
                    break;
                default:
                    break;
            }
            return super.dispatchKeyEvent(event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyHandled) {
                    keyHandled = false;
                    return true;
                }
                if (!exiting) {
                    exitWithAnimation();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyHandled) {
                    keyHandled = false;
                    return true;
                }
                if (!exiting) {
                    exitWithAnimation();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (keyHandled) {
                    keyHandled = false;
                    return true;
                }
                if (!exiting) {
                    exitWithAnimation();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (!exiting) {
                    exitWithAnimation();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (!exiting) {
                    exitWithAnimation();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (!exiting) {
                    exitWithAnimation();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (!exiting) {
                    exitWithAnimation();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout; the view fields and presenter are filled in initView and initData.
        setContentLayout(R.layout.activity_album_play_photo);
    }

    @Override
    public void initData() {
        // Expects the Intent to carry extras, as start provides; getInt returns 0 for a missing
        // "currentPosition".
        Bundle pic = getIntent().getExtras();
        cloudPhoto = (CloudPhoto) pic.getSerializable("CloudPhoto");
        position = pic.getIntArray("Position");
        cacheType = pic.getInt("cache_type", 1);
        albumPresenter = new AlbumPlayPhotoPresenter(this, this, cloudPhoto, cacheType);

        // Grouped detail items from the presenter, used only to locate the start photo when a
        // Position array is present.
        ArrayList<AlbumDetailItem> detailItems = albumPresenter.getDetailItems();

        if (position == null) {
            //没点进详情并且直接播放幻灯片
            currentContent = null;
            currentIndex = pic.getInt("currentPosition");
        } else {
            // Looks the photo up in the groups, then finds its flat index by content ID; no match
            // gives index 0.
            currentContent = findStartContent(detailItems);
            currentIndex = indexOfContent(currentContent);
        }
        openMessageDetail(R.color.transparent);
        // Starts the slideshow at currentIndex and schedules the start hint, so currentIndex must
        // already be set here.
        unregisterPushReceiver();

        // On the last photo, playback pauses, the end hint shows, and after 1.5 seconds the quit
        // animation starts and the activity finishes.
        albumPresenter.setOnLastPhotoListener(new OnLastPhotoListener() {

            @Override
            public void lastPhoto() {
                restartOnResume = false;
                pausePlayback();
                // View work is moved onto the UI thread before the hint panel and handler posts
                // are touched.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showPlayHint(false);
                        uiHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                com.chinamobile.mcloudtv.utils.AnimManager.setPPTQuitAnim(rootLayout, null);
                            }
                        }, 1500);
                        // Same delay as the quit animation; posted later, so it runs right after
                        // it in posting order.
                        uiHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                exiting = false;
                                finish();
                            }
                        }, 1500);
                    }
                });
            }
        });
        // Starts with no exit in progress.
        exiting = false;
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.palyslide_root_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        contentBgView = (SimpleDraweeView) findViewById(R.id.rl_content_bg_sdv);
        itemView1 = (AlbumBrowserItemView) findViewById(R.id.play_slide_itemview1);
        // Indexes 1 and 2 tell the two alternating photo views apart.
        itemView1.setIndex(1);
        itemView2 = (AlbumBrowserItemView) findViewById(R.id.play_slide_itemview2);
        itemView2.setIndex(2);

        showPanel = (RelativeLayout) findViewById(R.id.play_show_panel);
        showIcon = (ImageButton) findViewById(R.id.play_show_icon);
        showText = (TextView) findViewById(R.id.play_show_text);
        showPanel.setVisibility(View.GONE);

        // Each dialog button dismisses the dialog after acting, so it reappears only on the next
        // load-more failure.
        loadMoreDialog = ShowUtil.createLoadMoreDialog(this, new ShowUtil.TipsClickListener() {
            @Override
            public void onCancel() {
                resumeSlideshow();
                loadMoreDialog.dismiss();
            }

            @Override
            public void onOk() {
                albumPresenter.onLoadMore();
                loadMoreDialog.dismiss();
            }
        });
    }

    private void initMessageBoxView() {

    }

    /**
     * Ignored while stopped; otherwise posts playMusic to run on the UI thread after the current
     * work, still subject to skipMusic.
     */
    @Override
    public void loadMusicFail(String message) {
        if (!started) {
            return;
        }
        showIcon.post(new Runnable() {
            @Override
            public void run() {
                playMusic();
            }
        });
    }

    /**
     * The music list and index are not used here; the presenter is simply asked to start music
     * when allowed.
     */
    @Override
    public void loadMusicSuccess(ArrayList<MusicSelectItem> musicList, int index) {
        if (!started) {
            return;
        }
        playMusic();
    }

    /**
     * After 500 ms resumes the slideshow without music and tells the presenter the music selection
     * returned, then restarts from 0 with true if restartOnResume is still set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && !skipMusic) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    albumPresenter.resumePlaySlideWithoutMusic();
                    albumPresenter.onSelectMusicBack();
                    if (restartOnResume) {
                        restartOnResume = false;
                        albumPresenter.startPlaySlide(0, true);
                    }
                }
            }, 500);
        }
    }

    /**
     * Stops the slideshow first, ends the home watcher's observer if one exists, and clears the
     * play-photo load-more back listener before the base teardown.
     */
    @Override
    protected void onDestroy() {
        stopSlideshow();
        registerPushReceiver();
        LoadMoreUtil.getInstance().clearLoadMoreBackListenerPlayPhoto();
        super.onDestroy();
    }

    /**
     * started is checked when the posted runnable runs, so the toast is dropped if the screen
     * stopped in between; the message is always logged.
     */
    @Override
    public void onMusicError(final String message) {
        TvLogger.d(AlbumPlayPhotoActivity.class.getName(), message);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    Toast.makeText(AlbumPlayPhotoActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Resume work is skipped entirely while suppressResume is true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TvLogger.d("onResume");
        if (suppressResume) {
            return;
        }
        resumeIfPending();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    /**
     * Clears started before notifying the presenter, so callbacks it triggers are ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        albumPresenter.onStop();
    }

    /**
     * If no content ID matches, currentIndex keeps its previous value.
     */
    @Override
    public void playSlideByUrl(String currentUrl, String userName, String remark, String date) {
        playByAnim(currentUrl, userName, remark, date);
        // currentUrl is the shown photo's content ID, so left and right step from that photo.
        ArrayList<ContentInfo> albumPhotos = albumPresenter.getAlbumPhotos();
        for (int i = 0; i < albumPhotos.size(); i++) {
            if (currentUrl.equals(albumPhotos.get(i).getContentID())) {
                currentIndex = i;
                break;
            }
        }
    }

    /**
     * State 0 hides the panel, 1 shows it with the start-button background, any other value leaves
     * it as it is.
     */
    @Override
    public void playSlideStatesView(int state) {
        TvLogger.d("play slide states =" + state);
        if (state == 0) {
            showPanel.setVisibility(View.GONE);
        } else if (1 == state) {
            showPanel.bringToFront();
            showPanel.setVisibility(View.VISIBLE);
            showIcon.setBackgroundResource(R.drawable.btn_video_start);
        }
        initMessageBoxView();
    }

    /**
     * Any playback error ends the screen after a toast.
     */
    @Override
    public void playSlideError(String message) {
        showToastMessage(message);
        this.finish();
    }

    @Override
    public void showNotNetView() {
        //do nothing when play slide

    }

    @Override
    public void startLoadMusic(boolean soundState) {

    }

    /**
     * Pauses first so the slideshow waits while the dialog decides between resuming and retrying.
     */
    @Override
    public void playSlideLoadMoreFailed() {
        albumPresenter.pauseSlide();
        loadMoreDialog.show();
    }

    /**
     * "0" shows the empty view, "1" the error view; any other non-empty code posts a
     * MessageEventBean and finishes only when checkIfCloudDeleted accepts it; null or empty codes
     * do nothing.
     */
    @Override
    public void queryTemplateFail(String errorCode) {
        if ("0".equals(errorCode)) {
            showEmptyView();
        } else if ("1".equals(errorCode)) {
            showErrorView();
        } else if (!StringUtil.isEmpty(errorCode)) {
            if (CommonUtil.checkIfCloudDeleted(errorCode, this)) {
                EventBus.getDefault().post(new MessageEventBean());
                this.finish();
            }
        }
    }

    /**
     * Page 1 replaces the presenter's photos with the flattened groups and restarts at index 0. A
     * later page is appended only when MemoirsDetaiCache's count equals the page's cache value;
     * then the next page is requested, so the chain runs until a page is empty or the counts
     * differ.
     */
    @Override
    public void queryTemplateSuccess(ArrayList<AlbumDetailItem> data, PageInfo page) {
        int cache = 0;

        if (data != null) {

            if (data.size() > 0) {
                if (page.getPageNum() == 1) {
                    openMessageDetail(R.color.transparent);

                    contentLayout.setVisibility(View.VISIBLE);
                    ArrayList<ContentInfo> queryGroupNoteList = new ArrayList<>(flattenContents(data));
                    albumPresenter.setAlbumPhotos(queryGroupNoteList);
                    currentContent = queryGroupNoteList.get(0);
                    currentIndex = 0;
                    unregisterPushReceiver();
                }

                if (page.getPageNum() > 1) {
                    if (MemoirsDetaiCache.getInstance().getItemCount() == page.getCache().intValue()) {
                        albumPresenter.addAlbumPhotos(flattenContents(data));
                        // pageNum here is the field, so each accepted page advances the next
                        // request by one.
                        pageNum++;
                        page.setPageNum(pageNum);
                        cache = MemoirsDetaiCache.getInstance().getItemCount();
                        page.setCache(cache);
                        loadTemplateContent();
                    }
                }
            }
        }
        // Runs after every success, including null or empty data, so the loading view never stays
        // up.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Ends the home watcher's observer when one is set; otherwise does nothing.
     */
    private void registerPushReceiver() {
        if (null != homeWatcher) {
            homeWatcher.endObserver();
        }
    }

    /**
     * Returns the presenter's photo list without filtering.
     */
    private ArrayList<ContentInfo> removeMessageBox() {
        return albumPresenter.getAlbumPhotos();
    }

    /**
     * Starts the slideshow at currentIndex, then shows the start hint 1000 ms later.
     */
    private void unregisterPushReceiver() {
        startSlideshow();
        TvLogger.d("chengwenqiang", "initEverything");
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showPlayHint(true);
            }
        }, 1000);

    }

    /**
     * Builds a fresh PageInfo of 99 items for the current pageNum and queries the template by
     * templateId; results return through queryTemplateSuccess or queryTemplateFail.
     */
    private void loadTemplateContent() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageSize(pageSize);
        pageInfo.setPageNum(pageNum);
        templatePresenter.queryTemplateContent(templateId, pageInfo);
    }

    /**
     * 记忆暂停切换背景图片动画
     */
    private void pauseSlideshow() {
        // Stops both image animations, then calls the presenter's pausePlaySlide, unlike
        // pausePlayback, which calls pauseSlide.
        com.chinamobile.mcloudtv.utils.AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        com.chinamobile.mcloudtv.utils.AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        albumPresenter.pausePlaySlide();
    }

    private void pausePlayback() {
        com.chinamobile.mcloudtv.utils.AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        com.chinamobile.mcloudtv.utils.AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        albumPresenter.pauseSlide();
    }

    /**
     * OK only pauses here; its key release then starts the exit unless keyHandled is set.
     */
    private void onOkPressed() {
        pausePlayback();
    }


    /**
     * exiting is set first so repeated releases cannot start a second exit. Both runnables use
     * 1500 ms and run in posting order, so the quit animation starts just before finish, while the
     * end hint is in its hold phase.
     */
    private void exitWithAnimation() {
        exiting = true;
        pausePlayback();
        showPlayHint(false);
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                com.chinamobile.mcloudtv.utils.AnimManager.setPPTQuitAnim(rootLayout, null);
            }
        }, 1500);
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                exiting = false;
                finish();
            }
        }, 1500);
    }

    /**
     * Runs pauseSlideshow at most once per set of pendingResume, clearing the flag so later
     * resumes do nothing.
     */
    private void resumeIfPending() {
        if (pendingResume) {
            pendingResume = false;
            pauseSlideshow();
        }
    }

    /**
     * Stops both image animations before the presenter resumes the slide.
     */
    private void resumeSlideshow() {
        com.chinamobile.mcloudtv.utils.AnimManager.stopAnim(itemView1.getAlbumImgSdv());
        com.chinamobile.mcloudtv.utils.AnimManager.stopAnim(itemView2.getAlbumImgSdv());
        albumPresenter.resumeSlide();
    }

    /**
     * 显示空内容的view
     */
    private void showEmptyView() {
        // Empty content means nothing to play, so music is blocked from here on.
        skipMusic = true;
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        TextView tvMsg = (TextView) emptyView.findViewById(R.id.network_failed_tv);
        tvMsg.setText(R.string.memoirs_paly_empty);
        emptyView.findViewById(R.id.tv_error_des).setVisibility(View.GONE);
        TextView tvRefresh = (TextView) emptyView.findViewById(R.id.network_failed_refresh_btn);
        tvRefresh.requestFocus();
        tvRefresh.setFocusable(true);
        tvRefresh.setFocusableInTouchMode(true);
        tvRefresh.setBackgroundResource(R.drawable.top_btn_focus);
        tvRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a network, the loading view shows and content reloads: on model B860AV1.1
                // at once with the current pageNum, on other models after 2000 ms with pageNum
                // reset to 1; without one only a toast shows.
                if (CommonUtil.isNetWorkConnected(AlbumPlayPhotoActivity.this)) {
                    showLoadingView();
                    if ("B860AV1.1".equals(Build.MODEL)) {
                        loadTemplateContent();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum = 1;
                                loadTemplateContent();
                            }
                        }, 2000);
                    }
                } else {
                    showToast2(R.string.net_error);
                }
            }
        });
        contentLayout.setVisibility(View.GONE);
        // Swaps the transparent playback background for the skin background while content is
        // hidden.
        openMessageDetail(SkinUtil.getBgResId(this));
    }

    /**
     * 显示失败的view
     */
    private void showErrorView() {
        // Same refresh logic as the empty view, but music is not blocked.
        errorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        openMessageDetail(SkinUtil.getBgResId(this));
        TextView tvRefresh = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);
        tvRefresh.requestFocus();
        tvRefresh.setFocusable(true);
        tvRefresh.setFocusableInTouchMode(true);
        tvRefresh.setBackgroundResource(R.drawable.top_btn_focus);
        tvRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtil.isNetWorkConnected(AlbumPlayPhotoActivity.this)) {
                    showLoadingView();
                    if ("B860AV1.1".equals(Build.MODEL)) {
                        loadTemplateContent();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum = 1;
                                loadTemplateContent();
                            }
                        }, 2000);
                    }
                } else {
                    showToast2(R.string.net_error);
                }
            }
        });
    }

    /**
     * 设置内容区背景
     */
    private void openMessageDetail(int resId) {
        // Sets the background of the window's android.R.id.content view: transparent during
        // playback, the skin background on the empty and error views.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundResource(resId);
    }

    private void showToast2(@StringRes int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Linear search by content ID; null or no match returns 0, so playback falls back to the first
     * photo. Example: the match at position 3 of 10 gives 3.
     */
    private int indexOfContent(ContentInfo item) {
        int startIndex = 0;
        if (item != null) {
            ArrayList<ContentInfo> queryGroupNoteList = removeMessageBox();
            for (int i = 0; i < queryGroupNoteList.size(); i++) {
                ContentInfo info = queryGroupNoteList.get(i);
                if (item.getContentID().equals(info.getContentID())) {
                    startIndex = i;
                    break;
                }
            }
        }
        return startIndex;
    }

    private ContentInfo findStartContent(ArrayList<AlbumDetailItem> data) {
        ContentInfo item = null;
        if (position != null) {
            // Example: position {2, 3} selects group index 1 and its fourth content; position[0]
            // of 0 gives -1 and returns null.
            int groupIndex = position[0] - 1;
            int contentIndex = position[1];
            if (data == null || data.isEmpty()) {
                TvLogger.e("AlbumPlayPhotoActivity", "get cache album detail list is null");
            } else if (groupIndex >= 0 && contentIndex >= 0) {
                // Both indexes must lie inside the cached lists, since ArrayList.get throws for
                // larger values.
                AlbumDetailItem albumDetailItem = data.get(groupIndex);
                item = albumDetailItem.contents.get(contentIndex);
            }
        }
        return item;
    }

    private void playByAnim(String currentUrl, String userName, String remark, String date) {
        // Does nothing before initView has set both item views; userName is not forwarded.
        if (itemView1 != null && itemView2 != null) {
            albumPresenter.playSlideByAnim(currentUrl, itemView1, itemView2, remark, date, contentBgView);
        }
    }

    private void showToastMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Concatenates each group's contents in order, e.g. groups of 3 and 2 photos give a list of 5;
     * null data gives an empty list. The loop walks a copy of the outer list.
     */
    private ArrayList<ContentInfo> flattenContents(ArrayList<AlbumDetailItem> data) {
        ArrayList<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
        if (data != null) {
            ArrayList<AlbumDetailItem> dataCopy = new ArrayList<AlbumDetailItem>(data);
            for (AlbumDetailItem dataItem : dataCopy) {
                contentInfos.addAll(dataItem.contents);
            }
            dataCopy.clear();
        }
        return contentInfos;
    }

    private void showPlayHint(Boolean isPlay) {
        // The set runs fade-in from 0 to 500 ms, full opacity from 500 to 2000 ms, and fade-out
        // from 2000 to 2500 ms.
        AnimationSet animationSet = new AnimationSet(false);//false表示使用自己的插补器
        AlphaAnimation alphaAHide_1 = new AlphaAnimation(0f, 1.0f);
        alphaAHide_1.setDuration(500);
        AlphaAnimation alphaAWait_1 = new AlphaAnimation(1.0f, 1.0f);
        alphaAWait_1.setDuration(1500);
        alphaAWait_1.setStartOffset(500);
        AlphaAnimation alphaAHide_2 = new AlphaAnimation(1.0f, 0f);
        alphaAHide_2.setDuration(500);
        alphaAHide_2.setStartOffset(2000);
        animationSet.addAnimation(alphaAHide_1);
        animationSet.addAnimation(alphaAWait_1);
        animationSet.addAnimation(alphaAHide_2);

        animationSet.setRepeatCount(1);
        // No fill after, so the panel is hidden explicitly in onAnimationEnd rather than left at
        // alpha 0.
        animationSet.setFillAfter(false);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束后隐藏提示面板
                showPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // true shows the begin icon and text, false the end icon and text; both reset alpha to 1
        // before animating.
        if (isPlay) {
            showPanel.bringToFront();
            showPanel.setVisibility(View.VISIBLE);
            showPanel.setAlpha(1);
            showIcon.setBackground(getResources().getDrawable(R.drawable.play_photo_begin));
            showText.setText(getResources().getString(R.string.album_play_photo_begin));
            showPanel.startAnimation(animationSet);
        } else {
            showPanel.bringToFront();
            showPanel.setVisibility(View.VISIBLE);
            showPanel.setAlpha(1);
            showIcon.setBackground(getResources().getDrawable(R.drawable.play_photo_end));
            showText.setText(getResources().getString(R.string.album_play_photo_end));
            showPanel.startAnimation(animationSet);
        }
    }
}
