/*
 * Holds a paged list of ContentInfo items for one user tag and tracks how far loading has got. The
 * public loadMore asks the subclass's abstract loadMore for the next PAGE_SIZE range, appends the
 * results and updates loadState and end. Subclasses can delegate to the static loadMore. It picks
 * the individual-content query or the tag-content query by tagID, checks the response and fills
 * each item's createTime before returning the page. Both setUserTagInfo and reset are expected
 * before the first load: the static helper needs a tag, and loadState stays null until reset or
 * loadMore sets it.
 */
package com.chinamobile.caiyun.db;

import android.support.annotation.Nullable;

import com.chinamobile.caiyun.model.MainModel;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.net.bean.Exif;
import com.chinamobile.caiyun.net.bean.UserTagInfo;
import com.chinamobile.caiyun.net.rsp.GetIndividualContentOutput;
import com.chinamobile.caiyun.net.rsp.QryTagContentOutput;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Func1;

/**
 * 类说明：所有要显示Items 的地方, 都把显示的数据放在这里
 */

public abstract class ContentInfoCache {
    /**
     * Number of items asked for per page; the range bounds step by this amount.
     */
    public static final int PAGE_SIZE = 200;
    /**
     * Shared with callers through getContentInfos, which returns this live list.
     */
    private List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
    protected UserTagInfo userTagInfo;
    protected LoadState loadState;
    /**
     * Upper bound of the last range requested; the next request starts at end + 1.
     */
    protected int end = 0;

    public List<ContentInfo> getContentInfos() {
        return contentInfos;
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public UserTagInfo getUserTagInfo() {
        return userTagInfo;
    }

    public void loadMore(final Func1<List<ContentInfo>, Void> callback, @Nullable final OnFailed failed) {
        if (loadState == LoadState.LOAD_ALL) {
            // Once everything is loaded, no request is made and the callback gets the whole
            // accumulated list instead of a single page.
            callback.call(contentInfos);
            return;
        }
        loadState = LoadState.LOAD_LOADING;
        // Example: with end 0 this requests items 1 to 200; after success end is 200 and the next
        // call requests 201 to 400.
        loadMore(end + 1, end + PAGE_SIZE, new Func1<List<ContentInfo>, Void>() {
            @Override
            public Void call(List<ContentInfo> list) {
                if (list == null || list.isEmpty()) {
                    // An empty or null page is taken to mean the server has nothing more to give.
                    loadState = LoadState.LOAD_ALL;
                } else {
                    loadState = LoadState.LOAD_NONE;
                }
                if (list != null) {
                    getContentInfos().addAll(list);
                }
                // Advances by a full PAGE_SIZE even when the page was shorter.
                setEnd(end + PAGE_SIZE);
                onLoadMoreSuccess(list);
                // Here the callback gets only the new page (possibly null), unlike the LOAD_ALL
                // path above.
                callback.call(list);
                return null;
            }
        }, new OnFailed() {
            @Override
            public Void call(String s) {
                // end is left unchanged on failure, so the next loadMore asks for the same range
                // again.
                loadState = LoadState.LOAD_FAILED;
                if (failed != null) {
                    failed.call(s);
                }
                return null;
            }
        });
    }

    /**
     * Implementations must finish by calling either callback or failed; otherwise loadState stays
     * LOAD_LOADING.
     */
    protected abstract void loadMore(int start, int finish, Func1<List<ContentInfo>, Void> callback, @Nullable OnFailed failed);

    /**
     * 让子类处理
     *
     * @param list
     */
    protected void onLoadMoreSuccess(List<ContentInfo> list) {
    }

    /**
     * 重置这个cache
     */
    public void reset() {
        // Clearing the list in place keeps references from getContentInfos valid, but they now see
        // it empty.
        contentInfos.clear();
        end = 0;
        loadState = LoadState.LOAD_NONE;
    }

    protected void setEnd(int end) {
        this.end = end;
    }

    public void setUserTagInfo(UserTagInfo userTagInfo) {
        this.userTagInfo = userTagInfo;
    }

    /**
     * Receives an error message or a result code as text; it may also be an empty string.
     */
    public interface OnFailed extends Func1<String, Void> {
    }

    public enum LoadState {
        LOAD_FAILED, LOAD_ALL, LOAD_LOADING, LOAD_NONE
    }


    /**
     * contentInfoCache.userTagInfo and its tagID must be set before this is called. Start and
     * finish are passed on unchanged as the range to query.
     */
    public static void loadMore(int start, int finish, final Func1<List<ContentInfo>, Void> callback, @Nullable final OnFailed failed, ContentInfoCache contentInfoCache) {
        // The tag with this exact ID is loaded through the individual-content query; every other
        // tag goes through the tag-content query below.
        if (contentInfoCache.userTagInfo.tagID.equals("TAG_ID_ALL_XXXX_PHOTO")) {
            RxSubscribe<GetIndividualContentOutput> rxSunscribe = new RxSubscribe<GetIndividualContentOutput>() {
                @Override
                protected void _onError(String s) {
                    if (failed != null) {
                        failed.call(s);
                    }
                }

                @Override
                protected void _onNext(GetIndividualContentOutput getIndividualContentOutput) {
                    // A null output, a non-zero resultCode or a missing response body all end in
                    // failed, and callback is not called.
                    if (getIndividualContentOutput == null) {
                        if (failed != null) {
                            failed.call("");
                        }
                        return;
                    }
                    if (getIndividualContentOutput.resultCode != 0) {
                        if (failed != null) {
                            failed.call("" + getIndividualContentOutput.resultCode);
                        }
                        return;
                    }

                    if (getIndividualContentOutput.getIndividualContentRsp == null) {
                        if (failed != null) {
                            failed.call("");
                        }
                        return;
                    }
                    List<ContentInfo> tempContentList = new ArrayList<>();
                    ContentInfo[] contentList = getIndividualContentOutput.getIndividualContentRsp.contentList;
                    if (contentList != null) {
                        // A fixed-size view over the response array; a null array leaves an empty
                        // list, which the caller treats as no more data.
                        tempContentList = Arrays.asList(contentList);
                    }

                    for (ContentInfo contentInfo : tempContentList) {
                        Exif exif = contentInfo.exif;
                        String createTime = contentInfo.updateTime;
                        // The EXIF capture time takes priority when present and non-empty;
                        // otherwise updateTime is used as the creation time.
                        if (exif != null && !StringUtil.isEmpty(exif.createTime)) {
                            createTime = contentInfo.exif.createTime;
                        }
                        contentInfo.createTime = createTime;
                    }
                    callback.call(tempContentList);
                }
            };
            new MainModel().loadIndividualContentInfo(start, finish, rxSunscribe);
            return;
        }
        RxSubscribe<QryTagContentOutput> rx = new RxSubscribe<QryTagContentOutput>() {
            @Override
            protected void _onError(String s) {
                if (failed != null) {
                    // This branch drops the error text and reports an empty string, unlike the
                    // individual-content branch, which passes s through.
                    failed.call("");
                }
            }

            @Override
            protected void _onNext(QryTagContentOutput qryTagContentOutput) {
                if (qryTagContentOutput == null) {
                    if (failed != null) {
                        failed.call("");
                    }
                    return;
                }
                if (qryTagContentOutput.resultCode != 0) {
                    if (failed != null) {
                        failed.call("" + qryTagContentOutput.resultCode);
                    }
                    return;
                }

                if (qryTagContentOutput.qryTagContentRsp == null) {
                    if (failed != null) {
                        failed.call("");
                    }
                    return;
                }
                List<ContentInfo> tempContentList = new ArrayList<>();
                ContentInfo[] contentList = qryTagContentOutput.qryTagContentRsp.contentList;
                if (contentList != null) {
                    tempContentList = Arrays.asList(contentList);
                }

                for (ContentInfo contentInfo : tempContentList) {
                    Exif exif = contentInfo.exif;
                    String createTime = contentInfo.updateTime;
                    if (exif != null && !StringUtil.isEmpty(exif.createTime)) {
                        createTime = contentInfo.exif.createTime;
                    }
                    contentInfo.createTime = createTime;
                }
                callback.call(tempContentList);
            }
        };
        new MainModel().loadUseTagContentInfo(contentInfoCache.userTagInfo, start, finish, rx);
    }
}
