/*
 * Plays the adapter's items one at a time through the Video, Status and Setting views. play(index)
 * fetches the item's definition-to-url map, setupSettings picks a url from the saved preferred
 * definition and prepares the settings menu, and bindListeners wires the player callbacks before
 * the first parseAndPlay. Key events toggle play and pause, open settings, and build up a pending
 * seek offset that is applied 500 ms after the key is released. A one-second progress stream
 * updates the bar and looks up the next index near the end, and completion or error moves on
 * through playNext according to the play mode. The stopped flag and seekOffset are shared by all
 * of these paths.
 */
package com.chinamobile.caiyun.ui.component.tv.video;

import static com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.media_codec;
import static com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.play_mode;
import static com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.play_speed;
import static com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.video_definition;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.MediaCodec;
import com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.PlayMode;
import com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.PlaySpeed;
import com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.SettingOption;
import com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.VideoDefinition;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.VideoCodecUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class TvVideoController implements TvVideoContract.Controller {

    /**
     * Url for the selected definition; parseAndPlay reports NULL_URL while it is null.
     */
    private String url;
    private Subscription seekSubscription;
    private TvVideoAdapter adapter;
    /**
     * Pending seek in ms relative to the current position; 0 means none, and progress ticks are
     * skipped while it is non-zero.
     */
    private int seekOffset = 0;
    /**
     * One-shot timer that fires once on the main thread 500 ms after each subscription; seekTo2
     * resubscribes to restart it.
     */
    private Observable<Integer> seekObservable = Observable.just(0).delay(500, MILLISECONDS, AndroidSchedulers.mainThread());
    int currentIndex=0;
    /**
     * -1 means no next item has been chosen yet.
     */
    int nextIndex=-1;
    Map<VideoDefinition, String> urls;
    /**
     * True before playback starts and after release, error or completion. parseAndPlay uses it to
     * decide whether to reset progress and whether to keep the position.
     */
    boolean stopped = true;

    /**
     * Emits on the main thread every second. It skips ticks while a seek is pending, completes on
     * the first tick after stopped becomes true, and maps each tick to the position in ms;
     * startPlayback subscribes to it again.
     */
    private Observable<Integer> progressObservable = Observable.interval(1, SECONDS, AndroidSchedulers.mainThread())
            .filter(new Func1<Long, Boolean>() {
                @Override
                public Boolean call(Long aLong) {
                    return seekOffset == 0;
                }
            })
            .takeWhile(new Func1<Long, Boolean>() {
                @Override
                public Boolean call(Long aLong) {
                    return !stopped;
                }
            })
            .map(new Func1<Long, Integer>() {
                @Override
                public Integer call(Long aLong) {
                    return videoView.getMediaPlayerControl().getCurrentPosition();
                }
            }).doOnNext(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    int current = integer / 1000;
                    int duration = videoView.getMediaPlayerControl().getDuration() / 1000;
                    TvLogger.d("currentPosition : " + current + " duration : " + duration);
                    TvLogger.d("currentPosition2 : " + videoView.getMediaPlayerControl().getCurrentPosition()
                            + " duration2 : " + videoView.getMediaPlayerControl().getDuration());
                    // Both values are 0 before the source is prepared, so the bar is left
                    // unchanged then.
                    if (duration > 0 || current > 0) {
                        statusView.setProgress(current, duration);
                    }
                    // Only an exact five-second gap matches. For example, with duration 120 and
                    // current 115 the next index is computed early, so adapter.onComingNext runs
                    // before completion.
                    if (duration - current == 5) {
                        computeNextIndex();
                    }
                }
            });
    private Subscription progressSubscription;

    private TvVideoContract.Video videoView;
    private TvVideoContract.Status statusView;
    private TvVideoContract.Setting settingView;

    public TvVideoController(TvVideoContract.Video videoView, TvVideoContract.Status statusView, TvVideoContract.Setting settingView)
    {
        this.videoView = videoView;
        this.statusView = statusView;
        this.settingView = settingView;

    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();

        // While the setting panel is open the controller consumes no keys, so the caller can pass
        // them on.
        if (settingView.isShow())
        {
            return false;
        }
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // When not playing: after a stop the source is parsed again, and after a pause
                    // playback resumes in place.
                    if (!videoView.getMediaPlayerControl().isPlaying())
                    {
                        if (stopped)
                        {
                            parseAndPlay();
                        }
                        else
                        {
                            startPlayback();
                        }
                    }
                    else
                    {
                        pausePlayback();
                    }
                    return true;
                case KeyEvent.KEYCODE_MENU:
                    showSettings();
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    statusView.showOrHideProgress();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    showSettings();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                {
                    // Seeking is ignored until the duration is known.
                    if (videoView.getMediaPlayerControl().getDuration() <= 0)
                    {
                        return true;
                    }
                    // The first step is -10010. A repeat whose event time equals its down time is
                    // a new press and adds another -10010. The first auto-repeat after a single
                    // press restarts at -1000, and later repeats grow by 1000 + |offset|/10,
                    // capped at 31000. Trace: -1000, then -1000 - 1100 = -2100, then -2100 - 1210
                    // = -3310.
                    if (seekOffset == 0)
                    {
                        seekOffset = -10010;
                    }
                    else if (event.getEventTime() - event.getDownTime() == 0)
                    {
                        seekOffset = seekOffset - 10010;
                    }
                    else if (seekOffset == -10010)
                    {
                        seekOffset = 0;
                        seekOffset = seekOffset - 1000;
                    }
                    else
                    {
                        seekOffset = seekOffset - Math.min(10000*3 + 1000, 1000 - (seekOffset / 10));
                    }
                    int currentPosition = videoView.getMediaPlayerControl().getCurrentPosition();
                    // Clamps the offset so the target position never goes below 0.
                    seekOffset = Math.max(seekOffset, -currentPosition);

                    // The bar preview is skipped when the offset is exactly the single-press step.
                    if (seekOffset != -10010)
                    {
                        statusView.setProgress((videoView.getMediaPlayerControl().getCurrentPosition()+ seekOffset)/1000, videoView.getMediaPlayerControl().getDuration() / 1000);
                    }
                    statusView.onForward(false);
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                {
                    if (videoView.getMediaPlayerControl().getDuration() <= 0)
                    {
                        return true;
                    }
                    // Mirrors the left key, stepping forward; the offset is clamped to the time
                    // left before the end.
                    if (seekOffset == 0)
                    {
                        seekOffset = 10010;
                    }
                    else if (event.getEventTime() - event.getDownTime() == 0)
                    {
                        seekOffset = seekOffset + 10010;
                    }
                    else if (seekOffset == 10010)
                    {
                        seekOffset = 0;
                        seekOffset = seekOffset + 1000;
                    }
                    else
                    {
                        seekOffset = seekOffset + Math.min(10000*3 + 1000, (seekOffset / 10) + 1000);
                    }
                    TvLogger.d("event.getDownTime() : " + (event.getEventTime() - event.getDownTime()));
                    int maxOffset = videoView.getMediaPlayerControl().getDuration() - videoView.getMediaPlayerControl().getCurrentPosition();
                    seekOffset = Math.min(seekOffset, maxOffset);

                    if (seekOffset != 10010)
                    {
                        statusView.setProgress((videoView.getMediaPlayerControl().getCurrentPosition()+ seekOffset)/1000, videoView.getMediaPlayerControl().getDuration() / 1000);
                    }
                    statusView.onForward(true);
                    return true;
                }
            }

        }
        else if(event.getAction() == KeyEvent.ACTION_UP)
        {
            // On release the offset is applied: the target is shown and seekTo2 seeks after 500
            // ms. seekOffset stays non-zero until then, which keeps progress ticks from
            // overwriting the preview.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
            {
                int currentPosition = videoView.getMediaPlayerControl().getCurrentPosition() + seekOffset;
                statusView.endForward();
                if (currentPosition >= 0 && videoView.getMediaPlayerControl().getDuration() > 0)
                {
                    statusView.setProgress((videoView.getMediaPlayerControl().getCurrentPosition()+ seekOffset)/1000, videoView.getMediaPlayerControl().getDuration() / 1000);
                    seekTo2(currentPosition);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Must run after setupSettings has set url. After a stop it resets the bar and speed and
     * parses from zero. While playing or paused, keepPosition is true, so a codec or definition
     * change resumes at the same point. The selected speed is applied after each parse.
     */
    public void parseAndPlay()
    {
        if (url == null)
        {
            adapter.onCompletionWithError(TvVideoAdapter.NULL_URL);
            return;
        }
        if (stopped)
        {
            statusView.setProgress(0, 0);
            PlaySpeed.x1_0.open();
        }
        statusView.onLoading();
        videoView.parse(url, !stopped);
        PlaySpeed selectedSetting = (PlaySpeed) play_speed.getSelectedSetting();
        float playSpeed = selectedSetting.getValue();
        videoView.setPlaySpeed(playSpeed);
    }
    @Override
    public void play(int index)
    {
        // An empty adapter is ignored; otherwise setAdapter must already have been called, because
        // adapter is dereferenced here.
        if (adapter.getCount() == 0)
        {
            return;
        }
        currentIndex = index;
        urls = adapter.getUrls(currentIndex);

        // Runs setupSettings and then bindListeners, which starts the first parse.
        initPlayer();
    }
    @Override
    public void release()
    {
        // Also sets stopped, so the progress stream would end on its next tick even without the
        // unsubscribe below.
        videoView.release();
        stopped = true;

        if (seekSubscription != null && !seekSubscription.isUnsubscribed())
        {
            seekSubscription.unsubscribe();
        }
        // Clears the offset because the pending seek that would clear it was just cancelled.
        seekOffset = 0;

        if(progressSubscription != null && !progressSubscription.isUnsubscribed())
        {
            progressSubscription.unsubscribe();
        }
    }

    @Override
    public void setAdapter(TvVideoAdapter adapter) {
        this.adapter = adapter;
    }

    private void setupSettings()
    {
        settingView.hide();
        // The codec option is set on only when hardware acceleration is supported and the video
        // already uses a media codec; otherwise it is forced off. The option is shown only when
        // acceleration is supported.
        if (VideoCodecUtil.isHardwareAccelerationSupport() && videoView.getUsingMediaCodec())
        {
            MediaCodec.on_media_codec.open();
            videoView.setUsingMediaCodec(true);
        }
        else
        {
            MediaCodec.off_media_codec.open();
            videoView.setUsingMediaCodec(false);
        }
        media_codec.setVisible(VideoCodecUtil.isHardwareAccelerationSupport());

        // Cleared so the previous item's url is never reused when this item has no match.
        url = null;
        // The definition options are limited to this item's keys and sorted by ascending
        // getValue().
        video_definition.setSubs(urls.keySet().toArray(new VideoDefinition[0]));
        Arrays.sort((VideoDefinition[]) video_definition.getSubs(), new Comparator<VideoDefinition>() {
            @Override
            public int compare(VideoDefinition o1, VideoDefinition o2) {
                if (o1.getValue() > o2.getValue()) {
                    return 1;
                }
                else if (o1.getValue() == o2.getValue())
                {
                    return 0;
                }
                else {
                    return -1;
                }
            }
        });

        // The preference defaults to definition_x_high's value and is replaced by the per-account
        // value that adapter.onVideoDefinitionSelected saved, when an account exists.
        int prefDefinition = VideoSetting.VideoDefinition.definition_x_high.getValue();
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo != null) {
            prefDefinition = SharedPrefManager.getInt("prefer_definition_" + commonAccountInfo.account, prefDefinition);
        }

        // Example: the item has low and high urls and the preference is x_high; nothing matches,
        // url stays null and the fallback below runs.
        for(VideoDefinition videoDefinition : urls.keySet())
        {
            if (videoDefinition.getValue() == prefDefinition)
            {
                url = urls.get(videoDefinition);
                videoDefinition.open();
            }
        }

        // No url for the preferred definition: take the first non-empty one
        if (TextUtils.isEmpty(url)) {
            url = null;
            // Takes the first non-empty url in keySet iteration order. If every url is empty, url
            // stays null and parseAndPlay reports NULL_URL.
            for (VideoDefinition videoDefinition : urls.keySet()) {
                if (!TextUtils.isEmpty(urls.get(videoDefinition))) {
                    url = urls.get(videoDefinition);
                    videoDefinition.open();
                    break;
                }
            }
        }

        // Without a play mode, single play is forced, so computeNextIndex yields -1 and playNext
        // stops after this item.
        play_mode.setVisible(adapter.haPlayMode());
        if (!adapter.haPlayMode())
        {
            PlayMode.mode_single_ones.open();
        }
    }

    private void bindListeners()
    {
        videoView.setVideoParseListener(new TvVideoContract.VideoParseListener() {
            @Override
            public Void call(Boolean isLoading)
            {
                // true arrives at buffering start; false arrives on prepare and on buffering end,
                // and each false calls startPlayback.
                if (isLoading)
                {
                    statusView.onLoading();
                }
                else
                {
                    statusView.onStopLoading();
                    statusView.showOrHideProgress(true);
                    startPlayback();
                }
                return null;
            }
        });

        videoView.setVideoErrorListener(new TvVideoContract.VideoErrorListener() {
            @Override
            public Void call(Integer errorCode) {
                // Marking stopped ends the progress stream and makes a retry parse from zero.
                stopped = true;
                // Error code -110 always moves on to the next item. Other codes move on only in
                // list-loop mode and otherwise are reported to the adapter and the status view.
                if (errorCode == -110)
                {
                    playNext();
                }
                else if(play_mode.getSelectedSetting() == PlayMode.mode_list_loop)
                {
                    playNext();
                }
                else
                {
                    adapter.onCompletionWithError(TvVideoAdapter.UNKNOWN);
                    statusView.onError(errorCode);
                }
                return null;
            }
        });

        videoView.setVideoCompletionListener(new TvVideoContract.VideoCompletionListener() {
            @Override
            public Void call() {
                // Marks stopped, pins the bar at full duration and hides the panel before moving
                // on, so playNext parses the next item from zero.
                stopped = true;
                int duration = videoView.getMediaPlayerControl().getDuration() / 1000;
                statusView.setProgress(duration, duration);

                settingView.hide();
                statusView.onCompletion();

                adapter.onCompletion();
                playNext();
                return null;
            }
        });

        parseAndPlay();
    }
    private void pausePlayback()
    {
        videoView.getMediaPlayerControl().pause();
        statusView.onPause();
    }
    private void startPlayback()
    {
        stopped = false;
        videoView.getMediaPlayerControl().start();
        // Drops any earlier subscription so only one progress stream runs; a new one is needed
        // because takeWhile ends the old one after a stop.
        if(progressSubscription != null && !progressSubscription.isUnsubscribed())
        {
            progressSubscription.unsubscribe();
        }

        progressSubscription = progressObservable.subscribe();
        statusView.onPlay();
    }
    private void playNext()
    {
        // Reuses an index computed near the end of playback when it points elsewhere; otherwise
        // the index is computed now.
        if (nextIndex == currentIndex || nextIndex == -1)
        {
            computeNextIndex();
        }
        // -1 only comes from single play: the adapter is told playback is finished and nothing
        // more is parsed.
        if (nextIndex == -1)
        {
            adapter.onCompletion();
            return;
        }
        currentIndex = nextIndex;
        urls = adapter.getUrls(currentIndex);
        // Reset so the next item computes its own successor.
        nextIndex = -1;

        PlaySpeed.x1_0.open();
        setupSettings();
        parseAndPlay();
    }
    private void computeNextIndex()
    {
        // Single play gives -1 and single loop keeps the current index. List loop moves one ahead
        // and wraps, e.g. count 3 and index 2 give 0, and then tells the adapter.
        nextIndex = currentIndex;
        SettingOption selectedPlayMode =  VideoSetting.play_mode.getSelectedSetting();
        if (selectedPlayMode == VideoSetting.PlayMode.mode_single_ones)
        {
            nextIndex = -1;
        }
        else if (selectedPlayMode == VideoSetting.PlayMode.mode_list_loop)
        {
            nextIndex++;
            if(nextIndex >= adapter.getCount())
            {
                nextIndex = 0;
            }
            adapter.onComingNext(nextIndex);
        }
        else if (selectedPlayMode == VideoSetting.PlayMode.mode_single_loop)
        {
            // replay the current index
        }
    }

    private void showSettings()
    {
        // The progress overlay is hidden and blocked while the panel is open; the selection
        // callback allows it again.
        statusView.showOrHideProgress(false);
        statusView.setCanShowProgress(false);
        settingView.show(new TvVideoContract.VideoSettingSelectedListener() {
            @Override
            public Boolean call(SettingOption option) {
                statusView.setCanShowProgress(true);
                if (option != null)
                {
                    // Switch options only open a submenu, so nothing is applied and true is
                    // returned.
                    if (option.isSettingSwitch())
                    {
                        return true;
                    }
                    option.open();
                }
                if (option instanceof VideoSetting.MediaCodec)
                {
                    // A codec change parses the same url again; because playback is not stopped,
                    // the position is kept.
                    videoView.setUsingMediaCodec(option == VideoSetting.MediaCodec.on_media_codec);
                    parseAndPlay();
                }
                else if (option instanceof VideoSetting.PlaySpeed)
                {
                    videoView.setPlaySpeed(((PlaySpeed) option).getValue());
                }
                else if (option instanceof VideoSetting.VideoDefinition)
                {
                    adapter.onVideoDefinitionSelected((VideoDefinition)option);
                    // The new definition is saved through the adapter, its url is swapped in and
                    // parsed again at the same position.
                    TvVideoController.this.url = urls.get(option);
                    parseAndPlay();
                }
                else if (option instanceof VideoSetting.PlayMode)
                {
                    adapter.onPlayModeSelected((VideoSetting.PlayMode)option);
                }
                return true;
            }
        });
    }

    private void initPlayer()
    {
        setupSettings();
        bindListeners();
    }

    private void seekTo2(final int position)
    {
        // Cancels any earlier pending seek so only the latest target is applied; rapid releases
        // restart the 500 ms wait.
        if (seekSubscription != null && !seekSubscription.isUnsubscribed())
        {
            seekSubscription.unsubscribe();
        }
        seekSubscription = seekObservable
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        videoView.getMediaPlayerControl().seekTo(position);
                        // Clearing the offset lets progress ticks resume after the seek.
                        seekOffset = 0;
                    }
                }).subscribe();
    }
}
