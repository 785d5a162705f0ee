/*
 * Presents a shared group's folder contents as a list of rows and handles that list's downloads,
 * previews and cache clearing. queryGroupContentList requests one page of up to pageSize entries
 * through QueryGroupContentListMode. QueryListSubscriber then updates the paging counters and
 * passes the response to loadGroupContent. loadGroupContent calls buildFileRows to append rows to
 * queriedData, and PageCompleteSubscriber then tells the view the page is ready. The loading flag,
 * loadedPages, totalPages, pageOffset and lastRowPosition carry state between calls, so
 * getFirstPageData must reset them before a new folder is listed.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.weldabex.updownloadlib.beans.DownloadInfoBean;
import cn.weldabex.updownloadlib.db.DbLogic;
import cn.weldabex.updownloadlib.download.DownLoadConfig;
import cn.weldabex.updownloadlib.download.DownloadListener;
import cn.weldabex.updownloadlib.download.DownloadManager;
import cn.weldabex.updownloadlib.util.FileUtils;

import com.chinamobile.caiyun.CaiyunBootApplication;
import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.bean.FileItemShareGroup;
import com.chinamobile.caiyun.contract.QueryGroupContentListContract;
import com.chinamobile.caiyun.model.GetGroupFileDownLoadURLMode;
import com.chinamobile.caiyun.model.GetGroupFileWatchURLMode;
import com.chinamobile.caiyun.model.QueryGroupContentListMode;
import com.chinamobile.caiyun.net.bean.CatalogInfo;
import com.chinamobile.caiyun.net.bean.json.Result;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.ContentInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.GroupContent;
import com.chinamobile.caiyun.net.req.QueryDirFileReq;
import com.chinamobile.caiyun.net.rsp.GetGroupFileDownLoadURLRsp;
import com.chinamobile.caiyun.net.rsp.GetGroupFileWatchURLRsp;
import com.chinamobile.caiyun.net.rsp.QueryGroupContentListRsp;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.DataUtil;
import com.chinamobile.caiyun.utils.FileSizeUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.TimeUtil;
import com.chinamobile.caiyun.utils.ToastUtils;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QueryGroupContentListPresenter implements
		QueryGroupContentListContract.Presenter {
	/**
	 * Rows of items handed to the view; buildFileRows appends to it, getFirstPageData clears it,
	 * and getItemInPosition reads it by [row, column].
	 */
	private List<List<FileItemShareGroup>> queriedData = new ArrayList<>();
	int currentPage;
	/**
	 * Page count derived from the server's nodeCount in QueryListSubscriber; once loadedPages
	 * reaches it, further queries stop and the view shows "load_over".
	 */
	int totalPages = 0;
	int loadedPages = 0;
	/**
	 * Static, so it is shared by every instance; getFirstPageData sets it back to 200, and it
	 * sizes both each request range and the totalPages calculation.
	 */
	public static int pageSize = 200;
	/**
	 * Number of rows already requested; each successful page adds pageSize, so the next request
	 * starts at pageOffset + 1.
	 */
	int pageOffset = 0;
	/**
	 * Last focused row reported to queryGroupContentList; it starts at -5 so the first call is
	 * never skipped as a backward move.
	 */
	private int lastRowPosition;
	private int newRowCount;
	private int itemCount;
	private DownloadManager downloadManager;
	private DbLogic downloadDb;
	/**
	 * Folder path that becomes part of the preference key holding the sort choice for this folder.
	 */
	private String currentPath;// 当前文件夹的前缀
	private Context context;
	QueryGroupContentListContract.View view;
	private QueryGroupContentListMode queryMode;
	private GetGroupFileDownLoadURLMode downloadUrlMode;
	private GetGroupFileWatchURLMode watchUrlMode;

	/**
	 * The view passed in must implement QueryGroupContentListContract.View, or the cast throws
	 * ClassCastException.
	 */
	public QueryGroupContentListPresenter(Context context, BaseView baseView) {
		lastRowPosition = -5;
		downloadManager = DownloadManager.getInstance();
		this.context = context;
		this.view = (QueryGroupContentListContract.View) baseView;
		queryMode = new QueryGroupContentListMode();
		downloadUrlMode = new GetGroupFileDownLoadURLMode();
		watchUrlMode = new GetGroupFileWatchURLMode();
	}

	@Override
	public void getFirstPageData(String path) {
		// Resets paging to the first range (rows 1 to 200) and drops all rows, so the next
		// queryGroupContentList call starts the folder from scratch.
		currentPath = path;
		totalPages = 0;
		loadedPages = 0;
		pageSize = 200;
		pageOffset = 0;
		int listSize = queriedData == null ? 0 : queriedData.size();
		queriedData.clear();
	}

	@Override
	public boolean isFirstPage() {
		return false;
	}

	@Override
	public void getNextPageData(int leftColumn, int rightColumn) {

	}

	@Override
	public List<List<FileItemShareGroup>> getAllQueriedFileData() {
		return queriedData;
	}

	@Override
	public boolean isEmptyData() {
		return queriedData.isEmpty();
	}

	@Override
	public void getDirFileData(QueryDirFileReq request) {

	}

	@Override
	public FileItemShareGroup getItemInPosition(int[] position) {
		FileItemShareGroup itemShareGroup = null;
		try {
			itemShareGroup = queriedData.get(position[0]).get(position[1]);
		} catch (Exception e) {
		}
		return itemShareGroup;
	}

	@Override
	public void cancelDownload(FileItemShareGroup groupContent) {
		// 停止任务
		ContentInfo contentInfo = groupContent.cloudContent;
		downloadManager.stopTask(contentInfo.contentID);
		if (downloadDb == null) {
			downloadDb = new DbLogic();
		}
		// 删除数据库记录
		downloadDb.deleteAllDownloadInfoByFileId(contentInfo.contentID);
		// 删除下载中的文件
		String path = Constant.Path.FILE_DOWNLOAD_PATH;
		FileUtils.deleteSameFiles(path, contentInfo.contentName);
		groupContent.resetDownloadState();
	}

	@Override
	public void cleanup() {
		if (downloadManager != null) {
			downloadManager.stopAll();
		}

		Context appContext = CaiyunBootApplication.getAppContext();
		Observable
				.just(appContext
						.getString(R.string.person_clean_cache_procesing))
				.map(new Func1<String, String>() {

					@Override
					public String call(String step) {
						try {
							// The 1.5 second pause keeps the "cleaning" step visible before the
							// work finishes.
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The size is measured before clearing, so the view is told how much data
						// was removed rather than what is left.
						String cacheSize = getCacheSize();
						ClearCacheUtil.cleanApplicationData(appContext);
						return cacheSize;
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String step) {
						view.clearCacheSuccess(step);
					}

				});

	}

	@Override
	public String getCacheSize() {
		// Formats the cache size reported by ClearCacheUtil into a readable string via DataUtil.
		return DataUtil.formatSize(ClearCacheUtil.getCacheSize());
	}

	@Override
	public void getDownloadFileUrl(final FileItemShareGroup groupContent, final String id, final String rowkey, String contentSuffix) {

		// Without a network the view is told once and no request is made; when the account string
		// is empty, nothing happens and the view gets no callback.
		if (!CommonUtil.isNetWorkConnected(context)) {
			view.showNoNet();

			return;

		}
		if (!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
			// Loading is hidden before the request, and each failure branch below hides it again
			// after restoring the item with markNotStart.
			view.hideLoading();
			String pn = CommonUtil.getAccountCloud();
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.accountName = pn;
			accountInfo.accountType = "1";
			String groupID = CommonUtil.getShareGroupID();
			downloadUrlMode.getGroupFileDownLoadURL(accountInfo, id,
					groupID, contentSuffix,
					new RxSubscribe<GetGroupFileDownLoadURLRsp>() {

						@Override
						protected void _onError(String message) {

							//下载失败以后，显示问题，重置状态
							ToastUtils.show(R.string.str_file_net_error);
							view.onDownloadFailed();
							groupContent.markNotStart();
							view.hideLoading();
						}

						@Override
						protected void _onNext(GetGroupFileDownLoadURLRsp rsp) {
							// Only the OK code marks the item as having a URL and passes the URL
							// on; the two file-missing codes get their own message, and every
							// other code gets the generic failure message.
							if (Constant.HTTP_RESULT_CODE_OK
									.equals(rsp.result.resultCode)) {
								groupContent.markUrlGet();
								view.onGetDownloadUrlSuccess(groupContent, rsp.downloadURL, id, rowkey);
							}else if("1909011509".equals(rsp.result.resultCode)||"1909011999".equals(rsp.result.resultCode)){
								// 文件不存在
								ToastUtils.show(R.string.str_file_not_exist_fail);
								view.onDownloadFailed();
								groupContent.markNotStart();
								view.hideLoading();
							}
							else {
								ToastUtils.show(R.string.str_get_file_url_fail);
								view.onDownloadFailed();
								groupContent.markNotStart();
								view.hideLoading();
							}

						}
					});
		}

	}

	@Override
	public void download(String name, String downloadUrl, String rowkey, DownloadListener listener) {
		// The proxy is passed only when one exists; otherwise null is passed. The file is saved to
		// the folder configured in DownLoadConfig.
		if (CommonUtil.isProxyExist()) {
			downloadManager.execute(downloadUrl, rowkey, name, DownLoadConfig.getDownLoadConfig().getLocalFilePath(), CommonUtil.getProxy(), listener);
		} else {
			downloadManager.execute(downloadUrl, rowkey, name, DownLoadConfig.getDownLoadConfig().getLocalFilePath(), null, listener);
		}
	}

	@Override
	public void getFileWatchUrl(final FileItemShareGroup item, String SharedGroupContentId) {
		if (!CommonUtil.isNetWorkConnected(context)) {
			view.showNoNet();
			return;
		}
		if (!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
			String pn = CommonUtil.getAccountCloud();
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.accountName = pn;
			accountInfo.accountType = "1";
			String groupID = CommonUtil.getShareGroupID();
			watchUrlMode.getGroupFileWatchURL(accountInfo, item.cloudContent.contentID, groupID, SharedGroupContentId, new RxSubscribe<GetGroupFileWatchURLRsp>() {
				@Override
				protected void _onError(String message) {
					ToastUtils.show(R.string.str_file_net_error);
					view.onFileWatchUrlFailed();
					item.markNotStart();
				}

				@Override
				protected void _onNext(GetGroupFileWatchURLRsp rsp) {
					Result result = rsp.result;
					if (Constant.HTTP_RESULT_CODE_OK.equals(result.resultCode)) {
						GroupContent groupContent = rsp.groupContent;
						// Slots 0, 1 and 2 take presentHURL, presentURL and presentLURL in that
						// order; a missing address leaves its slot null, so the view must handle
						// gaps.
						String[] previewUrls = new String[3];
						boolean notTranscoding = true;
						if (!TextUtils.isEmpty(groupContent.presentHURL)) {
							previewUrls[0] = groupContent.presentHURL;
							notTranscoding = false;
						}
						if (!TextUtils.isEmpty(groupContent.presentURL)) {
							previewUrls[1] = groupContent.presentURL;
							notTranscoding = false;
						}
						if (!TextUtils.isEmpty(groupContent.presentLURL)) {
							previewUrls[2] = groupContent.presentLURL;
							notTranscoding = false;
						}
						// If all three addresses are empty, the file is treated as still
						// transcoding and reported as a failure instead of an empty array.
						if (notTranscoding) {
							ToastUtils.show(R.string.video_transcoding);
							view.onFileWatchUrlFailed();
						} else {
							view.onFileWatchUrlSuccess(previewUrls);
						}
					} else if ("1909011509".equals(result.resultCode)) {
						ToastUtils.show(R.string.str_file_not_exist_fail);
						view.onFileWatchUrlFailed();
					} else {
						ToastUtils.show("获取播放地址失败");
						view.onFileWatchUrlFailed();
					}
					// Reached after every response code, so the item is reset whether or not an
					// address was found.
					item.markNotStart();
				}
			});
		}
	}

	@Override
	public void queryGroupContentList(int totalRowNum, int rowPosition, AccountInfo accountInfo, String contentID, String order, String orderBy, int counterID, int filterType, int recursive, int contentType, int imageOrderType, int minImageOrderType, int linkType) {
		// Logs the focused row reported by the view.
		Log.e("rowPosition", "" + rowPosition);
		// Skips the request when focus stays on or moves up from the last position and is not
		// within the last two rows; for example, with lastRowPosition 10, rowPosition 9 and 50
		// rows, it returns at once.
		if (lastRowPosition >= rowPosition && rowPosition < totalRowNum - 2) {
			lastRowPosition = rowPosition;
			return;
		}
		lastRowPosition = rowPosition;
		int nextPage = loadedPages;
		// The range is inclusive: with pageOffset 0 it asks for rows 1 to 200, and after one page
		// it asks for 201 to 400.
		int beginNum = pageOffset + 1;
		int endNum = beginNum + pageSize - 1;
		// Once rows exist (totalRowNum not 0), it does not query if all pages are loaded, a query
		// is in flight, or focus is above the second-to-last row; a first load with totalRowNum 0
		// always queries.
		if (totalRowNum != 0 && (nextPage >= totalPages || loading || (rowPosition + 0 < (queriedData.size() - 1)))) {
			if (nextPage >= totalPages) {
				view.showTvState("load_over");
			} else {
				view.hideTvState();
			}
			return;
		}
		// Set before the request and cleared only by QueryListSubscriber, which blocks overlapping
		// page requests.
		loading = true;
		int orderType;
		int minOrderType;
		// Sort choice saved per account, family cloud and folder, with a default of 0.
		int type = SharedPrefManager.getInt(CommonUtil.getCommonAccountInfo().account + CommonUtil.getFamilyCloudId() + "CaiYunShareGroupFragment" + currentPath, 0);
		// Maps the saved choice to the two order values: 0 gives (0, 1), 1 gives (0, 0), 2 gives
		// (1, 1), and any other value gives (1, 0).
		if (type == 0 || type == 1) {
			orderType = 0;
		} else {
			orderType = 1;
		}
		if (type == 0 || type == 2) {
			minOrderType = 1;
		} else {
			minOrderType = 0;
		}
		view.showLoading();
		queryMode.queryGroupContentList(accountInfo, contentID, order, orderBy, counterID, orderType, recursive, orderType, minOrderType, beginNum, endNum, new QueryListSubscriber(this, totalRowNum));
	}


	/**
	 * Names longer than 10 characters are split into a head and the last 10 characters; for
	 * example, "holiday_video.mp4" gives "holiday" and "_video.mp4". Shorter names stay whole with
	 * an empty tail.
	 */
	private String[] splitFileName(String fileName) {
		String[] nameEnd = new String[]{"", ""};
		if (fileName.length() > 10) {
			nameEnd[0] = fileName.substring(0, fileName.length() - 10);
			nameEnd[1] = fileName.substring(fileName.length() - 10);
		} else {
			nameEnd[0] = fileName;
			nameEnd[1] = "";
		}
		return nameEnd;

	}

	private String formatUpdateTime(String strUpdateTime) {
		String result = TimeUtil.format(strUpdateTime, "yyyy-MM-dd");
		return result;
	}

	private String formatSize(long fileSize) {
		String result = FileSizeUtil.formetFileSize(fileSize);
		return result;
	}

	/**
	 * Returns the first 6 characters plus "..." when the dot comes after index 6, or when there is
	 * no dot and the name is longer than 6; for example, "photograph.jpg" gives "photog...". In
	 * every other case it returns null, so callers get null for short names.
	 */
	private String ellipsizeName(String fullName) {
		String name = null;
		int suffixStart = fullName.lastIndexOf(".");
		if (suffixStart > 6 || (suffixStart == -1 && fullName.length() > 6)) {
			// 名称过长
			int nameTailLength = 6;
			name = fullName.substring(0, nameTailLength) + "...";
		}
		return name;
	}

	/**
	 * Wraps row building in an Observable that emits a single null and then completes, so the
	 * given subscriber is notified only after queriedData has been extended.
	 */
	private void loadGroupContent(final QueryGroupContentListRsp rsp,
						  Subscriber<Void> subscuber) {
		Observable
				.create(new Observable.OnSubscribe<Void>() {
					@Override
					public void call(Subscriber<? super Void> subscriber) {
						// Each null list is passed on as null, and buildFileRows treats null as
						// empty. The rows are built on the main thread; the view is told only
						// in onCompleted, on the main thread.
						if (rsp.getGroupContentResult.catalogList != null
								&& rsp.getGroupContentResult.contentList != null) {
							buildFileRows(
									rsp.getGroupContentResult.catalogList,
									rsp.getGroupContentResult.contentList);
						} else if (rsp.getGroupContentResult.catalogList == null
								&& rsp.getGroupContentResult.contentList == null) {
							buildFileRows((List<CatalogInfo>) null,
									(List<ContentInfo>) null);
						} else if (rsp.getGroupContentResult.catalogList == null
								&& rsp.getGroupContentResult.contentList != null) {
							buildFileRows((List<CatalogInfo>) null,
									rsp.getGroupContentResult.contentList);
						} else if (rsp.getGroupContentResult.catalogList != null
								&& rsp.getGroupContentResult.contentList == null) {
							buildFileRows(rsp.getGroupContentResult.catalogList,
									(List<ContentInfo>) null);
						}
						subscriber.onNext(null);
						subscriber.onCompleted();
					}
				}).subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subscuber);
	}

	/**
	 * Adds one item per step, taking all catalogs first and then contents only once the catalog
	 * iterator is used up. Each row it creates holds a single item. The middle branch only fills a
	 * last row that is empty.
	 */
	private List<List<FileItemShareGroup>> buildFileRows(
			List<CatalogInfo> catalogList, List<ContentInfo> contentList) {
		newRowCount = 0;
		int listSize = queriedData.size();
		itemCount = 0;
		int newContentSize = (catalogList == null ? 0 : catalogList.size())
				+ (contentList == null ? 0 : contentList.size());
		Iterator<CatalogInfo> catalogit = catalogList == null ? null
				: catalogList.iterator();
		Iterator<ContentInfo> contentit = contentList == null ? null
				: contentList.iterator();
		// Used to check whether each file already has a finished download record, which sets
		// group.downloaded.
		DbLogic dbLogic = new DbLogic();
		for (int i = 0; i < newContentSize; i++) {
			CatalogInfo catalogInfo = null;
			ContentInfo contentInfo = null;
			if (catalogit != null && catalogit.hasNext()) {
				catalogInfo = catalogit.next();
			}
			if (catalogInfo == null) {
				if (contentit != null && contentit.hasNext()) {
					contentInfo = contentit.next();
				}
			}
			// Stops early if both iterators run dry before newContentSize steps are done.
			if (catalogInfo == null && contentInfo == null) {
				break;
			}
			itemCount++;

			int lastRowIndex = queriedData.size() - 1;
			if (queriedData.isEmpty()) {
				List<FileItemShareGroup> row = new ArrayList<>();
				FileItemShareGroup group = new FileItemShareGroup();
				if (catalogInfo != null) {
					group.cloudCatalogInfo = catalogInfo;
					group.fullName = catalogInfo.catalogName;
					group.ellipsizedName = ellipsizeName(group.fullName);
					group.lastUpdateTime = formatUpdateTime(catalogInfo.updateTime);

					String[] str = splitFileName(catalogInfo.catalogName);
					if (!StringUtil.isEmpty(str[0])) {
						group.nameFirst = str[0];
					} else {
						group.nameFirst = "";
					}
					if (!StringUtil.isEmpty(str[1])) {
						group.nameEnd = str[1];
					} else {
						group.nameEnd = "";
					}
				} else if (contentInfo != null) {
					List<DownloadInfoBean> infoBeans = dbLogic
							.findAllDownloadInfoByFileId(contentInfo.contentID);
					boolean isFinish = false;
					if (infoBeans != null && !infoBeans.isEmpty()) {
						for (DownloadInfoBean infoBean : infoBeans) {
							if (infoBean.isFinished()) {
								isFinish = true;
								break;
							}
						}
					}
					group.downloaded = isFinish;
					group.cloudContent = contentInfo;
					group.fullName = contentInfo.contentName;
					group.ellipsizedName = ellipsizeName(group.fullName);
					group.lastUpdateTime = formatUpdateTime(contentInfo.updateTime);
					group.contentSize = formatSize(contentInfo.contentSize);

					String[] str = splitFileName(contentInfo.contentName);
					if (!StringUtil.isEmpty(str[0])) {
						group.nameFirst = str[0];
					} else {
						group.nameFirst = "";
					}
					if (!StringUtil.isEmpty(str[1])) {
						group.nameEnd = str[1];
					} else {
						group.nameEnd = "";
					}
				}
				row.add(group);
				queriedData.add(row);
				newRowCount++;
			} else if (queriedData.get(lastRowIndex) != null
					&& (queriedData.get(lastRowIndex).size() < 1)) {
				// 放入最后一行的空位
				FileItemShareGroup group = new FileItemShareGroup();
				if (catalogInfo != null) {
					group.cloudCatalogInfo = catalogInfo;
					group.fullName = catalogInfo.catalogName;
					group.ellipsizedName = ellipsizeName(group.fullName);
					group.lastUpdateTime = formatUpdateTime(catalogInfo.updateTime);

					String[] str = splitFileName(catalogInfo.catalogName);
					if (!StringUtil.isEmpty(str[0])) {
						group.nameFirst = str[0];
					} else {
						group.nameFirst = "";
					}
					if (!StringUtil.isEmpty(str[1])) {
						group.nameEnd = str[1];
					} else {
						group.nameEnd = "";
					}
				} else if (contentInfo != null) {
					List<DownloadInfoBean> infoBeans = dbLogic
							.findAllDownloadInfoByFileId(contentInfo.contentID);
					boolean isFinish = false;
					if (infoBeans != null && !infoBeans.isEmpty()) {
						for (DownloadInfoBean infoBean : infoBeans) {
							if (infoBean.isFinished()) {
								isFinish = true;
								break;
							}
						}
					}
					group.downloaded = isFinish;
					group.cloudContent = contentInfo;
					group.fullName = contentInfo.contentName;
					group.ellipsizedName = ellipsizeName(group.fullName);
					group.lastUpdateTime = formatUpdateTime(contentInfo.updateTime);
					group.contentSize = formatSize(contentInfo.contentSize);

					String[] str = splitFileName(contentInfo.contentName);
					if (!StringUtil.isEmpty(str[0])) {
						group.nameFirst = str[0];
					} else {
						group.nameFirst = "";
					}
					if (!StringUtil.isEmpty(str[1])) {
						group.nameEnd = str[1];
					} else {
						group.nameEnd = "";
					}
				}
				queriedData.get(lastRowIndex).add(group);

			} else {
				// 新建一行
				List<FileItemShareGroup> row = new ArrayList<FileItemShareGroup>();
				FileItemShareGroup group = new FileItemShareGroup();
				if (catalogInfo != null) {
					group.cloudCatalogInfo = catalogInfo;
					group.fullName = catalogInfo.catalogName;
					group.ellipsizedName = ellipsizeName(group.fullName);
					group.lastUpdateTime = formatUpdateTime(catalogInfo.updateTime);

					String[] str = splitFileName(catalogInfo.catalogName);
					if (!StringUtil.isEmpty(str[0])) {
						group.nameFirst = str[0];
					} else {
						group.nameFirst = "";
					}
					if (!StringUtil.isEmpty(str[1])) {
						group.nameEnd = str[1];
					} else {
						group.nameEnd = "";
					}
				} else if (contentInfo != null) {
					List<DownloadInfoBean> infoBeans = dbLogic
							.findAllDownloadInfoByFileId(contentInfo.contentID);
					boolean isFinish = false;
					if (infoBeans != null && !infoBeans.isEmpty()) {
						for (DownloadInfoBean infoBean : infoBeans) {
							if (infoBean.isFinished()) {
								isFinish = true;
								break;
							}
						}
					}
					group.downloaded = isFinish;
					group.cloudContent = contentInfo;
					group.fullName = contentInfo.contentName;
					group.ellipsizedName = ellipsizeName(group.fullName);
					group.lastUpdateTime = formatUpdateTime(contentInfo.updateTime);
					group.contentSize = formatSize(contentInfo.contentSize);

					String[] str = splitFileName(contentInfo.contentName);
					if (!StringUtil.isEmpty(str[0])) {
						group.nameFirst = str[0];
					} else {
						group.nameFirst = "";
					}
					if (!StringUtil.isEmpty(str[1])) {
						group.nameEnd = str[1];
					} else {
						group.nameEnd = "";
					}
				}
				row.add(group);
				queriedData.add(row);
				newRowCount++;
			}
		}

		return queriedData;
	}

	/**
	 * True while a page request is in flight; read by queryGroupContentList to skip new requests.
	 */
	boolean loading;

	/**
	 * Handles the list response for one request; totalRows holds the row count the view reported
	 * when the request was made, and 0 marks a first load.
	 */
	class QueryListSubscriber extends RxSubscribe<QueryGroupContentListRsp> {
		final QueryGroupContentListPresenter owner;
		final int totalRows;

		QueryListSubscriber(QueryGroupContentListPresenter owner, int totalRows) {
			this.owner = owner;
			this.totalRows = totalRows;
		}

		@Override
		protected void _onError(String message) {
			owner.loading = false;
			if (totalRows == 0) {
				owner.view.queryGroupContentListFail(message);
			}
			owner.view.hideLoading();
			if (totalRows != 0) {
				owner.view.showTvState("load_error");
			}
		}

		@Override
		protected void _onNext(QueryGroupContentListRsp rsp) {
			owner.loading = false;
			if (rsp != null && rsp.result.resultCode.equals("0")
					&& rsp.getGroupContentResult != null) {
				owner.loadedPages++;
				// Stores the first row number of the page just received (1, then 201, and so on)
				// before pageOffset moves ahead.
				owner.currentPage = owner.pageOffset + 1;
				owner.pageOffset += pageSize;
				int nodeCount =rsp.getGroupContentResult.nodeCount;
				// Rounds up: with pageSize 200, a nodeCount of 450 gives 3 pages and a nodeCount
				// of 400 gives 2.
				if(nodeCount % pageSize==0){
					owner.totalPages=nodeCount/pageSize;
				}else{
					owner.totalPages=nodeCount/pageSize+1;
				}
				owner.loadGroupContent(rsp, new PageCompleteSubscriber(this));
			} else if ("1909011509".equals(rsp.result.resultCode) || "1909011503".equals(rsp.result.resultCode)) {
				owner.view.queryGroupContentListFail(rsp.result.resultCode);
				owner.view.hideLoading();
			} else {
				if (totalRows == 0) {
					owner.view.queryGroupContentListFail("");
				}
				owner.view.hideLoading();
				if (totalRows != 0) {
					owner.view.showTvState("load_error");
				}
			}
		}
	}

	/**
	 * Reacts to the end of row building for one page, using the owner and totalRows of the
	 * QueryListSubscriber that started it.
	 */
	class PageCompleteSubscriber extends RxSubscribe<Void> {
		final QueryListSubscriber listSubscriber;

		PageCompleteSubscriber(QueryListSubscriber lis) {
			this.listSubscriber = lis;
		}

		@Override
		protected void _onError(String message) {
			if (listSubscriber.totalRows == 0) {
				listSubscriber.owner.view.queryGroupContentListFail(message);
			}
			listSubscriber.owner.view.hideLoading();
			if (listSubscriber.totalRows != 0) {
				listSubscriber.owner.view.showTvState("load_error");
			}
		}

		@Override
		protected void _onNext(Void aVoid) {
			listSubscriber.owner.view.hideTvState();
		}

		@Override
		public void onCompleted() {
			listSubscriber.owner.view.onPageDataGet();
			listSubscriber.owner.view.hideTvState();
		}
	}
}
