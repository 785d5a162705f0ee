/*
 * Groups the view and presenter interfaces for a task-state query: the presenter takes a type
 * string, and one of two views gets either TaskZoneItem or QueryMarketInfoRsp.Task results, or a
 * failure message.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.TaskZoneItem;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMarketInfoRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public class TaskZoneContract {
	public interface View extends BaseTaskZoneView{
		void onQueryTaskStateSuccess(List<TaskZoneItem> info);
		void onQueryTaskStateFail(String msg);
	}
	
	public interface View2 extends BaseTaskZoneView{
		void onQueryTaskStateSuccess(List<QueryMarketInfoRsp.Task> taskInfoList);
		void onQueryTaskStateFail(String msg);
	}

	public interface Presenter extends BasePresenter {
		void queryTaskState(String type);
	}

	/**
	 * Private, so outside code can only use the two public views that extend it.
	 */
	private interface BaseTaskZoneView extends BaseView {
	}
}
