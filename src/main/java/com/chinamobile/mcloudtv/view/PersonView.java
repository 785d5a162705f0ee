/*
 * Binds a screen to PersonContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.PersonContract;

public interface PersonView extends PersonContract.view {
}
