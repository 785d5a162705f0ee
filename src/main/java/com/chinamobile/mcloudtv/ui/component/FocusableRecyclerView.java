/*
 * A TV RecyclerView that hands focus handling to a parent and can release its album-detail item
 * views when the screen is torn down. requestFocus never takes focus itself: it tells the parent
 * set through setViewParent that this view is the focused child. onDestroy walks every adapter
 * position and, for holders that are currently bound, recycles item images and drops view
 * references.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.chinamobile.mcloudtv.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;

/**
 * 专辑详情页ItemView焦点移动时，recyclerView获取焦点
 */

public class FocusableRecyclerView extends TVRecyclerView {

    /**
     * Parent that receives requestChildFocus; while null, focus requests do nothing.
     */
    private ViewParent focusParent;

    public FocusableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDestroy() {
        if (getAdapter() != null) {
            int N = getAdapter().getItemCount();
            for (int i = 0; i < N; i++) {
                // Returns null for positions with no bound holder, so only attached or cached
                // items are cleared.
                RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(i);
                if (holder != null && holder instanceof AlbumDetailItemAdapter.ViewHolder) {
                    AlbumDetailItemAdapter.ViewHolder contentHolder = (AlbumDetailItemAdapter.ViewHolder) holder;
                    // Recycles the image before the reference is dropped, because afterwards the
                    // holder can no longer reach the item view.
                    contentHolder.adItemView.recycleImage();
                    contentHolder.adItemView = null;
                    contentHolder.groupDateView = null;
                    contentHolder.itemFestival = null;
                } else if (holder != null && holder instanceof AlbumDetailItemAdapter.HeaderViewHolder) {
                    AlbumDetailItemAdapter.HeaderViewHolder headerHolder = (AlbumDetailItemAdapter.HeaderViewHolder) holder;
                    headerHolder.mAlbumContentCountView = null;
                    headerHolder.mAlbumMemberCountView = null;
                    headerHolder.mAlbumMenuView = null;
                    headerHolder.menuPlayMusicSlideView = null;
                    headerHolder.mAlbumNameView = null;
                }
            }
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if(focusParent!=null){
            focusParent.requestChildFocus(this, this);
        }
        // Reports success even with no parent set, so callers never fall back to another focus
        // target.
        return true;
    }

    public void setViewParent(ViewParent viewParent) {
        focusParent = viewParent;
    }
}
