/*
 * Pages a cloud music catalog into three shared views of the same tracks: a flat list, a shuffled
 * copy, and a grid of two-track groups for the screen. It turns a chosen track into a play URL
 * through the model and reports it to the view. The play mode picks which list playback walks:
 * sequence and single-loop use the flat list with contentIndex, random uses the shuffled copy with
 * shuffledIndex, and syncIndexes keeps only one of the two indexes meaningful after a mode change.
 * Completion listeners registered in initAudioPlayer step the index and request the next URL. play
 * starts a one-second progress poll that unsubscribeProgress stops before each new track. play and
 * playItem use the player field directly, so initAudioPlayer must run before them.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.AudioGroup;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.contract.AudioConctract;
import com.chinamobile.mcloudtv.model.AudioModel;
import com.chinamobile.mcloudtv.multimedia.FAAudioPlayer;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AudioPresenter implements AudioConctract.Presenter {
    private static final String TAG = "AudioPresenter";
    /**
     * Appended to the account name to form the preference key under which savePlayMode stores the
     * mode.
     */
    public static final String PLAYER_MODE_SUFFIX = "_play_mode";

    // 播放模式：顺序、单曲循环、随机
    private static final int PLAY_MODE_SEQUENCE = 0;
    private static final int PLAY_MODE_SINGLE = 1;
    private static final int PLAY_MODE_RANDOM = 2;

    private AudioConctract.View view;
    private AudioModel model;

    private Context context;

    /**
     * Overwritten by initAudioPlayer, and saved to preferences by changePlayMode and
     * togglePlayMode.
     */
    private int playMode = PLAY_MODE_SEQUENCE;

    /**
     * One inner list per ten loaded tracks, each holding up to five AudioGroup entries of two
     * tracks, so the screen addresses a track as [page, group, slot].
     */
    private List<List<AudioGroup>> groups = new ArrayList<>();

    /**
     * Catalog id kept from the first-page request and reused for every later page.
     */
    private String musicId;
    /**
     * Path returned with the first page and sent with every watch-URL request.
     */
    private String cloudPath;

    /**
     * Guards that stop a second request of the same kind while one is in flight.
     */
    private boolean loadingFirstPage;
    private boolean loadingNextPage;

    /**
     * Page count from the server total at ten tracks per page, compared with groups.size() to stop
     * paging.
     */
    private int totalPages;

    // 完整列表
    private List<CloudContent> contents = new ArrayList<>();
    // 打乱的列表
    private List<CloudContent> shuffledContents;
    // 当前播放的资源在完整列表的位置
    private int contentIndex = -1;
    // 当前播放的资源在打乱列表的位置
    private int shuffledIndex = -1;

    private FAAudioPlayer audioPlayer;
    private int duration;

    /**
     * Progress poll started by play, kept so that it can be cancelled before the next track or on
     * destroy.
     */
    private Subscriber<Integer> subscription;

    private CloudContent currentContent;

    /**
     * Starts true, so the first startOrPause calls start.
     */
    private boolean paused = true;

    /**
     * Last page loaded successfully; the next request asks for pageNum + 1, and the counter only
     * moves on success.
     */
    private int pageNum = 1;

    /**
     * Set by the first getFileWatchUrl and never cleared; playNext and playPrev do nothing until
     * then.
     */
    private boolean watchUrlRequested = false;

    /**
     * [page, group, slot] of the current track in groups; it keeps its last value when the track
     * is not found.
     */
    private int[] playingPosition;


    public AudioPresenter(Context context, AudioConctract.View view) {
        this.context = context;
        this.view = view;
        this.model = new AudioModel();
    }

    @Override
    public void changePlayMode(int playMode) {
        // The mode is saved before the null check, so the preference changes even before any
        // player exists.
        this.playMode = playMode;
        savePlayMode(playMode);
        if (audioPlayer == null) {
            return;
        }

        audioPlayer.changePlayMode(playMode);

        // Re-finds the current track in the list the new mode walks; without this the next step
        // would start from an index into the other list.
        syncIndexes(playMode);
    }

    @Override
    public List<List<AudioGroup>> getAllQueriedMusic() {
        return groups;
    }

    @Override
    public String getCurrentAudioInfo() {
        return currentContent.getContentName();
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void getFileWatchUrl(CloudContent content) {
        // currentContent must be set before updatePlayingPosition, which searches the grid for it.
        currentContent = content;
        // 第一次从无到播放
        if (!watchUrlRequested) {
            watchUrlRequested = true;
        }
        updatePlayingPosition();
        view.beforeGetFileWatchUrl(content, playingPosition);

        // The view is told on the main path before the request, then on the result: an OK code
        // with a usable URL goes to onFileWatchUrlSuccess, an OK code with no URL or a network
        // error gives onFileWatchUrlFailed(null), and any other code is passed to
        // onFileWatchUrlFailed.
        model.getFileWatchUrl(content.getContentID(), cloudPath, new RxSubscribe<GetFileWatchURLRsp>() {
            @Override
            protected void _onError(String errMsg) {
                // 网络请求失败
                view.onFileWatchUrlFailed(null);
            }

            @Override
            protected void _onNext(GetFileWatchURLRsp result) {
                Result resultTmp = result.result;
                if (Constant.HTTP_RESULT_CODE_OK.equals(resultTmp.getResultCode())) {
                    // 请求成功
                    String playUrl = getPlayUrl(result.cloudContent);
                    if (TextUtils.isEmpty(playUrl)) {
                        view.onFileWatchUrlFailed(null);
                    } else {
                        view.onFileWatchUrlSuccess(playUrl);
                    }
                } else {
                    // 请求失败，接口错误
                    view.onFileWatchUrlFailed(resultTmp.getResultCode());
                }
            }
        });
    }

    @Override
    public void getFirstPageMusic(String murrentCatalogId) {
        // Only one first page is ever loaded: once contents holds tracks, later calls return at
        // once, whatever catalog id they pass.
        if (loadingFirstPage || !contents.isEmpty()) {
            return;
        }
        loadingFirstPage = true;
        musicId = murrentCatalogId;

        pageNum = 1;
        model.getCloudMusic(murrentCatalogId, pageNum, new RxSubscribeWithCommonHandler<QueryContentListRsp>(context) {
            @Override
            protected void _onError(String s) {
                TvLogger.e(TAG, s);
                loadingFirstPage = false;
                view.getCloudMusicFail(s);
            }

            @Override
            protected void _onNext(QueryContentListRsp queryContentListRsp) {
                loadingFirstPage = false;
                Result result = queryContentListRsp.getResult();
                if (Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                    // 请求成功
                    cloudPath = queryContentListRsp.getPath();
                    int totalCount = queryContentListRsp.getTotalCount();
                    // Ceiling of totalCount / 10, for example 25 gives 2 + 1 = 3 and 20 gives 2.
                    totalPages = totalCount / 10 + (totalCount % 10 == 0 ? 0 : 1);

                    List<CloudContent> fileList = queryContentListRsp.getCloudContentList();
                    if (null != fileList) {
                        appendContents(fileList);
                    }

                    view.getCloudMusicSuccess();
                } else {
                    // 请求失败
                    view.getCloudMusicFail(result == null? "" : result.getResultCode());
                }
            }
        });
    }

    @Override
    public CloudContent getItemInPosition(int[] playingPosition) {
        // Indexes the grid as [page][group][slot]; for full pages {1, 2, 1} is loaded track 1*10 +
        // 2*2 + 1 = 15, counting from 0.
        return groups.get(playingPosition[0]).get(playingPosition[1]).contents.get(playingPosition[2]);
    }

    @Override
    public void getNextPageMusic(int currentPosition) {
        // groups gains one list per ten tracks loaded, so it equals totalPages once every page is
        // in.
        if (totalPages == groups.size()) {
            // 已经请求完全部分页数据
            return;
        }
        // Prefetches only near the end: with six page lists the last index is 5, so position 2
        // gives 5 and loads, while position 1 gives 4 and returns.
        int i = currentPosition + 3;
        if (i < groups.size() -1) {
            return;
        }

        if (loadingNextPage) {
            return;
        }
        loadingNextPage = true;

        // The loading indicator is cleared in both callbacks.
        view.showLoading(true);
        model.getCloudMusic(musicId, pageNum+1, new RxSubscribeWithCommonHandler<QueryContentListRsp>(context) {
            @Override
            protected void _onError(String s) {
                view.showLoading(false);
                loadingNextPage = false;
                TvLogger.e(TAG, "get next page music err,page num is " + pageNum);
            }

            @Override
            protected void _onNext(QueryContentListRsp queryContentListRsp) {
                view.showLoading(false);
                loadingNextPage = false;
                Result result = queryContentListRsp.getResult();

                if (Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                    // 请求成功
                    pageNum++;

                    List<CloudContent> fileList = queryContentListRsp.getCloudContentList();
                    if (null != fileList) {
                        appendContents(fileList);
                    }

                    view.getCloudMusicSuccess();
                } else {
                    // 请求失败
                    TvLogger.e(TAG, "get next page music err,page num is " + pageNum);
                }
            }
        });
    }

    @Override
    public int getPlayMode() {
        return playMode;
    }

    public int[] getPlayingPosition() {
        return playingPosition;
    }

    @Override
    public int getTotalPages() {
        return totalPages;
    }

    /**
     * Uses the shared player instance, initialises it with the player type chosen by CommonUtil,
     * applies the mode, and registers listeners. Both completion listeners reset the player and
     * stop the progress poll before requesting the next URL: the single-loop one replays the track
     * at contentIndex, and the loop one advances through the active list.
     */
    public void initAudioPlayer(Context context, int playMode) {
        this.playMode = playMode;
        this.context = context;
        FAAudioPlayer audioPlayer = FAAudioPlayer.getInstance();

        audioPlayer.init(context, CommonUtil.isUseAudioIjkPlayer());
        audioPlayer.changePlayMode(playMode);

        this.audioPlayer = audioPlayer;

        audioPlayer.setLoopSingleListener(new FAAudioPlayer.LoopSingleListener() {
            @Override
            public void thisSingle() {
                TvLogger.d(TAG, currentContent.toString() + " play complete");

                AudioPresenter.this.audioPlayer.reset();
                unsubscribeProgress();
                // Replays the same track by fetching its URL again rather than seeking back.
                getFileWatchUrl(contents.get(contentIndex));
            }
        });

        audioPlayer.setLoopListener(new FAAudioPlayer.LoopListener() {
            @Override
            public void next() {
                TvLogger.d(TAG, currentContent.toString() + " play complete");

                AudioPresenter.this.audioPlayer.reset();
                unsubscribeProgress();

                List<CloudContent> tmpContents;
                int index;

                // Sequence walks the full list; any other mode walks the shuffled copy.
                if (AudioPresenter.this.playMode == PLAY_MODE_SEQUENCE) {
                    index = contentIndex;
                    tmpContents = contents;
                } else {
                    index = shuffledIndex;
                    tmpContents = shuffledContents;
                }

                int tmpIndex = index + 1;
                // 如果到了最后一首，就从头开始播放
                if (tmpIndex == tmpContents.size()) {
                    tmpIndex = 0;
                }

                if (AudioPresenter.this.playMode == PLAY_MODE_SEQUENCE) {
                    contentIndex = tmpIndex;
                } else {
                    shuffledIndex = tmpIndex;
                }

                getFileWatchUrl(tmpContents.get(tmpIndex));
            }
        });

        audioPlayer.setErrorListener(new FAAudioPlayer.ErrorListener() {
            @Override
            public void onError(String errMsg) {
                TvLogger.e(TAG, errMsg);
            }
        });

        audioPlayer.setDurationListener(new FAAudioPlayer.DurationListener() {
            @Override
            public void onDurationGet(int duration) {
                // Kept for getDuration; play resets it to 0 until the player reports again.
                AudioPresenter.this.duration = duration;
            }
        });
    }

    @Override
    public boolean isAudioEmpty() {
        return contents.isEmpty();
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Same stepping as the completion listeners, chosen by the current mode: single-loop refetches
     * the current track, sequence and random advance with wrap-around in their own list.
     */
    public void nextMusicForError() {
        if (audioPlayer == null) {
            return;
        }

        if (playMode == PLAY_MODE_SINGLE) {
            audioPlayer.reset();
            unsubscribeProgress();
            getFileWatchUrl(contents.get(contentIndex));
        } else {
            audioPlayer.reset();
            unsubscribeProgress();

            List<CloudContent> tmpContents;
            int index;

            if (playMode == PLAY_MODE_SEQUENCE) {
                index = contentIndex;
                tmpContents = contents;
            } else {
                index = shuffledIndex;
                tmpContents = shuffledContents;
            }

            int tmpIndex = index + 1;
            // 如果到了最后一首，就从头开始播放
            if (tmpIndex == tmpContents.size()) {
                tmpIndex = 0;
            }

            if (playMode == PLAY_MODE_SEQUENCE) {
                contentIndex = tmpIndex;
            } else {
                shuffledIndex = tmpIndex;
            }

            getFileWatchUrl(tmpContents.get(tmpIndex));
        }
    }

    @Override
    public void onDestroy() {
        // The poll is stopped first because its map step reads the player field, which is set to
        // null just below.
        unsubscribeProgress();
        if (this.audioPlayer != null) {
            this.audioPlayer.release();
            this.audioPlayer = null;
        }
    }

    @Override
    public void pause() {
         if (audioPlayer == null) {
             return;
         }
         paused = true;
         audioPlayer.pause();


    }


    @Override
    public void play(String path) {
        // An empty path does nothing, leaving any earlier poll and the paused flag as they were.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        unsubscribeProgress();

        try {
            // Cleared so a value from the previous track is not reported before the duration
            // listener fires again.
            duration = 0;

            if (CommonUtil.isUseAudioIjkPlayer()) {
                audioPlayer.audioIjkPlayerPlay(path);
            } else {
                audioPlayer.play(Uri.parse(path));
            }
        } catch (IOException e) {
            // On failure the view is told and paused stays as it was, with no poll running.
            TvLogger.e(TAG, e.getMessage());
            view.onPlayFail();
            return;
        }

        paused = false;

        Subscriber<Integer> tmpSubscription = new Subscriber<Integer>() {
            @Override
            public void onNext(Integer i) {
                view.onProgressUpdate(i);
            }

            @Override
            public void onCompleted() {
                TvLogger.d("progress onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                TvLogger.e(TAG, e.getMessage());
            }
        };

        // Ticks once a second on the computation scheduler, replaces each tick count with the
        // player's current position, and delivers it to the view on the main thread; the first
        // update comes after one second.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return audioPlayer.getCurrentPosition();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tmpSubscription);
        subscription = tmpSubscription;
    }

    @Override
    public void playAll() {
        // The mode is forced before the null check, so it sticks even without a player.
        playMode = PLAY_MODE_SEQUENCE;
        if (audioPlayer == null) {
            return;
        }

        // Requesting the first track before changePlayMode sets currentContent, so syncIndexes
        // then resolves contentIndex to 0.
        getFileWatchUrl(contents.get(0));

        changePlayMode(playMode);
        syncIndexes(playMode);
    }

    @Override
    public void playItem(CloudContent item) {
        audioPlayer.reset();
        unsubscribeProgress();

        // Single-loop and sequence share the full list; the index of the list not in use is set to
        // -1.
        switch (playMode) {
            case PLAY_MODE_SINGLE:
            case PLAY_MODE_SEQUENCE:
                contentIndex = contents.indexOf(item);
                shuffledIndex = -1;
                break;
            case PLAY_MODE_RANDOM:
                shuffledIndex = shuffledContents.indexOf(item);
                contentIndex = -1;

                break;
        }

        getFileWatchUrl(item);

    }

    /**
     * Steps forward with wrap-around in the list of the current mode; single-loop also advances
     * here rather than replaying. When the index is -1 no request is made, and -1 is written back.
     */
    @Override
    public void playNext() {
        if (audioPlayer == null || !watchUrlRequested) {
            return;
        }

        List<CloudContent> tmpContents = null;
        int index = -1;

        switch (playMode) {
            case PLAY_MODE_SINGLE:
            case PLAY_MODE_SEQUENCE:
                tmpContents = contents;
                index = contentIndex;
                break;
            case PLAY_MODE_RANDOM:
                tmpContents = shuffledContents;
                index = shuffledIndex;
                break;
        }

        if (index != -1 && tmpContents != null) {
            index += 1;
            // For example with 12 tracks index 11 becomes 12, which is not below the size, so it
            // wraps to 0.
            if (index >= tmpContents.size()) {
                index = 0;
            }
            getFileWatchUrl(tmpContents.get(index));
        }

        switch (playMode) {
            case PLAY_MODE_SINGLE:
            case PLAY_MODE_SEQUENCE:
                contentIndex = index;

                break;
            case PLAY_MODE_RANDOM:
                shuffledIndex = index;
                break;
        }

    }

    @Override
    public void playPrev() {
        if (audioPlayer == null || !watchUrlRequested) {
            return;
        }

        List<CloudContent> tmpContents = null;
        int index = -1;

        switch (playMode) {
            case PLAY_MODE_SINGLE:
            case PLAY_MODE_SEQUENCE:
                tmpContents = contents;
                index = contentIndex;
                break;
            case PLAY_MODE_RANDOM:
                tmpContents = shuffledContents;
                index = shuffledIndex;
                break;
        }

        if (index != -1 && tmpContents != null) {
            index -= 1;
            // Index 0 becomes -1 and wraps to the last track, size - 1.
            if (index < 0) {
                index = tmpContents.size() - 1;
            }
            getFileWatchUrl(tmpContents.get(index));
        }

        switch (playMode) {
            case PLAY_MODE_SINGLE:
            case PLAY_MODE_SEQUENCE:
                contentIndex = index;

                break;
            case PLAY_MODE_RANDOM:
                shuffledIndex = index;
                break;
        }
    }

    @Override
    public void start() {
        if (audioPlayer == null) {
            return;
        }
        paused = false;
        this.audioPlayer.start();
    }

    /**
     * Flips the flag and returns the new state, true meaning paused.
     */
    @Override
    public boolean startOrPause() {
        if (paused) {
            paused = false;
            start();
        } else {
            paused = true;
            pause();
        }

        return paused;
    }

    @Override
    public int togglePlayMode() {
        // Cycles sequence, single-loop, random, then back to sequence; any unknown value also
        // returns to sequence.
        switch (playMode) {
            case PLAY_MODE_SEQUENCE:
                playMode = PLAY_MODE_SINGLE;
                break;
            case PLAY_MODE_SINGLE:
                playMode = PLAY_MODE_RANDOM;
                break;
            default:
                playMode = PLAY_MODE_SEQUENCE;
                break;

        }

        savePlayMode(playMode);

        if (audioPlayer == null) {
            return playMode;
        }

        audioPlayer.changePlayMode(playMode);

        syncIndexes(playMode);

        return playMode;
    }

    /**
     * True once any track URL has been requested.
     */
    public boolean tryPlay() {
        return watchUrlRequested;
    }








    /**
     * Scans every page, group and slot, comparing with equals; the last match wins, and if nothing
     * matches the previous position is kept.
     */
    private void updatePlayingPosition() {
        int[] tmpPosition = null;

        for (int i = 0; i < groups.size(); i++) {
            List<AudioGroup> audioGroups = groups.get(i);


            for (int j = 0; j < audioGroups.size(); j++) {
                AudioGroup audioGroup = audioGroups.get(j);


                for (int q = 0; q < audioGroup.contents.size(); q++) {
                    CloudContent content = audioGroup.contents.get(q);


                    if (currentContent.equals(content)) {
                        tmpPosition = new int[]{i, j, q};
                    }

                }
            }
        }

        if (tmpPosition != null) {
            playingPosition = tmpPosition;
        }
    }

    /**
     * Splits a new batch into page lists of up to five two-track groups, with labels that continue
     * from the pages already loaded. For example, with two pages loaded and a batch of three
     * tracks, baseIndex is 20 and one page list is added: group 0 holds tracks labelled "21" and
     * "22", and group 1 holds "23". Labels below 10 are zero-padded, so 5 becomes "05".
     */
    private void buildGroups(List<CloudContent> fileList) {
        int baseIndex = groups.size() * 10;

        // Ceiling of the batch size over ten, for example 25 tracks gives three page lists.
        int pageAudioCount = fileList.size() / 10 + (fileList.size() % 10 == 0 ? 0 : 1);


        int audioIndex = 0;
        for (int i = 0; i < pageAudioCount; i++) {


            final List<AudioGroup> audioGroups = new ArrayList<>(5);

            // audioIndex steps by two and carries over between page lists, so a batch of 25 fills
            // lists of 10, 10 and 5 tracks.
            for (int j = 0; j < 5 && audioIndex < fileList.size(); j++,audioIndex+=2) {
                final AudioGroup audioGroup = new AudioGroup();

                List<CloudContent> contentsInGroup = new ArrayList<>();
                List<String> indexsInGroup = new ArrayList<>();

                contentsInGroup.add(fileList.get(audioIndex));

                int order = baseIndex + audioIndex + 1;
                // 设置序号
                indexsInGroup.add(order > 9 ? String.valueOf(order) : "0" + String.valueOf(order));

                // An odd final track gets a group of one.
                if ((audioIndex + 1)  < fileList.size()) {

                    contentsInGroup.add(fileList.get(audioIndex + 1));

                    order = baseIndex + audioIndex + 2;
                    // 设置序号
                    indexsInGroup.add(order > 9 ? String.valueOf(order) : "0" + String.valueOf(order));
                }

                audioGroup.contents = contentsInGroup;
                audioGroup.indexs = indexsInGroup;

                audioGroups.add(audioGroup);
            }

            groups.add(audioGroups);
        }
    }





    /**
     * Adds the batch to the flat list and the grid, then rebuilds the whole shuffled copy, so
     * earlier shuffle order is lost.
     */
    private void appendContents(List<CloudContent> fileList) {
        contents.addAll(fileList);
        buildGroups(fileList);

        reshuffle();
        if (playMode == PLAY_MODE_RANDOM) {
            // In random mode the current track is found again in the new shuffle; indexOf gives -1
            // when it is absent.
            shuffledIndex = shuffledContents.indexOf(currentContent);
        }
    }

    private void reshuffle() {
        // Copies before shuffling, so the order of contents is left as it was.
        shuffledContents = new ArrayList<>(contents);

        Collections.shuffle(shuffledContents);
    }

    /**
     * Points the index of the list the mode walks at the current track and sets the other to -1;
     * indexOf gives -1 when the track is not in that list.
     */
    private void syncIndexes(int playMode) {
        switch (playMode) {
            case PLAY_MODE_RANDOM:
                shuffledIndex = shuffledContents.indexOf(currentContent);
                contentIndex = -1;
                break;
            case PLAY_MODE_SEQUENCE:
            case PLAY_MODE_SINGLE:
                contentIndex = contents.indexOf(currentContent);
                shuffledIndex = -1;
                break;

        }
    }

    /**
     * Tries getPresentHURL, then getPresentURL, then getPresentLURL and takes the first that is
     * not empty; returns null when all three are empty.
     */
    @Nullable
    private String getPlayUrl(CloudContent cloudContent) {
        String result = null;
        if (result == null && !TextUtils.isEmpty(cloudContent.getPresentHURL())) {
            result = cloudContent.getPresentHURL();
        }
        if (result == null && !TextUtils.isEmpty(cloudContent.getPresentURL())) {
            result = cloudContent.getPresentURL();
        }
        if (result == null && !TextUtils.isEmpty(cloudContent.getPresentLURL())) {
            result = cloudContent.getPresentLURL();
        }
        return result;
    }

    /**
     * Clearing the field makes repeated calls do nothing.
     */
    private void unsubscribeProgress() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Stored under the account name plus PLAYER_MODE_SUFFIX; nothing is saved when no account info
     * is available.
     */
    private void savePlayMode(int playMode) {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo != null) {
            SharedPrefManager.putInt(commonAccountInfo.account + PLAYER_MODE_SUFFIX, playMode);
        }
    }
}
