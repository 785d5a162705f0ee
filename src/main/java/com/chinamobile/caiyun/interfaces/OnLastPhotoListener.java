/*
 * Single-method callback interface; implementers receive the lastPhoto notification.
 */
package com.chinamobile.caiyun.interfaces;

public interface OnLastPhotoListener {
    void lastPhoto();
}
