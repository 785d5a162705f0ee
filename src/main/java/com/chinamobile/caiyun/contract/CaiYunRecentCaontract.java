/*
 * Defines the view and presenter for content the user added recently. The presenter queries recent
 * items and exposes the fetched data as a whole list and by position. It also resolves download
 * URLs and starts or cancels downloads through a DownloadListener. The view receives load failure,
 * no-network, page, download and cache-cleared callbacks.
 */
package com.chinamobile.caiyun.contract;

import cn.weldabex.updownloadlib.download.DownloadListener;

import com.chinamobile.caiyun.bean.RecentInItem;
import com.chinamobile.caiyun.net.req.QueryRecentReq;
import com.chinamobile.caiyun.net.rsp.QryRecentContentInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface CaiYunRecentCaontract {

    interface presenter extends BasePresenter {

        void queryRecentInLatestMonth(QueryRecentReq qryUserExtReq);

        void getDownloadFileUrl(QryRecentContentInfo item, String albumId, String photoId);

        void download(String url, String filePath, String name, DownloadListener listener);

        void cancelDownload(QryRecentContentInfo contentInfo);

        void cleanup();

        boolean isEmptyData();

        List<RecentInItem> getAllQueriedFileData();

        /**
         * Takes an int array rather than a single index. The lookup returns a
         * QryRecentContentInfo, while getAllQueriedFileData returns RecentInItem entries.
         */
        QryRecentContentInfo getItemInPosition(int[] position);

        String getCacheSize();
    }

    interface view extends BaseView {
        void loadDataFail(String msg);

        void showNotNetView();

        void onPageDataGet();

        void onDownloadFailed();

        void onGetDownloadUrlSuccess(QryRecentContentInfo item, String url, String albumId, String photoId);

        void clearCacheSuccess(String msg);
    }
}
