/*
 * Extends AIPeopleContract's view with showNotNetView, which receives a message string.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.AIPeopleContract;

public interface AIPeopleView extends AIPeopleContract.view {
    void showNotNetView(String msg);
}
