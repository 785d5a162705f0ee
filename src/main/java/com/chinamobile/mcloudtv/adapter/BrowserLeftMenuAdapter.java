/*
 * Feeds the album viewer's left column of thumbnails from a list of ContentInfo. Each bind loads
 * the big thumbnail through Fresco at a fixed decode size and shows the play icon only for content
 * type 3. It also animates the row right and larger on focus and forwards its key events to the
 * BrowserLeftMenuView. holderCache tracks which holder currently shows each position, so
 * getViewHolderByPosition can reach an on-screen row.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.BrowserLeftMenuView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

/**
 * Description: 相册查看器左边栏适配器
 */

public class BrowserLeftMenuAdapter extends RecyclerView.Adapter<BrowserLeftMenuAdapter.LeftMenuViewHolder> {

    private LayoutInflater inflater;

    private float unfocusedTranslationX = 0.f;
    private float unfocusedScaleX = 1.f;
    private float unfocusedScaleY = 1.f;
    /**
     * Set from the px25 dimension in the constructor; the focused row slides right by this amount
     * while scaling to 1.17 on both axes.
     */
    private float focusedTranslationX;
    private float focusedScaleX = 1.17f;
    private float focusedScaleY = 1.17f;
    /**
     * Milliseconds for both the focus and the unfocus animation.
     */
    private int animDuration = 200;

    private BrowserLeftMenuView menuView;

    private int thumbWidth = 0;
    private int thumbHeight = 0;
    /**
     * Replaced in the constructor by the caller's list itself, so both sides share one list.
     */
    private ArrayList<ContentInfo> albumPhotos = new ArrayList<>();

    /**
     * Maps a position to the holder last bound there. When a holder is bound to another row,
     * its entry moves to the new key.
     */
    private SparseArray<LeftMenuViewHolder> holderCache;

    public BrowserLeftMenuAdapter(Context context, ArrayList<ContentInfo> albumPhotos, BrowserLeftMenuView menuView) {
        inflater = LayoutInflater.from(context);
        this.menuView = menuView;
        this.albumPhotos = albumPhotos;

        focusedTranslationX = context.getResources().getDimension(R.dimen.px25);    //向右移动25px
        // Thumbnails are decoded down to this px288 by px167 size through ResizeOptions in
        // loadThumbnail.
        thumbWidth = (int) context.getResources().getDimension(R.dimen.px288);
        thumbHeight = (int) context.getResources().getDimension(R.dimen.px167);
        holderCache = new SparseArray<LeftMenuViewHolder>();
    }

    /**
     * 获取相册照片
     */
    public ArrayList<ContentInfo> getAlbumPhotos() {
        return albumPhotos;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return getPhotoCount();
    }

    /**
     * 根据位置获取holder
     */
    public LeftMenuViewHolder getViewHolderByPosition(int position) {
        return holderCache.get(position);
    }

    private void loadThumbnail(SimpleDraweeView view, ContentInfo item) {
        Uri uri = Uri.parse(item.getBigthumbnailURL());
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(new ResizeOptions(thumbWidth, thumbHeight))
            .build();
        // Passing the old controller lets Fresco reuse it when a recycled view is bound again; the
        // background is then cleared to 0, which means no drawable.
        view.setController(Fresco.newDraweeControllerBuilder().setOldController
                (view.getController()).setImageRequest(imageRequest).build());
        view.setBackgroundResource(0);
    }

    @Override
    public void onBindViewHolder(final LeftMenuViewHolder holder, final int position) {

        ContentInfo item = albumPhotos.get(position);
        int itemType = item.getContentType();

        // Type 1 rows show only the thumbnail; type 3 rows add the play icon on top.
        if (itemType == 1) {
            loadThumbnail(holder.simpleDraweeView, item);
            holder.playVideoIv.setVisibility(View.GONE);
        } else if (itemType == 3) {
            loadThumbnail(holder.simpleDraweeView, item);
            holder.playVideoIv.setVisibility(View.VISIBLE);
        }
        holder.itemView.setFocusable(true);
        // The tag is refreshed on every bind, so it matches the position this holder now shows.
        holder.itemView.setTag(position);
        // Listeners are created fresh on each bind and replace those from the holder's previous
        // row.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocused) {
                if (hasFocused) {
                    view.animate().translationX(focusedTranslationX).scaleX(focusedScaleX).scaleY(focusedScaleY).setDuration
                        (animDuration).start();
                } else {
                    view.animate().translationX(unfocusedTranslationX).scaleX(unfocusedScaleX).scaleY(unfocusedScaleY)
                        .setDuration(animDuration).start();
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                menuView.onKey(v, keyCode, event);
                // Returning false lets the view's normal key handling, such as focus moves, run
                // after menuView has seen the event.
                return false;
            }
        });

        // indexOfValue compares by identity. Example: a holder bound at 2 and now rebound at 9 has
        // its key-2 entry removed, so getViewHolderByPosition(2) returns null and
        // getViewHolderByPosition(9) returns this holder.
        int oldIndex = holderCache.indexOfValue(holder);
        if (oldIndex >= 0) {
            holderCache.removeAt(oldIndex);
        }
        holderCache.put(position, holder);
    }

    @Override
    public LeftMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent but not attached, so the XML root's layout params come from
        // the RecyclerView.
        View itemView = inflater.inflate(R.layout.adapter_browser_leftmenu_layout, parent, false);
        LeftMenuViewHolder holder = new LeftMenuViewHolder(itemView);
        holder.simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.adapter_leftmenu_sdv);
        holder.playVideoIv = (ImageView) itemView.findViewById(R.id.adapter_play_video_tv);
        return holder;
    }

    /**
     * 获取照片总数
     */
    private int getPhotoCount() {
        // A null list counts as zero rows.
        return albumPhotos == null ? 0 : albumPhotos.size();
    }

    public class LeftMenuViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView simpleDraweeView;
        public ImageView playVideoIv;


        public LeftMenuViewHolder(View itemView) {
            super(itemView);
        }
    }
}
