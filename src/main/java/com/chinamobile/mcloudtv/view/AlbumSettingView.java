/*
 * Names the contract's view type for the settings presenter; it adds no methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.AlbumSettingContract;

public interface AlbumSettingView extends AlbumSettingContract.view {
}
