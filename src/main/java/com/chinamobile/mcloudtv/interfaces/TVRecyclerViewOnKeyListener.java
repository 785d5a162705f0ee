/*
 * Raw key callback that gives a RecyclerView's owner remote-control events for paging.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.view.KeyEvent;

/**
 * 该类的用处是监听遥控器Key事件，主要应用在recycleview做分页的时候.
 */
public interface TVRecyclerViewOnKeyListener {
	boolean onKey(KeyEvent event);
}
