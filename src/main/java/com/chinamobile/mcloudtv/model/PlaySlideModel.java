/*
 * Runs a photo slideshow and its background music. Slide commands are Messages to a Handler, keyed
 * on arg1. Each shown slide goes through dispatchSlide, which reports the photo to the
 * PlaySlideCallBackListener and then calls preloadNext. preloadNext queues the following step
 * after a delay scaled by AnimManager's play rate, so the show advances by rescheduling itself
 * until it is stopped or paused. Music runs on a single-thread executor: prepareSongList builds
 * playList from the cached music selection, playMusic starts one track on AudioPlayer or an
 * AudioIjkPlayer, and completion, error and timeout callbacks lead back into playNextSong or
 * playDefaultSong. The flags isPaused and isPlayerSlide are shared by both sides and gate each
 * step.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.audioplayer.AudioIjkPlayer;
import com.chinamobile.mcloudtv.audioplayer.SimpleAudioStateListener;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.DownloadFileUrl;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileDownLoadURLReq;
import com.chinamobile.mcloudtv.contract.AlbumPhotoPagerContract;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.DownloadFileUrlDao;
import com.chinamobile.mcloudtv.db.MusicSelectCache;
import com.chinamobile.mcloudtv.interfaces.OnLastPhotoListener;
import com.chinamobile.mcloudtv.interfaces.PlaySlideCallBackListener;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.ui.component.AlbumBrowserItemView;
import com.chinamobile.mcloudtv.utils.AnimManager;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ImageLoadController;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.qualefen.androidaudio.AudioPlayer;
import com.qualefen.androidaudio.PlayConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Extends CoreNetModel to get FamilyAlbumNetService through getService; a pager model, either
 * ShareHomePhotoPagerModel or AlbumPhotoPagerModel, supplies the first slide list and loads
 * further pages.
 */
public class PlaySlideModel extends CoreNetModel {


    /**
     * Registers the receiver of command 2 when its obj is true; that command also marks the show
     * as paused, but only when a listener is set.
     */
    public void setOnLastPhotoListener(OnLastPhotoListener lastPhotoListener) {
        this.lastPhotoListener = lastPhotoListener;
    }

    private OnLastPhotoListener lastPhotoListener;
    private FamilyAlbumNetService familyAlbumService;
    private AlbumPhotoPagerContract.Model pagerModel;
    private CloudPhoto photo;

    /**
     * Slide list indexed by slide position. Items whose content type isn't 1 are skipped by
     * findNextImageIndex, and pages from loadMoreData are appended to the end.
     */
    private ArrayList<ContentInfo> albumPhotos = new ArrayList<ContentInfo>();
    private ArrayList<AlbumDetailItem> detailItems = new ArrayList<>();

    /**
     * Big thumbnail URL of the next slide. preloadNext sets it only when no download URL is cached
     * for that item, and commands 2, 5 and 6 pass it to dispatchSlide.
     */
    private String preloadUrl = "";
    //是否是播放状态(暂停,播放)
    private boolean isPlayerSlide = false;
    //是否主动暂停
    private boolean isPaused = false;
    /**
     * View that last got the visible animation. It is null until the first slide; after that,
     * playSlideByAnim alternates between the two views by this view's getIndex value of 1 or 2.
     */
    private AlbumBrowserItemView currentItemView;
    /**
     * Position of the slide that preloadNext queued next. Resume commands restart from it, and
     * isLastPhoto compares it with the last list position.
     */
    private int currentIndex;
    /**
     * Chooses the photo source in init (8 or 9 use ShareHomePhotoPagerModel), turns off
     * loadMoreData for 5, and picks the date field in dispatchSlide.
     */
    private int slideType;
    private PlaySlideCallBackListener callBackListener;

    private OnMusicErrorListener musicErrorListener;

    public void setOnMusicErrorListener(OnMusicErrorListener listener) {
        this.musicErrorListener = listener;
    }

    /**
     * 播放音乐相关成员
     */
    private List<String> playList = new ArrayList<>();

    /**
     * Mode is taken from the first character of the saved last-play string: 1 sends every advance
     * back to entry 0, 2 shuffles the list in prepareSongList, and any other value plays in order
     * and wraps.
     */
    private int playMode = 0;

    /**
     * Index into playList of the track now playing; prepareSongList resets it to 0.
     */
    private int playIndex = 0;

    /**
     * 执行音乐播放任务的单线程执行器
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * When false, playMusic returns at once, so no track starts, whether from a direct call or
     * from a completion or error callback.
     */
    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    /**
     * 允许播放流标识
     */
    private boolean playable = true;
    // Consecutive failed play attempts; a full pass over the list without success stops trying.
    private int musicFailCount = 0;
    /**
     * Fixed by the constructor. When true, http URLs go to the AudioIjkPlayer, while other entries
     * still go to AudioPlayer.
     */
    private boolean useIjkPlayer = false;
    /**
     * Created lazily by initIjkPlayer and set back to null when a track completes, so the next
     * http track gets a new instance.
     */
    private AudioIjkPlayer ijkPlayer;

    /**
     * AudioPlayer callbacks are moved onto the executor, so track changes run on the same single
     * thread as startPlayMusic and onSelectMusicBack.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            TvLogger.d("PlaySlideModel", "music play complete");
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    playNextSong();
                }
            });
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    onMusicError();
                }
            });
            // Returning true tells MediaPlayer the error is handled, so it does not also call the
            // completion listener and advance twice.
            return true;
        }
    };

    /**
     * An AudioPlayer timeout is handled much like an error, but the non-repeat case reports its
     * own message; the ijk listener below does the same for AudioIjkPlayer.
     */
    private AudioPlayer.OnPlayMusicTimeOutListener timeOutListener = new AudioPlayer.OnPlayMusicTimeOutListener() {
        @Override
        public void timeOut() {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    onMusicTimeout();
                }
            });
        }
    };

    private AudioIjkPlayer.OnPlayMusicTimeOutListener ijkTimeOutListener = new AudioIjkPlayer.OnPlayMusicTimeOutListener() {
        @Override
        public void timeOut() {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    onMusicTimeout();
                }
            });
        }
    };

    /**
     * Runs init, which loads the first list of slides and creates the ijk player, so the model is
     * ready for startPlayerSlide once this returns.
     */
    public PlaySlideModel(CloudPhoto cloudPhoto, int slideType, boolean useIjkPlayer) {
        this.slideType = slideType;
        familyAlbumService = getService(FamilyAlbumNetService.class);
        this.useIjkPlayer = useIjkPlayer;
        init(cloudPhoto, this.slideType);
    }

    /**
     * Restarts the current track without reloading it. The ijk player is used when it holds a
     * media player, otherwise AudioPlayer. Returns whether the chosen player reports playback
     * running.
     */
    private boolean resumePlayback() {
        if (useIjkPlayer) {
            if (ijkPlayer != null && ijkPlayer.isHasMediPlayer()) {
                ijkPlayer.start();
                return ijkPlayer.isPlaying();
            } else {
                return AudioPlayer.getInstance().startPlay();
            }
        } else {
            return AudioPlayer.getInstance().startPlay();
        }
    }

    /**
     * Starts one track. Before starting, the last-play string is saved as the play mode digit
     * followed by the content ID (or the raw entry for items that aren't http), so a later
     * prepareSongList can resume from it.
     */
    public void playMusic(String url) {
        if (!playable) {
            return;
        }
        // Ends a chain of retries: after as many consecutive failures as there are tracks, e.g. 3
        // failures in a list of 3, the counter resets and nothing plays. This breaks the loop
        // through onMusicError and onNoNetError.
        if (musicFailCount >= playList.size()) {
            musicFailCount = 0;
            return;
        }
        // An http entry with no network counts as a failure and goes to onNoNetError, which may
        // try another track; local raw entries always pass.
        if (!canPlayUrl(url)) {
            musicFailCount++;
            onNoNetError();
            return;
        }
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo == null) {
            TvLogger.d("用户获取失败，无法保存当前播放曲目信息");
        } else {
            SharedPrefManager.putString(commonAccountInfo.account + "last_play_info", playMode + resolveContentId(url));
        }
        // Stops the current AudioPlayer track first, whichever player takes the new one.
        AudioPlayer.getInstance().stopPlay();

        // Entries that aren't http are resolved as raw resource names in the app package. The
        // track plays at full volume on both channels and doesn't loop, so its completion moves
        // the list forward.
        PlayConfig.Builder builder = buildPlayConfig(BootApplication.getAppContext(), url);
        PlayConfig config = builder.looping(false).build();

        boolean bRet = false;
        // Re-armed at each attempt. onMusicError and onMusicTimeout clear it after sending a
        // message, so an error and a timeout for the same attempt produce at most one message.
        canNotifyError = true;
        if (useIjkPlayer) {
            if (!StringUtil.isEmpty(url) && url.startsWith("http")) {
                initIjkPlayer();
                TvLogger.d(PlaySlideModel.class.getName(), "start play music：" + url);
                // On the ijk path success is assumed: the fail count resets right after startPlay,
                // and later failures arrive through the ijk listener's onError.
                ijkPlayer.startPlay(url);
                ijkPlayer.setOnPlayMusicTimeOutListener(ijkTimeOutListener);
                musicFailCount = 0;
            } else {
                // A local entry falls back to AudioPlayer even when useIjkPlayer is set. Any ijk
                // track that still has a URL is cleared and stopped first, so the two players
                // don't sound together.
                if ((ijkPlayer != null) && ijkPlayer.isHasPlayerUrl()) {
                    ijkPlayer.setPlayerUrl("");
                    ijkPlayer.stop();
                }
                AudioPlayer player = AudioPlayer.getInstance();
                player.setOnPlayMusicTimeOutListener(timeOutListener);
                TvLogger.d(PlaySlideModel.class.getName(), "start play music：" + url);
                bRet = player.play(config, completionListener, errorListener);
                TvLogger.d(PlaySlideModel.class.getName(), "start play music return：" + bRet);
                // A false return from play counts as a failure and moves on at once through
                // onMusicError, on the calling thread.
                if (!bRet) {
                    musicFailCount++;
                    onMusicError();
                } else {
                    musicFailCount = 0;
                }
            }
        } else {
            AudioPlayer player = AudioPlayer.getInstance();
            player.setOnPlayMusicTimeOutListener(timeOutListener);
            TvLogger.d(PlaySlideModel.class.getName(), "start play music：" + url);
            bRet = player.play(config, completionListener, errorListener);
            TvLogger.d(PlaySlideModel.class.getName(), "start play music return：" + bRet);
            if (!bRet) {
                musicFailCount++;
                onMusicError();
            } else {
                musicFailCount = 0;
            }
        }

    }

    /**
     * Only http entries need a network; local entries always count as playable.
     */
    private boolean canPlayUrl(String url) {
        if (url.startsWith("http")) {
            if (NetworkUtil.checkNetwork(BootApplication.getAppContext())) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Creates the ijk player once and wires its callbacks. Completion releases it and nulls the
     * field, so playMusic calls this again for the next http track.
     */
    private void initIjkPlayer() {
        if (ijkPlayer == null) {
            ijkPlayer = AudioIjkPlayer.newInstance();
            ijkPlayer.setAutoPlay(true);
            ijkPlayer.setAudioListener(new SimpleAudioStateListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    TvLogger.d("PlaySlideModel", "onPrepared : " + isPaused);
                    // Auto play is on, but start is held back while the show is paused. A track
                    // that finishes preparing during a pause therefore stays silent until
                    // pauseOrResumeMusic starts it.
                    if (!isPaused) {
                        ijkPlayer.start();
                    }
                }

                @Override
                public void onComplete(IMediaPlayer mp) {
                    // Reset and release happen on the player's callback thread before the next
                    // track is queued, so the next http track builds a fresh player.
                    ijkPlayer.reset();
                    ijkPlayer.release();
                    ijkPlayer = null;
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            playNextSong();
                        }
                    });
                }

                @Override
                public void onError(IMediaPlayer player, int what, int extra) {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            onMusicError();
                        }
                    });
                }
            });
        }
    }

    private PlayConfig.Builder buildPlayConfig(Context context, String url) {
        PlayConfig.Builder builer = null;
        if (url.startsWith("http")) {
            builer = PlayConfig.url(url);
        } else {
            // getIdentifier returns 0 when no raw resource has that name.
            builer = PlayConfig.res(context, context.getResources().getIdentifier(url, "raw", context.getPackageName()));
        }
        return builer.leftVolume(1.0f).rightVolume(1.0f);
    }

    /**
     * Maps an http URL back to its content ID through MusicSelectCache, for saving. If the cache
     * has no entry, or the entry isn't http, the input itself is returned.
     */
    private String resolveContentId(String url) {
        if (url.startsWith("http")) {
            ContentInfo info = MusicSelectCache.getInstance().findContentInfoByUrl(url);
            if (info != null) {
                url = info.getContentID();
            }
        }
        return url;
    }

    /**
     * 初始化方法
     *
     * @param cloudPhoto 云相册
     * @param slideType  幻灯片类型
     */
    private void init(CloudPhoto cloudPhoto, int slideType) {
        // Slide types 8 and 9 take photos from ShareHomePhotoPagerModel; every other type reads
        // the given CloudPhoto through AlbumPhotoPagerModel.
        if (slideType == 8 || slideType == 9) {
            pagerModel = new ShareHomePhotoPagerModel(slideType);
        } else {
            pagerModel = new AlbumPhotoPagerModel(cloudPhoto);
        }

        familyAlbumService = getService(FamilyAlbumNetService.class);
        this.photo = cloudPhoto;
        // For slide type 5 nothing is loaded here and loadMoreData also returns early, so its
        // slides come only from setmAlbumPhotos or addAlbumPhotos.
        if (!isCameFromMemoirs(slideType)) {
            albumPhotos.addAll(pagerModel.getTotalContentList(slideType));
        }
        initIjkPlayer();
    }

    public boolean isCameFromMemoirs(int slideType) {
        return slideType == 5;
    }

    /**
     * Builds the request from the current account, the content ID, the album path for this photo
     * ID and the family cloud ID. It then runs the request off the main thread and delivers the
     * unwrapped JSON result to rxSubscribe on the main thread.
     */
    public void getDownloadFileURL(CloudPhoto cloudPhoto, ContentInfo content, RxSubscribe rxSubscribe) {
        GetFileDownLoadURLReq getFileDownLoadURLReq = new GetFileDownLoadURLReq();
        getFileDownLoadURLReq.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        getFileDownLoadURLReq.contentID = content.getContentID();
        getFileDownLoadURLReq.path = Constant.ALBUM_PATH + cloudPhoto.getPhotoID();
        getFileDownLoadURLReq.catalogType = 1;
        getFileDownLoadURLReq.cloudType = 1;
        getFileDownLoadURLReq.cloudID = CommonUtil.getFamilyCloud().getCloudID();
        TvLogger.d("GetFileDownLoadURLReq \n" + getFileDownLoadURLReq.toString());
        familyAlbumService.getFileDownloadUrl(getFileDownLoadURLReq)
                .subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).compose(RxHelper.handleJSONResult())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(rxSubscribe);
    }

    /**
     * Looks up cached download URLs for the content ID in the local database. When several rows
     * match, the loop keeps the last row's URL; an empty string means none was found or the query
     * threw.
     */
    public String getDownloadFileURLByDao(ContentInfo content) {
        String url = "";
        try {
            if (content != null && content.getContentID() != null) {
                QueryBuilder<DownloadFileUrl> builder = DbManager.getInstance().getDownloadFileUrlDao().queryBuilder().where(DownloadFileUrlDao.Properties.ContentID.eq(content.getContentID()));
                if (builder != null) {
                    List<DownloadFileUrl> list = builder.list();
                    for (DownloadFileUrl downloadFileUrl : list) {
                        url = downloadFileUrl.getContentUrl();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * True when the queued slide is the last list position; with 20 slides, that is index 19.
     */
    public boolean isLastPhoto() {
        return getPhotoCount() - 1 == currentIndex;
    }

    public boolean isPause() {
        return this.isPaused;
    }


    /**
     * 停止幻灯片
     */
    public void stopPlaySlide() {
        // Commands go through the handler so they run in order with the delayed slide steps. Code
        // 3 clears the running flag, stops both players and drops any queued steps.
        Message message = handler.obtainMessage();
        message.arg1 = 3;
        handler.sendMessage(message);
    }

    /**
     * 暂停幻灯片
     */
    public void pausePlaySlide() {
        // Code 4 marks the show paused, pauses music and drops the queued next step, which stops
        // the slide timer.
        Message message = handler.obtainMessage();
        message.arg1 = 4;
        handler.sendMessage(message);
    }


    /**
     * 继续播放幻灯片，同时恢复背景音乐
     */
    public void resumePlaySlide() {
        // Code 5 clears the pause, resumes music and shows the slide at currentIndex (the one
        // preloadNext last queued) using preloadUrl.
        Message message = handler.obtainMessage();
        message.arg1 = 5;
        message.arg2 = currentIndex;
        handler.sendMessage(message);
    }

    /**
     * 继续播放幻灯片，不改变背景音乐的状态
     */
    public void resumePlaySlideWithMusic() {
        // Code 6 does what code 5 does but leaves music in whatever state it is in.
        Message message = handler.obtainMessage();
        message.arg1 = 6;
        message.arg2 = currentIndex;
        handler.sendMessage(message);
    }

    /**
     * 开始幻灯片播放
     *
     * @param position 开始播放位置
     * @param l        播放回调
     */
    public void startPlayerSlide(int position, PlaySlideCallBackListener listener) {
        // The listener is stored before the photo check because the error path reports through it.
        // The show starts only if at least one item has content type 1.
        callBackListener = listener;
        if (hasPhotos()) {
            isPlayerSlide = true;
            Message message = handler.obtainMessage();
            message.arg1 = 1;
            message.arg2 = position;
            handler.sendMessage(message);
        } else {
            callBackListener.playSlideError("暂无可以播放的幻灯片图片");
        }
    }

    /**
     * Jumps to a position. Pending steps are dropped first so the old timer can't advance past the
     * chosen slide. Code 7 keeps the pause state, so nothing is shown while paused.
     */
    public void handlePlaySlide(int position) {
        handler.removeCallbacksAndMessages(null);
        Message message = handler.obtainMessage();
        message.arg1 = 7;
        message.arg2 = position;
        handler.sendMessage(message);
    }

    /**
     * Reads the first 8 characters as four year digits, two month digits and two day digits.
     * Shorter or null input, or a null view, leaves the view untouched.
     */
    public void setUploadTimeTvAnim(TextView uploadTimeTv, String uploadtime) {
        if (uploadTimeTv == null || uploadtime == null || uploadtime.length() < 8) {
            return;
        }
        String year = uploadtime.substring(0, 4);
        String month = uploadtime.substring(4, 6);
        String day = uploadtime.substring(6, 8);
        uploadtime = year + "年" + month + "月" + day + "日";
        // When the formatted day equals the last one shown, an empty string is animated instead,
        // so consecutive photos from one day show the date only once.
        if (lastUploadTime.equals(uploadtime)) {
            uploadtime = "";
        } else {
            lastUploadTime = uploadtime;
        }
        AnimManager.startUploadTimeAnim(uploadTimeTv, uploadtime);

    }

    public void setPlayerSlide(boolean playerSlide) {
        isPlayerSlide = playerSlide;
    }

    /**
     * Switches the image between two item views. The first call shows firstView; later calls hide
     * the current view, chosen by its getIndex of 1 or 2, and show the other. A current view with
     * any other index stays current without animation.
     */
    public void playSlideByAnim(String url, AlbumBrowserItemView firstView, AlbumBrowserItemView secondView, String uploadtime, String contentType) {
        if (currentItemView == null) {
            currentItemView = firstView;
            AnimManager.setVisibleAnim(currentItemView, currentItemView.getAlbumImgSdv());
            AnimManager.setBgVisibleAnim(currentItemView, currentItemView.getAlbumBgSdv());
        } else {
            int currenrIndex = currentItemView.getIndex();
            if (1 == currenrIndex) {
                currentItemView = secondView;
                AnimManager.setGoneAnim(firstView, firstView.getAlbumImgSdv());
                AnimManager.setBgGoneAnim(firstView, firstView.getAlbumBgSdv());
                AnimManager.setVisibleAnim(secondView, secondView.getAlbumImgSdv());
                AnimManager.setBgVisibleAnim(secondView, secondView.getAlbumBgSdv());
            } else if (2 == currenrIndex) {
                currentItemView = firstView;
                AnimManager.setGoneAnim(secondView, secondView.getAlbumImgSdv());
                AnimManager.setBgGoneAnim(secondView, secondView.getAlbumBgSdv());
                AnimManager.setVisibleAnim(firstView, firstView.getAlbumImgSdv());
                AnimManager.setBgVisibleAnim(firstView, firstView.getAlbumBgSdv());
            }
        }
        SimpleDraweeView albumBgSdv = currentItemView.getAlbumBgSdv();
        SimpleDraweeView albumImgSdv = currentItemView.getAlbumImgSdv();
        // The background blur is applied only when CommonUtil reports it turned on; the main image
        // loads either way.
        if (CommonUtil.isGaussianBlur()) {
            blurBackground(albumBgSdv, uploadtime);
        }
        loadSlideImage(url, albumImgSdv, uploadtime, contentType);
    }

    public ArrayList<ContentInfo> getAlbumPhotos() {
        return this.albumPhotos;
    }

    /**
     * Appends only when the model was built with a non-null CloudPhoto; otherwise the call does
     * nothing.
     */
    public void addAlbumPhotos(ArrayList<ContentInfo> tempPhotos) {
        if (photo != null) {
            albumPhotos.addAll(tempPhotos);
        }

    }

    public void loadMoreData() {
        TvLogger.d("PlaySlideModel", "start loadMoreData");
        LoadMoreUtil.getInstance().clearLoadMoreBackListenerPlaySide();
        if (slideType == 5) {
            return;
        }
        final boolean pausedBeforeLoad = isPaused;
        pagerModel.loadMoreData(slideType, new LoadMoreUtil.BaseLoadMoreBackListener() {
            @Override
            public void failed(String errorMsg) {
                // A page that fails to load is reported to the callback listener; the show's pause
                // and play state is left as it was.
                callBackListener.playSlideLoadMoreFailed();
            }

            @Override
            public void success(ArrayList<ContentInfo> photos) {
                if (photos != null) {
                    albumPhotos.addAll(photos);
                }
                // Resuming sends command 5, which also resumes background music. Only a show
                // paused when the load was asked for (the retry dialog) resumes.
                if (pausedBeforeLoad && isPaused) {
                    resumePlaySlide();
                }
            }
        });
    }

    /**
     * A saved content ID equal to the literal none turns music off. Otherwise the list is rebuilt
     * and played from its head on the music thread; after prepareSongList, the head is the last
     * track played.
     */
    public void startPlayMusic() {
        if (TextUtils.equals("none", getLastPlayUri())) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                prepareSongList();
                playFirstSong();
            }
        });
    }

    public void changePlaySlideMusic(Context context) {

    }

    /**
     * Plays the list head on every device except the one model string named here, checked against
     * Build.MODEL.
     */
    public void playDefaultSong() {
        if (!"iS-E5-LW/GW/NLW/NGW".equals(Build.MODEL)) {
            TvLogger.d("playDefaultSong");
            playMusic(playList.get(0));
        }
    }

    /**
     * Advances by play mode before playing, so in mode 1 this replays entry 0.
     */
    public void playNextSong() {
        TvLogger.d("PlaySlideModel", "playNextSong");
        advanceSongIndex();
        playMusic(playList.get(playIndex));
    }

    public void playFirstSong() {
        TvLogger.d("playFirstSong");
        playMusic(playList.get(0));
    }

    /**
     * Stops both players, since either one may hold the current track.
     */
    private void stopAllPlay() {
        if (ijkPlayer != null) {
            ijkPlayer.stop();
        }
        AudioPlayer.getInstance().stopPlay();
    }

    /**
     * Detaches the AudioPlayer timeout listener and removes its pending timeout message, so an
     * AudioPlayer timeout can't trigger a track change after this call.
     */
    public void onStop() {
        AudioPlayer.getInstance().setOnPlayMusicTimeOutListener(null);
        AudioPlayer.getInstance().removeTimeOutHandlerMessage();
    }

    /**
     * Time of the last no-network message, used by the one-second limit in onNoNetError.
     */
    private long lastErrorTime;

    /**
     * After returning from music selection, compares the track at the current index with the saved
     * last-play info. When both the content ID and the mode match and AudioPlayer still holds a
     * media player, the track is resumed in place instead of restarted.
     */
    public void onSelectMusicBack() {
        if (TextUtils.equals("none", getLastPlayUri())) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean isPause = false;
                int newPlayMode = playMode;
                int newPlayIndex = playIndex;
                // The bound check covers an empty or shorter list, e.g. before the first
                // prepareSongList, and gives null, which never matches.
                String playUrl = newPlayIndex < playList.size() ? resolveContentId(playList.get(newPlayIndex)) : null;
                if (TextUtils.equals(playUrl, getLastPlayUri()) && newPlayMode == getLastPlayMode() && AudioPlayer.getInstance().getMediaPlayer() != null) {
                    isPause = true;
                }

                TvLogger.d("resume pause music:" + isPause);

                // The list is rebuilt even when resuming, so later advances use the current
                // selection and mode.
                prepareSongList();

                if (isPause) {
                    resumePlayback();
                } else {
                    playFirstSong();
                }
            }
        });
    }

    /**
     * The saved string is one mode digit followed by a content ID, so a string starting with 2
     * gives mode 2. With no account the info is null and mode 0 is returned.
     */
    public int getLastPlayMode() {
        String info = getLastPlayInfo();
        if (TextUtils.isEmpty(info)) {
            return 0;
        }
        return Integer.valueOf(info.substring(0, 1));
    }

    /**
     * Returns everything after the mode digit. The default saved string is the single character 0,
     * so with nothing saved yet the result is null.
     */
    public String getLastPlayUri() {
        String info = getLastPlayInfo();
        if (TextUtils.isEmpty(info) || info.length() == 1) {
            return null;
        }
        return info.substring(1);
    }

    /**
     * Rebuilds playList and resets the index and fail count. The saved content ID is mapped to a
     * URL, preferring the high-quality link, then the normal one, then the low one.
     */
    private void prepareSongList() {
        playMode = getLastPlayMode();
        playIndex = 0;
        musicFailCount = 0;
        String defaultPlayUri = getLastPlayUri();
        String defaultPlayUrl = null;
        ContentInfo defaultInfo = MusicSelectCache.getInstance().findContentInfoByID(defaultPlayUri);
        if (defaultInfo != null) {
            defaultPlayUrl = defaultInfo.getPresentHURL();

            TvLogger.d("PlaySlideModel", String.format("high quality music path : %s", defaultPlayUrl));

            if (TextUtils.isEmpty(defaultPlayUrl)) {
                defaultPlayUrl = defaultInfo.getPresentURL();
                TvLogger.d("PlaySlideModel", String.format("default quality music path : %s", defaultPlayUrl));
            }

            if (TextUtils.isEmpty(defaultPlayUrl)) {
                defaultPlayUrl = defaultInfo.getPresentLURL();
                TvLogger.d("PlaySlideModel", String.format("low quality music path : %s", defaultPlayUrl));
            }
        }

        playList = getMusicUrls();

        if (playMode == 2) {
            Collections.shuffle(playList);
        }

        // Rotates the list so it starts at the saved URL: A B C D with the saved URL at C gives C
        // D A B. A shuffled order is kept, and an entry already first or not found leaves the list
        // unchanged.
        if (defaultPlayUrl != null) {
            int index = playList.indexOf(defaultPlayUrl);
            if (index != -1 && index != 0) {
                List<String> fromLastPlayed = playList.subList(index, playList.size());
                List<String> beforeLastPlayed = playList.subList(0, index);
                // subList returns views backed by the old list, so both parts are copied into a
                // new list before playList is replaced.
                List<String> newPlayList = new ArrayList<>(fromLastPlayed);
                newPlayList.addAll(beforeLastPlayed);
                playList = newPlayList;
            }
        }

    }

    /**
     * Copies the cache's URLs into a new list, so shuffling and rotating don't reorder the cache's
     * own list. A null result from the cache gives an empty list.
     */
    private List<String> getMusicUrls() {
        List<String> urls = new ArrayList<>();
        ArrayList<String> temp = MusicSelectCache.getInstance().getMusicRemoteUrls();
        if (temp != null) {
            urls.addAll(temp);
        }
        return urls;
    }

    /**
     * Mode 1 always returns to 0. Otherwise the index wraps: with 4 tracks, index 3 goes to 0.
     */
    private void advanceSongIndex() {
        if (playMode == 1 || playIndex + 1 == playList.size()) {
            playIndex = 0;
        } else {
            playIndex++;
        }
    }

    /**
     * Walks forward from index, wrapping at the end, until it finds content type 1; index itself
     * is returned if that item qualifies. With types 1,3,3 and index 1 it returns 0. Callers rely
     * on the list holding at least one type 1 item, which startPlayerSlide checks through
     * hasPhotos.
     */
    private int findNextImageIndex(int index) {
        ContentInfo info = getAlbumPhoto(index);
        if (info.getContentType() != 1) {
            int newIndex = index + 1;
            if (newIndex >= getPhotoCount()) {
                newIndex = 0;
            }
            return findNextImageIndex(newIndex);
        }
        return index;
    }

    // 按执行时的暂停状态暂停或恢复背景音乐
    private void pauseOrResumeMusic(boolean isPause) {
        // Does nothing when music is turned off by the saved none value. Because isPaused is read
        // when the task runs, a pause followed quickly by a resume leaves music playing.
        if (TextUtils.equals("none", getLastPlayUri())) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (isPaused) {
                    if (useIjkPlayer) {
                        if (ijkPlayer != null && ijkPlayer.isHasMediPlayer() && ijkPlayer.isHasPlayerUrl()) {
                            ijkPlayer.pause();
                        } else {
                            AudioPlayer.getInstance().pausePlay();
                        }
                    } else {
                        AudioPlayer.getInstance().pausePlay();
                    }
                } else {
                    if (useIjkPlayer) {
                        if (ijkPlayer != null && ijkPlayer.isHasMediPlayer() && ijkPlayer.isHasPlayerUrl()) {
                            ijkPlayer.start();
                        } else {
                            AudioPlayer.getInstance().startPlay();
                        }
                    } else {
                        AudioPlayer.getInstance().startPlay();
                    }
                }
            }
        });
    }

    private boolean canNotifyError;

    /**
     * Ignored while the show is paused, so a track that fails during a pause leaves music stopped.
     * In mode 1, with an http or empty current entry, the list head is retried; otherwise the next
     * track is tried. Each retry goes back through playMusic, whose fail count ends the chain.
     */
    private void onMusicError() {
        TvLogger.d("onMusicError");
        if (isPaused) {
            return;
        }
        Context context = BootApplication.getAppContext();
        String currentUrl = playList.get(playIndex);
        boolean isSupportUrl = currentUrl.startsWith("http") || TextUtils.isEmpty(currentUrl);
        if (playMode == 1 && isSupportUrl) {
            String msg = context.getResources().getString(R.string.play_music_err_msg_next);
            if (musicErrorListener != null && canNotifyError) {
                canNotifyError = false;
                musicErrorListener.onError(msg);
            }
            playDefaultSong();
        } else {
            String msg = context.getResources().getString(R.string.play_music_err_msg_next);
            if (musicErrorListener != null && canNotifyError) {
                canNotifyError = false;
                musicErrorListener.onError(msg);
            }
            playNextSong();
        }
    }

    /**
     * Last formatted date that was animated, so setUploadTimeTvAnim can blank repeats.
     */
    private String lastUploadTime = "";

    /**
     * Makes the same choice as onMusicError; only the non-repeat case reports the timeout message
     * instead of the error one.
     */
    private void onMusicTimeout() {
        TvLogger.d("onMusicTimeout");
        if (isPaused) {
            return;
        }
        Context context = BootApplication.getAppContext();
        String currentUrl = playList.get(playIndex);
        boolean isSupportUrl = currentUrl.startsWith("http") || TextUtils.isEmpty(currentUrl);
        if (playMode == 1 && isSupportUrl) {
            String msg = context.getResources().getString(R.string.play_music_err_msg_next);
            if (musicErrorListener != null && canNotifyError) {
                canNotifyError = false;
                musicErrorListener.onError(msg);
            }
            playDefaultSong();
        } else {
            String msg = context.getResources().getString(R.string.play_music_timeout_msg_next);
            if (musicErrorListener != null && canNotifyError) {
                canNotifyError = false;
                musicErrorListener.onError(msg);
            }
            playNextSong();
        }
    }

    /**
     * Messages are limited to one per second through lastErrorTime, because a run of tracks
     * failing offline can call this many times in a row. Mode 1 retries the head only if it can
     * play, and other modes move on only if some entry can play. A list of only http entries with
     * no network therefore stops here.
     */
    private void onNoNetError() {
        TvLogger.d("onNoNetError");
        if (musicErrorListener != null && System.currentTimeMillis() - lastErrorTime > 1000) {
            lastErrorTime = System.currentTimeMillis();
            String msg = BootApplication.getAppContext().getResources().getString(R.string.play_music_err_no_net_msg);
            musicErrorListener.onError(msg);
        }

        if (playMode == 1) {
            if (canPlayUrl(playList.get(0))) {
                playDefaultSong();
            }
        } else if (hasPlayableUrl()) {
            playNextSong();
        }
    }

    /**
     * True if any entry is local or the network is up.
     */
    private boolean hasPlayableUrl() {
        for (String url : playList) {
            if (canPlayUrl(url)) {
                return true;
            }
        }
        return false;
    }

    private void blurBackground(SimpleDraweeView bgSdv, String url) {
        ImageLoadController.setImageBlurByUrl(bgSdv, url, 5, 5);
    }

    private void loadSlideImage(String url, SimpleDraweeView simpleDraweeView, String uploadtime, String shareId) {
        ImageLoadController.downLoadImageRequest(url, simpleDraweeView, uploadtime, shareId);
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it, so the
     * model must be built on a looper thread. All slide commands and timed steps then run on that
     * thread, one after another.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    //如果当前为暂停状态，则先恢复播放状态
                    if (isPaused) {
                        isPaused = false;
                    }
                    dispatchSlide(msg.arg2, "");
                    break;
                case 2:
                    // Code 2 is the timed step from preloadNext. A true obj means the last photo:
                    // the listener is told and the show marked paused, but only when a listener is
                    // set. Otherwise the queued slide is shown.
                    if ((boolean) msg.obj) {
                        if (lastPhotoListener != null) {
                            lastPhotoListener.lastPhoto();
                            isPaused = true;
                        }
                    } else {
                        notifySlide(msg.arg2);
                    }
                    break;
                case 3:
                    isPlayerSlide = false;
                    stopAllPlay();
                    // Pending steps are dropped after stopping, so a queued code 2 can't show
                    // another slide.
                    handler.removeCallbacksAndMessages(null);
                    break;
                case 4:
                    isPaused = true;
                    pauseOrResumeMusic(isPaused);
                    handler.removeCallbacksAndMessages(null);
                    break;
                case 5:
                    isPaused = false;
                    pauseOrResumeMusic(isPaused);
                    // Showing the slide at arg2 calls preloadNext again, which restarts the timer
                    // that code 4 dropped.
                    dispatchSlide(msg.arg2, preloadUrl);
                    break;
                case 6:
                    isPaused = false;
                    dispatchSlide(msg.arg2, preloadUrl);
                    break;
                case 7:
                    dispatchSlide(msg.arg2, "");
                    break;
            }

        }
    };

    /**
     * Picks the next image position after the slide just shown, wrapping to 0, and stores it in
     * currentIndex for resume. Each position divisible by 10, including 0, triggers loadMoreData.
     */
    private void preloadNext(int position) {
        if (++position >= getPhotoCount()) {
            position = 0;
        }
        currentIndex = findNextImageIndex(position);
        TvLogger.d(PlaySlideModel.class.getSimpleName(), "preload play slide position =" + currentIndex + "  total size is： " + getAlbumPhotos().size() + " isEnd:" + false);
        loadMoreIfNeeded(currentIndex);
        ContentInfo info = getAlbumPhoto(currentIndex);

        String downloadUrl = getDownloadFileURLByDao(info);
        // preloadUrl is refreshed only when no download URL is cached for the next item, so
        // otherwise it keeps its earlier value; dispatchSlide then prefers the cached download
        // URL.
        if (StringUtil.isEmpty(downloadUrl)) {
            preloadUrl = info.getBigthumbnailURL();
        }
        ImageLoadController.downLoadImageRequestToCachekey(info.getBigthumbnailURL());

        Message message = handler.obtainMessage();
        message.arg1 = 2;
        message.arg2 = currentIndex;
        // A false obj tells code 2 to show the slide instead of treating it as the last photo.
        message.obj = false;
        // The delay is 5000 ms scaled by the play rate weight; a weight of 1.5 gives 7500 ms.
        int timespan = Math.round(AnimManager.getPlayRateWeight() * 5000.0f);
        TvLogger.d("zhanghua", "timespan:" + timespan);
        handler.sendMessageDelayed(message, timespan);
    }

    private void notifySlide(int position) {
        dispatchSlide(position, preloadUrl);
    }

    /**
     * Does nothing unless the show is running and not paused. The image URL prefers the cached
     * download URL, then the passed preload URL, then the big thumbnail, and slide type 5 always
     * uses the big thumbnail. With no cached URL and an empty argument, the big thumbnail is used.
     */
    private void dispatchSlide(int position, String preloadURL) {
        TvLogger.d("position=" + position + "\n preloadURL=" + preloadURL);
        if (isPlayerSlide && !isPaused) {
            String downloadUrl = "";
            String bigThumbNailUrl = "";
            String uploadtime = "";
            position = findNextImageIndex(position);
            ContentInfo content = getAlbumPhoto(position);
            downloadUrl = getDownloadFileURLByDao(content);
            bigThumbNailUrl = content.getBigthumbnailURL();
            if (StringUtil.isEmpty(downloadUrl)) {
                if (StringUtil.isEmpty(preloadURL)) {
                    preloadURL = content.getBigthumbnailURL();
                }
            } else {
                preloadURL = downloadUrl;
            }
            if (isCameFromMemoirs(slideType)) {
                preloadURL = bigThumbNailUrl;
            }
            // Date choice: for slide types 1 to 4 and 6, an isShowUploadTimeFlag of 0 or 1 keeps
            // the upload time (type 6 uses the update time). Any other flag uses the creation time
            // when present, from EXIF for type 1.
            uploadtime = content.getUploadTime();
            if (1 == slideType) {
                if (Constant.isShowUploadTimeFlag == 0 || Constant.isShowUploadTimeFlag == 1) {
                    uploadtime = content.getUploadTime();
                } else if (content.exif != null && !StringUtil.isEmpty(content.exif.createTime)) {
                    uploadtime = content.exif.createTime;
                }
            } else if (2 == slideType
                    || 3 == slideType
                    || 4 == slideType) {
                if (Constant.isShowUploadTimeFlag == 0 || Constant.isShowUploadTimeFlag == 1) {
                    uploadtime = content.getUploadTime();
                } else if (!StringUtil.isEmpty(content.getCreateTime())) {
                    uploadtime = content.getCreateTime();
                }
            } else if (6 == slideType) {
                if (Constant.isShowUploadTimeFlag == 0 || Constant.isShowUploadTimeFlag == 1) {
                    uploadtime = content.getUpdateTime();
                } else if (!StringUtil.isEmpty(content.getCreateTime())) {
                    uploadtime = content.getCreateTime();
                }
            }
            // The callback gets the content ID, the chosen date, the thumbnail and the image URL.
            // preloadNext then queues the next step from the position actually shown.
            callBackListener.playSlideCallBack(content.getContentID(), uploadtime, bigThumbNailUrl, preloadURL);
            preloadNext(position);
        }
    }

    /**
     * True once any item has content type 1, the only type the show displays.
     */
    private boolean hasPhotos() {
        if (albumPhotos != null) {
            for (ContentInfo content : albumPhotos) {
                if (content.getContentType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private ContentInfo getAlbumPhoto(int position) {
        return albumPhotos.get(position);
    }

    private void loadMoreIfNeeded(int position) {
        if (position % 10 == 0) {
            loadMoreData();
        }
    }

    private int getPhotoCount() {
        return albumPhotos.size();
    }

    /**
     * Stored per account under the account name plus a fixed suffix. With no account it returns
     * null, and with nothing saved it returns the string 0.
     */
    private String getLastPlayInfo() {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo == null) {
            return null;
        }
        return SharedPrefManager.getString(commonAccountInfo.account + "last_play_info", String.valueOf(0));
    }


    /**
     * Stores the caller's list itself, so later appends also change that list.
     */
    public void setmAlbumPhotos(ArrayList<ContentInfo> tempPhotos) {
        this.albumPhotos = tempPhotos;
    }

    public ArrayList<AlbumDetailItem> getDetailItems() {
        return detailItems;
    }

    /**
     * Receives localized messages for tracks that failed, timed out or had no network; it may be
     * called on the music executor thread rather than the main thread.
     */
    public interface OnMusicErrorListener {
        void onError(String msg);
    }
}
