/*
 * Binds a screen to MemberManagerContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.MemberManagerContract;

public interface MemberManagerView extends MemberManagerContract.view {
}
