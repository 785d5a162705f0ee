/*
 * Binds a screen to UploadPhotoContract's view contract without adding methods.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.UploadPhotoContract;

public interface UploadPhotoView extends UploadPhotoContract.view {
}
