/*
 * Presents the background-music picker. It loads the family cloud's music in pages of 100 into the
 * shared MusicSelectCache, puts a no-music entry and any advert tracks in front of it, filters
 * that cache by the pinyin initial of each track name, and plays the chosen track.
 * getFirstPageCloudMusic starts paging, and handlePageResult either asks for the next page or
 * builds the final list and hands it to the view; loadContentInfo is a separate load path that
 * fills the cache from the model. Playback goes through either an AudioIjkPlayer or the shared
 * AudioPlayer singleton, chosen at construction, and the presenter is also that singleton's
 * completion, error and timeout listener.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.audioplayer.AudioIjkPlayer;
import com.chinamobile.mcloudtv.audioplayer.SimpleAudioStateListener;
import com.chinamobile.caiyun.utils.PinyinUtils;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.MusicSelectItem;
import com.chinamobile.caiyun.bean.net.common.AdverInfoMusicBean;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.contract.MusicSelectContract;
import com.chinamobile.mcloudtv.db.MusicSelectCache;
import com.chinamobile.mcloudtv.model.MusicSelectModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.MusicSelectView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.qualefen.androidaudio.AudioPlayer;
import com.qualefen.androidaudio.PlayConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MusicSelectPresenter implements MusicSelectContract.presenter,MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, AudioPlayer.OnPlayMusicTimeOutListener{

    /**
     * Filter types accepted by filterData; any other value, TOTALTYPE included, takes the default
     * branch.
     */
    public static final int TOTALTYPE=0;
    public static final int ALTYPE=1;
    public static final int GLTYPE=2;
    public static final int MRTYPE=3;
    public static final int SZTYPE=4;
    public static final int OTHERTYPE=5;
    public static final int SWITCH_FAMILY=6;

    /**
     * Initial-letter groups used by the filters. Together they cover A to Z, so OTHERTYPE keeps
     * only tracks whose initial falls outside all four.
     */
    public static List<String> AFList=new ArrayList<String>();
    public static List<String> GLList=new ArrayList<String>();
    public static List<String> MRList=new ArrayList<String>();
    public static List<String> SZList=new ArrayList<String>();

    static{
        AFList.add("A");
        AFList.add("B");
        AFList.add("C");
        AFList.add("D");
        AFList.add("E");
        AFList.add("F");

        GLList.add("G");
        GLList.add("H");
        GLList.add("I");
        GLList.add("J");
        GLList.add("K");
        GLList.add("L");

        MRList.add("M");
        MRList.add("N");
        MRList.add("O");
        MRList.add("P");
        MRList.add("Q");
        MRList.add("R");

        SZList.add("S");
        SZList.add("T");
        SZList.add("U");
        SZList.add("V");
        SZList.add("W");
        SZList.add("X");
        SZList.add("Y");
        SZList.add("Z");
    }

    /**
     * 播放器
     */
    private AudioIjkPlayer ijkPlayer;

    /**
     * 界面
     */
    private MusicSelectView view = null;
    /**
     * 页面业务处理类
     */
    private MusicSelectModel model = null;

    private Context context;
    /**
     * 播放错误黄条是否已经显示
     */
    private boolean errorToastShown = false;

    /**
     * Paging state for cloud music: currentPage is the last page fetched successfully and
     * totalCount is the total the server reports. The result handlers assume pages of 100 entries.
     */
    private int currentPage = 1;
    private int totalCount = 0;

    /**
     * Family cloud chosen in getFirstPageCloudMusic and passed to every later page request.
     */
    private String cloudId;
    /**
     * cloudContents gathers raw tracks across pages, and resultContentInfos is the final list that
     * handlePageResult builds from them. Both are emptied at the start of each first-page load.
     */
    private List<CloudContent> cloudContents = new ArrayList<>();
    private List<ContentInfo> resultContentInfos = new ArrayList<>();
    /**
     * When true, AudioIjkPlayer plays; otherwise the AudioPlayer singleton does.
     */
    private boolean useIjkPlayer = false;

    /**
     * @param useIjkPlayer 是否使用Ijkplayer
     */
    public MusicSelectPresenter(Context context, CloudPhoto photo, MusicSelectView view, boolean useIjkPlayer) {
        this.context = context;
        this.view = view;
        model = new MusicSelectModel();
        model.showLoading(photo.getPhotoID());
        this.useIjkPlayer = useIjkPlayer;
        // The ijk player is created only in this mode, so ijkPlayer stays null otherwise; onStop,
        // unsubscribe and stopMusic check for null because of this.
        if (useIjkPlayer){
            initIjkPlayer();
        }
    }

    /**
     * 创建AudioIjkPlayer播放实例
     */
    private void initIjkPlayer(){
        // The listener starts playback once the source is prepared, and resets and releases the
        // player when a track finishes; errors are only passed to the base listener.
        ijkPlayer = AudioIjkPlayer.newInstance();
        ijkPlayer.setAudioListener(new SimpleAudioStateListener(){

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                //音频文件准备就绪
                ijkPlayer.start();
            }

            @Override
            public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                super.onError(iMediaPlayer, what, extra);
            }

            @Override
            public void onComplete(IMediaPlayer iMediaPlayer) {
                //音频播放完成时回调
                ijkPlayer.reset();
                ijkPlayer.release();
            }
        });
    }

    /**
     * Only records the player choice: with this constructor context, view and model stay null, and
     * no ijk player is created.
     */
    public MusicSelectPresenter(boolean useIjkPlayer){
        this.useIjkPlayer = useIjkPlayer;
    }

    /**
     * Completion from the MediaPlayer is ignored, since playSelectMusic plays tracks with looping
     * on.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //do nothing

    }

    /**
     * 按歌名拼音首字母筛选缓存中的音乐
     * @param type 筛选类型
     */
    public ArrayList<MusicSelectItem> filterData(int type) {
        // Filtering reads the full cached list and then replaces the cache's list with the
        // filtered one. Callers get the result through MusicSelectCache rather than the return
        // value, which is null in every branch.
        List<ContentInfo> contentInfos = MusicSelectCache.getInstance().getContentInfos();
        // With no cached list there is nothing to filter, and the cache is left as it is.
        if (contentInfos == null) {
            return null;
        }
        MusicSelectCache.getInstance().clear();
        switch (type) {
            case ALTYPE:
                filterByInitials(contentInfos, AFList);
                break;
            case GLTYPE:
                filterByInitials(contentInfos, GLList);
                break;
            case MRTYPE:
                filterByInitials(contentInfos, MRList);
                break;
            case SZTYPE:
                filterByInitials(contentInfos, SZList);
                break;
            case OTHERTYPE:
                // The no-music entry and the advert tracks lead the list; nothing after them gives
                // an empty result.
                int leading = leadingEntryCount();
                if (contentInfos.size() <= leading) {
                    MusicSelectCache.getInstance().setContentInfos(new ArrayList<ContentInfo>());
                } else {
                    //跳过无音乐和广告音乐
                    List<ContentInfo> subList = contentInfos.subList(leading, contentInfos.size());
                    List<ContentInfo> otherInfos = new ArrayList<>();
                    // A track goes to the other group when its first character gives no pinyin,
                    // when the conversion throws, or when its initial is not A to Z; an initial of
                    // "A" is in AFList, so that track is left out.
                    for (int i = 0; i < subList.size(); i++) {
                        ContentInfo info = subList.get(i);
                        String pinyin;
                        try {
                            // Only the first character of the name is converted, so the group
                            // depends on that character alone; an empty or null name throws here
                            // and is caught below.
                            pinyin = PinyinUtils.converterToFirstSpell(info.getContentName().substring(0, 1));
                        } catch (Exception e) {
                            TvLogger.i("filterData", "Exception--->" + e.getMessage());
                            e.printStackTrace();
                            pinyin = null;
                        }
                        TvLogger.i("filterData", "pinyin--->" + pinyin);
                        if (!TextUtils.isEmpty(pinyin)) {
                            String initial = pinyin.substring(0, 1).toUpperCase();
                            TvLogger.i("filterData", "yinping--->" + initial);
                            //首字母不属于任何字母分组
                            if (!AFList.contains(initial) && !GLList.contains(initial) && !MRList.contains(initial)
                                    && !SZList.contains(initial)) {
                                otherInfos.add(info);
                            }
                        } else {
                            otherInfos.add(info);
                        }
                    }
                    MusicSelectCache.getInstance().setContentInfos(otherInfos);
                }
                break;
            default:
                MusicSelectCache.getInstance().setContentInfos(MusicSelectCache.getInstance().getContentInfos());
                break;
        }
        return null;
    }

    /**
     * 筛选出首字母在指定分组中的音乐，并按首字母排序
     */
    private void filterByInitials(List<ContentInfo> contentInfos, List<String> letters) {
        // For example, with two non-null advert tracks leading is 3, so a cached list of three
        // entries holds no cloud tracks and the group comes out empty.
        int leading = leadingEntryCount();
        if (contentInfos.size() <= leading) {
            MusicSelectCache.getInstance().setContentInfos(new ArrayList<ContentInfo>());
            return;
        }
        //跳过无音乐和广告音乐
        List<ContentInfo> subList = contentInfos.subList(leading, contentInfos.size());
        List<ContentInfo> matchedInfos = new ArrayList<>();
        for (int i = 0; i < subList.size(); i++) {
            ContentInfo info = subList.get(i);
            String pinyin = null;
            try {
                // Names whose first character throws or gives empty pinyin are left out of every
                // letter group.
                pinyin = PinyinUtils.converterToFirstSpell(info.getContentName().substring(0, 1));
            } catch (Exception e) {
                TvLogger.i("filterData", "Exception--->" + e.getMessage());
                e.printStackTrace();
            }
            TvLogger.i("filterData", "pinyin--->" + pinyin);
            if (!TextUtils.isEmpty(pinyin)) {
                String initial = pinyin.substring(0, 1).toUpperCase();
                TvLogger.i("filterData", "yinping--->" + initial);
                if (letters.contains(initial)) {
                    matchedInfos.add(info);
                }
            }
        }
        // Sorts by the uppercase pinyin initial of each name's first character, so in the A to F
        // group every A track comes before every B track. Tracks with the same initial keep their
        // order because Collections.sort is stable.
        Collections.sort(matchedInfos, new Comparator<ContentInfo>() {
            @Override
            public int compare(ContentInfo first, ContentInfo second) {
                String firstChar = first.getContentName().substring(0, 1);
                String secondInitial = PinyinUtils.converterToFirstSpell(second.getContentName().substring(0, 1)).toUpperCase();
                return PinyinUtils.converterToFirstSpell(firstChar).toUpperCase().compareTo(secondInitial);
            }
        });
        MusicSelectCache.getInstance().setContentInfos(matchedInfos);
    }

    @Override
    public void getFirstPageCloudMusic(final CloudPhoto photo) {
        // Starts from an empty cache and empty page lists so tracks from an earlier load or
        // another family are not mixed in.
        MusicSelectCache.getInstance().clear();
        MusicSelectCache.getInstance().getContentInfos().clear();
        if(cloudContents != null && !cloudContents.isEmpty()) {
            cloudContents.clear();
        }

        if(resultContentInfos != null && !resultContentInfos.isEmpty()) {
            resultContentInfos.clear();
        }

        // A family cloud saved under this photo's cloud ID and the current account wins; otherwise
        // the default family cloud ID is used.
        FamilyCloud familyCloud = SharedPrefManager.getObject("family_cloud"+photo.getCloudID()+
                CommonUtil.getUserInfo().getCommonAccountInfo().account,FamilyCloud.class);
        if(familyCloud != null) {
            cloudId = familyCloud.getCloudID();
        } else {
            cloudId = CommonUtil.getFamilyCloudId();
        }
        currentPage = 1;
        model.getCloudMusic(cloudId,currentPage,
                new RxSubscribeWithCommonHandler<QueryContentListRsp>(context) {
                    @Override
                    protected void _onNext(QueryContentListRsp cloudMusicMusicRsp) {
                        Result result = cloudMusicMusicRsp.getResult();
                        // A result code other than OK is passed on as the error message.
                        if(Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                            if(cloudMusicMusicRsp.getCloudContentList() != null) {
                                cloudContents.addAll(cloudMusicMusicRsp.getCloudContentList());
                            }
                            totalCount = cloudMusicMusicRsp.getTotalCount();
                            // More pages remain while the total exceeds pages fetched times 100. A
                            // total of 250 requests pages 2 and 3, then stops because 250 is not
                            // above 300.
                            if(totalCount > (currentPage * 100)) {
                                handlePageResult(1,"",cloudId);
                            } else {
                                handlePageResult(0,"",cloudId);
                            }
                        } else {
                            handlePageResult(-1,result.getResultCode(),cloudId);
                        }

                    }

                    @Override
                    protected void _onError(String message) {
                        handlePageResult(-1,message,cloudId);
                    }

                });
    }

    @Override
    public void loadContentInfo(final CloudPhoto photo, final int page, int pageSize) {
        // Without a network the cache is reset to just the local placeholder entries and no
        // request is sent.
        if (!model.isNetWorkConnected(context)){
            //提示网络连接失败
            MusicSelectCache.getInstance().clear();
            MusicSelectCache.getInstance().addLocalNoneContentInfos();
            view.showNotNetView();
            return;
        }
        if (page == 1) {
            //显示加载动画
            view.startLoad(true);
        }
        // The model takes two subscribers. The first one's results are ignored; only the second
        // writes the cache and updates the view.
        model.loadContentInfo(photo, page, pageSize, new RxSubscribe<Iterable<ContentInfo>>() {
            @Override
            protected void _onNext(Iterable<ContentInfo> contentInfos) {

            }

            @Override
            protected void _onError(String message) {
                //获取信息结果失败,不处理

            }
        }, new RxSubscribe<Iterable<ContentInfo>>() {
            @Override
            protected void _onNext(Iterable<ContentInfo> contentInfos) {
                // Only page 1 clears the cache; later pages are written on top of what is already
                // cached.
                if (page == 1){
                    //第一次加载；清空当前缓存
                    MusicSelectCache.getInstance().clear();
                }
                //写入缓存
                MusicSelectCache.getInstance().setContentInfos(contentInfos);
                MusicSelectCache.getInstance().addLocalNoneContentInfos();
                view.loadSuccess(MusicSelectCache.getInstance().getMusicSelectItemArrayList(), model.getNodeCount());

            }

            @Override
            protected void _onError(String message) {
                TvLogger.d("_onError=" + message);
                MusicSelectCache.getInstance().clear();
                MusicSelectCache.getInstance().addLocalNoneContentInfos();
                view.loadFail(message);
            }
        });
    }

    /**
     * Shared failure path for player errors and for the -100 codes from playSelectMusic. It
     * cancels the auto-stop timeout and shows the failure toast once per selection. Returning
     * false lets MediaPlayer go on to call its completion listener, as the platform defines for an
     * unhandled error.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (!errorToastShown){
            //取消自动停止播放Handler
            AudioPlayer.getInstance().removeTimeOutHandlerMessage();
            view.showMusicAboutToast(context.getResources().getString(R.string.music_select_play_fail_msg));
            errorToastShown = true;
        }
        return false;
    }

    /**
     * Stops playback and detaches the presenter from the AudioPlayer timeout, so no timeout toast
     * appears afterwards.
     */
    public void onStop() {
        if (ijkPlayer != null){
            ijkPlayer.stop();
        }
        AudioPlayer.getInstance().removeTimeOutHandlerMessage();
        AudioPlayer.getInstance().setOnPlayMusicTimeOutListener(null);
    }

    /**
     * Final teardown: stops the shared player, releases the ijk player and cancels the model's
     * pending requests.
     */
    public void unsubscribe() {
        AudioPlayer.getInstance().stopPlay();
        if (ijkPlayer != null) {
            ijkPlayer.reset();
            ijkPlayer.release();
        }
        model.unsubscribe();
    }

    /**
     * Called by AudioPlayer when playback times out. It shares errorToastShown with onError, so
     * only the first of the two toasts appears.
     */
    @Override
    public void timeOut() {
        if (!errorToastShown){
            view.showMusicAboutToast(context.getResources().getString(R.string.music_select_play_time_out));
            errorToastShown = true;
        }
    }

    /**
     * Requests the page after currentPage. currentPage moves on only when that page returns OK, so
     * after a failure it still names the last page received, and that is what the error log
     * reports.
     */
    private void loadNextPage(final String cloudId) {
        model.getCloudMusic(cloudId,currentPage + 1,
                new RxSubscribeWithCommonHandler<QueryContentListRsp>(context) {
                    @Override
                    protected void _onNext(QueryContentListRsp cloudMusicMusicRsp) {
                        Result result = cloudMusicMusicRsp.getResult();
                        if(Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                            currentPage ++;
                            if(cloudMusicMusicRsp.getCloudContentList() != null){
                                cloudContents.addAll(cloudMusicMusicRsp.getCloudContentList());
                            }
                            totalCount = cloudMusicMusicRsp.getTotalCount();
                            if(totalCount > (currentPage * 100)) {
                                handlePageResult(1,"",cloudId);
                            } else {
                                handlePageResult(0,"",cloudId);
                            }
                        } else {
                            handlePageResult(-1,result.getResultCode(),cloudId);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        handlePageResult(-1,message,cloudId);
                    }
                });

    }

    /**
     * Converts each raw cloud track and appends it after the entries already in the list.
     */
    private void appendCloudContents(List<ContentInfo> contentInfos,List<CloudContent> cloudContents) {
        for(CloudContent cloudContent : cloudContents) {
            contentInfos.add(cloudContent.toContentInfo());
        }
    }

    /**
     * @param status -1 出错，0 没有下一页，1 还有下一页
     */
    private void handlePageResult(int status, String message, final String cloudId) {
        // On failure the list falls back to the no-music entry plus the advert tracks, leaving out
        // cloud tracks fetched so far, and the view gets the failure message.
        if(-1 == status) {
            TvLogger.d("_onError=" + message);
            TvLogger.e("MusicSelectPresenter","get next page music err,page num is " + currentPage);
            MusicSelectCache.getInstance().clear();
            ContentInfo noMusicContentInfo = MusicSelectCache.getInstance().getNoMusicContentInfo();
            resultContentInfos.add(noMusicContentInfo);
            addAdvertMusic();
            MusicSelectCache.getInstance().getContentInfos().addAll(resultContentInfos);
            MusicSelectCache.getInstance().setContentInfos(resultContentInfos);
            view.loadFail(message);
        } else if(0 == status) {
            // All pages are in. The list is built as the no-music entry, then advert tracks, then
            // every cloud track in page order; leadingEntryCount depends on this order.
            ContentInfo noMusicContentInfo = MusicSelectCache.getInstance().getNoMusicContentInfo();
            resultContentInfos.add(noMusicContentInfo);
            addAdvertMusic();
            if(cloudContents != null) {
                appendCloudContents(resultContentInfos,cloudContents);
            }
            MusicSelectCache.getInstance().getContentInfos().addAll(resultContentInfos);
            MusicSelectCache.getInstance().setContentInfos(resultContentInfos);
            view.loadSuccess(MusicSelectCache.getInstance().getMusicSelectItemArrayList(), model.getNodeCount());
        } else if(1 == status) {
            // Each page's result comes back here, so paging continues until a page reports no more
            // or fails.
            loadNextPage(cloudId);
        }
    }

    /**
     * The no-music entry plus the advert tracks that addAdvertMusic puts before the cloud tracks.
     */
    private int leadingEntryCount() {
        // Counts the no-music entry plus each non-null advert, matching what handlePageResult puts
        // first; an advert list of [a, null, b] gives 3.
        int count = 1;
        List<AdverInfoMusicBean.AdvertInfosMusicInfos> advertInfosMusic = CommonUtil.getAdvertInfosMusic();
        if (advertInfosMusic != null) {
            for (AdverInfoMusicBean.AdvertInfosMusicInfos advertInfosMusicInfos : advertInfosMusic) {
                if (advertInfosMusicInfos != null) {
                    count++;
                }
            }
        }
        return count;
    }

    private void addAdvertMusic() {
        List<AdverInfoMusicBean.AdvertInfosMusicInfos> advertInfosMusic = CommonUtil.getAdvertInfosMusic();
        if(advertInfosMusic == null || advertInfosMusic.isEmpty()){
            return;
        }
        for(int i = 0; i < advertInfosMusic.size(); i++){
            AdverInfoMusicBean.AdvertInfosMusicInfos advertInfosMusicInfos = advertInfosMusic.get(i);
            if(advertInfosMusicInfos != null){
                // Advert tracks have no cloud ID, so the name is also used as the content ID, and
                // the download URL becomes the play URL.
                ContentInfo contentInfo = new ContentInfo();

                contentInfo.setContentName(advertInfosMusicInfos.getBgmName());
                contentInfo.setContentID(advertInfosMusicInfos.getBgmName());
                contentInfo.setPresentURL(advertInfosMusicInfos.getDownloadUrl());
                resultContentInfos.add(contentInfo);
            }
        }
    }

    /**
     * 播放选中的音乐信息实例
     * @param contentInfo 信息实例
     */
    public void playSelectMusic(final ContentInfo contentInfo, int index) {
        // Stops the current track and resets the toast flag, so each new selection can show one
        // error toast.
        AudioPlayer.getInstance().stopPlay();
        errorToastShown = false;
        if (!model.isNetWorkConnected(context)){
            if (!errorToastShown){
                //取消自动停止播放Handler
                if (useIjkPlayer) {
                    ijkPlayer.stop();
                } else {
                    AudioPlayer.getInstance().removeTimeOutHandlerMessage();
                }
                view.showMusicAboutToast(context.getResources().getString(R.string.music_select_play_no_network));
                errorToastShown = true;
            }
            return;
        }
        //开启超时停止播放
        AudioPlayer.getInstance().setOnPlayMusicTimeOutListener(this);
        // A missing entry goes through the failure toast path.
        if (contentInfo == null){
            onError(null, -100,-100);
            return;
        }

        String contentID = contentInfo.getContentID();
        String contentName = contentInfo.getContentName();
        // The no-music entry is recognised by an empty ID and its fixed name. Choosing it stops
        // playback and reports the selection without needing a URL.
        if(StringUtil.isEmpty(contentID) && !StringUtil.isEmpty(contentName)
                && contentName.equals("无音乐")) {
            if (useIjkPlayer){
                ijkPlayer.stop();
            } else {
                AudioPlayer.getInstance().stopPlay();
                //取消自动停止播放Handler
                AudioPlayer.getInstance().removeTimeOutHandlerMessage();
            }
            view.onMusicSelect(contentInfo);
            return;
        }
        //获取音频地址
        String musicUrl = contentInfo.getPresentHURL();
        if (StringUtil.isEmpty(musicUrl)){
            musicUrl = contentInfo.getPresentURL();
        }
        if (StringUtil.isEmpty(musicUrl)){
            musicUrl = contentInfo.getPresentLURL();
        }

        if (StringUtil.isEmpty(musicUrl)){
            //地址为空
            onError(null, -100,-100);
            return;
        }
        final String url = musicUrl;
        //播放
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (useIjkPlayer){
                        ijkPlayer.startPlay(url);
                        view.onMusicSelect(contentInfo);
                    } else {
                        // Looping keeps the track repeating until it is stopped.
                        PlayConfig config = PlayConfig.url(url)
                                .looping(true)
                                .build();
                        // play reports whether playback began. Only then is the selection passed
                        // to the view; otherwise the failure toast path runs.
                        if (AudioPlayer.getInstance().play(config, MusicSelectPresenter.this, MusicSelectPresenter.this)) {
                            //存储当前播放的信息实例
                            view.onMusicSelect(contentInfo);
                        } else {
                            //播放失败
                            onError(null, -100, -100);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 停止正在播放的音乐
     */
    public void stopMusic() {
        // Stops both players, because either one may be the one in use.
        if (ijkPlayer != null){
            ijkPlayer.stop();
        }
        AudioPlayer.getInstance().stopPlay();
    }

}
