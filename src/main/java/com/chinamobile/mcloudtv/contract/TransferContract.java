/*
 * The presenter queries instruction messages by type, and the view receives the whole
 * QueryInstructionMsgRsp on success or a message on failure.
 */
package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryInstructionMsgRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface TransferContract {
	interface presenter extends BasePresenter {
		void queryInstructionMsg(String type);
	}
	interface view extends BaseView {
		void queryInstructionSuccess(QueryInstructionMsgRsp queryInstructionMsgRsp);

		void queryInstructionFail(String msg);
	}
}
