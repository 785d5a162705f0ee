/*
 * Runs a photo slideshow with background music. Photos with contentType 1 are gathered into
 * albumPhotos, either from an album detail cache chosen by sourceType or from lists the caller
 * passes in. Slideshow control goes through a Handler, keyed by msg.arg1, whose cases call
 * showSlide. showSlide reports the photo to the PlaySlideCallBackListener, and preloadNext queues
 * the next tick four seconds later. Music tasks run one at a time on a single-thread executor:
 * refreshPlaylist orders the songs from the music cache and the per-account last-play entry, and
 * playMusic plus the player's completion, error and timeout callbacks step through that list.
 * startPlayerSlide must run first, because it sets the listener that showSlide reports to.
 */
package com.chinamobile.caiyun.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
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
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.net.req.GetFileDownLoadRequest;
import com.chinamobile.caiyun.ui.component.AlbumBrowserItemView;
import com.chinamobile.caiyun.utils.AnimManager;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ImageLoadController;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.qualefen.androidaudio.AudioPlayer;
import com.qualefen.androidaudio.PlayConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayPhotoModel extends CaiYunCoreNetModel {
    /**
     * Album tag used to find the detail cache when sourceType is 1; while it is null,
     * addAlbumPhotos ignores its input.
     */
    private UserTagInfo userTagInfo;
    private CaiYunNetService netService;
    /**
     * Selects the cache loadDetailItems reads, and in showSlide whether the thumbnail is also used
     * as the full image.
     */
    private int sourceType;
    /**
     * Positions carried in handler messages and in currentPosition are indexes into this list.
     */
    private ArrayList<ContentInfo> albumPhotos = new ArrayList<>();
    private ArrayList<AlbumDetailItem> detailItems = new ArrayList<>();
    /**
     * Set by preloadNext to the next photo's big thumbnail only when no download URL is stored for
     * it; resume and preload ticks pass it to showSlide.
     */
    private String lastImageUrl = "";

    // 自动播放参数
    private PlaySlideCallBackListener slideCallBackListener;
    /**
     * showSlide does nothing while this is false; startPlayerSlide and setPlayerSlide set it, and
     * stop message 3 clears it.
     */
    private boolean playerSlideActive = false;
    /**
     * Written by the handler (pause, resume, start, last photo) and read by music tasks on the
     * executor, which skip error and timeout handling while it is true.
     */
    private boolean paused = false;

    // 音乐播放参数
    private boolean musicActive;
    private OnMusicErrorListener musicErrorListener;
    private List<String> musicPlaylist = new ArrayList<>();
    /**
     * Also stored as the first character of the saved last-play entry.
     */
    private int playMode = 0; // 0表示为列表循环，1为单曲循环，2为随机播放
    /**
     * Index into musicPlaylist of the song being played; refreshPlaylist resets it to 0.
     */
    private int playlistIndex = 0;
    /**
     * A single thread, so playlist refreshes, song changes and error handling never run at the
     * same time as one another.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    // Consecutive failed play attempts; a full pass over the list without success stops trying.
    private int musicFailCount = 0;
    /**
     * External switch; while false, playMusic returns before saving or playing anything.
     */
    private boolean playable = true;

    // 动画参数
    private AlbumBrowserItemView currentItemView;
    private int currentPosition;
    /**
     * The last date passed to the date animation, so the same date is not animated twice in a row.
     */
    private String lastUploadTimeText = "";

    private OnLastPhotoListener lastPhotoListener;

    /**
     * Loads photos from the detail cache right away, unless sourceType is the memoirs type.
     */
    public PlayPhotoModel(UserTagInfo userTagInfo, int sourceType) {
        this.sourceType = sourceType;
        netService = getService();
        initialize(userTagInfo, sourceType);
    }

    /**
     * Appends without clearing, so photos already present are added again; items whose contentType
     * is not 1 are dropped.
     */
    public void addAlbumPhotos(ArrayList<ContentInfo> currContentInfoList) {
        if (userTagInfo != null) {
            for (ContentInfo contentInfo : currContentInfoList) {
                if (contentInfo.contentType == 1) {
                    albumPhotos.add(contentInfo);
                }
            }
        }
    }

    /**
     * Returns the live list, so callers' changes affect the positions the slideshow uses.
     */
    public ArrayList<ContentInfo> getAlbumPhotos() {
        return albumPhotos;
    }

    public ArrayList<AlbumDetailItem> getDetailItems() {
        return detailItems;
    }

    /**
     * Asks the server for a file download address for one content ID. The logged-in account is
     * used as both number fields. The subscriber receives the result on the main thread, after the
     * XML result handling.
     */
    public void getDownloadFileURL(UserTagInfo userTagInfo, ContentInfo info, RxSubscribe subscribe) {
        GetFileDownLoadRequest mQueryCloudContentListReq = new GetFileDownLoadRequest();
        mQueryCloudContentListReq.MSISDN = CommonUtil.getCommonAccountInfo().account;
        mQueryCloudContentListReq.OwnerMSISDN = CommonUtil.getCommonAccountInfo().account;
        mQueryCloudContentListReq.contentID = info.contentID;
        mQueryCloudContentListReq.operation = 0;
        mQueryCloudContentListReq.fileVersion = -1L;
        TvLogger.d("GetFileDownLoadRequest \n" + mQueryCloudContentListReq.toString());
        TvLogger.d("GetFileDownLoadURLReq \n" + mQueryCloudContentListReq.toString());
        netService.getFileDownloadUrl(mQueryCloudContentListReq)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .compose(RxHelper.handleXMLResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);
    }

    /**
     * Reads the locally stored download URL for the content ID; returns "" for null input, when no
     * row matches, or on any exception. When several rows match, the last one listed wins.
     */
    public String getDownloadFileURLByDao(ContentInfo info) {
        String downloadUrl = "";
        try {
            if (info == null || info.contentID == null) {
                return downloadUrl;
            }
            QueryBuilder<DownloadFileUrl> qb = DbManager.getInstance().getDownloadFileUrlDao().queryBuilder();
            qb.where(DownloadFileUrlDao.Properties.ContentID.eq(info.contentID));
            if (qb != null) {
                List<DownloadFileUrl> deviceAccountInfos = qb.list();
                for (DownloadFileUrl downloadFileUrl : deviceAccountInfos) {
                    downloadUrl = downloadFileUrl.getContentUrl();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadUrl;
    }

    /**
     * The mode is the first character of the stored entry, so "2abc" gives 2. No account or an
     * empty entry gives 0, and so does the default entry "0".
     */
    public int getLastPlayMode() {
        String s = readLastPlayInfo();

        // 默认为列表循环
        if (TextUtils.isEmpty(s)) {
            return 0;
        }

        return Integer.valueOf(s.substring(0, 1));
    }

    /**
     * Everything after the mode character: "1abc" gives "abc", while the default "0" gives null. A
     * stored value of "none" makes startPlayMusic and onSelectMusicBack skip playback.
     */
    public String getLastPlayUri() {
        String s = readLastPlayInfo();
        if (TextUtils.isEmpty(s) || s.length() == 1) {
            return null;
        }

        return s.substring(1);
    }

    /**
     * Clears every queued message, including the pending four-second tick, before asking for the
     * slide at the given position.
     */
    public void handlePlaySlide(int currentPos) {
        handler.removeCallbacksAndMessages(null);

        Message msg = handler.obtainMessage();
        msg.arg1 = 7;
        msg.arg2 = currentPos;
        handler.sendMessage(msg);
    }

    /**
     * currentPosition already points at the upcoming photo chosen by preloadNext.
     */
    public boolean isLastPhoto() {
        return albumPhotos.size() - 1 == currentPosition;
    }

    public boolean isPause() {
        return paused;
    }

    /**
     * Runs on the music executor. If the song at playlistIndex (as a content ID) and the mode
     * still match the saved entry, and a MediaPlayer exists, playback resumes; otherwise the first
     * song of the rebuilt list starts.
     */
    public void onSelectMusicBack() {
        if (TextUtils.equals("none", getLastPlayUri())) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 播放列表是否已改变
                int playModeFromSp = playMode;
                // Read before refreshPlaylist, which replaces the list and resets the index.
                String firstSong = playlistIndex < musicPlaylist.size() ? musicPlaylist.get(playlistIndex) : null;
                if (firstSong != null) {
                    firstSong = resolveContentId(firstSong);
                }
                boolean resume = TextUtils.equals(firstSong, getLastPlayUri()) && playModeFromSp == getLastPlayMode()
                        && AudioPlayer.getInstance().getMediaPlayer() != null;
                TvLogger.d("resume pause music:" + resume);

                refreshPlaylist();

                if (resume) {
                    resumeMusic();
                } else {
                    playFirstSong();
                }
            }
        });
    }

    /**
     * Detaches the timeout listener and drops its pending message, so a late timeout cannot start
     * another song.
     */
    public void onStop() {
        AudioPlayer.getInstance().setOnPlayMusicTimeOutListener(null);
        AudioPlayer.getInstance().removeTimeOutHandlerMessage();
    }

    public void pausePlaySlide() {
        Message msg = handler.obtainMessage();
        msg.arg1 = 4;
        handler.sendMessage(msg);
    }

    /**
     * Does nothing when Build.MODEL equals the string checked here; otherwise plays the list head.
     */
    public void playDefaultSong() {
        if (!"iS-E5-LW/GW/NLW/NGW".equals(Build.MODEL)) {
            TvLogger.d("playDefaultSong");
            String url = musicPlaylist.get(0);
            playMusic(url);
        }
    }

    /**
     * After refreshPlaylist, the list head is the last saved song when it was found in the list.
     */
    public void playFirstSong() {
        TvLogger.d("playFirstSong");
        String url = musicPlaylist.get(0);
        playMusic(url);
    }

    /**
     * Saves the mode and song before playing, so the next refreshPlaylist and onSelectMusicBack
     * can find it again.
     */
    public void playMusic(String path) {
        if(!playable) {
            return;
        }
        if (musicFailCount >= musicPlaylist.size()) {
            musicFailCount = 0;
            return;
        }

        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo == null) {
            TvLogger.d("用户获取失败，无法保存当前播放曲目信息");
        } else {
            // Example: mode 2 and a URL the cache maps to content ID "abc" store "2abc" under the
            // account followed by "last_play_info".
            SharedPrefManager.putString(commonAccountInfo.account + "last_play_info", this.playMode + resolveContentId(path));
        }

        Context ctx = CaiyunBootApplication.getAppContext();
        PlayConfig config = buildPlayConfig(ctx, path).looping(false).build();

        // Set before play so that a failure of this attempt is reported to musicErrorListener.
        musicActive = true;
        AudioPlayer instance = AudioPlayer.getInstance();
        instance.setOnPlayMusicTimeOutListener(timeOutListener);

        TvLogger.d(PlayPhotoModel.class.getName(), "start play music：" + path);
        boolean play = instance.play(config, completionListener, errorListener);
        TvLogger.d(PlayPhotoModel.class.getName(), "start play music return：");

        // A false return from play counts as one consecutive failure and goes through
        // onMusicError, which moves on to another song; success clears the count.
        if(!play) {
            musicFailCount++;
            onMusicError();
        } else {
            musicFailCount = 0;
        }
    }

    /**
     * Steps the index with the current play mode, then plays the song at the new index.
     */
    public void playNextSong() {
        TvLogger.d("PlaySlideModel", "playNextSong");
        advancePlaylistIndex();
        String url = musicPlaylist.get(playlistIndex);
        playMusic(url);
    }

    /**
     * The first call only fades in view. Later calls swap the visible view, using index 1 to show
     * anotherView or index 2 to show view, with a random animation. After the swap, the visible
     * view gets the slide image and, when Gaussian blur is on, a blurred background.
     */
    public void playSlideByAnim(String url, AlbumBrowserItemView view, AlbumBrowserItemView anotherView, final String blurBgUrl,
                                String defaultImgUrl, final SimpleDraweeView blurBgSrc) {
        if (currentItemView == null) {
            currentItemView = view;
            AnimManager.setFadeOneAnim(view);
        } else {
            int index = currentItemView.getIndex();
            // nextInt(16) + 1 gives 1 to 16: 1 selects the translation animation, 2 the fade, and
            // 3 to 16 an indexed animation.
            int type = new Random().nextInt(16) + 1;
            TvLogger.d("chengwenqiang", "-----------------------------------index:" + index + ",mode:" + type);
            if (type == 2) {
                if (index == 1) {
                    currentItemView = anotherView;
                    AnimManager.setFadeAnim(view, anotherView);
                } else if (index == 2) {
                    currentItemView = view;
                    AnimManager.setFadeAnim(anotherView, view);
                }
            } else if (type == 1) {
                if (index == 1) {
                    currentItemView = anotherView;
                    AnimManager.setTransAnim(view, anotherView);
                } else if (index == 2) {
                    currentItemView = view;
                    AnimManager.setTransAnim(anotherView, view);
                }
            } else if (type >= 3 && type <= 16) {
                if (index == 1) {
                    currentItemView = anotherView;
                    // For types 3 to 16, only the newly visible view is animated, over 1500 ms.
                    AnimManager.startAnimNewIndex(index, type, currentItemView, 1500L);
                } else if (index == 2) {
                    currentItemView = view;
                    AnimManager.startAnimNewIndex(index, type, currentItemView, 1500L);
                }
            } else {
                if (index == 1) {
                    currentItemView = anotherView;
                    AnimManager.setFadeAnim(view, anotherView);
                } else if (index == 2) {
                    currentItemView = view;
                    AnimManager.setFadeAnim(anotherView, view);
                }
            }
        }

        SimpleDraweeView fullImageSdv = currentItemView.getAlbumBgSdv();
        SimpleDraweeView slideSdv = currentItemView.getAlbumImgSdv();
        if (CommonUtil.isGaussianBlur()) {
            setBlurBackground(fullImageSdv, blurBgUrl);
            if (blurBgSrc != null) {
                // The extra blur target is updated 1450 ms later, on a Handler of the calling
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBlurBackground(blurBgSrc, blurBgUrl);
                    }
                }, 1450L);
            }
        }

        loadSlideImage(url, slideSdv, blurBgUrl, defaultImgUrl);
    }

    /**
     * Plays the quit animation on view when the visible index is 1, otherwise on viewLeft. It then
     * clears currentItemView, so the next playSlideByAnim starts with a single fade-in.
     */
    public void quitPPTPlay(AlbumBrowserItemView view, AlbumBrowserItemView viewLeft) {
        if (currentItemView != null) {
            int index = currentItemView.getIndex();
            if (index == 1) {
                AnimManager.setPPTQuitAnim(view, view.getAlbumBgSdv());
            } else {
                AnimManager.setPPTQuitAnim(viewLeft, viewLeft.getAlbumBgSdv());
            }
            currentItemView = null;
        }
    }

    /**
     * Message 5 sets paused to false, starts the audio player again, and shows the slide at
     * currentPosition.
     */
    public void resumePlaySlide() {
        Message msg = handler.obtainMessage();
        msg.arg1 = 5;
        msg.arg2 = currentPosition;
        handler.sendMessage(msg);
    }

    /**
     * Message 6 shows the slide at currentPosition without touching the audio player.
     */
    public void resumePlaySlideWithMusic() {
        Message msg = handler.obtainMessage();
        msg.arg1 = 6;
        msg.arg2 = currentPosition;
        handler.sendMessage(msg);
    }

    public void setOnLastPhotoListener(OnLastPhotoListener lastPhotoListener) {
        this.lastPhotoListener = lastPhotoListener;
    }

    public void setOnMusicErrorListener(OnMusicErrorListener listener) {
        this.musicErrorListener = listener;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setPlayerSlide(boolean value) {
        this.playerSlideActive = value;
    }

    /**
     * The first eight characters are read as a four-digit year, two-digit month and two-digit day
     * and shown with 年/月/日. A date equal to the previous one is animated as an empty string.
     */
    public void setUploadTimeTvAnim(TextView v, String timeStr) {
        if (v == null || timeStr == null || timeStr.length() < 8) {
            return;
        }

        String uploadTimeStr = timeStr.substring(0, 4) + "年" + timeStr.substring(4, 6) + "月" + timeStr.substring(6, 8) + "日";
        if (lastUploadTimeText.equals(uploadTimeStr)) {
            uploadTimeStr = "";
        } else {
            lastUploadTimeText = uploadTimeStr;
        }
        AnimManager.startUploadTimeAnim(v, uploadTimeStr);
    }

    /**
     * Replaces the list rather than appending, and unlike addAlbumPhotos does not depend on
     * userTagInfo.
     */
    public void setmAlbumPhotos(List<ContentInfo> currContentInfoList) {
        albumPhotos.clear();
        for (ContentInfo contentInfo : currContentInfoList) {
            if (contentInfo.contentType == 1) {
                albumPhotos.add(contentInfo);
            }
        }
    }

    /**
     * Always rebuilds the playlist and starts from its head, with no resume check.
     */
    public void startPlayMusic() {
        if (TextUtils.equals("none", getLastPlayUri())) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                refreshPlaylist();

                playFirstSong();
            }
        });
    }

    /**
     * With no contentType 1 photo, the error goes to the listener and no message is sent.
     */
    public void startPlayerSlide(int currentPos, PlaySlideCallBackListener listener) {
        slideCallBackListener = listener;
        if (hasPlayablePhoto()) {
            playerSlideActive = true;

            Message msg = handler.obtainMessage();
            msg.arg1 = 1;
            msg.arg2 = currentPos;
            handler.sendMessage(msg);
        } else {
            slideCallBackListener.playSlideError("暂无可以播放的幻灯片图片");
        }
    }

    public void stopPlaySlide() {
        Message msg = handler.obtainMessage();
        msg.arg1 = 3;
        handler.sendMessage(msg);
    }

    private void showSlideWithLastUrl(int currentPosition) {
        showSlide(currentPosition, lastImageUrl);
    }

    // 加载下一张
    private void preloadNext(int currentPos) {
        int pos = currentPos + 1;
        int size = initServices();
        boolean lastPhoto = false;
        if (pos >= size) {
            pos = 0;
            lastPhoto = true;
        }

        currentPosition = nextPhotoIndex(pos);
        TvLogger.d("preload play slide position =" + currentPosition);

        ContentInfo nextInfo = getAlbumPhoto(currentPosition);

        String downloadUrl = getDownloadFileURLByDao(nextInfo);
        // When a download URL exists, lastImageUrl keeps its old value; showSlide prefers the
        // download URL in that case anyway.
        if (StringUtil.isEmpty(downloadUrl)) {
            lastImageUrl = nextInfo.bigthumbnailURL;
        }
        ImageLoadController.downLoadImageRequestToCachekey(nextInfo.bigthumbnailURL);

        Message msg = handler.obtainMessage();
        msg.arg1 = 2;
        msg.arg2 = currentPosition;
        msg.obj = lastPhoto;
        handler.sendMessageDelayed(msg, 4 * 1000);
    }

    /**
     * Handles a player timeout on the executor. In single-song mode with a remote or empty URI it
     * falls back to the list head; otherwise it advances to the next song. The listener hears a
     * message only while musicActive is set.
     */
    private void onMusicTimeout() {
        TvLogger.d("onMusicTimeout");
        if (paused) {
            return;
        }

        Context ctx = CaiyunBootApplication.getAppContext();

        String uri = musicPlaylist.get(playlistIndex);
        boolean remoteOrEmpty = uri.startsWith("http") || TextUtils.isEmpty(uri);
        if (playMode == 1 && remoteOrEmpty) {
            String errMsg = ctx.getResources().getString(R.string.play_music_err_msg_next);
            if (musicErrorListener != null && musicActive) {
                musicActive = false;
                musicErrorListener.onError(errMsg);
            }
            playDefaultSong();
        } else {
            String errMsg = ctx.getResources().getString(R.string.play_music_timeout_msg_next);
            if (musicErrorListener != null && musicActive) {
                musicActive = false;
                musicErrorListener.onError(errMsg);
            }
            playNextSong();
        }
    }

    /**
     * Rebuilds musicPlaylist from the music cache. The saved song's path is taken at high, then
     * default, then low quality, whichever is first non-empty. Mode 2 shuffles the list, and the
     * saved song is rotated to the front: [a, b, c, d] with c saved becomes [c, d, a, b].
     */
    private void refreshPlaylist() {
        playMode = getLastPlayMode();
        playlistIndex = 0;
        musicFailCount = 0;

        ContentInfo contentInfo = null;
        String info = getLastPlayUri();

        String filePath = null;
        contentInfo = MusicSelectCache.getInstance().findContentInfoByID(info);
        if (contentInfo != null) {
            filePath = contentInfo.presentHURL;
            TvLogger.d("PlaySlideModel", String.format("high quality music path : %s", filePath));

            if (TextUtils.isEmpty(filePath)) {
                filePath = contentInfo.presentURL;
                TvLogger.d("PlaySlideModel", String.format("default quality music path : %s", filePath));
            }

            if (TextUtils.isEmpty(filePath)) {
                filePath = contentInfo.presentLURL;
                TvLogger.d("PlaySlideModel", String.format("low quality music path : %s", filePath));
            }
        }

        List<String> playlist = fetchMusicUrls();
        // Assigned before shuffling, so the shuffle reorders this same list object.
        musicPlaylist = playlist;
        if (playMode == 2) {
            Collections.shuffle(playlist);
        }

        if(filePath != null) {
            int position = playlist.indexOf(filePath);
            if (position != -1 && position != 0) { // 存在并且不是第一首歌
                List<String> head = playlist.subList(position, playlist.size());

                List<String> tail = playlist.subList(0, position);
                // The subList views are copied into a new list, so the result does not depend on
                // the backing list.
                List<String> temp = new ArrayList<>(head);
                temp.addAll(tail);

                musicPlaylist = temp;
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
     * Single-song mode always returns to index 0, the saved song after refreshPlaylist. Other
     * modes wrap around: with 3 songs, index 2 becomes 0.
     */
    private void advancePlaylistIndex() {
        // 单曲循环
        if (playMode == 1) {
            playlistIndex = 0;
        } else { // 列表循环、随机播放
            playlistIndex = playlistIndex + 1 == musicPlaylist.size() ? 0 : playlistIndex + 1;
        }
    }

    // 有可能出现视频，要跳过，直到找到一个图片
    private int nextPhotoIndex(int pos) {
        ContentInfo info = getAlbumPhoto(pos);

        if(info.contentType == 1) {
            return pos;
        }

        int nextPos = pos + 1 >= initServices() ? 0 : pos + 1;
        return nextPhotoIndex(nextPos);
    }

    /**
     * Type 1 reads the album cache for userTagInfo, 4 the person cache, and 6 the address cache.
     * Other types, or a null or empty result, leave detailItems as it was.
     */
    private void loadDetailItems(int cameType) {
        ArrayList<AlbumDetailItem> albumDetailItems = null;
        if (cameType == 1) {
            AlbumDetaiCache contentInfoCache = AlbumDetaiCache.getContentInfoCache(userTagInfo);
            albumDetailItems = contentInfoCache.getAlbumDetailItemArrayListRealy();
        } else if (cameType == 4) {
            albumDetailItems = IntellectPersonDetaliCache.getInstance().getAlbumDetailItemArrayList();
        } else if (cameType == 6) {
            albumDetailItems = IntellectAddressDetaliCache.getInstance().getAlbumDetailItemArrayList();
        }

        if (albumDetailItems == null || albumDetailItems.isEmpty()) {
            return;
        }

        detailItems.clear();
        detailItems.addAll(albumDetailItems);
    }

    private boolean hasPlayablePhoto() {
        if (albumPhotos != null) {
            for (ContentInfo contentInfo : albumPhotos) {
                if (contentInfo.contentType == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For memoirs sources no photos are loaded here; they must come through addAlbumPhotos or
     * setmAlbumPhotos.
     */
    private void initialize(UserTagInfo userTagInfo, int sourceType) {
        netService = getService();
        this.userTagInfo = userTagInfo;

        // 来自回忆的播放详情和别的都不一样
        if (!isCameFromMemoirs(sourceType)) {
            loadDetailItems(sourceType);
            collectPhotos(detailItems);
        }
    }

    /**
     * Copies into a new list, so shuffling and rotation never reorder the cache's own list.
     */
    private List<String> fetchMusicUrls() {
        List<String> playlist = new ArrayList<>();
        ArrayList<String> contents = MusicSelectCache.getInstance().getMusicRemoteUrls();
        if (contents != null) {
            playlist.addAll(contents);
        }

        return playlist;
    }

    /**
     * The key is the account followed by "last_play_info"; the default "0" means list loop and no
     * saved song. Returns null without an account.
     */
    private String readLastPlayInfo() {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo == null) {
            return null;
        }

        String s = SharedPrefManager.getString(commonAccountInfo.account + "last_play_info", String.valueOf(0));
        return s;
    }

    /**
     * Flattens each detail item's contents, keeping only photos, and iterates over a copy of the
     * item list.
     */
    private void collectPhotos(final ArrayList<AlbumDetailItem> albumDetailItems) {
        if (albumDetailItems == null) {
            return;
        }

        ArrayList<AlbumDetailItem> tmpItems = new ArrayList<>(albumDetailItems);
        for (AlbumDetailItem albumDetailItem : tmpItems) {
            for (ContentInfo contentInfo : albumDetailItem.contents) {
                if (contentInfo.contentType == 1) {
                    albumPhotos.add(contentInfo);
                }
            }
        }
        tmpItems.clear();
    }

    /**
     * Handles a player error on the executor, using the same branching as onMusicTimeout. Both
     * branches show the same error message.
     */
    private void onMusicError() {
        TvLogger.d("onMusicError");
        if (paused) {
            return;
        }

        Context ctx = CaiyunBootApplication.getAppContext();

        String uri = musicPlaylist.get(playlistIndex);
        boolean remoteOrEmpty = uri.startsWith("http") || TextUtils.isEmpty(uri);
        if (playMode == 1 && remoteOrEmpty) {
            String errMsg = ctx.getResources().getString(R.string.play_music_err_msg_next);
            if (musicErrorListener != null && musicActive) {
                musicActive = false;
                musicErrorListener.onError(errMsg);
            }
            playDefaultSong();
        } else {
            String errMsg = ctx.getResources().getString(R.string.play_music_err_msg_next);
            if (musicErrorListener != null && musicActive) {
                musicActive = false;
                musicErrorListener.onError(errMsg);
            }
            playNextSong();
        }
    }

    /**
     * Picks the image URL in this order: the stored download URL, then the given url if not empty,
     * then the big thumbnail. Memoirs sources always use the thumbnail as the full image. It
     * reports the photo and its position, then queues the next tick.
     */
    private void showSlide(int currentPos, String url) {
        if (playerSlideActive && !paused) {
            int nextPos = nextPhotoIndex(currentPos);

            ContentInfo contentInfo = getAlbumPhoto(nextPos);
            String downloadUrl = getDownloadFileURLByDao(contentInfo);
            String srcBigImg = contentInfo.bigthumbnailURL;

            String realUrl;
            if (StringUtil.isEmpty(downloadUrl)) {
                realUrl = StringUtil.isEmpty(url) ? contentInfo.bigthumbnailURL : url;
            } else {
                realUrl = downloadUrl;
            }

            String fullImgUrl = isCameFromMemoirs(sourceType) ? srcBigImg : realUrl;
            slideCallBackListener.playSlideCallBack(contentInfo.contentID, contentInfo.uploadTime, srcBigImg, fullImgUrl);

            // 通知界面层显示第几张
            slideCallBackListener.onPlayPosition(nextPos);
            preloadNext(nextPos);
        }
    }

    /**
     * Returns the number of collected photos, which is used as the wrap-around bound.
     */
    private int initServices() {
        return albumPhotos.size();
    }

    /**
     * Runs on the music executor and pauses or starts the shared AudioPlayer according to the
     * paused field as it stands when the task runs.
     */
    private void togglePlayback(boolean pause) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    AudioPlayer.getInstance().pausePlay();
                } else {
                    AudioPlayer.getInstance().startPlay();
                }
            }
        });
    }

    public void changePlaySlideMusic(Context ctx) {

    }

    private ContentInfo getAlbumPhoto(int pos) {
        return albumPhotos.get(pos);
    }

    public boolean isCameFromMemoirs(int sourceType) {
        return sourceType == AlbumCacheConfig.TYPE.CACHE_AI_PEOPLE_MEMOIRS;
    }

    private void setBlurBackground(SimpleDraweeView v, String url) {
        ImageLoadController.setImageBlurByUrl(v, url, 5, 5);
    }

    private void loadSlideImage(String url, SimpleDraweeView v, String def, String bigImg) {
        ImageLoadController.downLoadImageRequest(url, v, def, bigImg);
    }

    /**
     * Maps an http URL to its content ID when the music cache knows it. Local names and unknown
     * URLs come back unchanged.
     */
    private String resolveContentId(String s) {
        if (s.startsWith("http")) {
            ContentInfo contentInfo = MusicSelectCache.getInstance().findContentInfoByUrl(s);
            if(contentInfo != null) {
                s = contentInfo.contentID;
            }
        }
        return s;
    }

    /**
     * http paths stream from the URL; any other string is looked up as a raw resource name in the
     * app package. Both channels play at full volume with no looping.
     */
    private PlayConfig.Builder buildPlayConfig(Context ctx, String s) {
        PlayConfig.Builder builder;
        if (s.startsWith("http")) {
            builder = PlayConfig.url(s);
        } else {
            int id = ctx.getResources().getIdentifier(s, "raw", ctx.getPackageName());
            builder = PlayConfig.res(ctx, id);
        }

        return builder.leftVolume(1.0f).rightVolume(1.0f);
    }

    /**
     * Hands the next-song step to the executor, so it runs in order with other music tasks.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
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
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener for it.
     */
    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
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
     * A timeout reported by AudioPlayer is handled on the executor by onMusicTimeout.
     */
    private final AudioPlayer.OnPlayMusicTimeOutListener timeOutListener = new AudioPlayer.OnPlayMusicTimeOutListener() {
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
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * the model. arg1 selects the action and arg2 carries a photo position.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1: { // 开始播放
                    if (paused) {
                        paused = false;
                    }

                    showSlide(msg.arg2, "");
                    break;
                }
                case 2: { // 预加载
                    // Set by preloadNext; true means this tick wrapped past the last photo.
                    boolean lastPhoto = (Boolean) msg.obj;
                    // On wrap-around, neither branch shows or queues another slide. When a
                    // listener is set, it is told and paused becomes true.
                    if (lastPhoto) {
                        if (lastPhotoListener != null) {
                            lastPhotoListener.lastPhoto();
                            paused = true;
                        }
                    } else {
                        showSlideWithLastUrl(msg.arg2);
                    }
                    break;
                }
                case 3: { // 停止自动播放
                    playerSlideActive = false;

                    stopMusic();

                    // Drops queued ticks so no slide appears after stopping.
                    handler.removeCallbacksAndMessages(null);

                    break;
                }
                case 4: { // 暂停播放
                    paused = true;
                    togglePlayback(paused);

                    // Removing the pending tick freezes the slideshow; resuming later restarts
                    // from currentPosition.
                    handler.removeCallbacksAndMessages(null);

                    break;
                }
                case 5: { // 恢复播放（无音乐）
                    paused = false;
                    togglePlayback(paused);

                    showSlide(msg.arg2, lastImageUrl);

                    break;
                }
                case 6: { // 恢复播放
                    paused = false;

                    showSlide(msg.arg2, lastImageUrl);

                    break;
                }
                case 7: { // 前进和后退
                    showSlide(msg.arg2, "");
                    break;
                }
            }
        }
    };

    /**
     * May be called off the main thread, because error and timeout handling runs inside executor
     * tasks.
     */
    public interface OnMusicErrorListener {
        void onError(String msg);
    }
}
