/*
 * Runs a photo slideshow with background music for the TV album player. Slide timing goes through
 * slideHandler messages: startPlayerSlide posts a start message, showSlide reports the current
 * photo to the PlaySlideCallBackListener, and preloadSlide prefetches the next photo and queues
 * the next tick 4 seconds later. Pause, resume, stop and manual jumps are further messages on the
 * same handler, and they share the paused, playerSlideActive, currentIndex and cachedSlideUrl
 * state. Music is prepared and played on a single-thread executor from a URL list kept by
 * MusicSelectCache, and the last mode and song are saved in per-account preferences.
 * startPlayerSlide must run before other slide messages, because showSlide calls the listener that
 * it stores.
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
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.DownloadFileUrl;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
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
import com.qualefen.androidaudio.AudioPlayer;
import com.qualefen.androidaudio.PlayConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Extends CoreNetModel to reach getService; the photo list comes from a pager model that
 * initPhotoSource chooses.
 */
public class PlayPhotoModel extends CoreNetModel {

    // 幻灯片消息类型（Message.arg1）
    private static final int MSG_TYPE_START_SLIDE = 1;
    /**
     * The delayed tick from preloadSlide; arg2 holds the next index and obj holds a Boolean that
     * says whether the list wrapped.
     */
    private static final int MSG_TYPE_SHOW_SLIDE_AT = 2;
    private static final int MSG_TYPE_STOP_SLIDE = 3;
    private static final int MSG_TYPE_PAUSE_SLIDE = 4;
    private static final int MSG_TYPE_RESUME_SLIDE = 5;
    /**
     * Resumes the slides like MSG_TYPE_RESUME_SLIDE, but leaves the audio player untouched.
     */
    private static final int MSG_TYPE_RESUME_SLIDE_WITH_MUSIC = 6;
    /**
     * Sent by handlePlaySlide after the queue is cleared, so the chosen slide shows at once.
     */
    private static final int MSG_TYPE_SHOW_SLIDE_MANUAL = 7;

    private PlaySlideCallBackListener playSlideCallBackListener;
    /**
     * Indexed by slide position. Items appended by loadMoreData and initPhotoSource are not
     * filtered by type, so readers step over non-photos with findNextPhotoIndex.
     */
    private ArrayList<ContentInfo> albumPhotos = new ArrayList<>();
    private ArrayList<AlbumDetailItem> detailItems = new ArrayList<>();
    /**
     * Types 8 and 9 select ShareHomePhotoPagerModel in initPhotoSource; the value is also passed
     * to every loadMoreData request.
     */
    private int photoType;
    private CloudPhoto cloudPhoto;
    /**
     * Whichever of the two alternating item views is in front. Null means no slide has been
     * animated yet, or quitPPTPlay has reset it, so the next playSlideByAnim only fades in.
     */
    private AlbumBrowserItemView currentItemView;
    private AlbumPhotoPagerContract.Model photoPagerModel;
    /**
     * Set by preloadSlide to the next photo's big thumbnail, but only when the database has no
     * download URL for it. Otherwise it keeps an earlier value, which showSlide uses only when the
     * database lookup is empty.
     */
    private String cachedSlideUrl = "";
    // 记录当前正在播放的图片的index
    private int currentIndex;
    private boolean playerSlideActive = false;//播放器幻灯片播放标志
    private boolean paused = false;//暂停播放标志
    /**
     * Replaced by prepareMusicList. Entries are http URLs or raw resource names (see
     * buildPlayConfig); index 0 is the song that playDefaultSong uses.
     */
    private List<String> musicUrls = new ArrayList<>();
    private boolean musicPlaying;
    /**
     * Taken from the first digit of the saved play info. In mode 1 advanceMusicIndex stays at
     * index 0, mode 2 shuffles the list, and any other mode plays in order with wraparound.
     */
    private int musicPlayMode = 0;
    private int musicIndex = 0;
    private OnMusicErrorListener musicErrorListener;
    /**
     * Limits the no-network message to once per 1000 ms in onNoNetError.
     */
    private long lastMusicErrorTime;
    /**
     * Runs every music task one at a time: preparing, playing, and the completion, error and
     * timeout handling. This keeps changes to musicUrls and musicIndex from those callbacks in
     * order.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    // Consecutive failed play attempts; a full pass over the list without success stops trying.
    private int musicFailCount = 0;
    /**
     * When false, playMusic returns before doing anything.
     */
    private boolean playable = true;
    /**
     * The last date text shown, so the same date is not animated again.
     */
    private String lastUploadTimeText = "";
    private OnLastPhotoListener lastPhotoListener;

    /**
     * The photo list is filled at once from the pager model. Slides do not start until
     * startPlayerSlide.
     */
    public PlayPhotoModel(CloudPhoto cloudPhoto, int photoType) {
        this.photoType = photoType;
        FamilyAlbumNetService service = getService(FamilyAlbumNetService.class);
        initPhotoSource(cloudPhoto, photoType);
    }

    /**
     * Appends only items whose content type is 1, and only once initPhotoSource has set
     * cloudPhoto. An empty list adds nothing.
     */
    public void addAlbumPhotos(ArrayList<ContentInfo> data) {
        if (cloudPhoto != null) {
            for (ContentInfo contentInfo : data) {
                if (contentInfo.getContentType().intValue() == 1) {
                    albumPhotos.add(contentInfo);
                }
            }
        }
    }

    public ArrayList<ContentInfo> getAlbumPhotos() {
        return albumPhotos;
    }

    public ArrayList<AlbumDetailItem> getDetailItems() {
        return detailItems;
    }

    /**
     * Looks up the greenDAO table by content ID. If several rows match, the last one wins. A null
     * item, a missing ID, no rows or any exception returns an empty string, which callers treat as
     * "use a thumbnail".
     */
    public String getDownloadFileURLByDao(ContentInfo contentInfo) {
        String destUrl = "";
        try {
            if (contentInfo != null && contentInfo.getContentID() != null) {
                QueryBuilder<DownloadFileUrl> builder = DbManager.getInstance().getDownloadFileUrlDao().queryBuilder().where(
                        DownloadFileUrlDao.Properties.ContentID.eq(contentInfo.getContentID()));
                if (builder != null) {
                    List<DownloadFileUrl> list = builder.list();
                    for (DownloadFileUrl downloadFileUrl : list) {
                        destUrl = downloadFileUrl.getContentUrl();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return destUrl;
    }

    /**
     * The saved value is one mode digit followed by the song ID. For example, "2abc" gives mode 2,
     * and the default "0" or a missing account gives 0.
     */
    public int getLastPlayMode() {
        String info = getLastPlayInfo();
        if (TextUtils.isEmpty(info)) {
            return 0;
        }
        return Integer.valueOf(info.substring(0, 1));
    }

    /**
     * With "2abc" this returns "abc". For the default "0", or with no account, it returns null.
     * Callers treat "none" as "no music chosen".
     */
    public String getLastPlayUri() {
        String info = getLastPlayInfo();
        if (TextUtils.isEmpty(info) || info.length() == 1) {
            return null;
        }
        return info.substring(1);
    }

    /**
     * Clearing the queue first drops the pending 4-second tick, so the automatic advance cannot
     * follow right after the manual jump. showSlide still does nothing while inactive or paused.
     */
    public void handlePlaySlide(int position) {
        slideHandler.removeCallbacksAndMessages(null);
        Message message = slideHandler.obtainMessage();
        message.arg1 = MSG_TYPE_SHOW_SLIDE_MANUAL;
        message.arg2 = position;
        slideHandler.sendMessage(message);
    }

    /**
     * Compares against the preloaded index. With 5 items, it is true when the upcoming slide is
     * index 4.
     */
    public boolean isLastPhoto() {
        int size = getAlbumPhotoCount();
        if (size - 1 == currentIndex) {
            return true;
        }
        return false;
    }

    public boolean isPause() {
        return paused;
    }

    /**
     * Clears any earlier play-photo callback before the new request registers its own.
     * pausedBeforeLoad records whether the show was paused when the load began.
     */
    public void loadMoreData() {
        TvLogger.d("PlaySlideModel", "start loadMoreData");
        LoadMoreUtil.getInstance().clearLoadMoreBackListenerPlayPhoto();
        final boolean pausedBeforeLoad = paused;
        photoPagerModel.loadMoreData(photoType, new LoadMoreUtil.BaseLoadMoreBackListener() {
            @Override
            public void success(ArrayList<ContentInfo> contentInfos) {
                if (contentInfos != null) {
                    // Results are appended without the type filter; findNextPhotoIndex skips
                    // non-photos later. Resuming here picks up a show that was paused when the
                    // load was asked for (the retry dialog), not one the user paused since.
                    albumPhotos.addAll(contentInfos);
                }
                if (pausedBeforeLoad && paused) {
                    resumePlaySlide();
                }
            }

            @Override
            public void failed(String errorMsg) {
                // Only reports the failure; a paused show stays paused.
                playSlideCallBackListener.playSlideLoadMoreFailed();
            }
        });
    }

    /**
     * Checks whether the song in use before the music picker has the same ID and mode as the newly
     * saved choice, and whether the player still exists. If so, it resumes; otherwise it restarts
     * from the first song. musicIndex is read before prepareMusicList resets it to 0.
     */
    public void onSelectMusicBack() {
        // 未选择音乐，不处理
        if (TextUtils.equals("none", getLastPlayUri())) {
            return;
        }
        singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                int mode = musicPlayMode;// 这个是旧的播放模式
                String uri = null;
                if (musicIndex < musicUrls.size()) {
                    uri = toContentId(musicUrls.get(musicIndex));
                }
                boolean resumeMusic = TextUtils.equals(uri, getLastPlayUri())
                        && mode == getLastPlayMode()
                        && AudioPlayer.getInstance().getMediaPlayer() != null;
                TvLogger.d("resume pause music:" + resumeMusic);
                prepareMusicList();
                if (resumeMusic) {
                    resumeMusic();
                } else {
                    playFirstSong();
                }
            }
        });
    }

    /**
     * Only detaches the timeout listener and its pending messages; music keeps playing.
     */
    public void onStop() {
        AudioPlayer.getInstance().setOnPlayMusicTimeOutListener(null);
        AudioPlayer.getInstance().removeTimeOutHandlerMessage();
    }

    /**
     * The handler sets paused, pauses the music and drops the pending tick; resume later shows
     * currentIndex again.
     */
    public void pausePlaySlide() {
        Message message = slideHandler.obtainMessage();
        message.arg1 = MSG_TYPE_PAUSE_SLIDE;
        slideHandler.sendMessage(message);
    }

    /**
     * Plays index 0 without changing musicIndex, and does nothing when Build.MODEL equals the
     * listed string. Requires a non-empty musicUrls.
     */
    public void playDefaultSong() {
        if (!"iS-E5-LW/GW/NLW/NGW".equals(Build.MODEL)) {
            TvLogger.d("playDefaultSong");
            playMusic(musicUrls.get(0));
        }
    }

    /**
     * Requires a non-empty musicUrls, which prepareMusicList must fill first.
     */
    public void playFirstSong() {
        TvLogger.d("playFirstSong");
        playMusic(musicUrls.get(0));
    }

    /**
     * Checks run in this order: the playable flag, the failure limit, then network. Every failed
     * attempt raises musicFailCount, and the error handlers call back into this method, so the
     * limit ends the retry loop.
     */
    public void playMusic(String uri) {
        if (!playable) {
            return;
        }
        // Stops after one failure per entry. With 3 URLs that all fail, the count reaches 3 and
        // the fourth call resets it and returns; an empty list returns at once.
        if (musicFailCount >= musicUrls.size()) {
            musicFailCount = 0;
            return;
        }
        // Local resources always pass; an http URL needs a network connection.
        if (!canPlayMusicUrl(uri)) {
            musicFailCount++;
            onNoNetError();
            return;
        }
        final CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo == null) {
            TvLogger.d("用户获取失败，无法保存当前播放曲目信息");
        } else {
            // Saved before playback starts, so getLastPlayMode and getLastPlayUri reflect the song
            // being tried. Mode 2 with ID "X" stores "2X".
            SharedPrefManager.putString(commonAccountInfo.account + "last_play_info", musicPlayMode + toContentId(uri));
        }
        final PlayConfig config = buildPlayConfig(BootApplication.getAppContext(), uri)
                .looping(false)
                .build();
        // Setting this lets the next error or timeout report its message once; the handlers clear
        // it when they report.
        musicPlaying = true;
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        audioPlayer.setOnPlayMusicTimeOutListener(timeOutListener);
        TvLogger.d(PlayPhotoModel.class.getName(), "start play music：" + uri);
        boolean isSuccess = audioPlayer.play(config, completionListener, errorListener);
        TvLogger.d(PlayPhotoModel.class.getName(), "start play music return：");

        // onMusicError picks the next song or the default song and calls this method again; a
        // success resets the failure count.
        if (!isSuccess) {
            musicFailCount++;
            onMusicError();
        } else {
            musicFailCount = 0;
        }
    }

    /**
     * In mode 1 the index stays 0, so the same first song repeats.
     */
    public void playNextSong() {
        TvLogger.d("PlaySlideModel", "playNextSong");
        advanceMusicIndex();
        playMusic(musicUrls.get(musicIndex));
    }

    /**
     * 以随机切换动画播放下一张幻灯片，并加载图片（可选高斯模糊背景）
     */
    public void playSlideByAnim(final String targetUrl, AlbumBrowserItemView prevItem, AlbumBrowserItemView currentItem, final String position, String thumbUrl, final SimpleDraweeView prevBackgroundImage) {
        if (currentItemView == null) {
            currentItemView = prevItem;
            AnimManager.setFadeOneAnim(prevItem);
        } else {
            int startIndex;
            int startMode;
            startIndex = currentItemView.getIndex();
            // A value from 1 to 16: 1 pushes the old view out, 2 fades, and 3 to 16 are passed to
            // startAnimNewIndex with a 1500 ms duration.
            startMode = new Random().nextInt(16) + 1;
            TvLogger.d("SlideAnimDev", "-----------------------------------index:" + startIndex + ",mode:" + startMode);
            if (startMode == 2) {//渐变
                if (startIndex == 1) {
                    currentItemView = currentItem;
                    AnimManager.setFadeAnim(prevItem, currentItem);
                } else if (startIndex == 2) {
                    currentItemView = prevItem;
                    AnimManager.setFadeAnim(currentItem, prevItem);
                }
            } else if (startMode == 1) {//挤走
                if (startIndex == 1) {
                    currentItemView = currentItem;
                    AnimManager.setTransAnim(prevItem, currentItem);
                } else if (startIndex == 2) {
                    currentItemView = prevItem;
                    AnimManager.setTransAnim(currentItem, prevItem);
                }
            } else if (startMode >= 3 && startMode <= 16) {
                if (startIndex == 1) {
                    currentItemView = currentItem;
                    AnimManager.startAnimNewIndex(startIndex, startMode, currentItemView, 1500L);
                } else if (startIndex == 2) {
                    currentItemView = prevItem;
                    AnimManager.startAnimNewIndex(startIndex, startMode, currentItemView, 1500L);
                }
            } else {
                if (startIndex == 1) {
                    currentItemView = currentItem;
                    AnimManager.setFadeAnim(prevItem, currentItem);
                } else if (startIndex == 2) {
                    currentItemView = prevItem;
                    AnimManager.setFadeAnim(currentItem, prevItem);
                }
            }
        }
        // Both views come from the view just swapped in, so the new image loads into the incoming
        // slide.
        final SimpleDraweeView showView = currentItemView.getAlbumBgSdv();
        final SimpleDraweeView albumImgSdv = currentItemView.getAlbumImgSdv();
        //将图片加载到视图
        if (CommonUtil.isGaussianBlur()) {
            blurBackground(showView, position);
            if (prevBackgroundImage != null) {
                // This Handler binds to the calling thread's looper. The old view's background is
                // blurred after 1450 ms, just before the 1500 ms transition ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        blurBackground(prevBackgroundImage, position);
                    }
                }, 1450L);
            }
        }
        loadSlideImage(targetUrl, albumImgSdv, position, thumbUrl);
    }

    /**
     * 退出ppt播放动画
     */
    public void quitPPTPlay(AlbumBrowserItemView bottomView, AlbumBrowserItemView topView) {
        if (currentItemView != null) {
            SimpleDraweeView showView;
            if (currentItemView.getIndex() == 1) {
                showView = bottomView.getAlbumBgSdv();
                AnimManager.setPPTQuitAnim(bottomView, showView);
            } else {
                showView = topView.getAlbumBgSdv();
                AnimManager.setPPTQuitAnim(topView, showView);
            }
            currentItemView = null;
        }
    }

    /**
     * Because currentIndex is the preloaded index, resume shows the slide that was due next and
     * shows it at once, not after 4 seconds.
     */
    public void resumePlaySlide() {
        Message message = slideHandler.obtainMessage();
        message.arg1 = MSG_TYPE_RESUME_SLIDE;
        message.arg2 = currentIndex;
        slideHandler.sendMessage(message);
    }

    public void resumePlaySlideWithMusic() {
        Message message = slideHandler.obtainMessage();
        message.arg1 = MSG_TYPE_RESUME_SLIDE_WITH_MUSIC;
        message.arg2 = currentIndex;
        slideHandler.sendMessage(message);
    }

    public void setOnLastPhotoListener(OnLastPhotoListener listener) {
        this.lastPhotoListener = listener;
    }

    public void setOnMusicErrorListener(OnMusicErrorListener musicErrorListener) {
        this.musicErrorListener = musicErrorListener;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setPlayerSlide(boolean active) {
        playerSlideActive = active;
    }

    /**
     * Uses the first 8 characters as year, month and day; "12345678" becomes "1234年56月78日". A
     * repeat of the last date animates an empty string. Null or shorter input does nothing.
     */
    public void setUploadTimeTvAnim(TextView tv, String value) {
        if (tv == null || value == null || value.length() < 8) {
            return;
        }
        String text = value.substring(0, 4) + "年"
                + value.substring(4, 6) + "月"
                + value.substring(6, 8) + "日";
        if (lastUploadTimeText.equals(text)) {
            text = "";
        } else {
            lastUploadTimeText = text;
        }
        AnimManager.startUploadTimeAnim(tv, text);
    }

    /**
     * Replaces the whole list, keeping only items with content type 1.
     */
    public void setmAlbumPhotos(ArrayList<ContentInfo> data) {
        albumPhotos.clear();
        for (ContentInfo contentInfo : data) {
            if (contentInfo.getContentType().intValue() == 1) {
                albumPhotos.add(contentInfo);
            }
        }
    }

    /**
     * prepareMusicList moves the last played song to the front, so playFirstSong resumes with that
     * song.
     */
    public void startPlayMusic() {
        // 未选择音乐，不处理
        if (TextUtils.equals("none", getLastPlayUri())) {
            return;
        }
        singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                prepareMusicList();
                playFirstSong();
            }
        });
    }

    /**
     * The check for a type-1 item also keeps findNextPhotoIndex from recursing forever on a list
     * with no photos. The listener must be stored before the start message, since showSlide calls
     * it.
     */
    public void startPlayerSlide(int position, PlaySlideCallBackListener playSlideCallBackListener) {
        this.playSlideCallBackListener = playSlideCallBackListener;
        if (hasPlayablePhoto()) {
            playerSlideActive = true;
            Message message = slideHandler.obtainMessage();
            message.arg1 = MSG_TYPE_START_SLIDE;
            message.arg2 = position;
            slideHandler.sendMessage(message);
        } else {
            this.playSlideCallBackListener.playSlideError("暂无可以播放的幻灯片图片");
        }
    }

    /**
     * The handler marks the show inactive, stops the music and clears every pending tick.
     */
    public void stopPlaySlide() {
        Message message = slideHandler.obtainMessage();
        message.arg1 = MSG_TYPE_STOP_SLIDE;
        slideHandler.sendMessage(message);
    }

    /**
     * An http URI streams from the URL; anything else is looked up as a raw resource name in the
     * app package, where Android returns 0 for an unknown name. Both channels play at full volume.
     */
    private PlayConfig.Builder buildPlayConfig(Context context, String uri) {
        PlayConfig.Builder builder = uri.startsWith("http")
                ? PlayConfig.url(uri)
                : PlayConfig.res(context, context.getResources().getIdentifier(uri,
                        "raw", context.getPackageName()));
        builder = builder.leftVolume(1.0F).rightVolume(1.0F);
        return builder;
    }

    private boolean canPlayMusicUrl(String uri) {
        return !uri.startsWith("http")
                || NetworkUtil.checkNetwork(BootApplication.getAppContext());
    }

    /**
     * Does nothing while paused. In mode 1, when the failed entry is a network or empty URI, it
     * falls back to the first song; otherwise it moves to the next one. The message is shown only
     * if a play began since the last report.
     */
    private void onMusicError() {
        TvLogger.d("onMusicError");
        if (paused) {
            return;
        }
        Context context = BootApplication.getAppContext();
        String uri = musicUrls.get(musicIndex);
        // uri 是网络歌曲或为空 && 播放模式为 1
        if ((uri.startsWith("http") || TextUtils.isEmpty(uri))
                && musicPlayMode == 1) {
            String msg = context.getResources().getString(R.string.play_music_err_msg_next);
            if (musicErrorListener != null && musicPlaying) {
                musicPlaying = false;
                musicErrorListener.onError(msg);
            }
            playDefaultSong();
            return;
        }
        String msg = context.getResources().getString(R.string.play_music_err_msg_next);
        if (musicErrorListener != null && musicPlaying) {
            musicPlaying = false;
            musicErrorListener.onError(msg);
        }
        playNextSong();
    }

    /*
     * 播放完成
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            TvLogger.d("PlaySlideModel", "music play complete");
            singleThreadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    playNextSong();
                }
            });
        }
    };

    /*
     * 播放错误监听
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            singleThreadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    onMusicError();
                }
            });
            return true;
        }
    };

    // 歌曲播放超时监听
    private AudioPlayer.OnPlayMusicTimeOutListener timeOutListener = new AudioPlayer.OnPlayMusicTimeOutListener() {
        @Override
        public void timeOut() {
            singleThreadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    onMusicTimeout();
                }
            });
        }
    };

    /**
     * Follows the same rules as onMusicError, but outside the mode-1 fallback it shows the timeout
     * message.
     */
    private void onMusicTimeout() {
        TvLogger.d("onMusicTimeout");
        if (paused) {
            return;
        }
        Context context = BootApplication.getAppContext();
        String uri = musicUrls.get(musicIndex);
        // uri 是网络歌曲或为空 && 播放模式为 1
        if ((uri.startsWith("http") || TextUtils.isEmpty(uri))
                && musicPlayMode == 1) {
            String msg = context.getResources().getString(R.string.play_music_err_msg_next);
            if (musicErrorListener != null && musicPlaying) {
                musicPlaying = false;
                musicErrorListener.onError(msg);
            }
            playDefaultSong();
            return;
        }
        String msg = context.getResources().getString(R.string.play_music_timeout_msg_next);
        if (musicErrorListener != null && musicPlaying) {
            musicPlaying = false;
            musicErrorListener.onError(msg);
        }
        playNextSong();
    }

    /**
     * For example, offline in mode 0 with [http a, raw b]: playMusic(a) fails with count 1,
     * hasPlayableMusicUrl finds b, and playNextSong plays b and resets the count. In mode 1 it
     * retries the first song only if that song can play now.
     */
    private void onNoNetError() {
        TvLogger.d("onNoNetError");
        if (musicErrorListener != null) {
            if (System.currentTimeMillis() - lastMusicErrorTime > 1000) {
                lastMusicErrorTime = System.currentTimeMillis();
                String msg = BootApplication.getAppContext().getResources().getString(
                        R.string.play_music_err_no_net_msg);
                musicErrorListener.onError(msg);
            }
        }
        if (musicPlayMode == 1) {
            if (canPlayMusicUrl(musicUrls.get(0))) {
                playDefaultSong();
            }
        } else if (hasPlayableMusicUrl()) {
            playNextSong();
        }
    }

    private boolean hasPlayableMusicUrl() {
        for (String uri : musicUrls) {
            if (canPlayMusicUrl(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the index and failure count, then converts the saved song ID to a URL, preferring the
     * high, default and low quality URLs in that order. In mode 2 the list is shuffled before the
     * rotation. For [a,b,c,d] with c last played, the result is [c,d,a,b]; if c is already first
     * or not found, the list stays as it is.
     */
    private void prepareMusicList() {
        musicPlayMode = getLastPlayMode();
        musicIndex = 0;
        musicFailCount = 0;
        String uri = getLastPlayUri();
        String lastPlayUri = null;
        // 上次播放的音乐
        ContentInfo lastPlaying = MusicSelectCache.getInstance().findContentInfoByID(uri);
        if (lastPlaying != null) {
            lastPlayUri = lastPlaying.getPresentHURL();
            TvLogger.d("PlaySlideModel", String.format("high quality music path : %s", lastPlayUri));
            if (TextUtils.isEmpty(lastPlayUri)) {
                lastPlayUri = lastPlaying.getPresentURL();
                TvLogger.d("PlaySlideModel", String.format("default quality music path : %s", lastPlayUri));
            }
            if (TextUtils.isEmpty(lastPlayUri)) {
                lastPlayUri = lastPlaying.getPresentLURL();
                TvLogger.d("PlaySlideModel", String.format("low quality music path : %s", lastPlayUri));
            }
        }

        List<String> list = getMusicUrls();// 用来播放的音乐列表
        // The list is assigned before the rotation; the rotated copy replaces it only when the
        // last song sits after index 0.
        this.musicUrls = list;
        if (musicPlayMode == 2) {
            Collections.shuffle(list);
        }
        if (lastPlayUri != null) {
            int index = list.indexOf(lastPlayUri);
            if (index != -1 && index != 0) {
                List<String> fromLastPlayed = list.subList(index, list.size());
                List<String> beforeLastPlayed = list.subList(0, index);
                List<String> rotatedUrls = new ArrayList<>(fromLastPlayed);
                rotatedUrls.addAll(beforeLastPlayed);
                this.musicUrls = rotatedUrls;
            }
        }
    }

    private boolean resumeMusic() {
        return AudioPlayer.getInstance().startPlay();
    }

    private void stopMusic() {
        AudioPlayer.getInstance().stopPlay();
    }

    /**
     * Wraps to the start: with 3 songs, index 2 becomes 0.
     */
    private void advanceMusicIndex() {
        if (musicPlayMode == 1) {
            musicIndex = 0;
        } else {
            musicIndex = (musicIndex + 1 == musicUrls.size()) ? 0 : musicIndex + 1;
        }
    }

    /**
     * Walks forward, wrapping at the end, until it finds a content type of 1. With types
     * [1,3,3,1], position 1 gives 3 and position 2 also gives 3. It never returns if the list has
     * no photo.
     */
    private int findNextPhotoIndex(int position) {
        if (getContentInfo(position).getContentType().intValue() != 1) {
            int index = position + 1;
            index = index >= getAlbumPhotoCount() ? 0 : index;
            return findNextPhotoIndex(index);
        }
        return position;
    }

    /**
     * Loads more at indexes 0, 10, 20 and so on, which includes the wrap back to 0.
     */
    private void loadMoreIfNeeded(int position) {
        if (position % 10 == 0) {
            loadMoreData();
        }
    }

    private boolean hasPlayablePhoto() {
        if (albumPhotos != null) {
            for (ContentInfo contentInfo : albumPhotos) {
                if (contentInfo.getContentType().intValue() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when no account is available; otherwise it returns the stored string, or "0" if
     * nothing is stored.
     */
    private String getLastPlayInfo() {
        final CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo == null) {
            return null;
        }
        return SharedPrefManager.getString(commonAccountInfo.account + "last_play_info", String.valueOf(0));
    }

    /**
     * Types 8 and 9 read the shared home page; any other type reads the album given as
     * currentPhoto. Every item from the total list is added, including non-photos.
     */
    private void initPhotoSource(CloudPhoto currentPhoto, int type) {
        //区分家庭云与共享相册首页数据，构造PhotoSource
        if (type == 8 || type == 9) {
            photoPagerModel = new ShareHomePhotoPagerModel(type);
        } else {
            photoPagerModel = new AlbumPhotoPagerModel(currentPhoto);
        }

        //构造contentInfo数据
        FamilyAlbumNetService service = getService(FamilyAlbumNetService.class);
        cloudPhoto = currentPhoto;
        albumPhotos.addAll(photoPagerModel.getTotalContentList(type));
    }

    /**
     * Copies into a new list, so shuffling and rotating never reorder the cache's own list.
     */
    private List<String> getMusicUrls() {
        List<String> list = new ArrayList<>();
        ArrayList<String> musicUrlList = MusicSelectCache.getInstance().getMusicRemoteUrls();
        if (musicUrlList != null) {
            list.addAll(musicUrlList);
        }
        return list;
    }

    /**
     * Maps an http URL to its cached content ID. Non-http names and unmatched URLs are returned
     * unchanged, so the saved play info holds an ID or a resource name.
     */
    private String toContentId(String uri) {
        if (uri.startsWith("http")) {
            ContentInfo contentInfo = MusicSelectCache.getInstance().findContentInfoByUrl(uri);
            if (contentInfo != null) {
                uri = contentInfo.getContentID();
            }
        }
        return uri;
    }

    /**
     * Picks the image URL in this order: the database download URL, then the passed result such as
     * cachedSlideUrl, then the big thumbnail. The callback gets the big thumbnail and the chosen
     * URL as separate arguments. preloadSlide then queues the next tick.
     */
    private void showSlide(int position, String result) {
        if (!playerSlideActive || paused) {
            return;
        }
        position = findNextPhotoIndex(position);
        ContentInfo contentInfo = getContentInfo(position);
        String downloadlUrl = getDownloadFileURLByDao(contentInfo);
        String tempUrl;
        String url = contentInfo.getBigthumbnailURL();
        if (StringUtil.isEmpty(downloadlUrl)) {
            if (StringUtil.isEmpty(result)) {
                tempUrl = contentInfo.getBigthumbnailURL();
            } else {
                tempUrl = result;
            }
        } else {
            tempUrl = downloadlUrl;
        }
        playSlideCallBackListener.playSlideCallBack(contentInfo.getContentID(),
                contentInfo.getUploadTime(), url, tempUrl);
        preloadSlide(position);
    }

    private void showSlideAt(int position) {
        showSlide(position, cachedSlideUrl);
    }

    /**
     * needWait becomes true when the list wraps. That happens when position is the last index, or
     * when every item after it is a non-photo so findNextPhotoIndex lands on 0. For example, with
     * 5 items and position 4, the next index is 0. The next thumbnail is fetched into the image
     * cache ahead of the tick.
     */
    private void preloadSlide(int position) {
        boolean needWait = false;
        int nextPosition = position + 1;
        if (nextPosition >= getAlbumPhotoCount()) {
            needWait = true;
            nextPosition = 0;
        }

        currentIndex = findNextPhotoIndex(nextPosition);
        //是否为相集中的最后一张照片
        if (currentIndex == 0) {
            needWait = true;
        }
        TvLogger.d(PlayPhotoModel.class.getSimpleName(), "preload play slide position =" + currentIndex + "  total size is： " + getAlbumPhotos().size() + " isEnd:" + needWait);
        // 进行数据的加载
        loadMoreIfNeeded(currentIndex);
        final ContentInfo contentInfo = getContentInfo(currentIndex);
        String downloadUrl = getDownloadFileURLByDao(contentInfo);
        if (StringUtil.isEmpty(downloadUrl)) {
            cachedSlideUrl = contentInfo.getBigthumbnailURL();
        }
        ImageLoadController.downLoadImageRequestToCachekey(contentInfo.getBigthumbnailURL());
        Message message = slideHandler.obtainMessage();
        message.arg1 = MSG_TYPE_SHOW_SLIDE_AT;
        message.arg2 = currentIndex;
        message.obj = needWait;
        slideHandler.sendMessageDelayed(message, 4000L);
    }

    private int getAlbumPhotoCount() {
        return albumPhotos.size();
    }

    // 暂停/播放音乐
    private void toggleMusicPlayback(boolean paused) {
        singleThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (PlayPhotoModel.this.paused) {
                    AudioPlayer.getInstance().pausePlay();
                } else {
                    AudioPlayer.getInstance().startPlay();
                }
            }
        });
    }

    public void changePlaySlideMusic(Context context) {
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this model, so every
     * slide state change happens on that thread.
     */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case MSG_TYPE_START_SLIDE:
                    if (paused) {
                        paused = false;
                    }
                    showSlide(msg.arg2, "");
                    break;
                case MSG_TYPE_SHOW_SLIDE_AT:
                    // With a listener, wrapping pauses the show after reporting the last photo.
                    // Either way no later tick is queued here, so the show goes on only when
                    // another message, such as resume, arrives.
                    boolean needWait = (boolean) msg.obj;
                    if (needWait) {
                        if (lastPhotoListener != null) {
                            lastPhotoListener.lastPhoto();
                            paused = true;
                        }
                    } else {
                        showSlideAt(msg.arg2);
                    }
                    break;
                case MSG_TYPE_STOP_SLIDE:
                    playerSlideActive = false;
                    stopMusic();
                    // Removing pending messages after the flag is cleared means no queued tick can
                    // show another slide.
                    slideHandler.removeCallbacksAndMessages(null);
                    break;
                case MSG_TYPE_PAUSE_SLIDE:
                    paused = true;
                    toggleMusicPlayback(paused);
                    // Drops the pending 4-second tick; resume rebuilds it from currentIndex.
                    slideHandler.removeCallbacksAndMessages(null);
                    break;
                case MSG_TYPE_RESUME_SLIDE:
                    paused = false;
                    toggleMusicPlayback(paused);
                    showSlide(msg.arg2, cachedSlideUrl);
                    break;
                case MSG_TYPE_RESUME_SLIDE_WITH_MUSIC:
                    paused = false;
                    showSlide(msg.arg2, cachedSlideUrl);
                    break;
                case MSG_TYPE_SHOW_SLIDE_MANUAL:
                    showSlide(msg.arg2, "");
                    break;
            }
        }
    };

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    private ContentInfo getContentInfo(int position) {
        return albumPhotos.get(position);
    }

    private void blurBackground(SimpleDraweeView imageView, String position) {
        ImageLoadController.setImageBlurByUrl(imageView, position, 5, 5);
    }

    private void loadSlideImage(String destUrl, SimpleDraweeView imageView, String position, String thumbnailUrl) {
        ImageLoadController.downLoadImageRequest(destUrl, imageView, position, thumbnailUrl);
    }

    /**
     * The error, timeout and completion paths call this on the music executor thread, not the main
     * thread.
     */
    public interface OnMusicErrorListener {
        void onError(String message);
    }
}
