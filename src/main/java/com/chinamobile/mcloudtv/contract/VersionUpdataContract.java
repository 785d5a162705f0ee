/*
 * Links an update view to a presenter that starts the download, installs the APK and sets up the
 * dialog; the view gets start, progress with total, failure and done callbacks.
 */
package com.chinamobile.mcloudtv.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface VersionUpdataContract {
	interface view extends BaseView {
		void showDialog(String title, String msg);

		void onUpdateStart();

		void onFailure(String msg);

		void onProgress(int progress, long total);

		void onDone();

		void installApk();
	}

	interface presenter extends BasePresenter {

		void startDownload();

		void installApk();

		void setDialog();
	}
}
