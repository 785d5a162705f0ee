/*
 * Keeps one process-wide list of selectable music for playback, packing ContentInfo entries into
 * rows of at most two. addContentInfos, setContentInfos and addLocalNoneContentInfos all append to
 * the same list rather than replace it. After each grouping, needUpdateStart and needUpdateCount
 * describe which rows changed. The lookups scan rows in order and match by object identity, by
 * contentID or by any of three URLs, and the next-track helpers pick the following entry, a random
 * entry or a fixed fallback entry. loadState is only stored here: callers change it through
 * setLoadState, and clear resets it.
 */
package com.chinamobile.caiyun.db;

import android.text.TextUtils;

import com.chinamobile.caiyun.bean.MusicSelectItem;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicSelectCache {
    /**
     * findNextForSingleCycleError compares the first entry of this array against contentID, not
     * contentName.
     */
    public static final String[] LOCAL_MUSIC_NAME = {"清新", "舒缓", "舒适"};
    private LoadState loadState;
    /**
     * Rows filled by groupContentInfos and addLocalNoneContentInfos hold one or two entries. The
     * list object is kept for the singleton's lifetime, so references handed out by
     * getMusicSelectItemArrayList stay live.
     */
    private ArrayList<MusicSelectItem> musicSelectItems;

    /**
     * Index of the last row that existed before the latest grouping, or -1 if there was none; that
     * row may itself have received one more entry.
     */
    private int needUpdateStart;
    /**
     * Number of rows appended by the latest grouping.
     */
    private int needUpdateCount;

    private List<ContentInfo> contentInfos = new ArrayList<>();

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final MusicSelectCache instance = new MusicSelectCache();

    private MusicSelectCache() {
        loadState = LoadState.LOAD_NONE;
        musicSelectItems = new ArrayList<>();
    }

    public static MusicSelectCache getInstance() {
        return instance;
    }

    public void addContentInfos(Iterable<ContentInfo> contentInfos) {
        // groupContentInfos adds to the existing list and returns that same list, so this
        // assignment appends rather than replaces.
        this.musicSelectItems = groupContentInfos(contentInfos);
    }

    public void addLocalNoneContentInfos() {
        // The no-music entry has a null contentID, which keeps it out of getMusicRemoteUrls and
        // findContentInfoByID. Its presentURL of "none" lets findContentInfoByUrl find it.
        ContentInfo noContentInfo = new ContentInfo();
        noContentInfo.contentName = "无音乐";
        noContentInfo.contentID = null;
        noContentInfo.presentURL = "none";

        /**
         * 按照自己原有的数据流进行处理,有最新的,没最新的
         */
        if (musicSelectItems.isEmpty()) {
            //生成一个新的musicSelectItems
            MusicSelectItem musicSelectItem = new MusicSelectItem();
            musicSelectItem.contents = new ArrayList<>();

            musicSelectItem.contents.add(noContentInfo);

            musicSelectItems.add(musicSelectItem);
        } else {
            //有最新的result集合
            MusicSelectItem musicSelectItem = musicSelectItems.get(musicSelectItems.size() - 1);

            // Same two-per-row packing as groupContentInfos: a half-full last row takes the entry,
            // and a full one gets a new row after it. needUpdateStart and needUpdateCount are not
            // changed here.
            if (musicSelectItem.contents.size() < 2) {
                musicSelectItem.contents.add(noContentInfo);
            } else {
                MusicSelectItem musicSelectItemNew = new MusicSelectItem();
                musicSelectItemNew.contents = new ArrayList<>();
                musicSelectItemNew.contents.add(noContentInfo);
                musicSelectItems.add(musicSelectItemNew);
            }
        }
    }

    /**
     * 清楚缓存数据
     */
    public void clear() {
        // Empties the list in place instead of replacing it; needUpdateStart and needUpdateCount
        // keep their last values.
        if (this.musicSelectItems != null) {
            this.musicSelectItems.clear();
        }
        this.loadState = LoadState.LOAD_NONE;
    }

    private ArrayList<MusicSelectItem> groupContentInfos(Iterable<ContentInfo> srcContentInfos) {
        needUpdateCount = 0;
        // Taken before appending, so it points at the old last row, which the loop may still fill.
        needUpdateStart = musicSelectItems.size() - 1;

        for (ContentInfo contentInfo : srcContentInfos) {
            if (this.musicSelectItems.isEmpty()) {
                MusicSelectItem item = new MusicSelectItem();
                item.contents = new ArrayList<>();

                item.contents.add(contentInfo);
                musicSelectItems.add(item);
            } else {
                MusicSelectItem item = musicSelectItems.get(musicSelectItems.size() - 1);
                // A last row with one entry takes the next item; a full row starts a new one.
                if (item.contents.size() < 2) {
                    item.contents.add(contentInfo);
                } else {
                    item = new MusicSelectItem();
                    item.contents = new ArrayList<>();
                    item.contents.add(contentInfo);
                    musicSelectItems.add(item);
                }
            }
        }

        // Example: with three rows and one entry in the last row, start is 2. Adding three items
        // fills row 2, then opens row 3 and fills it, so size is 4 and the count is 4 - 1 - 2 = 1.
        needUpdateCount = musicSelectItems.size() - 1 - needUpdateStart;
        return musicSelectItems;
    }

    public int findAlbumItemPosition(String groupDate) {
        if (musicSelectItems != null) {
            for (int i = 0; i < musicSelectItems.size(); i++) {
            }
        }

        return 0;
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    public ArrayList<MusicSelectItem> getMusicSelectItemArrayList() {
        return this.musicSelectItems;
    }

    public int getNeedUpdateStart() {
        return this.needUpdateStart;
    }

    public int getNeedUpdateCount() {
        return this.needUpdateCount;
    }

    public int getCount() {
        // Counts rows, not songs: five entries packed in pairs give 3.
        return musicSelectItems == null ? 0 : musicSelectItems.size();
    }

    public enum LoadState {
        LOAD_FAILED, LOAD_ALL, LOAD_LOADING, LOAD_NONE
    }

    public List<ContentInfo> getContentInfos() {
        return contentInfos;
    }

    public int[] findContentIndex(ContentInfo contentInfo) {
        // Returns {row, position} of the first entry that is the same object as contentInfo; equal
        // but distinct objects are not found. When nothing matches it returns {0, 0}, the same
        // result as a match in the first slot.
        int[] index = {0, 0};
        if (musicSelectItems == null || musicSelectItems.isEmpty() || musicSelectItems.size() <= 0) {
            return index;
        } else {
            for (int i = 0; i < musicSelectItems.size(); i++) {
                MusicSelectItem item = musicSelectItems.get(i);
                if (item == null || item.contents == null || item.contents.size() <= 0) {
                    continue;
                }

                for (int j = 0; j < item.contents.size(); j++) {
                    if (contentInfo == item.contents.get(j)) {
                        index[0] = i;
                        index[1] = j;
                        return index;
                    }
                }
            }
        }

        return index;
    }

public ContentInfo findContentInfoByID(String contentID) {
    // An empty or null ID returns null at once, so entries with a null contentID, such as the
    // no-music entry, never match.
    if (StringUtil.isEmpty(contentID)) {
        return null;
    }
    if (musicSelectItems == null || musicSelectItems.isEmpty() || musicSelectItems.size() <= 0) {
        return null;
    } else {
        for (int i = 0; i < musicSelectItems.size(); i++) {
            MusicSelectItem item = musicSelectItems.get(i);
            if (item == null || item.contents == null || item.contents.size() <= 0) {
                continue;
            }

            for (int j = 0; j < item.contents.size(); j++) {
                ContentInfo contentInfo = item.contents.get(j);
                if (contentID.equals(contentInfo.contentID)) {
                    return contentInfo;
                }
            }
        }
    }

    return null;
}

public ContentInfo findContentInfoByUrl(String presentURL) {
    if (StringUtil.isEmpty(presentURL)) {
        return null;
    }
    if (musicSelectItems == null || musicSelectItems.isEmpty() || musicSelectItems.size() <= 0) {
        return null;
    } else {
        for (int i = 0; i < musicSelectItems.size(); i++) {
            MusicSelectItem item = musicSelectItems.get(i);
            if (item == null || item.contents == null || item.contents.size() <= 0) {
                continue;
            }

            for (int j = 0; j < item.contents.size(); j++) {
                ContentInfo contentInfo = item.contents.get(j);
                // Any of the three URL fields may match. presentURL is non-empty here, so null
                // fields never compare equal to it.
                if (TextUtils.equals(presentURL, contentInfo.presentURL)
                        || TextUtils.equals(presentURL, contentInfo.presentHURL)
                        || TextUtils.equals(presentURL, contentInfo.presentLURL)) {
                    return contentInfo;
                }
            }
        }
    }
    return null;
}

/**
 * Returns the entry after contentInfo in row order, wrapping around at the end. Example with rows
 * [A, B] and [C]: A gives B from the same row; B sets the flag, and the next non-empty row yields
 * C; C, in the last slot, falls through to the first row's first entry, A. An entry not in the
 * list (matching is by identity) also yields A.
 */
public ContentInfo findNextForListCycle(ContentInfo contentInfo) {
    if (musicSelectItems == null || musicSelectItems.isEmpty() || musicSelectItems.size() <= 0) {
        return null;
    } else {
        boolean isFindNext = false; //是否找到了当前的音乐，如果找到是，就可以在下次循环时返回找到的音乐
        for (int i = 0; i < musicSelectItems.size(); i++) {
            MusicSelectItem item = musicSelectItems.get(i);
            if (item == null || item.contents == null || item.contents.size() <= 0) {
                continue;
            }

            //找到当前对象
            if (!isFindNext) {
                for (int j = 0; j < item.contents.size(); j++) {
                    ContentInfo tempItem = item.contents.get(j);
                    if (tempItem == contentInfo) {
                        if (TextUtils.equals(tempItem.presentURL, contentInfo.presentURL)
                                && TextUtils.equals(tempItem.contentName, contentInfo.contentName)) {
                            // A later slot in the same row is returned directly.
                            if ((j + 1) < item.contents.size()) {
                                return item.contents.get(j + 1);
                            } else {
                                // The current entry is last in its row, so the flag makes the next
                                // non-empty row return its first entry.
                                isFindNext = true;
                                break;
                            }
                        }
                    }
                }

                // Skips the return below while still searching, and also right after the flag is
                // set in this row, so the answer comes from a following row.
                continue;
            }

            //当前对象找到去下一个
            return item.contents.get(0);

        }
    }

    // Reached when the current entry is the last in the list or was not found. It wraps to the
    // first row's first entry, or returns null if that row has none.
    if (musicSelectItems.isEmpty() || musicSelectItems.get(0).contents == null
            || musicSelectItems.get(0).contents.size() <= 0) {
        return null;
    }

    //若下一首是空，则设为第一个
    return musicSelectItems.get(0).contents.get(0);
}

public ContentInfo findNextForRamDom() {
    if (musicSelectItems == null || musicSelectItems.isEmpty() || musicSelectItems.size() <= 0) {
        return null;
    } else {
        Random random = new Random();
        // Picks a row first, then a slot within that row.
        int groupItemCount = random.nextInt(musicSelectItems.size());

        MusicSelectItem item = musicSelectItems.get(groupItemCount);
        // An empty chosen row gives null rather than a try at another row.
        if (item == null || item.contents == null || item.contents.size() <= 0) {
            return null;
        }

        int itemCount = random.nextInt(item.contents.size());
        return item.contents.get(itemCount);
    }
}

public ContentInfo findNextForSingleCycleError() {
    if (musicSelectItems == null || musicSelectItems.isEmpty() || musicSelectItems.size() <= 0) {
        return null;
    } else {
        for (MusicSelectItem item : musicSelectItems) {
            for (ContentInfo info : item.contents) {
                // Returns the first entry whose contentID equals the first LOCAL_MUSIC_NAME value,
                // or null when none does.
                if (info.contentID != null && LOCAL_MUSIC_NAME[0].equals(info.contentID)) {
                    return info;
                }
            }
        }
    }

    return null;
}

public ContentInfo getNoMusicContentInfo() {
    // Builds a new object on every call, so identity-based lookups such as findContentIndex and
    // findNextForListCycle never match it, not even against the entry added by
    // addLocalNoneContentInfos.
    ContentInfo noContentInfo = new ContentInfo();
    noContentInfo.contentName = "无音乐";
    noContentInfo.contentID = null;
    noContentInfo.presentURL = "none";
    return noContentInfo;
}

public ArrayList<String> getMusicRemoteUrls() {
    ArrayList<String> urls = new ArrayList<>();
    for (MusicSelectItem item : musicSelectItems) {
        for (ContentInfo info : item.contents) {
            // Entries without a contentID, such as the no-music entry, are left out.
            if (StringUtil.isEmpty(info.contentID)) {
                continue;
            }
            // Prefers presentHURL, then presentURL, and otherwise adds presentLURL as it is.
            if (!TextUtils.isEmpty(info.presentHURL)) {
                urls.add(info.presentHURL);
            } else if (!TextUtils.isEmpty(info.presentURL)) {
                urls.add(info.presentURL);
            } else {
                urls.add(info.presentLURL);
            }
        }
    }
    return urls;
}

public ArrayList<String> getMusicLocalAndRemoteUrls() {
    ArrayList<String> urls = new ArrayList<>();
    for (MusicSelectItem item : musicSelectItems) {
        for (ContentInfo info : item.contents) {
            // Unlike getMusicRemoteUrls, this keeps every entry, including the no-music one with
            // its "none" URL, and uses only presentURL.
            urls.add(info.presentURL);
        }
    }
    return urls;
}

/**
 * Returns the first entry of the first row that has any, or null when all rows are empty.
 */
public ContentInfo getDefaultOne() {
    if (musicSelectItems == null || musicSelectItems.isEmpty() || musicSelectItems.size() <= 0) {
        return null;
    }

    for (int i = 0; i < musicSelectItems.size(); i++) {
        MusicSelectItem item = musicSelectItems.get(i);
        if (item == null || item.contents == null || item.contents.size() <= 0) {
            continue;
        }
        return item.contents.get(0);
    }
    return null;
}

public void setContentInfos(Iterable<ContentInfo> contentInfos) {
    // Same as addContentInfos: appends to the current rows.
    this.musicSelectItems = groupContentInfos(contentInfos);
}
}
