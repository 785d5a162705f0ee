/*
 * Binds a screen to FeedbackContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.FeedbackContract;

public interface FeedbackView extends FeedbackContract.view {
}
