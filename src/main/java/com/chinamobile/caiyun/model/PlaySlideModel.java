/*
 * Runs a photo slideshow with background music for a TV album screen. Photos come from album
 * caches, except for the memoirs source, and are shown through a main-thread Handler whose message
 * codes in arg1 start, advance, pause, resume and stop the show. Each shown photo schedules the
 * next one after a delay. Music URLs come from the selection cache and play on either AudioPlayer
 * or an ijk player. Player callbacks and refresh work run on one single-thread executor. The play
 * mode and last track are saved per account, so a later session can resume the same song.
 */
package com.chinamobile.caiyun.model;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
import com.chinamobile.mcloudtv.audioplayer.AudioIjkPlayer;
import com.chinamobile.mcloudtv.audioplayer.SimpleAudioStateListener;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.bean.AlbumDetailItem;
import com.chinamobile.caiyun.bean.DownloadFileUrl;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.db.AlbumCacheConfig;
import com.chinamobile.caiyun.db.AlbumDetaiCache;
import com.chinamobile.caiyun.db.DbManager;
import com.chinamobile.caiyun.db.DownloadFileUrlDao;
import com.chinamobile.caiyun.db.IntellectAddressDetaliCache;
import com.chinamobile.caiyun.db.IntellectPersonDetaliCache;
import com.chinamobile.caiyun.db.MusicSelectCache;
import com.chinamobile.caiyun.interfaces.OnLastPhotoListener;
import com.chinamobile.caiyun.interfaces.PlaySlideCallBackListener;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.Exif;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.net.req.GetFileDownLoadRequest;
import com.chinamobile.caiyun.ui.component.AlbumBrowserItemView;
import com.chinamobile.caiyun.ui.component.audio.AudioPlayer;
import com.chinamobile.caiyun.ui.component.audio.PlayConfig;
import com.chinamobile.caiyun.utils.AnimManager;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ImageLoadController;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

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
 * 类说明：
 * 幻灯片播放模型，支持回忆录、相册、智能相册
 */
public class PlaySlideModel extends CaiYunCoreNetModel {
    /**
     * Network service used only by getDownloadFileURL; it is assigned in the constructor and again
     * in init.
     */
    private CaiYunNetService service;

    /**
     * 图片信息
     */
    private List<ContentInfo> albumPhotos = new ArrayList<>();
    /**
     * Filled by loadDetailItems from the cache that matches sourceType; the contents of each item
     * are flattened into albumPhotos.
     */
    private ArrayList<AlbumDetailItem> detailItems = new ArrayList<>();
    /**
     * addAlbumPhotos ignores its input while this is null.
     */
    private UserTagInfo userTagInfo;

    /**
     * UI相关
     */
    private AlbumBrowserItemView currentView;
    /**
     * Set by preloadNext only when the database holds no download address for the next photo;
     * showPhoto gets it back on resume and on timed advance.
     */
    private String currentImageUrl = "";

    /**
     * 开启轮播标识
     */
    private boolean playerSlideEnabled = false;
    /**
     * Read by showPhoto, the music error and timeout handlers, the ijk onPrepared callback and the
     * executor task in applyPauseState. Only handler message codes change it.
     */
    private boolean paused = false;
    /**
     * Chooses which cache loadDetailItems reads and which timestamp showPhoto reports; the memoirs
     * type skips the caches and always uses the thumbnail URL.
     */
    private int sourceType;
    /**
     * 音乐相关
     */
    private List<String> musicUrls = new ArrayList<>();
    /**
     * Mode 1 keeps musicIndex at 0 for single-song looping, and mode 2 shuffles the list in
     * refreshPlayList. It is reloaded from the first digit of the saved play info.
     */
    private int playMode = 0;
    /**
     * Position in musicUrls of the current song; refreshPlayList resets it to 0 and
     * advanceMusicIndex wraps it around the list size.
     */
    private int musicIndex = 0;
    /**
     * A single worker thread means refresh, play and player-callback tasks run one at a time, in
     * the order they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    // Consecutive failed play attempts; a full pass over the list without success stops trying.
    private int musicFailCount = 0;
    /**
     * When false, playMusic returns before doing anything, which also stops the error and retry
     * chains.
     */
    private boolean playable = true;
    private OnMusicErrorListener musicErrorListener;
    /**
     * Limits the no-network message to one per second or more.
     */
    private long lastNoNetToastTime;
    /**
     * Created lazily in initIjkPlayer and set to null again when a song completes, so the next
     * http song builds a new player.
     */
    private AudioIjkPlayer ijkAudioPlayer;
    private boolean useIjkPlayer = false;
    /**
     * Set again by each playMusic call. The first error or timeout report clears it, so each play
     * attempt reports at most one message.
     */
    private boolean canReportError;

    /**
     * 最后一张图片回调
     */
    private OnLastPhotoListener lastPhotoListener;//幻灯片

    /**
     * Date text shown last; a photo with the same day gets empty text instead of the same date
     * again.
     */
    private String lastUploadTime = "";

    /**
     * showPhoto calls this without a null check, so startPlayerSlide must set it before any
     * message reaches showPhoto while the show is enabled and not paused.
     */
    private PlaySlideCallBackListener playSlideCallBackListener;


    /**
     * Loads cached photos and creates the ijk player through init, whatever the value of
     * useIjkPlayer.
     */
    public PlaySlideModel(UserTagInfo userTagInfo, int sourceType, boolean useIjkPlayer) {
        this.sourceType = sourceType;
        this.useIjkPlayer = useIjkPlayer;
        service = getService();
        init(userTagInfo, sourceType);
    }
    /**
     * Appends to the live photo list; nothing is added if the model was built with a null
     * userTagInfo.
     */
    public void addAlbumPhotos(ArrayList<ContentInfo> photos) {
        if (userTagInfo != null) {
            albumPhotos.addAll(photos);
        }
    }

    /**
     * Returns the list the model itself uses, so changes made by the caller affect the slideshow.
     */
    public List<ContentInfo> getAlbumPhotos() {
        return albumPhotos;
    }

    public ArrayList<AlbumDetailItem> getDetailItems() {
        return detailItems;
    }

    public void changePlaySlideMusic(Context context) {
    }

    /**
     * 是否来自回忆录
     */
    public boolean isCameFromMemoirs(int sourceType) {
        // Memoirs is the one source that skips cache loading in init and always shows thumbnails
        // in showPhoto.
        return AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS == sourceType;
    }

    /**
     * 获取文件下载地址
     *
     * @param userTagInfo
     * @param content
     * @param getFileDownLoadListener
     */
    public void getDownloadFileURL(UserTagInfo userTagInfo, ContentInfo content, RxSubscribe getFileDownLoadListener) {
        // The same account is sent as both requester and owner; the result goes through the XML
        // result handler and reaches the subscriber on the Android main thread.
        GetFileDownLoadRequest request = new GetFileDownLoadRequest();
        request.MSISDN = CommonUtil.getCommonAccountInfo().account;
        request.OwnerMSISDN = CommonUtil.getCommonAccountInfo().account;
        request.contentID = content.contentID;
        request.operation = 0;
        request.fileVersion = -1L;
        TvLogger.d("GetFileDownLoadRequest \n" + request.toString());
        TvLogger.d("GetFileDownLoadURLReq \n" + request.toString());
        service.getFileDownloadUrl(request).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread()).compose(RxHelper.handleXMLResult())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(getFileDownLoadListener);
    }

    /**
     * 从数据库获取文件下载地址
     *
     * @param contentInfo
     * @return
     */
    public String getDownloadFileURLByDao(final ContentInfo contentInfo) {
        // Returns an empty string when the photo, its ID or a database row is missing. With
        // several rows the last one listed wins, and an exception keeps whatever value was found
        // before it.
        String fileUrl = "";
        try {
            if (contentInfo != null && contentInfo.contentID != null) {
                QueryBuilder<DownloadFileUrl> downloadFileUrlList = DbManager.getInstance().getDownloadFileUrlDao().queryBuilder().where(DownloadFileUrlDao.Properties.ContentID.eq(contentInfo.contentID));
                if (downloadFileUrlList != null) {
                    for (DownloadFileUrl downloadFileUrl : downloadFileUrlList.list()) {
                        fileUrl = downloadFileUrl.getContentUrl();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUrl;
    }

    /**
     * The saved info is the mode digit followed by a content ID, so "2abc" gives mode 2. An empty
     * value or a missing account gives 0.
     */
    public int getLastPlayMode() {
        String playInfo = getLastPlayInfo();
        if (TextUtils.isEmpty(playInfo)) {
            return 0;
        } else {
            return Integer.valueOf(playInfo.substring(0, 1));
        }
    }

    /**
     * 拿到记忆数据
     */
    public String getLastPlayUri() {
        String playInfo = getLastPlayInfo();
        if (TextUtils.isEmpty(playInfo) || playInfo.length() == 1) {
            return null;
        } else {
            return playInfo.substring(1);
        }
    }

    /**
     * 无任何音乐来源，播放默认音乐
     */
    public void playDefaultSong() {
        // Does nothing on the one device model named here. Otherwise it plays entry 0 without
        // moving musicIndex, so the list must not be empty.
        if (!"iS-E5-LW/GW/NLW/NGW".equals(Build.MODEL)) {
            TvLogger.d("playDefaultSong");
            playMusic(musicUrls.get(0));
        }
    }

    /**
     * 播放顺序中的第一首
     */
    public void playFirstSong() {
        TvLogger.d("playFirstSong");
        // Plays entry 0, which refreshPlayList has rotated to be the last saved song when that
        // song was found.
        playMusic(musicUrls.get(0));
    }

    public void playMusic(String music) {
        if (!playable) {
            return;
        }
        // After as many failures in a row as there are songs, for example 3 failures with 3 URLs,
        // the chain stops and the counter resets so a later call can try again.
        if (musicFailCount >= musicUrls.size()) {
            musicFailCount = 0;
            return;
        }

        // An http song with no network counts as a failure; onNoNetError may call back into this
        // method for the next song.
        if (!isMusicAvailable(music)) {
            musicFailCount++;
            onNoNetError();
            return;
        }

        CommonAccountInfo account = CommonUtil.getCommonAccountInfo();
        if (account == null) {
            TvLogger.d("用户获取失败，无法保存当前播放曲目信息");
        } else {
            // Saved as mode plus content ID, for example mode 2 and ID "abc" give "2abc". A local
            // resource name is saved as it is.
            String lastMusicInfo = playMode + resolveContentId(music);
            SharedPrefManager.putString(account.account + "last_play_info", lastMusicInfo);
        }

        // The shared AudioPlayer is stopped before every attempt, including attempts that go to
        // the ijk player.
        AudioPlayer.getInstance().stopPlay();
        PlayConfig config = buildPlayConfig(CaiyunBootApplication.getAppContext(), music).looping(false).build();
        canReportError = true;


        // With ijk turned on, only http URLs go to the ijk player; local raw resources still use
        // AudioPlayer.
        if(useIjkPlayer) {

            if (!StringUtil.isEmpty(music) && music.startsWith("http")) {
                initIjkPlayer();
                TvLogger.d(PlaySlideModel.class.getName(),"start play music："+music);
                ijkAudioPlayer.startPlay(music);
                ijkAudioPlayer.setOnPlayMusicTimeOutListener(ijkTimeOutListener);
                // The ijk start is counted as a success at once; its later failures come back
                // through the listener set in initIjkPlayer.
                musicFailCount = 0;
            }else {
                // The ijk URL is cleared so that applyPauseState, which checks isHasPlayerUrl,
                // sends pause and resume to AudioPlayer instead.
                if (ijkAudioPlayer != null && ijkAudioPlayer.isHasPlayerUrl()) {
                    ijkAudioPlayer.setPlayerUrl("");
                    ijkAudioPlayer.stop();
                }
                AudioPlayer player = AudioPlayer.getInstance();
                player.setOnPlayMusicTimeOutListener(timeOutListener);
                TvLogger.d(PlaySlideModel.class.getName(),"start play music："+music);
                boolean result = player.play(config, completionListener, errorListener);
                TvLogger.d(PlaySlideModel.class.getName(),"start play music return："+result);
                // A failed synchronous start goes to onMusicError, which moves to another song;
                // the musicFailCount check above limits how deep this recursion can go.
                if (!result) {
                    musicFailCount++;
                    onMusicError();
                } else {
                    musicFailCount = 0;
                }
            }}else {
            AudioPlayer player = AudioPlayer.getInstance();
            player.setOnPlayMusicTimeOutListener(timeOutListener);
            TvLogger.d(PlaySlideModel.class.getName(),"start play music："+music);
            boolean result = player.play(config, completionListener, errorListener);
            TvLogger.d(PlaySlideModel.class.getName(),"start play music return："+result);
            if (!result) {
                musicFailCount++;
                onMusicError();
            } else {
                musicFailCount = 0;
            }
        }
    }

    /**
     * 播放顺序中的下一首
     */
    public void playNextSong() {
        // In mode 1 the index stays 0, so the same song is played again.
        TvLogger.d("PlaySlideModel", "playNextSong");
        advanceMusicIndex();
        playMusic(musicUrls.get(musicIndex));
    }

    /**
     * 使用相册的动画效果切换两个视图
     *
     * @param albumImgUrl
     * @param albumList1Holder
     * @param albumList2Holder
     * @param albumBgUrl
     * @param cacheKey
     */
    public void playSlideByAnim(String albumImgUrl, AlbumBrowserItemView albumList1Holder, AlbumBrowserItemView albumList2Holder, String albumBgUrl, String cacheKey) {
        // Swaps between two holders using their index values 1 and 2. The first call only shows
        // holder 1; later calls hide the current holder and show the other one, and the image then
        // loads into whichever holder is current.
        if (currentView == null) {
            currentView = albumList1Holder;
            AnimManager.setVisibleAnim(albumList1Holder, albumList1Holder.getAlbumImgSdv());
            AnimManager.setBgVisibleAnim(albumList1Holder, albumList1Holder.getAlbumBgSdv());
        } else {
            int index = currentView.getIndex();
            if (1 == index) {
                currentView = albumList2Holder;
                AnimManager.setGoneAnim(albumList1Holder, albumList1Holder.getAlbumImgSdv());
                AnimManager.setBgGoneAnim(albumList1Holder, albumList1Holder.getAlbumBgSdv());
                AnimManager.setVisibleAnim(albumList2Holder, albumList2Holder.getAlbumImgSdv());
                AnimManager.setBgVisibleAnim(albumList2Holder, albumList2Holder.getAlbumBgSdv());
            } else if (2 == index) {
                currentView = albumList1Holder;
                AnimManager.setGoneAnim(albumList2Holder, albumList2Holder.getAlbumImgSdv());
                AnimManager.setBgGoneAnim(albumList2Holder, albumList2Holder.getAlbumBgSdv());
                AnimManager.setVisibleAnim(albumList1Holder, albumList1Holder.getAlbumImgSdv());
                AnimManager.setBgVisibleAnim(albumList1Holder, albumList1Holder.getAlbumBgSdv());
            }
        }

        SimpleDraweeView albumBgSdv = currentView.getAlbumBgSdv();
        SimpleDraweeView albumImgSdv = currentView.getAlbumImgSdv();
        if (CommonUtil.isGaussianBlur()) {
            setBlurBg(albumBgSdv, albumBgUrl);
        }
        loadImage(albumImgUrl, albumImgSdv, albumBgUrl, cacheKey);
    }

    /**
     * 恢复轮播，不改变音乐播放状态
     */
    public void resumePlaySlideWithMusic() {
        // Code 6 clears paused and shows slidePosition without touching the music.
        Message message = handler.obtainMessage();
        message.arg1 = 6;
        message.arg2 = slidePosition;
        handler.sendMessage(message);
    }

    /**
     * Resumes the paused song only when the current song's content ID and the mode both match the
     * saved info and AudioPlayer still has a media player; otherwise it plays the first song.
     */
    public void onSelectMusicBack() {
        if (TextUtils.equals("none", getLastPlayUri())) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The bounds check covers an empty list before the first refresh.
                String lastPlayUrl = musicIndex < musicUrls.size() ? resolveContentId(musicUrls.get(musicIndex)) : null;
                String playUrlInMemory = getLastPlayUri();
                int mode = playMode;
                boolean resume = TextUtils.equals(lastPlayUrl, playUrlInMemory) && mode == getLastPlayMode();
                if (resume) {
                    resume = AudioPlayer.getInstance().getMediaPlayer() != null;
                }
                TvLogger.d("resume pause music:" + resume);

                refreshPlayList();
                if (resume) {
                    resumeMusic();
                } else {
                    // 上次暂停时的歌曲已被清空，播放第一首歌曲
                    playFirstSong();
                }
            }
        });
    }

    /**
     * Clears the timeout listener and any pending timeout messages on the shared AudioPlayer so
     * they no longer call back into this model.
     */
    public void onStop() {
        AudioPlayer.getInstance().setOnPlayMusicTimeOutListener(null);
        AudioPlayer.getInstance().removeTimeOutHandlerMessage();
    }

    /**
     * Code 4 also removes every pending message, including the scheduled next slide.
     */
    public void pausePlaySlide() {
        Message message = handler.obtainMessage();
        message.arg1 = 4;
        handler.sendMessage(message);
    }

    /**
     * Code 5 resumes both the music and the slideshow, starting from slidePosition.
     */
    public void resumePlaySlide() {
        Message message = handler.obtainMessage();
        message.arg1 = 5;
        message.arg2 = slidePosition;
        handler.sendMessage(message);
    }

    public void setOnLastPhotoListener(OnLastPhotoListener listener) {
        this.lastPhotoListener = listener;
    }

    public void setOnMusicErrorListener(OnMusicErrorListener listener) {
        musicErrorListener = listener;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    /**
     * showPhoto returns without doing anything while this is false.
     */
    public void setPlayerSlide(boolean playerSlide) {
        this.playerSlideEnabled = playerSlide;
    }

    /**
     * 上传时间信息动画展示
     */
    public void setUploadTimeTvAnim(TextView uploadTimeTv, String uploadTime) {
        // uploadTime must start with eight characters: four for the year, two for the month and
        // two for the day. Shorter or null input is ignored.
        if (uploadTimeTv == null || uploadTime == null || uploadTime.length() < 8) {
            return;
        }
        String showDay = uploadTime.substring(0, 4) + "年" + uploadTime.substring(4, 6) + "月" + uploadTime.substring(6, 8) + "日";
        if (lastUploadTime.equals(showDay)) {
            showDay = "";
        } else {
            lastUploadTime = showDay;
        }
        AnimManager.startUploadTimeAnim(uploadTimeTv, showDay);
    }

    /**
     * Replaces the list reference, so a list returned earlier by getAlbumPhotos no longer matches
     * the model.
     */
    public void setmAlbumPhotos(List<ContentInfo> albumPhotos) {
        this.albumPhotos = albumPhotos;
    }

    /**
     * Always starts from the first song of a freshly refreshed list, unlike onSelectMusicBack,
     * which can resume.
     */
    public void startPlayMusic() {
        if (TextUtils.equals("none", getLastPlayUri())) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                refreshPlayList();
                playFirstSong();
            }
        });
    }

    /**
     * 开启幻灯片播放
     * @param startPosition 开始位置
     * @param playSlideCallBackListener 接口回调
     */
    public void startPlayerSlide(int startPosition, PlaySlideCallBackListener playSlideCallBackListener) {
        // Needs at least one photo with contentType 1; otherwise it reports the error text to the
        // listener and sends no message.
        this.playSlideCallBackListener = playSlideCallBackListener;
        if (hasPlayablePhotos()) // 有可以播放的图片则进行播放，否则提示用户
        {
            playerSlideEnabled = true;
            Message message = handler.obtainMessage();
            message.arg1 = 1;
            message.arg2 = startPosition;
            handler.sendMessage(message);
        } else {
            this.playSlideCallBackListener.playSlideError("暂无可以播放的幻灯片图片");
        }
    }

    /**
     * Code 3 disables the show, stops both players and removes every pending message.
     */
    public void stopPlaySlide() {
        Message message = handler.obtainMessage();
        message.arg1 = 3;
        handler.sendMessage(message);
    }

    /**
     * Builds the ijk player once. On completion it releases the player and queues the next song;
     * errors go to onMusicError; onPrepared starts playback only while not paused.
     */
    private void initIjkPlayer(){
        if (ijkAudioPlayer == null){
            ijkAudioPlayer = AudioIjkPlayer.newInstance();
            ijkAudioPlayer.setAutoPlay(true);
            ijkAudioPlayer.setAudioListener(new SimpleAudioStateListener(){
                @Override
                public void onComplete(IMediaPlayer iMediaPlayer) {
                    ijkAudioPlayer.reset();
                    ijkAudioPlayer.release();
                    ijkAudioPlayer = null;
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            playNextSong();
                        }
                    });
                }

                @Override
                public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            onMusicError();
                        }
                    });
                }

                @Override
                public void onPrepared(IMediaPlayer mediPlayer) {
                    TvLogger.d("PlaySlideModel", "onPrepared : " + paused);
                    if (!paused){
                        ijkAudioPlayer.start();
                    }
                }
            });
        }
    }

    /**
     * 预加载下一张图片并定时播放
     */
    private void preloadNext(int position) {
        // The next position wraps around: with 5 photos, position 4 leads to 0. findValidPosition
        // then skips entries that are not images.
        int nextPosition = position + 1;
        if (nextPosition >= getAlbumPhotoCount()) {
            nextPosition = 0;
        }
        slidePosition = findValidPosition(nextPosition);
        TvLogger.d("preload play slide position =" + slidePosition);
        ContentInfo nextPhoto = getPhotoAt(slidePosition);
        // When the database has an address, currentImageUrl keeps its earlier value; only an empty
        // lookup replaces it with the thumbnail.
        String imageUrl = getDownloadFileURLByDao(nextPhoto);
        if (StringUtil.isEmpty(imageUrl)) {
            currentImageUrl = nextPhoto.bigthumbnailURL;
        }

        // Prefetches the thumbnail so it is cached before the timed message shows it.
        ImageLoadController.downLoadImageRequestToCachekey(nextPhoto.bigthumbnailURL);

        Message message = handler.obtainMessage();
        message.arg1 = 2;
        message.arg2 = slidePosition;
        message.obj = false;
        // The base interval is 5 seconds, scaled by the play rate weight; for example, a weight of
        // 1.5 gives 7500 ms. The obj value false sends code 2 to resumeSlide.
        int delayMillis = Math.round(AnimManager.getPlayRateWeight() * 5000.0F);
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Does nothing while paused, so a failure during a pause does not start another song.
     */
    private void onMusicError() {
        TvLogger.d("onMusicError");
        if (paused) {
            return;
        }

        Context context = CaiyunBootApplication.getAppContext();
        String currentPlayingMusicUrl = musicUrls.get(musicIndex);
        // 单曲循环时，网络音乐或空地址出错则播放默认音乐
        boolean useDefaultMusic = currentPlayingMusicUrl.startsWith("http") || TextUtils.isEmpty(currentPlayingMusicUrl);

        // In loop mode, a failed http or empty URL falls back to the default song instead of
        // looping on the broken one; every other case moves to the next song.
        if (playMode == 1 && useDefaultMusic== true) {
            String tips = context.getResources().getString(R.string.play_music_err_msg_next);
            if (musicErrorListener != null && canReportError) {
                canReportError = false;
                musicErrorListener.onError(tips);
            }
            playDefaultSong();
        } else {
            String tips = context.getResources().getString(R.string.play_music_err_msg_next);
            if (musicErrorListener != null && canReportError) {
                canReportError = false;
                musicErrorListener.onError(tips);
            }
            playNextSong();
        }
    }

    /**
     * Same branching as onMusicError; only the non-loop branch reports the timeout text.
     */
    private void onMusicTimeout() {
        TvLogger.d("onMusicTimeout");
        if (paused) {
            return;
        }

        Context context = CaiyunBootApplication.getAppContext();
        String currentPlayingMusicUrl = musicUrls.get(musicIndex);
        // 单曲循环时，网络音乐或空地址超时则播放默认音乐
        boolean useDefaultMusic = currentPlayingMusicUrl.startsWith("http") || TextUtils.isEmpty(currentPlayingMusicUrl);

        if (playMode == 1 && useDefaultMusic== true) {
            String tips = context.getResources().getString(R.string.play_music_err_msg_next);
            if (musicErrorListener != null && canReportError) {
                canReportError = false;
                musicErrorListener.onError(tips);
            }
            playDefaultSong();
        } else {
            String tips = context.getResources().getString(R.string.play_music_timeout_msg_next);
            if (musicErrorListener != null && canReportError) {
                canReportError = false;
                musicErrorListener.onError(tips);
            }
            playNextSong();
        }
    }

    /**
     * Mode 1 tries the default song only if entry 0 can be played now. Other modes move on only if
     * some song can be played; each unavailable attempt raises musicFailCount, which stops the
     * chain.
     */
    private void onNoNetError() {
        TvLogger.d("onNoNetError");
        if (musicErrorListener != null && System.currentTimeMillis() - lastNoNetToastTime > 1000) {
            lastNoNetToastTime = System.currentTimeMillis();
            String tips = CaiyunBootApplication.getAppContext().getResources().getString(R.string.play_music_err_no_net_msg);
            musicErrorListener.onError(tips);
        }
        if (playMode == 1) {
            if (isMusicAvailable(musicUrls.get(0))) {
                playDefaultSong();
            }
        } else if (hasAvailableMusic()) {
            playNextSong();
        }
    }

    /**
     * True if any local song exists, or if there is any song and the network is connected.
     */
    private boolean hasAvailableMusic() {
        for (String music : musicUrls) {
            if (isMusicAvailable(music)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads the mode and resets the index and the failure count before the list is rebuilt.
     */
    private void refreshPlayList() {
        playMode = getLastPlayMode();
        musicIndex = 0;
        musicFailCount = 0;

        String playUri = getLastPlayUri();
        ContentInfo playingMusic = MusicSelectCache.getInstance().findContentInfoByID(playUri);
        String retryMusic = null;
        // Picks the saved song's URL in the order high quality, default, then low quality; only
        // this URL is later looked up in the list.
        if (playingMusic != null) {
            retryMusic = playingMusic.presentHURL;
            TvLogger.d("PlaySlideModel", String.format("high quality music path : %s", retryMusic));
            if(TextUtils.isEmpty(retryMusic)){
                retryMusic = playingMusic.presentURL;
                TvLogger.d("PlaySlideModel", String.format("default quality music path : %s",retryMusic));
            }

            if (TextUtils.isEmpty(retryMusic)) {
                retryMusic = playingMusic.presentLURL;
                TvLogger.d("PlaySlideModel", String.format("low quality music path : %s", retryMusic));

            }
        }

        musicUrls = loadMusicUrls();
        // The shuffle runs before the rotation below, so the saved song still ends up first.
        if (playMode == 2) {
            Collections.shuffle(musicUrls);
        }

        // Rotates the list so the saved song comes first while keeping the order of the rest. For
        // example, [a,b,c,d] with c at index 2 becomes [c,d,a,b]. If the song is missing or
        // already first, nothing changes.
        if (retryMusic != null) {
            int resumeIndex = musicUrls.indexOf(retryMusic);
            if (resumeIndex != -1 && resumeIndex != 0) {
                List<String> lastMusicList = musicUrls.subList(resumeIndex, musicUrls.size());
                List<String> musicUrlsHead = musicUrls.subList(0, resumeIndex);
                List<String> newMusicList = new ArrayList<>(lastMusicList);
                newMusicList.addAll(musicUrlsHead);
                musicUrls = newMusicList;
            }
        }
    }

    /**
     * The ijk player is used only if it still has a media player; the result is its playing state
     * after start. Otherwise AudioPlayer's result is returned.
     */
    private boolean resumeMusic() {
        if(useIjkPlayer) {
            if (ijkAudioPlayer != null && ijkAudioPlayer.isHasMediPlayer()) {
                ijkAudioPlayer.start();
                return ijkAudioPlayer.isPlaying();
            } else {
                return AudioPlayer.getInstance().startPlay();
            }
        }else {
            return AudioPlayer.getInstance().startPlay();
        }
    }

    /**
     * Stops both players, since either one may hold the current song.
     */
    private void stopMusic() {
        if (ijkAudioPlayer != null) ijkAudioPlayer.stop();
        AudioPlayer.getInstance().stopPlay();
    }

    /**
     * In mode 1 the index stays at 0; otherwise it wraps, so with 3 songs index 2 goes to 0.
     */
    private void advanceMusicIndex() {
        if (playMode == 1) {
            musicIndex = 0;
        } else {
            musicIndex++;
            if (musicIndex == musicUrls.size()) {
                musicIndex = 0;
            }
        }
    }

    /**
     * Steps forward with wrap-around until it finds a photo with contentType 1. There must be at
     * least one such photo, or the recursion never ends; the recursion depth equals the run of
     * non-images it skips.
     */
    private int findValidPosition(int position) {
        int validPosition = position;

        ContentInfo photo = getPhotoAt(validPosition);
        if (photo.contentType != 1) {
            ++validPosition;
            if (validPosition >= getAlbumPhotoCount()) {
                validPosition = 0;
            }
            validPosition = findValidPosition(validPosition);
        }
        return validPosition;
    }

    /**
     * Non-memoirs sources take their photos from the cache now; memoirs photos must be added later
     * through addAlbumPhotos or setmAlbumPhotos.
     */
    private void init(UserTagInfo userTagInfo, int sourceType) {
        service = getService();
        this.userTagInfo = userTagInfo;
        // 非回忆录来源时，从缓存加载图片
        if (!isCameFromMemoirs(sourceType)) {
            loadDetailItems(sourceType);
            appendAlbumPhotos(detailItems);
        }
        initIjkPlayer();
    }

    /**
     * detailItems is replaced only when the chosen cache returns items; an unknown type or an
     * empty cache leaves it as it was.
     */
    private void loadDetailItems(int sourceType) {
        ArrayList<AlbumDetailItem> items = null;
        if (sourceType == AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM) {
            items = AlbumDetaiCache.getContentInfoCache(userTagInfo).getAlbumDetailItemArrayListRealy();
        } else if (sourceType == AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE) {
            items = IntellectPersonDetaliCache.getInstance().getAlbumDetailItemArrayList();
        } else if (sourceType == AlbumCacheConfig.TYPE.CACHE_INTELLECT_ADDRESS) {
            items = IntellectAddressDetaliCache.getInstance().getAlbumDetailItemArrayList();
        }

        if (items != null && !items.isEmpty()) {
            detailItems.clear();
            detailItems.addAll(items);
        }
    }

    private void resumeSlide(int position) {
        showPhoto(position, currentImageUrl);
    }

    /**
     * Copies into a new list so that shuffling and rotation never change the cache's own list.
     */
    private List<String> loadMusicUrls() {
        List<String> loadList = new ArrayList<>();
        ArrayList<String> urls = MusicSelectCache.getInstance().getMusicRemoteUrls();
        if (urls != null) {
            loadList.addAll(urls);
        }
        return loadList;
    }

    /**
     * Returns null without an account; an account with nothing saved gets "0", which means mode 0
     * and no URI.
     */
    private String getLastPlayInfo() {
        CommonAccountInfo account = CommonUtil.getCommonAccountInfo();
        if (account == null) {
            return null;
        }
        return SharedPrefManager.getString(account.account + "last_play_info", String.valueOf(0));
    }

    /**
     * An http URL is mapped to its content ID through the selection cache; anything else, or an
     * unknown URL, is returned unchanged.
     */
    private String resolveContentId(String uri) {
        if (uri.startsWith("http")) {
            ContentInfo info = MusicSelectCache.getInstance().findContentInfoByUrl(uri);
            if (info != null) {
                return info.contentID;
            }
        }
        return uri;
    }

    /**
     * Iterates over a copy of the items and appends the contents of each in order.
     */
    private void appendAlbumPhotos(final ArrayList<AlbumDetailItem> items) {
        if (items != null) {
            ArrayList<AlbumDetailItem> temp = new ArrayList<>(items);
            for (AlbumDetailItem item : temp) {
                albumPhotos.addAll(item.contents);
            }
            temp.clear();
        }
    }

    /**
     * 显示相册图片
     * 如果数据库中有原图地址则使用原图地址，
     * 否则使用压缩图
     *
     */
    private void showPhoto(int position, String imageUrl) {
        // Does nothing when disabled or paused, which stops the timed chain, since only this
        // method calls preloadNext.
        if (!playerSlideEnabled || paused) {
            return;
        }

        int showPosition = findValidPosition(position);
        ContentInfo currentPhoto = getPhotoAt(showPosition);

        String downloadFileUrl = getDownloadFileURLByDao(currentPhoto);
        String showImageUrl = currentPhoto.bigthumbnailURL;

        // URL priority is the database download address, then the passed imageUrl, then the
        // thumbnail. The memoirs source always uses the thumbnail.
        if (StringUtil.isEmpty(downloadFileUrl)) {
            if (StringUtil.isEmpty(imageUrl)) {
                imageUrl = currentPhoto.bigthumbnailURL;
            }
        } else {
            imageUrl = downloadFileUrl;
        }
        if (isCameFromMemoirs(sourceType)) {
            imageUrl = showImageUrl;
        }

        // The upload time is the default. The common album uses the creation time. People and
        // address albums use the EXIF creation time unless the flag is 0 or 1 or the EXIF time is
        // empty.
        String createTime = currentPhoto.uploadTime;
        if (AlbumCacheConfig.TYPE.CACHE_COMMON_ALBUM == sourceType) {
            createTime = currentPhoto.createTime;
        } else if (AlbumCacheConfig.TYPE.CACHE_INTELLECT_PEOPLE == sourceType || AlbumCacheConfig.TYPE.CACHE_INTELLECT_ADDRESS == sourceType) {
            if (Constant.isShowUploadTimeFlag == 0 || Constant.isShowUploadTimeFlag == 1) {
                createTime = currentPhoto.uploadTime;
            } else {
                Exif exif = currentPhoto.exif;
                if (exif != null && !StringUtil.isEmpty(exif.createTime)) {
                    createTime = currentPhoto.exif.createTime;
                }
            }
        }

        playSlideCallBackListener.playSlideCallBack(currentPhoto.contentID, createTime, showImageUrl, imageUrl);
        playSlideCallBackListener.onPlayPosition(showPosition);
        // Scheduling comes after the callbacks, so slidePosition points to the next photo once
        // this returns.
        preloadNext(showPosition);
    }

    private boolean hasPlayablePhotos() {
        if (albumPhotos != null) {
            for (ContentInfo photo : albumPhotos) {
                if (photo.contentType == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getAlbumPhotoCount() {
        return albumPhotos.size();
    }

    // 按执行时的暂停状态暂停或恢复音乐
    private void applyPauseState(final boolean pause) {
        if (TextUtils.equals("none", getLastPlayUri())) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
               if (paused){
                   if (useIjkPlayer) {
                       if (ijkAudioPlayer != null && ijkAudioPlayer.isHasMediPlayer()&&ijkAudioPlayer.isHasPlayerUrl()) {
                           ijkAudioPlayer.pause();
                       } else {
                           AudioPlayer.getInstance().pausePlay();
                       }
                   }else {
                       AudioPlayer.getInstance().pausePlay();}

               } else {
                   if (useIjkPlayer) {
                       if (ijkAudioPlayer != null && ijkAudioPlayer.isHasMediPlayer()&&ijkAudioPlayer.isHasPlayerUrl()) {
                           ijkAudioPlayer.start();
                       } else {
                           AudioPlayer.getInstance().startPlay();
                       }
                   }else {
                       AudioPlayer.getInstance().startPlay();}
                }
            }
        });
    }


    /**
     * Throws for a position outside the list; callers pass positions that have already been
     * wrapped.
     */
    private ContentInfo getPhotoAt(int position) {
        return albumPhotos.get(position);
    }

    private void setBlurBg(SimpleDraweeView albumBgSdv, String albumBgUrl) {
        ImageLoadController.setImageBlurByUrl(albumBgSdv, albumBgUrl, 5, 5);
    }

    private void loadImage(String albumImgUrl, SimpleDraweeView albumImgSdv, String albumBgUrl, String cacheKey) {
        ImageLoadController.downLoadImageRequest(albumImgUrl, albumImgSdv, albumBgUrl, cacheKey);
    }

    /**
     * Used by AudioPlayer; the next song is queued on the executor so it runs in order with the
     * other music tasks.
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            TvLogger.d("PlaySlideModel", "music play complete");
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    playNextSong();
                }
            });
        }
    };

    /**
     * Returning true marks the error as handled; the recovery runs on the executor.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    onMusicError();
                }
            });
            return true;
        }
    };

    /**
     * AudioPlayer and ijk timeouts both go to onMusicTimeout through the executor.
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
     * Local resource names are always available; http URLs need a network connection.
     */
    private boolean isMusicAvailable(String title) {
        return !title.startsWith("http") || CommonUtil.isNetWorkConnected(CaiyunBootApplication.getAppContext());
    }

    /**
     * A non-http name is looked up as a raw resource of the app package, and an unmatched name
     * gives resource ID 0. Both channels play at full volume.
     */
    private PlayConfig.Builder buildPlayConfig(Context context, String music) {
        PlayConfig.Builder builder = null;
        if (music.startsWith("http")) {
            builder = PlayConfig.url(music);
        } else {
            int resId = context.getResources().getIdentifier(music, "raw", context.getPackageName());
            builder = PlayConfig.res(context, resId, music);
        }
        float volume = 1.0f;
        return builder.leftVolume(volume).rightVolume(volume);
    }

    /**
     * Runs on the thread that created the model. Codes: 1 start, 2 timed advance, 3 stop, 4 pause,
     * 5 resume with music, 6 resume without music, 7 jump to a position.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    // Starting always clears a pause left over from an earlier run.
                    if (paused) {
                        paused = false;
                    }
                    showPhoto(msg.arg2, "");
                    break;
                case 2:

                    // With obj true the last-photo listener runs and the show pauses, but only if
                    // a listener is set; preloadNext always sends false.
                    boolean isStop = (Boolean) msg.obj;
                    if (isStop) {
                        if (lastPhotoListener != null) {
                            lastPhotoListener.lastPhoto();
                            paused = true;
                        }
                    } else {
                        resumeSlide(msg.arg2);
                    }
                    break;
                case 3:
                    playerSlideEnabled = false; // Stop slide show
                    stopMusic();
                    handler.removeCallbacksAndMessages(null);
                    break;
                case 4:
                    // Removing messages after the pause drops the queued next slide, so resume
                    // must show again from slidePosition.
                    paused = true;
                    applyPauseState(paused);
                    handler.removeCallbacksAndMessages(null);
                    break;
                case 5:
                    paused = false;
                    applyPauseState(paused);
                    showPhoto(msg.arg2, currentImageUrl);
                    break;
                case 6:
                    paused = false;
                    showPhoto(msg.arg2, currentImageUrl);
                    break;
                case 7:
                    // Unlike code 1, this leaves paused as it is, so a jump made while paused
                    // shows nothing.
                    showPhoto(msg.arg2, "");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 处理幻灯片的入口
     *
     * @param startPosition
     */
    public void handlePlaySlide(int startPosition) {
        // Drops pending slides so the jump is not followed by an old timed advance.
        handler.removeCallbacksAndMessages(null);
        Message message = handler.obtainMessage();
        message.arg1 = 7;
        message.arg2 = startPosition;
        handler.sendMessage(message);
    }

    /**
     * Set by preloadNext to the next photo to show, so after a photo is shown it points one valid
     * image ahead.
     */
    private int slidePosition;

    public boolean isLastPhoto() {
        // True when the queued next photo is the last entry; for example, with 5 photos,
        // slidePosition is 4.
        return getAlbumPhotoCount() - 1 == slidePosition;
    }
    public boolean isPause() {
        return paused;
    }


    /**
     * Receives the text of a music error, timeout or no-network message.
     */
    public interface OnMusicErrorListener {
        void onError(String tips);
    }
}
