package com.chinamobile.caiyun.view;

import com.chinamobile.caiyun.contract.AlbumPhotoPagerContract;

/**
 * 大图浏览界面的 view, 即 AlbumPhotoPagerContract.view
 */
public interface AlbumPhotoPagerView extends AlbumPhotoPagerContract.view {
}
