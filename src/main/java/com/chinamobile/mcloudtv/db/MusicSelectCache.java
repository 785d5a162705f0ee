/*
 * Keeps a single app-wide set of music choices, laid out as rows of at most two ContentInfo
 * entries each. Incoming lists are added by transferMusicSelectItem, which fills the last row
 * before it opens a new one. It also records which rows changed, so a view can refresh only that
 * range through getNeedUpdateStart and getNeedUpdateCount. The lookup methods scan rows in order
 * and match entries by URL, by ID or by reference. The playback helpers pick the next entry in
 * sequence, at random, or by a fixed ID, and loadState is only set by callers and reset by clear.
 */
package com.chinamobile.mcloudtv.db;

import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.MusicSelectItem;
import com.chinamobile.caiyun.bean.net.common.AdverInfoMusicBean;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicSelectCache {

    /**
     * findNextForSingleCycleError matches entry IDs against index 0. getLocal3Musics sets each
     * entry's ID to its name, so a local entry is found by that name.
     */
    public static final String[] LOCAL_MUSIC_NAME = { "清新", "舒缓", "舒适" };

    /**
     * Created once when the class loads; every getInstance call returns this same object.
     */
    private static final MusicSelectCache ourInstance = new MusicSelectCache();

    /**
     * Each row holds one or two entries. getMusicSelectItemArrayList returns this list itself, so
     * callers see later appends and clears.
     */
    private ArrayList<MusicSelectItem> musicSelectItemArrayList;
    private LoadState               loadState = LoadState.LOAD_NONE;
    private List<ContentInfo> contentInfos;
    /**
     * Number of rows created by the most recent transferMusicSelectItem call.
     */
    private int newAddIndex;
    /**
     * Index of the last row that existed before the most recent append, or -1 if the list was
     * empty then.
     */
    private int newAddStart;

    private MusicSelectCache() {
        musicSelectItemArrayList = new ArrayList<>();
        contentInfos = new ArrayList<>();
    }

    public static MusicSelectCache getInstance() {
        return ourInstance;
    }


    /**
     * Appends to the existing list in place and returns that same list. Example: rows [A,B],[C]
     * plus D,E,F gives [A,B],[C,D],[E,F], with newAddStart = 1 and newAddIndex = 3 - 1 - 1 = 1.
     */
    private ArrayList<MusicSelectItem> transferMusicSelectItem(Iterable<ContentInfo> contentInfos) {
        newAddIndex = 0;
        // The last existing row is the start because it may receive the first new items.
        newAddStart = musicSelectItemArrayList.size() - 1;
        for (ContentInfo contentInfo : contentInfos) {
            if (musicSelectItemArrayList.isEmpty()) {
                //如果一行都没有则创建新的一行数据
                MusicSelectItem musicSelectItem = new MusicSelectItem();
                musicSelectItem.contents = new ArrayList<>();
                musicSelectItem.contents.add(contentInfo);
                musicSelectItemArrayList.add(musicSelectItem);
            } else {
                //如果不是第一次判断最后一行的个数是否已满两个
                MusicSelectItem musicSelectItem = musicSelectItemArrayList.get(musicSelectItemArrayList.size()
                                                                                                   - 1);
                if (musicSelectItem.contents.size() < 2) {
                    musicSelectItem.contents.add(contentInfo);
                } else {
                    //如果已经满了则创建新的一行数据
                    MusicSelectItem newItem = new MusicSelectItem();
                    newItem.contents = new ArrayList<>();
                    newItem.contents.add(contentInfo);
                    musicSelectItemArrayList.add(newItem);
                }
            }
        }
        // Counts rows created by this call, not the partly filled start row. From an empty list
        // with three items: 2 rows, start -1, so 2 - 1 - (-1) = 2.
        newAddIndex = musicSelectItemArrayList.size() - 1 - newAddStart;
        return musicSelectItemArrayList;
    }

    /**
     * Same as setContentInfos: both append and neither replaces the current rows.
     */
    public void addContentInfos(Iterable<ContentInfo> contentInfos) {
        musicSelectItemArrayList = transferMusicSelectItem(contentInfos);
    }


    /**
     * Adds a placeholder entry with the same two-per-row packing, but leaves newAddStart and
     * newAddIndex unchanged. Its null ID makes getMusicRemoteUrls skip it, while
     * getMusicLocalAndRemoteUrls includes its "none" URL.
     */
    public void addLocalNoneContentInfos() {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentName("无音乐");
        contentInfo.setContentID(null);
        contentInfo.setPresentURL("none");

        if (musicSelectItemArrayList.isEmpty()) {
            MusicSelectItem musicSelectItem = new MusicSelectItem();
            musicSelectItem.contents = new ArrayList<>();
            musicSelectItem.contents.add(contentInfo);
            musicSelectItemArrayList.add(musicSelectItem);
        } else {
            //如果不是第一次判断最后一行的个数是否已满两个
            MusicSelectItem musicSelectItem = musicSelectItemArrayList.get(musicSelectItemArrayList.size() - 1);
            if (musicSelectItem.contents.size() < 2) {
                musicSelectItem.contents.add(contentInfo);
            } else {
                //如果已经满了则创建新的一行数据
                MusicSelectItem newItem = new MusicSelectItem();
                newItem.contents = new ArrayList<>();
                newItem.contents.add(contentInfo);
                musicSelectItemArrayList.add(newItem);
            }
        }
    }

    /**
     * Flattens every entry's presentURL in row order, including the placeholder and any null URLs.
     */
    public ArrayList<String> getMusicLocalAndRemoteUrls() {
        ArrayList<String> musciUrls = new ArrayList<>();
        for (MusicSelectItem musicSelectItem : musicSelectItemArrayList) {
            List<ContentInfo> contents = musicSelectItem.contents;
            for (ContentInfo info : contents) {
                musciUrls.add(info.getPresentURL());
            }
        }
        return musciUrls;
    }

    /**
     * Returns one URL for each entry that has a content ID, in row order.
     */
    public ArrayList<String> getMusicRemoteUrls() {
        ArrayList<String> musciUrls = new ArrayList<>();
        for (MusicSelectItem musicSelectItem : musicSelectItemArrayList) {
            List<ContentInfo> contents = musicSelectItem.contents;
            for (ContentInfo info : contents) {
                // Entries with an empty ID, such as the placeholder, are left out.
                if (StringUtil.isEmpty(info.getContentID())) {
                    continue;
                }
                // Prefers the H URL, then the plain URL. Otherwise it adds the L URL even if that
                // one is empty too.
                if (!TextUtils.isEmpty(info.getPresentHURL())) {
                    musciUrls.add(info.getPresentHURL());
                } else if (!TextUtils.isEmpty(info.getPresentURL())) {
                    musciUrls.add(info.getPresentURL());
                } else {
                    musciUrls.add(info.getPresentLURL());
                }
            }
        }
        return musciUrls;
    }

    public ArrayList<MusicSelectItem> getMusicSelectItemArrayList() {
        return musicSelectItemArrayList;
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    /**
     * Empties the list in place, so references already handed out also become empty. newAddStart
     * and newAddIndex keep their last values.
     */
    public void clear() {
        if (musicSelectItemArrayList != null) {
            musicSelectItemArrayList.clear();
        }
        loadState = LoadState.LOAD_NONE;
    }

    public enum LoadState {
        LOAD_FAILED,
        LOAD_ALL,
        LOAD_LOADING,
        LOAD_NONE
    }

    /**
     * The same as the number of rows, or 0 when the list is null.
     */
    public int getCount() {
        if (musicSelectItemArrayList == null) {
            return 0;
        }
        if (musicSelectItemArrayList.size() == 0) {
            return 0;
        }
        return musicSelectItemArrayList.size();
    }

    public LoadState getLoadState() {
        return loadState;
    }

    /**
     * Returns the first entry of the first non-empty row, or null if no row has entries.
     */
    public ContentInfo getDefaultOne() {
        ContentInfo picContent = null;
        if (musicSelectItemArrayList != null && !musicSelectItemArrayList.isEmpty()) {
            if (musicSelectItemArrayList.size() > 0) {
                MusicSelectItem pictureBookItem;
                for (int i = 0; i < musicSelectItemArrayList.size(); i++) {
                    pictureBookItem = musicSelectItemArrayList.get(i);
                    if (pictureBookItem != null && pictureBookItem.contents != null
                        && pictureBookItem.contents.size() > 0) {
                        picContent = pictureBookItem.contents.get(0);
                        break;
                    }
                }
            }
        }
        return picContent;
    }

    /**
     * The argument is compared with presentURL, then the H URL, then the L URL of each entry. The
     * first match in row order wins, and an empty argument returns null.
     */
    public ContentInfo findContentInfoByUrl(String albumId) {
        if (StringUtil.isEmpty(albumId)) {
            return null;
        }
        if (musicSelectItemArrayList != null && !musicSelectItemArrayList.isEmpty()) {
            if (musicSelectItemArrayList.size() > 0) {
                MusicSelectItem pictureBookItem;
                for (int i = 0; i < musicSelectItemArrayList.size(); i++) {
                    pictureBookItem = musicSelectItemArrayList.get(i);
                    if (pictureBookItem != null && pictureBookItem.contents != null
                        && pictureBookItem.contents.size() > 0) {
                        for (int j = 0; j < pictureBookItem.contents.size(); j++) {
                            ContentInfo picContent = pictureBookItem.contents.get(j);
                            if (TextUtils.equals(albumId, picContent.getPresentURL())) {
                                return picContent;
                            }
                            if (TextUtils.equals(albumId, picContent.getPresentHURL())) {
                                return picContent;
                            }
                            if (TextUtils.equals(albumId, picContent.getPresentLURL())) {
                                return picContent;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public int findAlbumItemPosition(String musicId) {
        int position = 0;
        if (musicSelectItemArrayList != null) {
            for (int i = 0; i < musicSelectItemArrayList.size(); i++) {}
        }

        return position;
    }

    /**
     * @param contentInfo
     * @return posotion item的位置,index 当前itme下的具体位置
     */
    public int [] findContentIndex(ContentInfo contentInfo){
        // Holds {row, column}. {0, 0} is also returned when nothing matches, so a miss looks the
        // same as the first entry.
        int [] position = {0, 0};
        MusicSelectItem pictureBookItem;
        if (musicSelectItemArrayList != null && !musicSelectItemArrayList.isEmpty()) {
            if (musicSelectItemArrayList.size() > 0) {
                for (int i = 0; i < musicSelectItemArrayList.size(); i++) {
                    pictureBookItem = musicSelectItemArrayList.get(i);
                    if (pictureBookItem != null && pictureBookItem.contents != null
                            && pictureBookItem.contents.size() > 0) {
                        for (int j = 0; j < pictureBookItem.contents.size(); j++) {
                            ContentInfo picContent = pictureBookItem.contents.get(j);
                            // Matches by reference, not equals, so an equal but separate
                            // ContentInfo is not found.
                            if (contentInfo == picContent) {
                                position[0] = i;
                                position[1] = j;
                                return position;
                            }
                        }
                    }
                }
            }
        }
        return position;
    }

    /**
     * 查找当前音乐的下一首音乐,找不到则返回第一首
     *
     * @param contentInfo
     * @return
     */
    public ContentInfo findNextForListCycle(ContentInfo contentInfo) {
        // Items are matched by reference and must then also have an equal URL and name. The last
        // item of a row leads to the first item of the next non-empty row. The last item overall,
        // or one not found, wraps to the first item of the first row. Returns null only when that
        // first row is empty.
        boolean isNext = false;
        MusicSelectItem pictureBookItem = null;
        if (musicSelectItemArrayList != null && !musicSelectItemArrayList.isEmpty()) {
            if (musicSelectItemArrayList.size() > 0) {
                for (int i = 0; i < musicSelectItemArrayList.size(); i++) {
                    pictureBookItem = musicSelectItemArrayList.get(i);
                    if (pictureBookItem != null && pictureBookItem.contents != null
                        && pictureBookItem.contents.size() > 0) {
                        // Reached only after the match was the last entry of an earlier row. Empty
                        // or null rows are skipped until a non-empty one is found.
                        if (isNext) {
                            return pictureBookItem.contents.get(0);
                        }
                        for (int j = 0; j < pictureBookItem.contents.size(); j++) {
                            ContentInfo picContent = pictureBookItem.contents.get(j);
                            if (picContent == contentInfo) {
                                if (TextUtils.equals(picContent.getPresentURL(), contentInfo.getPresentURL())
                                    && TextUtils.equals(picContent.getContentName(), contentInfo.getContentName())) {
                                    // Example: rows [A,B],[C]. Matching B sets j to 2, which
                                    // equals the row size, so isNext is set and the next row
                                    // returns C. Matching C falls through to the code below and
                                    // returns A.
                                    j++;
                                    if (j < pictureBookItem.contents.size()) {
                                        return pictureBookItem.contents
                                            .get(j);
                                    } else {
                                        isNext = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fallback for the last entry overall or an entry that was not found: wraps to the first
        // entry of the first row.
        if (!musicSelectItemArrayList.isEmpty()) {
            if (musicSelectItemArrayList.get(0).contents != null
                && musicSelectItemArrayList.get(0).contents.size() > 0) {
                return musicSelectItemArrayList.get(0).contents.get(0);
            }

        }
        return null;
    }

    /**
     * Builds a new object on each call and does not store it. Because findContentIndex and
     * findNextForListCycle compare references, they never match it against cached entries.
     */
    public ContentInfo getNoMusicContentInfo() {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentName("无音乐");
        contentInfo.setContentID(null);
        contentInfo.setPresentURL("none");
        return contentInfo;
    }


    /**
     * 随机查找下一条播放内容
     *
     * @return
     */
    public ContentInfo findNextForRamDom() {
        ContentInfo result = null;
        MusicSelectItem pictureBookItem = null;
        if (musicSelectItemArrayList != null && !musicSelectItemArrayList.isEmpty()) {
            if (musicSelectItemArrayList.size() > 0) {
                // Picks a row uniformly, then a column in that row. With rows [A,B],[C], C is
                // chosen with probability 1/2, and A and B with 1/4 each. An empty chosen row
                // gives null.
                Random rItem = new Random();
                int random = rItem.nextInt(musicSelectItemArrayList.size());
                pictureBookItem = musicSelectItemArrayList.get(random);
                if (pictureBookItem != null && pictureBookItem.contents != null
                    && pictureBookItem.contents.size() > 0) {
                    int r = rItem.nextInt(pictureBookItem.contents.size());
                    result = pictureBookItem.contents.get(r);
                }
            }
        }
        return result;
    }


    /**
     * Appends like addContentInfos. It does not clear existing rows first.
     */
    public void setContentInfos(Iterable<ContentInfo> contentInfos) {
        musicSelectItemArrayList = transferMusicSelectItem(contentInfos);
    }


    /**
     * 通过CONTENT ID 查找contentinfo
     *
     * @param contentId
     * @return
     */

    public ContentInfo findContentInfoByID(String contentId) {
        // Exact equals on the content ID; the first match in row order wins.
        if (StringUtil.isEmpty(contentId)) {
            return null;
        }
        if (musicSelectItemArrayList != null && !musicSelectItemArrayList.isEmpty()) {
            if (musicSelectItemArrayList.size() > 0) {
                MusicSelectItem musicSelectItem;
                for (int i = 0; i < musicSelectItemArrayList.size(); i++) {
                    musicSelectItem = musicSelectItemArrayList.get(i);
                    if (musicSelectItem != null && musicSelectItem.contents != null
                        && musicSelectItem.contents.size() > 0) {
                        for (int j = 0; j < musicSelectItem.contents.size(); j++) {
                            ContentInfo picContent = musicSelectItem.contents.get(j);
                            if (contentId.equals(picContent.getContentID())) {
                                return picContent;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 单曲循环
     *
     * @return
     */
    public ContentInfo findNextForSingleCycleError() {
        // Scans every entry without stopping early, so the last entry whose ID equals
        // LOCAL_MUSIC_NAME[0] is returned, or null if there is none.
        ContentInfo result = null;
        if (musicSelectItemArrayList != null && !musicSelectItemArrayList.isEmpty()) {
            if (musicSelectItemArrayList.size() > 0) {
                for (MusicSelectItem musicSelectItem : musicSelectItemArrayList) {
                    for (ContentInfo pContentInfo : musicSelectItem.contents) {
                        if(pContentInfo.getContentID() != null && LOCAL_MUSIC_NAME[0].equals(pContentInfo.getContentID())){
                            result = pContentInfo;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Value from the most recent transferMusicSelectItem call.
     */
    public int getNeedUpdateCount() {
        return newAddIndex;
    }

    /**
     * Row index from the most recent transferMusicSelectItem call, -1 when that call started from
     * an empty list.
     */
    public int getNeedUpdateStart() {
        return newAddStart;
    }


    public List<ContentInfo> getContentInfos() {
        return contentInfos;
    }

    /**
     * Builds a new list on each call from CommonUtil.getAdvertInfosMusic, using each bgm name as
     * both name and ID. The list is not added to the cache. The capacity of 3 is only the initial
     * size, null entries are skipped, and a null or empty source returns an empty list.
     */
    public List<ContentInfo> getLocal3Musics() {
        List<ContentInfo> localMusics = new ArrayList<>(3);
        List<AdverInfoMusicBean.AdvertInfosMusicInfos> advertInfosMusicInfos = CommonUtil.getAdvertInfosMusic();
        if(advertInfosMusicInfos != null && !advertInfosMusicInfos.isEmpty()) {
            for (int i = 0; i < advertInfosMusicInfos.size(); i++) {
                AdverInfoMusicBean.AdvertInfosMusicInfos info = advertInfosMusicInfos.get(i);
                if(info == null){
                    continue;
                }
                ContentInfo contentInfo = new ContentInfo();
                contentInfo.setContentName(info.getBgmName());
                contentInfo.setContentID(info.getBgmName());
                contentInfo.setPresentURL(info.getDownloadUrl());
                localMusics.add(contentInfo);
            }
        }
        return localMusics;
    }
}
