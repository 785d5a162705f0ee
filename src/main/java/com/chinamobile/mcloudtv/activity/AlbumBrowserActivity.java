/*
 * Drives a TV album viewer that shows one photo or video item at a time, taken from a cached album
 * detail list that the launching intent selects by position. initData builds the content list
 * through SlideShowManager and locates the current item by content ID. It then builds the item
 * view, and either starts the photo/thumbnail path or resumes a slideshow. Remote-control keys
 * open the left item menu or the right photo menu, and forward presses to the video view. The
 * activity also listens to SlideShowManager and the player. Shared fields such as currentContent,
 * currentPosition, isPlaySlide and preparing tie these paths together.
 */
package com.chinamobile.mcloudtv.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.callback.AlbumBrowserCallback;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.listener.ContentActionListener;
import com.chinamobile.mcloudtv.listener.MenuActionListener;
import com.chinamobile.mcloudtv.listener.MenuItemListener;
import com.chinamobile.mcloudtv.listener.PlaybackListener;
import com.chinamobile.mcloudtv.presenter.SlideShowManager;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.ui.component.LeftMenu;
import com.chinamobile.mcloudtv.ui.component.LoadingDialog;
import com.chinamobile.mcloudtv.ui.component.RightMenu;
import com.chinamobile.caiyun.ui.component.anim.EnterAnimLayout;
import com.chinamobile.mcloudtv.ui.component.tv.TvVideoView;
import com.chinamobile.mcloudtv.util.ActivityUtil;
import com.chinamobile.mcloudtv.util.FrescoImageLoader;
import com.chinamobile.mcloudtv.util.PreferenceUtil;
import com.chinamobile.mcloudtv.util.SlideProgressView;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv2.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AlbumBrowserActivity extends BaseActivity implements MenuActionListener, MenuItemListener,
        PlaybackListener, ContentActionListener, AlbumBrowserCallback, IMediaPlayer.OnBufferPercentUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener {
    private static final String TAG = AlbumBrowserActivity.class.getName();

    /**
     * Menu selectors passed to triggerMenuAction; only these two values do anything there.
     */
    private static int LEFT_MENU_TYPE = 1;
    private static int RIGHT_MENU_TYPE = 2;

    /**
     * Album from the intent extras; it is used as the key for saving the album cover.
     */
    private AlbumInfo albumInfo = null;
    /**
     * Built from SlideShowManager.getContentList() in initData, and searched by content ID to find
     * currentPosition.
     */
    public ArrayList<ContentInfo> contentList = new ArrayList<ContentInfo>();
    private ContentInfo currentContent;
    /**
     * Index of the shown item in contentList. It stays -1 when no content ID matches, and initData
     * then finishes the activity.
     */
    private Integer currentPosition = -1;

    private LoadingDialog loadingDialog;
    /**
     * Intent "Position" extra. Element 0 is a 1-based album position and element 1 is a 0-based
     * content index within that album.
     */
    private int[] positionArray = null;

    /**
     * isPlaySlide blocks menus and video start while a slideshow runs. firstResume makes onResume
     * and onPause skip their first pass.
     */
    private boolean isPlaySlide = false, firstResume = true;

    private FrescoImageLoader fresco;
    private LeftMenu leftMenu;
    private RightMenu rightMenu;
    private TvVideoView videoView;

    private SimpleDraweeView albumImgView, albumBgView;
    private EnterAnimLayout enterAnimLayout;
    private SlideProgressView slideProgress;

    /**
     * preparing is true while a video's thumbnail is shown but the video is not opened yet, so
     * Enter opens it. exiting stops onPause from pausing during finish.
     */
    private boolean preparing, exiting, firstFocus = true;
    /**
     * Counts buffering callbacks that did not report a start; it is reset to 0 whenever one
     * reports a start.
     */
    private volatile int bufferingCount;
    private RelativeLayout playPauseLayout;
    private ImageButton playPauseButton;
    private TextView playPauseText;
    private SlideShowManager slideShowManager;
    private TextView slideTimeText;
    /**
     * Time of the last Back press that showed the exit-slideshow toast; it is used for the 2000 ms
     * double-press window.
     */
    private long lastBackPressTime;
    private LinearLayout itemLayout;
    /**
     * Item views keyed by content ID, so that revisiting an item reuses its view instead of
     * building a new one.
     */
    private android.support.v4.util.ArrayMap<String, View> itemViewCache;
    private ArrayList<AlbumDetailItem> albumDetailList;

    /**
     * Called from onPrepared: swaps the photo and blurred background out for the video surface
     * once the player is ready.
     */
    private void showVideoView() {
        videoView.setVisibility(View.VISIBLE);
        videoView.resetView();
        albumImgView.setVisibility(View.GONE);
        albumBgView.setVisibility(View.GONE);
    }

    /**
     * Only acts for content type 3 (the video type). It tries the URLs in the order
     * getPresentHURL, getPresentURL, getPresentLURL and plays the first one that is non-empty.
     */
    private void playCurrentIfVideo() {
        if (currentContent != null && currentContent.getContentType() == 3) {
            String videoUrl;
            videoUrl = currentContent.getPresentHURL();
            if (TextUtils.isEmpty(videoUrl)) {
                videoUrl = currentContent.getPresentURL();
            }
            if (TextUtils.isEmpty(videoUrl)) {
                videoUrl = currentContent.getPresentLURL();
            }
            playUrl(videoUrl);
        }
    }

    private void loadBackground(String url) {
        if (albumBgView != null) {
            FrescoImageLoader.loadBlurImage(albumBgView, url, 5, 5);
        }
    }

    /**
     * If the video view rejects the URL, the user sees the transcoding toast and startPlayback
     * puts the thumbnail back. preparing is cleared first, so Enter then goes to the player
     * instead of reopening the video.
     */
    private void playUrl(String videoUrl) {
        if (videoView.setVideoUrl(videoUrl)) {
            videoView.resetPlayer();
            videoView.setCurrentProgress(0);
            videoView.showLoading();
            preparing = false;
            videoView.openVideo();
        } else {
            showToast(getString(R.string.video_transcoding));
            startPlayback();
        }
    }

    /**
     * Ignored while a slideshow is on. Opening either menu stops a running slideshow; the left
     * menu also cancels the manager's pending tasks.
     */
    private void triggerMenuAction(int menuType) {
        if (isPlaySlide) {
            return;
        }
        if (menuType == LEFT_MENU_TYPE) {
            if (leftMenu != null) {
                leftMenu.show(albumImgView, currentPosition);
                stopSlideShow();
                slideShowManager.cancelTasks();
            }

        } else if (menuType == RIGHT_MENU_TYPE) {
            if (rightMenu != null) {
                rightMenu.show(albumImgView);
                stopSlideShow();
            }
        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from onDestroy. It drops the cached item views, detaches them from the layout and
     * clears the loader reference.
     */
    private void releaseCache() {
        if (itemViewCache != null) {
            itemViewCache.clear();
            itemLayout.removeAllViews();
        }
        if (fresco != null) {
            fresco = null;
        }
    }

    /**
     * Builds a fresh cache holding one view for the item at currentPosition. It also points
     * albumImgView, albumBgView and fresco at that view, which the other methods draw into.
     * currentPosition must already be a valid index.
     */
    private void initItemView() {

        itemViewCache = new android.support.v4.util.ArrayMap<String, View>();
        ContentInfo mContent = contentList.get(currentPosition);
        if (mContent != null) {
            AlbumBrowserItemView itemView;
            String contentID = mContent.getContentID();
            itemView = new AlbumBrowserItemView(this);
            albumImgView = itemView.getAlbumImgSdv();
            albumBgView = itemView.getAlbumBgSdv();
            fresco = itemView.getFrescoUtil();
            itemViewCache.put(contentID, itemView);
            loadBackground(mContent.getBigthumbnailURL());
            itemLayout.removeAllViews();
            itemLayout.addView(itemView);
        }
    }

    /**
     * Used when the left menu changes item. It reuses the cached view for the content ID or
     * creates and caches a new one, then re-points the shared image fields and shows that view.
     */
    private void refreshItemView() {
        ContentInfo mContent = contentList.get(currentPosition);
        if (mContent != null) {
            AlbumBrowserItemView itemView;
            String contentID = mContent.getContentID();

            itemView = (AlbumBrowserItemView) itemViewCache.get(mContent.getContentID());
            if (itemView != null) {
                albumImgView = itemView.getAlbumImgSdv();
                albumBgView = itemView.getAlbumBgSdv();
                fresco = itemView.getFrescoUtil();
                itemLayout.removeAllViews();
                itemLayout.addView(itemView);

            } else {
                itemView = new AlbumBrowserItemView(this);
                albumImgView = itemView.getAlbumImgSdv();
                albumBgView = itemView.getAlbumBgSdv();
                fresco = itemView.getFrescoUtil();
                itemViewCache.put(contentID, itemView);
            }
            itemLayout.removeAllViews();
            itemLayout.addView(itemView);
        }
    }

    /**
     * Resets both lists, then takes the cached album detail list only when it is non-empty, so an
     * empty cache leaves albumDetailList empty rather than null.
     */
    private void loadAlbumDetail() {
        contentList = new ArrayList<ContentInfo>();
        albumDetailList = new ArrayList<AlbumDetailItem>();
        ArrayList<AlbumDetailItem> albumDetailItemArrayList = AlbumDetaiCache.getInstance()
                .getAlbumDetailItemArrayList();
        if (albumDetailItemArrayList != null && !albumDetailItemArrayList.isEmpty()) {
            this.albumDetailList = albumDetailItemArrayList;
        }
        loadCurrentContent();
    }

    /**
     * Picks currentContent from the cached details. For example, positionArray {2, 5} selects
     * album index 1 and content index 5. A first element of 0 gives -1 and leaves currentContent
     * unchanged.
     */
    private void loadCurrentContent() {

        int albumPostion = positionArray[0] - 1;
        int contentPostion = positionArray[1];
        if (albumDetailList != null && !albumDetailList.isEmpty()) {
            if (albumPostion >= 0 && contentPostion >= 0) {
                currentContent = albumDetailList.get(albumPostion).contents.get(contentPostion);
            }
        } else {
            com.a.a.a.b.b.c(TAG, "get cache album detail list is null");
        }
    }

    /**
     * For a video when no slideshow runs: marks it as preparing, shows its big thumbnail and
     * blurred background, and stops any playback. The video only opens on a later Enter press (see
     * dispatchKeyEvent).
     */
    private void startPlayback() {
        if (currentContent != null && currentContent.getContentType() == 3 && !isPlaySlide) {
            preparing = true;
            showImageHideVideo();
            fresco.loadImage(albumImgView, currentContent.getBigthumbnailURL());
            videoView.stopPlayback();
            loadBackground(currentContent.getBigthumbnailURL());
        }
    }

    private void resumeSlideIfNeeded() {
        if (isPlaySlide) {
            startSlideShow();
        }
    }

    private void exitActivity() {
        finish();
    }

    private void hideLeftMenu() {
        if (leftMenu != null) {
            leftMenu.hide();
        }
    }

    private void hideMenus() {
        if (rightMenu != null) {
            rightMenu.hide();
        }
        if (videoView != null) {
            videoView.hideController();
        }
    }

    /**
     * Does nothing if the manager already reports a slideshow. Otherwise it hides menus and the
     * play/pause control and starts from currentPosition, drawing through the current loader.
     */
    private void startSlideShow() {
        if (slideShowManager != null && !slideShowManager.isSlidePlaying()) {
            hideMenus();
            hidePlayPauseButton();
            showToast(getString(R.string.start_play_slide));
            isPlaySlide = true;
            slideShowManager.startSlide(fresco, currentPosition);
        }
    }

    /**
     * Only acts while the manager reports a slideshow. It clears isPlaySlide and resets the
     * progress view, so a later start begins from zero.
     */
    private void stopSlideShow() {
        if (slideShowManager != null && slideShowManager.isSlidePlaying()) {
            isPlaySlide = false;
            hidePlayPauseButton();
            slideShowManager.stopSlide();
            slideProgress.reset();
        }
    }

    /**
     * Rotates the bitmap taken from the photo view's drawing cache. The rotated image comes back
     * through onRotateResult.
     */
    private void rotatePhoto() {
        if (slideShowManager != null) {
            Bitmap bitmap = albumImgView.getDrawingCache(true);
            if (bitmap != null) {
                slideShowManager.rotate(bitmap);
            } else {
                com.a.a.a.b.b.a("photo rotate bitma is null");
            }
        }
    }

    /**
     * Saves the item at currentPosition as the album cover. This activity is passed to
     * SlideShowManager as its callback, and showCoverProgress and onAlbumCoverSaved handle the
     * progress and result.
     */
    private void setAlbumCover() {
        if (slideShowManager != null) {
            slideShowManager.setAlbumCover(albumInfo, currentPosition);
        }
    }

    /**
     * Reverse of showVideoView. It also cancels the manager's pending tasks so they do not act on
     * the item being replaced.
     */
    private void showImageHideVideo() {
        videoView.setVisibility(View.GONE);
        videoView.resetView();
        videoView.hideLoading();
        albumImgView.setVisibility(View.VISIBLE);
        albumBgView.setVisibility(View.VISIBLE);
        slideShowManager.cancelTasks();
    }

    public void setCurrentContent(ContentInfo mCurrentContentInfo) {
        this.currentContent = mCurrentContentInfo;
    }

    /**
     * Drops stale results: the image is drawn only if it belongs to the item shown now and is
     * content type 1 (the photo type).
     */
    @Override
    public void onPhotoReady(ContentInfo loadedContent, String imgPath) {

        if (albumImgView == null || !currentContent.getContentID().equals(loadedContent.getContentID())
                || loadedContent.getContentType() != 1) {
            return;
        }
        fresco.loadPhoto(slideShowManager, albumInfo, albumImgView, loadedContent, imgPath);
    }

    /**
     * The empty check runs on result.toString(). A non-empty result is cast to String[], and its
     * first URL becomes the blurred background.
     */
    @Override
    public void onSlideDataLoaded(Object result) {
        if (StringUtil.isEmpty(result.toString())) {
            showToast("当前无幻灯片播放");
            return;
        }
        if (albumImgView != null) {
            String[] thumbUrls = (String[]) result;
            loadBackground(thumbUrls[0]);
        }
        hideMenus();
    }

    @Override
    public void onErrorMessage(String errMsg) {
        hideMenus();
        showToast(errMsg);
    }

    /**
     * Saves the current item's big thumbnail URL under "album_cover_url|" plus the album's photo
     * ID; for photo ID "p1" the key is "album_cover_url|p1".
     */
    @Override
    public void onAlbumCoverSaved(String thumbUrl, String msg) {
        String key = String.format("%s|%s", "album_cover_url", albumInfo.getPhotoID());
        String urlValue = currentContent.getBigthumbnailURL();
        PreferenceUtil.putString(key, urlValue);
        hideMenus();
        showToast(msg);
    }

    /**
     * A null result means the rotation failed. Otherwise the bitmap replaces the shown photo.
     */
    @Override
    public void onRotateResult(Object result) {
        if (result != null) {
            albumImgView.setImageBitmap((Bitmap) result);
        } else {
            showToast(getString(R.string.rotate_photo_error));
        }
    }

    @Override
    public void onAlbumBgUpdate(String thumbUrl, String originUrl) {
        if (albumImgView != null && fresco != null) {
            fresco.loadImage(albumImgView, thumbUrl);
        }
    }

    @Override
    public void showCoverProgress(boolean show) {
        if (show) {
            loadingDialog.show(getString(R.string.setting_album_cover));
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * The loading indicator appears only after more than 20 calls in a row without a start. The
     * 21st such call shows it, and any start call hides it and resets the count.
     */
    @Override
    public void onBufferingChanged(boolean started) {
        if (started) {
            videoView.hideLoading();
            bufferingCount = 0;
        } else {
            bufferingCount++;
            if (bufferingCount > 20) {
                videoView.showLoading();
            }
        }
    }

    /**
     * Acts on key release only, then passes the event to the superclass unless a branch returns
     * true first.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // While the player controller is visible, Up/Down are consumed and do not open the
                // left menu.
                if (videoView.isControllerShowing()) {
                    return true;
                }
                triggerMenuAction(LEFT_MENU_TYPE);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (currentContent != null && currentContent.getContentType() == 3) {
                    // While preparing, Enter opens the video. Afterwards it toggles the loading
                    // indicator against the current play state and forwards the key to the video
                    // view.
                    if (preparing) {
                        restartPlayback();
                    } else {
                        if (videoView.isPlaying()) {
                            videoView.hideLoading();
                        } else {
                            videoView.showLoading();
                        }
                        videoView.onKeyDown(keyCode, event);
                    }
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (currentContent.getContentType() == 1) {
                    hideLeftMenu();
                    triggerMenuAction(RIGHT_MENU_TYPE);
                }

                break;
            // With no slideshow, Back exits at once. During a slideshow the first press shows a
            // toast, and a second press within 2000 ms stops the slideshow. For example, presses
            // at 0 ms and 1500 ms stop it, but a second press at 2500 ms only shows the toast
            // again.
            case KeyEvent.KEYCODE_BACK:
                if (!slideShowManager.isSlidePlaying()) {
                    exiting = true;
                    exitActivity();
                } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    showToast(getString(R.string.exit_play_slide));
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                } else {
                    if (isPlaySlide) {
                        stopSlideShow();
                        showToast(getString(R.string.stop_play_slide));
                        return true;
                    } else {
                        exiting = true;
                        exitActivity();
                    }
                }
                break;
            default:
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Registers this activity for every player callback it implements, including loading and
     * buffer percent.
     */
    @Override
    public void initViews() {
        itemLayout = (LinearLayout) findViewById(R.id.album_browser_item_layout);
        slideTimeText = (TextView) findViewById(R.id.play_slide_time_tv);

        // 视频控件
        videoView = (TvVideoView) findViewById(R.id.tv_video_view);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnVideoLoadingListener(this);
        videoView.setOnBufferPercentListener(this);
        playPauseLayout = (RelativeLayout) findViewById(R.id.play_pause_btn_fl);
        playPauseButton = (ImageButton) findViewById(R.id.play_pause_btn);
        playPauseText = (TextView) findViewById(R.id.play_pause_tv);
        enterAnimLayout = (EnterAnimLayout) findViewById(R.id.album_browser_enteranim_layout);

    }

    /**
     * The call order matters. loadAlbumDetail sets currentContent, the manager needs
     * albumDetailList, the index search needs contentList, and initItemView needs that index.
     */
    @Override
    public void initData() {

        Bundle extras = getIntent().getExtras();
        albumInfo = (AlbumInfo) extras.getSerializable("AlbumInfo");
        positionArray = extras.getIntArray("Position");
        isPlaySlide = extras.getBoolean("isPlaySlide");
        // Without an album or positions nothing else is set up, so later callbacks find these
        // fields still null.
        if (albumInfo == null || positionArray == null)
            return;
        // 获取图片资源
        loadAlbumDetail();
        slideShowManager = new SlideShowManager(this, this, albumInfo, albumDetailList);
        contentList.addAll(slideShowManager.getContentList());
        currentPosition = findCurrentIndex();
        com.a.a.a.b.b.a("mCurrentPosition =" + currentPosition);
        if (currentPosition < 0) {
            finish();
            return;
        }
        initItemView();

        slideShowManager.loadPhoto(albumInfo, currentContent);
        // A slideshow start request skips the thumbnail and video path; resumeSlideIfNeeded starts
        // the slideshow once the progress view is attached.
        if (!isPlaySlide) {
            startPlayback();
            playCurrentIfVideo();
        }
        leftMenu = new LeftMenu(AlbumBrowserActivity.this, albumInfo, contentList);
        leftMenu.setMenuItemListener((MenuItemListener) this);
        leftMenu.setMenuActionListener((MenuActionListener) this);
        rightMenu = new RightMenu(this);
        rightMenu.setMenuListener(this);

        loadingDialog = new LoadingDialog(this);

        slideProgress = new SlideProgressView(enterAnimLayout, slideTimeText);
        slideShowManager.setProgressView(slideProgress);
        resumeSlideIfNeeded();
    }

    /**
     * Linear search by content ID. It assigns currentPosition as a side effect, and with no match
     * or no current item it returns the previous value (initially -1).
     */
    public int findCurrentIndex() {
        if (albumDetailList != null && currentContent != null) {
            for (int i = 0; i < contentList.size(); i++) {
                ContentInfo aContentInfo = contentList.get(i);
                if (currentContent.getContentID().equals(aContentInfo.getContentID())) {
                    currentPosition = i;
                    break;
                }
            }
        }
        return currentPosition;
    }

    public void hidePlayPauseButton() {
        playPauseLayout.setVisibility(View.GONE);
    }

    /**
     * Called when Enter arrives while preparing. It closes both menus and opens the current video.
     */
    @Override
    public void restartPlayback() {
        hideLeftMenu();
        hideMenus();
        playCurrentIfVideo();
    }

    /**
     * Keeps the shown percentage from going down: after 40 is shown, a later 30 is ignored.
     */
    @Override
    public void onBufferPercentUpdate(IMediaPlayer mp, int percent) {
        if (videoView.getLoadingPercent() < percent) {
            videoView.setLoadingPercent(percent);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        videoView.completePlay();
        videoView.hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album_broswer);
    }

    /**
     * Stops the slideshow before releasing the player and the cached item views.
     */
    @Override
    protected void onDestroy() {
        stopSlideShow();
        videoView.release();
        BootApplication.get(this).clearMemory();
        ActivityUtil.release(this);
        releaseCache();
        super.onDestroy();
    }

    /**
     * Every error shows a toast and falls back to the thumbnail through startPlayback. The method
     * returns true so the player treats the error as handled.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        switch (what) {
        case -10000: // 网络异常
            showToast(getString(R.string.video_net_error));
            break;
        case -110: // 操作超时
            showToast(getString(R.string.video_load_timeout));
            break;
        default:
            showToast(getString(R.string.video_load_error));
            break;
        }
        startPlayback();
        return true;
    }

    /**
     * Returns false whatever the code, so the event is not reported as consumed.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
        case 3: // video rendering start
            videoView.setPlayState(true);
            break;
        case 701: // buffering start
            videoView.showLoading();
            break;
        case 702: // buffering end
            videoView.hideLoading();
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * A null view is the menu-key path: photos open the right menu and videos show a toast.
     * Otherwise the view's tag is an index into the left menu's list and becomes currentPosition.
     */
    @Override
    public void onItemLeftMenuSelect(View view) {
        if (view != null) {
            ArrayList<ContentInfo> photoContentList = leftMenu.getContentList();
            if (photoContentList == null || photoContentList.size() == 0)
                return;

            currentPosition = (Integer) view.getTag();
            setCurrentContent(photoContentList.get(currentPosition));
            // Photos swap in their item view and start loading. Videos clear the previous video
            // and return to the thumbnail-and-preparing state.
            if (currentContent.getContentType() == 1) {
                refreshItemView();
                showImageHideVideo();
                loadBackground(currentContent.getBigthumbnailURL());
                slideShowManager.loadPhoto(albumInfo, currentContent);

            } else {
                videoView.clearVideo();
                startPlayback();
            }

        } else {
            if (currentContent.getContentType() == 1) {
                hideLeftMenu();
                rightMenu.show(albumImgView);
            } else if (currentContent.getContentType() == 3) {
                showToast(getString(R.string.video_cant_use_menu));
            }
        }
    }

    /**
     * The button tag selects the action: 0 starts the slideshow, 1 rotates the photo and 2 sets
     * the album cover.
     */
    @Override
    public void onItemRightMenuClick(View v) {
        if (v != null) {
            int operatorTag = (Integer) v.getTag();
            switch (operatorTag) {
            case 0:
                startSlideShow();
                break;
            case 1:
                rotatePhoto();
                break;
            case 2:
                setAlbumCover();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Left/Right keys seek or step only for content type 3; the key is still passed to the
     * superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (currentContent.getContentType() == 3) {
                videoView.hideLoading();
                videoView.onKeyDown(keyCode, event);
            }
            break;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses a playing video when leaving the screen, unless the activity is finishing (exiting)
     * or has not yet had its first resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (currentContent != null && currentContent.getContentType() == 3) {
            // state 3: playing
            boolean playing = videoView.getCurrentState() == 3;
            if (!firstResume && !exiting && playing) {
                videoView.pause();
                videoView.hideLoading();
            }
        }
    }

    /**
     * Reveals the video surface, sets up the controller and starts playing.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        showVideoView();
        videoView.hideLoading();
        videoView.prepareController();
        videoView.startPlay(false);
    }

    /**
     * On later resumes, a video left paused starts again and shows loading while it restarts. The
     * first resume skips this and clears firstResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentContent != null && currentContent.getContentType() == 3) {
            // state 4: paused
            boolean paused = videoView.getCurrentState() == 4;
            if (!firstResume && paused) {
                videoView.startPlay(true);
                videoView.showLoading();
            }
        }
        firstResume = false;
    }

    /**
     * Runs once, on the first focus gain. Photos open the left menu after a 300 ms delay on the
     * image view; videos close the menus instead.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus) {
            firstFocus = false;
            if (!isPlaySlide && albumImgView != null) {
                if (currentContent != null && currentContent.getContentType() == 1) {
                    albumImgView.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            triggerMenuAction(LEFT_MENU_TYPE);
                        }

                    }, 300);
                } else if (currentContent != null && currentContent.getContentType() == 3 && !isPlaySlide) {
                    hideLeftMenu();
                    hideMenus();
                }
            }
        }
    }

}
