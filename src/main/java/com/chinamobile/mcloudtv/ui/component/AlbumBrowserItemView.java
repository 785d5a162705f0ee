/*
 * Wraps one inflated album-browser layout, holding a background image and a foreground image,
 * inside an EnterAnimLayout. Each constructor runs init, which enables custom child drawing order
 * and turns off child clipping so children may draw past the bounds, then inflates the layout.
 * Callers read the two image views and an index, and call onDestroy to release the images.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.caiyun.ui.component.anim.EnterAnimLayout;
import com.chinamobile.caiyun.utils.ClearCacheUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;

public class AlbumBrowserItemView extends EnterAnimLayout {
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

    private static final String TAG = AlbumBrowserItemView.class
            .getSimpleName();

    private SimpleDraweeView albumImgSdv;
    private SimpleDraweeView albumBgSdv;
    /**
     * Plain position value kept for callers through setIndex and getIndex; nothing in this class
     * reads it.
     */
    private int index = 0;

    private void setupDefaults() {
    }

    private void init(Context context) {
        this.setChildrenDrawingOrderEnabled(true);
        this.setClipChildren(false);
        initView();
        setupDefaults();
    }

    /**
     * 相册图片
     */
    public SimpleDraweeView getAlbumBgSdv() {
        return albumBgSdv;
    }

    /**
     * 相册图片
     */
    public SimpleDraweeView getAlbumImgSdv() {
        return albumImgSdv;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 初始化ItemView
     */
    public void initView() {
        // Each call inflates a fresh copy and adds it as another child, then points both image
        // fields at the newest copy, so calling it again after construction stacks layouts.
        View view = LinearLayout.inflate(getContext(),R.layout.layout_album_browser_item_view, null);
        albumBgSdv = (SimpleDraweeView) view.findViewById(R.id.album_browser_bg_sdv);
        albumImgSdv = (SimpleDraweeView) view.findViewById(R.id.album_browser_img_sdv);
        albumImgSdv.setDrawingCacheEnabled(true);
        albumImgSdv.buildDrawingCache();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, lp);
    }

    /**
     * 清除缓存
     */
    public void onDestroy() {
        try {
            // Both images are recycled before garbage collection is requested; any exception is
            // printed and logged, not thrown, so a failure on the first image also skips the
            // second.
            ClearCacheUtil.recycleImageView(albumImgSdv);
            ClearCacheUtil.recycleImageView(albumBgSdv);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            TvLogger.d(TAG, "Exception");
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
