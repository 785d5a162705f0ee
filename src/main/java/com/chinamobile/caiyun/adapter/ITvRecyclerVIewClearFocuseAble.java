/*
 * Lets adapters and view holders be told to clear their focus.
 */
package com.chinamobile.caiyun.adapter;

public interface ITvRecyclerVIewClearFocuseAble {
	public void clearFocuse();
}
