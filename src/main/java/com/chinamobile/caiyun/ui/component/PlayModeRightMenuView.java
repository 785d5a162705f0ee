/*
 * Builds a popup right-hand menu for the play mode: a MenuRecylerView inside an inflated layout,
 * wrapped in a TVPopupWindow and filled by a PlayModeRightMenuAdapter that receives this object.
 * showRightMenuView opens the popup, sets onKeyPress and focuses a given row. A row may not be
 * laid out yet, so requestFocusAt and isHasLeftViewHolder call each other through posted runnables
 * until the row's holder appears.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.adapter.DetailRightMenuAdapter;
import com.chinamobile.caiyun.adapter.PlayModeRightMenuAdapter;

public class PlayModeRightMenuView {
    private Context context;
    private View rootView;
    private MenuRecylerView menuRecyclerView;
    private PlayModeRightMenuAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TVPopupWindow popupWindow;
    private boolean onKeyPress;

    public PlayModeRightMenuView(Context context) {
        this.context = context;
        // The views must exist before setupRecyclerView attaches the adapter and layout manager to
        // the list.
        inflateViews();
        setupRecyclerView();
    }

    public void hideRightMenuView() {
        if (popupWindow != null) {
            popupWindow.hideMenuView();
        }
    }

    /**
     * If the holder for position i is not bound yet, focus is requested again on a later posted
     * pass. This repeats until the holder exists, as long as i is within the item count.
     */
    public void isHasLeftViewHolder(final int i) {
        PlayModeRightMenuAdapter.RightMenuViewHolder holder = (PlayModeRightMenuAdapter.RightMenuViewHolder) menuRecyclerView.findViewHolderForAdapterPosition(i);
        if (holder == null) {
            // A negative or too-large index, such as -1 or the item count, ends the retries
            // without focusing anything.
            if (i >= 0 && i < adapter.getItemCount()) {
                requestFocusAt(i);
            }
        } else {
            // requestFocusFromTouch also takes the window out of touch mode before the row itself
            // is focused.
            menuRecyclerView.requestFocusFromTouch();
            holder.itemView.requestFocus();
        }
    }

    public boolean isOnKeyPress() {
        return onKeyPress;
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowMenuView();
        }
        return false;
    }

    public void setOnItemMenuControlListener(DetailRightMenuAdapter.OnItemRightMenuControlListener onItemMenuControlListener) {
        if (adapter != null) {
            adapter.setOnItemRightMenuControlListener(onItemMenuControlListener);
        }
    }

    public void setOnKeyPress(boolean onKeyPress) {
        this.onKeyPress = onKeyPress;
    }

    public void showRightMenuView(View view, int position) {
        if (popupWindow != null) {
            // Set before the popup opens, and it stays true until setOnKeyPress changes it.
            onKeyPress = true;
            popupWindow.showMenuView(view);
            requestFocusAt(position);
        }
    }

    private void setupRecyclerView() {
        adapter = new PlayModeRightMenuAdapter(context, this);
        layoutManager = new LinearLayoutManager(context);
        menuRecyclerView.setAdapter(adapter);
        menuRecyclerView.setLayoutManager(layoutManager);
        menuRecyclerView.addItemDecoration(new MenuItemDecoration());
    }

    private void inflateViews(){
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_play_mode_rightmenu_caiyun, null);
        menuRecyclerView = rootView.findViewById(R.id.play_mode_rightmenu_rv);
        popupWindow = new TVPopupWindow(rootView);
    }

    private void requestFocusAt(final int i) {
        if (menuRecyclerView != null) {
            // Posting defers the move until after the current layout pass, when the list may have
            // bound the row.
            menuRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    menuRecyclerView.moveFocusToPosition(i);
                    isHasLeftViewHolder(i);
                }
            });
        }
    }

    class MenuItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildLayoutPosition(view);
            int itemCount = adapter.getItemCount();
            int px80 = (int) context.getResources().getDimension(R.dimen.px80);
            // A view without a layout position gets no offsets.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The first row gets no top or bottom gap, the last row gets px80 below it, and rows
            // in between keep the offsets passed in. With a single item, position 0 is also the
            // last, but the first branch wins, so no gap is added.
            if (pos == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            } else if (pos == itemCount - 1) {
                outRect.top = 0;
                outRect.bottom = px80;
            }
            parent.requestLayout();
        }
    }
}
