/*
 * Presents the music picker for a user tag: it pages through the user's cloud-disk music, builds
 * one combined list, filters that list by initial letter, and plays the chosen track.
 * getFirstPageCloudMusic starts paging, and each response goes to getCloudMusicResult, which
 * either asks for another page through loadNextPage or builds the final list. That list is the
 * no-music entry, then the advert tracks, then every cloud track, and it is stored in
 * MusicSelectCache, which filterData later reads and overwrites. Playback uses either
 * AudioIjkPlayer or the shared AudioPlayer, chosen once in the constructor, and playErrorShown
 * limits the error and timeout toasts to one per play attempt.
 */
package com.chinamobile.caiyun.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.chinamobile.caiyun.R;
import com.chinamobile.mcloudtv.audioplayer.AudioIjkPlayer;
import com.chinamobile.mcloudtv.audioplayer.SimpleAudioStateListener;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.caiyun.bean.MusicSelectItem;
import com.chinamobile.caiyun.bean.net.common.AdverInfoMusicBean;
import com.chinamobile.caiyun.bean.net.common.CloudContent;
import com.chinamobile.caiyun.contract.MusicSelectContract;
import com.chinamobile.caiyun.db.MusicSelectCache;
import com.chinamobile.caiyun.model.MusicSelectModel;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.net.model.DiskMusicModel;
import com.chinamobile.caiyun.net.rsp.IndividualContentRsp;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.PinyinUtils;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.view.MusicSelectView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.qualefen.androidaudio.AudioPlayer;
import com.qualefen.androidaudio.PlayConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registers itself with AudioPlayer as completion, error and timeout listener, so the MediaPlayer
 * callbacks below arrive through AudioPlayer.play and setOnPlayMusicTimeOutListener.
 */
public class MusicSelectPresenter implements MusicSelectContract.presenter, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioPlayer.OnPlayMusicTimeOutListener {
    private MusicSelectView view;
    private MusicSelectModel model;
    private Context context;
    private DiskMusicModel diskMusicModel;
    /**
     * Reset to false at the start of each playSelectMusic call and set by whichever of onError,
     * timeOut or the no-network branch shows a toast first, so one attempt shows at most one
     * failure toast.
     */
    private boolean playErrorShown = false;
    private int pageNumber = 1;//分页加载页码
    /**
     * pageIndex and pageSize are the two paging arguments sent to getDiskMusicData;
     * getFirstPageCloudMusic resets them to 1 and 200, and loadNextPage moves them forward.
     */
    private int pageIndex=1;
    private int pageSize=200;
    /**
     * cloudContents collects raw tracks from every page; resultContents is built from it only once
     * the last page arrives or a request fails.
     */
    private List<CloudContent> cloudContents = new ArrayList<>();
    private List<ContentInfo> resultContents = new ArrayList<>();

    /**
     * The category codes accepted by filterData; codes 1 to 4 each select one of the letter lists
     * below, and 5 selects titles whose initial falls in none of them.
     */
    public static final int TOTALTYPE = 0;//所有
    public static final int ALTYPE = 1;//A-F
    public static final int GLTYPE = 2;//G-L
    public static final int MRTYPE = 3;//M-R
    public static final int SZTYPE = 4;//S-Z
    public static final int OTHERTYPE = 5;//其他
    /**
     * Together the four lists cover A to Z, and OTHERTYPE relies on that to mean an initial
     * outside them.
     */
    public static List<String> AFList = new ArrayList<>();
    public static List<String> GLList = new ArrayList<>();
    public static List<String> MRList = new ArrayList<>();
    public static List<String> SZList = new ArrayList<>();


    static {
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
     * Builds the models, asks the model to show loading for the tag's ID, and fixes the player
     * choice: with window focus, AudioIjkPlayer is created here and used for every later call,
     * otherwise the shared AudioPlayer is used.
     */
    public MusicSelectPresenter(Context context, UserTagInfo info, MusicSelectView musicSelectView, boolean hasWindowFocus){
        this.context = context;
        this.view = musicSelectView;
        model = new MusicSelectModel();
        diskMusicModel = new DiskMusicModel();
        model.showLoading(info.tagID);
        // useIjkPlayer is declared further down with the initializer false, but Java runs field
        // initializers before the constructor body, so this value is the one that stays.
        useIjkPlayer = hasWindowFocus;
        if (useIjkPlayer) {
            initPlayer();
        }
    }
    
   /**
    * Leaves context, view, model and both players unset and useIjkPlayer false, so the loading and
    * playback methods need the other constructor.
    */
   public MusicSelectPresenter(boolean hasWindowFocus) {

    }
    @Override
    public void loadContentInfo(UserTagInfo info, final int categoryType,final int pagenumber) {
    }
    @Override
    public void getFirstPageCloudMusic(UserTagInfo info) {
        // Clears the cache and the two lists before paging starts again, so a repeated call does
        // not append the same tracks twice.
        MusicSelectCache.getInstance().clear();
        MusicSelectCache.getInstance().getContentInfos().clear();
        if (cloudContents != null && !cloudContents.isEmpty()) {
            cloudContents.clear();
        }
        if (resultContents != null && !resultContents.isEmpty()) {
            resultContents.clear();
        }
        pageIndex = 1;
        pageSize = 200;
        // The first request always asks with 1 and 200, the same values pageIndex and pageSize
        // were just reset to, so loadNextPage continues from there.
        diskMusicModel.getDiskMusicData(1, 200, null, null, new
                RxSubscribeWithCommonHandler<IndividualContentRsp>(context) {

                    @Override
                    protected void _onNext(IndividualContentRsp individualContentRsp) {
                        TvLogger.i("music", "individualContentRsp -- >" + individualContentRsp);
                        // A null response reaches neither getCloudMusicResult branch, so no
                        // success or failure reaches the view for that call.
                        if (individualContentRsp != null) {
                            if (Constant.HTTP_RESULT_CODE_OK.equals(individualContentRsp.getResult().getResultCode())) {
                                if (individualContentRsp.contentList != null) {
                                    cloudContents.addAll(individualContentRsp.contentList);
                                }
                                // 还有更多，继续加载下一页
                                if (individualContentRsp.finish.intValue() == 0) {
                                    // finish equal to 0 means the server has more tracks; status 1
                                    // makes getCloudMusicResult call loadNextPage, which forms a
                                    // loop of requests until finish is non-zero or a request
                                    // fails.
                                    getCloudMusicResult(1, "");
                                } else {
                                    //没有更多的云盘音乐，即已经获取到所有的云盘音乐，拼接
                                    getCloudMusicResult(0, "");
                                }
                            } else {
                                getCloudMusicResult(-1, individualContentRsp.getResult().getResultCode());
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        getCloudMusicResult(-1, message);
                    }
                });

    }
    /**
     * Dispatches on status: -1 is a failed request with message as the reason, 0 means every page
     * has arrived, and 1 means another page is needed. Any other value does nothing.
     */
    public void getCloudMusicResult(int statue, String message) {
        if (-1 == statue) {
            TvLogger.d("_onError=" + message);
            TvLogger.e("MusicSelectPresenter", "get next page music err,page num is " + pageNumber);
            // On failure the tracks collected so far are not added; the list left in the cache is
            // just the no-music entry and the adverts, and the view receives loadFail with the
            // message.
            MusicSelectCache.getInstance().clear();
            ContentInfo noMusicInfo = MusicSelectCache.getInstance().getNoMusicContentInfo();
            resultContents.add(noMusicInfo);
            /*加载失败,通知view层数据加载失败*/
            addAdvertMusic();
            MusicSelectCache.getInstance().getContentInfos().addAll(resultContents);
            MusicSelectCache.getInstance().setContentInfos(resultContents);
            view.loadFail(message);
        } else if (0 == statue) {
            // This order, no-music entry first, then adverts, then cloud tracks, is the layout
            // leadingEntryCount assumes when filters skip the leading entries.
            ContentInfo noMusicInfo = MusicSelectCache.getInstance().getNoMusicContentInfo();
            resultContents.add(noMusicInfo);
            addAdvertMusic();
            if (cloudContents != null) {
                appendCloudContents(resultContents, cloudContents);
            }
            MusicSelectCache.getInstance().getContentInfos().addAll(resultContents);
            MusicSelectCache.getInstance().setContentInfos(resultContents);
            // The view receives the cache's item list and the model's node count, both read after
            // the cache was filled above.
            view.loadSuccess(MusicSelectCache.getInstance().getMusicSelectItemArrayList(), model.getNodeCount());

        } else if (1 == statue) {
            loadNextPage();
        }

    }

    /**
     * Converts each non-null advert into a ContentInfo whose ID and name are both the
     * background-music name and whose only URL is presentURL, so playSelectMusic plays it through
     * its second URL choice.
     */
    private void addAdvertMusic() {
        List<AdverInfoMusicBean.AdvertInfosMusicInfos> advertInfosMusic = CommonUtil.getAdvertInfosMusic();
        if (advertInfosMusic != null && !advertInfosMusic.isEmpty()) {
            for (int i = 0; i < advertInfosMusic.size(); i++) {
                AdverInfoMusicBean.AdvertInfosMusicInfos advertInfosMusicInfos = advertInfosMusic.get(i);
                if (advertInfosMusicInfos != null) {
                    ContentInfo contentInfo = new ContentInfo();
                    contentInfo.contentName = advertInfosMusicInfos.getBgmName();
                    contentInfo.contentID = advertInfosMusicInfos.getBgmName();
                    contentInfo.presentURL = advertInfosMusicInfos.getDownloadUrl();
                    resultContents.add(contentInfo);
                }
            }
        }
    }

    //分页加载下一页
    private void loadNextPage() {
        // Each call moves the index just past the old size and doubles the size. Tracing from the
        // first page, 1 and 200: the next request sends 201 and 400, the one after sends 401 and
        // 800.
        pageIndex=pageSize+1;
        pageSize=pageSize+pageSize;
        diskMusicModel.getDiskMusicData(pageIndex, pageSize, null, null, new
                RxSubscribeWithCommonHandler<IndividualContentRsp>(context) {
                    @Override
                    protected void _onNext(IndividualContentRsp individualContentRsp) {
                        TvLogger.i("music", "individualContentRsp -- >" + individualContentRsp);
                        if (individualContentRsp != null) {
                            if (Constant.HTTP_RESULT_CODE_OK.equals(individualContentRsp.getResult().getResultCode())) {
                                if (individualContentRsp.contentList != null) {
                                    cloudContents.addAll(individualContentRsp.contentList);
                                }
                                // 还有更多，继续加载下一页
                                if (individualContentRsp.finish.intValue() == 0) {
                                    getCloudMusicResult(1, "");
                                } else {
                                    //没有更多的云盘音乐，即已经获取到所有的云盘音乐，拼接
                                    getCloudMusicResult(0, "");
                                }
                            } else {
                                getCloudMusicResult(-1, individualContentRsp.getResult().getResultCode());
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        getCloudMusicResult(-1, message);
                    }
                });
    }

    /**
     * Appends in the order the pages arrived, converting each CloudContent with toContentInfo.
     */
    private void appendCloudContents(List<ContentInfo> contentInfoList, List<CloudContent> cloudContentList) {
        for (CloudContent cloudContent : cloudContentList) {
            ContentInfo contentInfo = toContentInfo(cloudContent);
            contentInfoList.add(contentInfo);
        }
    }

    /**
     * Copies the identifying, size, type, thumbnail, URL, modifier and creation-time fields into a
     * new ContentInfo; other ContentInfo fields keep their defaults.
     */
    public ContentInfo toContentInfo(CloudContent item) {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.contentID = item.getContentID();
        contentInfo.contentName = item.getContentName();
        contentInfo.contentSuffix = item.getContentSuffix();
        contentInfo.contentSize = item.getContentSize();
        contentInfo.contentType = item.getContentType();
        contentInfo.thumbnailURL = item.getThumbnailURL();
        contentInfo.bigthumbnailURL = item.getBigthumbnailURL();
        contentInfo.presentHURL = item.getPresentHURL();
        contentInfo.presentURL = item.getPresentURL();
        contentInfo.presentLURL = item.getPresentLURL();
        contentInfo.modifier = item.getModifier();
        contentInfo.createTime = item.getCreateTime();
        return contentInfo;
    }

    /**
     * Reads the full list from MusicSelectCache, clears the cache, and writes back the subset for
     * the given category through setContentInfos, so the filtered list is what the cache holds
     * afterwards. Unknown codes fall to the default branch, which behaves like TOTALTYPE.
     */
    public ArrayList<MusicSelectItem> filterData(int type) {
        // The list is fetched before clear() so the filters still have the full list to work from
        // after the cache is cleared.
        List<ContentInfo> contentInfos = MusicSelectCache.getInstance().getContentInfos();
        if(contentInfos==null){
            return null;
        }
        MusicSelectCache.getInstance().clear();
        switch (type) {
            case TOTALTYPE:
                // Sets the cache's content list to the list it currently returns, with no
                // filtering.
                MusicSelectCache.getInstance().setContentInfos(MusicSelectCache.getInstance().getContentInfos());
                break;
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
                // The no-music entry and the advert tracks are never part of a letter filter.
                // When nothing follows them, the result is an empty list.
                int leading = leadingEntryCount();
                if (contentInfos.size() <= leading) {
                    MusicSelectCache.getInstance().setContentInfos(new ArrayList<ContentInfo>()); // 返回空数据
                } else {
                    // subList is a view over the cached list, so entries are copied into
                    // otherContents rather than kept through this view.
                    List<ContentInfo> others = contentInfos.subList(leading, contentInfos.size());
                    List<ContentInfo> otherContents = new ArrayList<>();
                    for (int i = 0; i < others.size(); i++) {
                        String pinyin = null;
                        ContentInfo contentInfo = others.get(i);
                        try {
                            // Only the first character of the name is converted; a null or empty
                            // name throws here, the exception is logged, and pinyin stays null.
                            pinyin = PinyinUtils.converterToFirstSpell(
                                    contentInfo.contentName.substring(0, 1));
                        } catch (Exception e) {
                            TvLogger.i("filterData", "Exception--->" + e.getMessage());
                            e.printStackTrace();
                        }
                        TvLogger.i("filterData", "pinyin--->" + pinyin);
                        // Names with no usable initial, including those that threw above, count as
                        // other.
                        if (TextUtils.isEmpty(pinyin)) {
                            otherContents.add(contentInfo);
                        } else {    // 拼音大写字母不在 A-F、G-L、M-R、S-Z 之内的， 则认定为是其他类型
                            String pinping = pinyin.substring(0, 1).toUpperCase();
                            TvLogger.i("filterData", "yinping--->" + pinping);
                            if (AFList.contains(pinping) || GLList.contains(pinping) ||
                                    MRList.contains(pinping) || SZList.contains(pinping)) {
                                continue;
                            }
                            otherContents.add(contentInfo);
                        }
                    }
                    MusicSelectCache.getInstance().setContentInfos(otherContents);
                }
                break;
            default:
                MusicSelectCache.getInstance().setContentInfos(MusicSelectCache.getInstance().getContentInfos());
        }
        return null;
    }

    /**
     * 根据分类筛选数据
     */
    private void filterByInitials(List<ContentInfo> contentInfos, List<String> strList) {
        // The no-music entry and the advert tracks are excluded here as well. When nothing
        // follows them, the result is empty.
        int leading = leadingEntryCount();
        if (contentInfos.size() <= leading) {
            MusicSelectCache.getInstance().setContentInfos(new ArrayList<ContentInfo>());
        } else {
            // Same skipping as in the OTHERTYPE branch: the leading no-music entry and advert
            // entries are never matched by a letter group.
            List<ContentInfo> others = contentInfos.subList(leading, contentInfos.size());
            List<ContentInfo> contents = new ArrayList<>();
            for (int i = 0; i < others.size(); i++) {
                String pinyin = null;
                ContentInfo contentInfo = others.get(i);
                try {
                    pinyin = PinyinUtils.converterToFirstSpell(
                            contentInfo.contentName.substring(0, 1));
                } catch (Exception e) {
                    TvLogger.i("filterData", "Exception--->" + e.getMessage());
                    e.printStackTrace();
                }
                TvLogger.i("filterData", "pinyin--->" + pinyin);
                // Unlike OTHERTYPE, entries with no usable initial are dropped here instead of
                // kept.
                if (!TextUtils.isEmpty(pinyin)) {
                    String pinping = pinyin.substring(0, 1).toUpperCase();
                    TvLogger.i("filterData", "yinping--->" + pinping);
                    if(strList.contains(pinping))
                        contents.add(contentInfo);
                }
            }
            // Sorts the matches by the upper-cased conversion of their first character, so within
            // A to F every A title comes before every B title. Every entry here already produced a
            // non-empty conversion above, so substring(0, 1) has a character to take;
            // Collections.sort is stable, so equal keys keep their list order.
            Collections.sort(contents, new Comparator<ContentInfo>() {
                @Override
                public int compare(ContentInfo objectA, ContentInfo objectB) {
                    String stringA = objectA.contentName.substring(0, 1);
                    String stringB = objectB.contentName.substring(0, 1);

                    stringB = PinyinUtils.converterToFirstSpell(stringB).toUpperCase();
                    stringA = PinyinUtils.converterToFirstSpell(stringA).toUpperCase();
                    return stringA.compareTo(stringB);
                }
            });
            MusicSelectCache.getInstance().setContentInfos(contents);
        }
    }

    /**
     * Counts the no-music entry plus one per non-null advert, the same entries that were added
     * ahead of the cloud tracks. For example, with three adverts of which one is null, the count
     * is 3, and a six-item list leaves three cloud tracks to filter. It reads the advert list
     * again at filter time, so the count matches only while that list is unchanged since the
     * content list was built.
     */
    private int leadingEntryCount() {
        int count = 1;
        List<AdverInfoMusicBean.AdvertInfosMusicInfos> adverts = CommonUtil.getAdvertInfosMusic();
        if (adverts != null) {
            for (AdverInfoMusicBean.AdvertInfosMusicInfos advert : adverts) {
                if (advert != null) {
                    count++;
                }
            }
        }
        return count;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Called by AudioPlayer and directly with codes -100 for local failures; it cancels the
        // pending timeout and shows the failure toast unless this attempt already showed one.
        if (!playErrorShown) {
            AudioPlayer.getInstance().removeTimeOutHandlerMessage();
            view.showMusicAboutToast(context.getResources().getString(R.string.music_select_play_fail_msg));
            playErrorShown = true;
        }
        // Returning false tells MediaPlayer the error was not handled, which by its contract leads
        // to the completion callback.
        return false;
    }


    /**
     * Stops whichever player is in use, cancels the timeout and detaches this presenter from
     * AudioPlayer's timeout callback.
     */
    public void onStop() {
        if (useIjkPlayer) {
            ijkPlayer.stop();
        }
        AudioPlayer.getInstance().removeTimeOutHandlerMessage();
        AudioPlayer.getInstance().setOnPlayMusicTimeOutListener(null);
    }
    /**
     * Set only by the constructor; ijkPlayer exists only when this is true, and the ijk branches
     * below rely on that.
     */
    private boolean useIjkPlayer = false;
    private AudioIjkPlayer ijkPlayer;

    /**
     * Wires the ijk player so it starts as soon as it finishes preparing, and resets and releases
     * it when a track completes.
     */
    private void initPlayer() {
        ijkPlayer = AudioIjkPlayer.newInstance();
        ijkPlayer.setAudioListener(new SimpleAudioStateListener() {
            @Override
            public void onPrepared(IMediaPlayer mediaPlayer) {
                ijkPlayer.start();
            }

            @Override
            public void onError(IMediaPlayer mediaPlayer, int what, int extra) {
                super.onError(mediaPlayer, what, extra);
            }

            @Override
            public void onComplete(IMediaPlayer mediaPlayer) {
                ijkPlayer.reset();
                ijkPlayer.release();
            }
        });
    }


    /**
     * Stops current playback, checks the network, then either treats the entry as silence or picks
     * a URL and starts playback on a new thread. The view's onMusicSelect is the success signal;
     * every failure path goes through onError or a toast instead.
     */
    public void playSelectMusic(final ContentInfo contentInfo, final int postion) {
        AudioPlayer.getInstance().stopPlay();
        playErrorShown = false;
        if(!model.isNetWorkConnected(context)){ //无网络连接
            if (!playErrorShown) {
                if (useIjkPlayer) {
                    ijkPlayer.stop();
                } else {
                    AudioPlayer.getInstance().removeTimeOutHandlerMessage();
                }
                view.showMusicAboutToast(context.getResources().getString(R.string.music_select_play_no_network));
                playErrorShown = true;
            }
            return;
        }
        AudioPlayer.getInstance().setOnPlayMusicTimeOutListener(this);
        if (contentInfo != null) {
            // An entry with an empty ID and a name equal to the fixed string below is played as
            // silence: playback stops and the view is told it was selected, with no timeout armed.
            // Advert entries never match this test because their ID is their name.
            String contentId = contentInfo.contentID;
            String contentName = contentInfo.contentName;
            /*如果音乐id为空, 那么播放无声音乐的时候不提示音乐超时的情况*/
            if (StringUtil.isEmpty(contentId) && !StringUtil.isEmpty(contentName) && contentName.equals("\u65e0\u97f3\u4e50")) {
                if (useIjkPlayer) {
                    ijkPlayer.stop();
                } else {
                    AudioPlayer.getInstance().stopPlay();
                    AudioPlayer.getInstance().removeTimeOutHandlerMessage();
                }
                view.onMusicSelect(contentInfo);
            } else {
                // URLs are tried in order presentHURL, presentURL, presentLURL; for example an
                // advert entry, which only has presentURL, plays from that second choice.
                String url = contentInfo.presentHURL;
                if (StringUtil.isEmpty(url)) {
                    url = contentInfo.presentURL;
                }
                if (StringUtil.isEmpty(url)) {
                    url = contentInfo.presentLURL;
                }
                if (!StringUtil.isEmpty(url)) {
                    String finalUrl = url;
                    // The player calls run on this new thread, so onMusicSelect, and onError when
                    // play returns false, are called off the caller's thread. Exceptions are only
                    // printed, so a throw here shows no toast.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (useIjkPlayer) {
                                    ijkPlayer.startPlay(finalUrl);
                                    view.onMusicSelect(contentInfo);
                                } else {
                                    PlayConfig playConfig = PlayConfig.url(finalUrl)
                                            .looping(true)
                                            .build();
                                    boolean isPlay = AudioPlayer.getInstance()
                                            .play(playConfig, MusicSelectPresenter.this, MusicSelectPresenter.this);
                                    if (isPlay) {
                                        view.onMusicSelect(contentInfo);
                                    } else {
                                        // play returning false is reported through the same path
                                        // as a player error, with -100 marking a local failure and
                                        // no MediaPlayer.
                                        onError(null, -100, -100);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    onError(null, -100, -100);
                }
            }
        } else {
            onError(null, -100, -100);
        }
    }

    /**
     * Stops the ijk player when it is in use and always stops the shared AudioPlayer too.
     */
    public void stopMusic() {
        if (useIjkPlayer) {
            ijkPlayer.stop();
        }
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void timeOut() {
        // Shows the timeout toast only if no error or network toast was already shown for this
        // attempt.
        if (!playErrorShown) {
            view.showMusicAboutToast(context.getResources().getString(R.string.music_select_play_time_out));
            playErrorShown = true;
        }
    }



    /**
     * Stops AudioPlayer, resets and releases the ijk player if one was created, and unsubscribes
     * the model.
     */
    public void unsubscribe() {
        AudioPlayer.getInstance().stopPlay();
        if (ijkPlayer != null) {
            ijkPlayer.reset();
            ijkPlayer.release();
        }
        model.unsubscribe();
    }
}
