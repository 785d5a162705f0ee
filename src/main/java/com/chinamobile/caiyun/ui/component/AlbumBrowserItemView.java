/*
 * Holds one inflated album browser layout stretched to fill this view, exposing its background and
 * image drawee views plus an integer index the host can set and read. The constructors build the
 * layout once through init. onDestroy releases both images through ClearCacheUtil and asks for a
 * garbage collection.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.ui.component.anim.EnterAnimLayout;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class AlbumBrowserItemView extends EnterAnimLayout {
	private SimpleDraweeView albumImgSdv;

	private SimpleDraweeView albumBgSdv;

	/**
	 * Position tag kept for the host; it starts at 0 and changes only through setIndex.
	 */
	private int index = 0;

	public AlbumBrowserItemView(Context context) {
		super(context);
		init(context);
	}

	public AlbumBrowserItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlbumBrowserItemView(Context context, AttributeSet attrs,
	        int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Shared by all three constructors, so the layout is inflated exactly once per instance.
	 */
	private void init(Context context) {
		setChildrenDrawingOrderEnabled(true);
		setClipChildren(false);
		initView();
		init();
	}

	/**
	 * @return the albumBgSdv
	 */
	public SimpleDraweeView getAlbumBgSdv() {
		return albumBgSdv;
	}

	/**
	 * @return the albumImgSdv
	 */
	public SimpleDraweeView getAlbumImgSdv() {
		return albumImgSdv;
	}

	public int getIndex() {
		return index;
	}

	private void init() {

	}

	public void initView() {
		View _item_root = inflate(getContext(),
		        R.layout.layout_album_browser_item_view, null);
		albumBgSdv = (SimpleDraweeView) _item_root
		        .findViewById(R.id.album_browser_bg_sdv);
		albumImgSdv = (SimpleDraweeView) _item_root
		        .findViewById(R.id.album_browser_img_sdv);
		albumImgSdv.setDrawingCacheEnabled(true);
		albumImgSdv.buildDrawingCache();
		// MATCH_PARENT in both directions makes the inflated layout take this view's full size.
		addView(_item_root, new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Releases the images held by both image views.
	 */
	public void onDestroy() {
		// Any exception during release is printed and swallowed, so teardown goes on.
		try {
			ClearCacheUtil.recycleImageView(albumImgSdv);
			ClearCacheUtil.recycleImageView(albumBgSdv);
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
