/*
 * Shows a play-mode menu as a TVPopupWindow that holds a vertical MenuRecylerView backed by
 * PlayModeRightMenuAdapter. showRightMenuView opens the popup and asks for focus on a chosen item.
 * Because the item may not be laid out yet, focusItemAt posts to the list and isHasLeftViewHolder
 * reposts until a holder exists. The keyPressed flag is set on show and is otherwise only read or
 * written by callers.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.PlayModeRightMenuAdapter;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;

public class PlayModeRightMenuView {

    private View rootView;
    private TVPopupWindow popupWindow;
    private MenuRecylerView recyclerView;//自定义的RecylerView
    private PlayModeRightMenuAdapter adapter;

    private LinearLayoutManager layoutManager;
    private Context context;

    public PlayModeRightMenuView(Context context) {
        this.context = context;
        // initViews must run first, because setupRecyclerView uses the list it finds.
        initViews();
        setupRecyclerView();
    }

    /**
     * Set to true by showRightMenuView and changed otherwise only through setOnKeyPress.
     */
    private boolean keyPressed;//是否点击过按钮

    class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        public ItemOffsetDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions outside the adapter, which are not laid out yet, get no offsets from this
            // method.
            int pos = parent.getChildLayoutPosition(view);
            int count = adapter.getItemCount();
            int space = (int) context.getResources().getDimension(R.dimen.px80);

            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The first item has no top or bottom gap. The last item gets px80 of bottom space,
            // and middle items keep the offsets passed in.
            if (pos == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
            }else if(pos == count - 1){
                outRect.top = 0;
                outRect.bottom = space;
            }
            parent.requestLayout();
        }
    }


    /**
     * 设置菜单的焦点到对应的选项上
     * @param position
     */
    public void isHasLeftViewHolder(int position) {
        PlayModeRightMenuAdapter.RightMenuViewHolder holder = (PlayModeRightMenuAdapter.RightMenuViewHolder)
                recyclerView.findViewHolderForAdapterPosition(position);
        // If the holder is not bound yet, focusItemAt posts another attempt, repeating until it is
        // bound, as long as position is within the item count.
        if(holder != null) {
            // requestFocusFromTouch leaves touch mode so the item's focus is visible on a TV
            // remote.
            recyclerView.requestFocusFromTouch();
            holder.itemView.requestFocus();
        } else if (position >= 0 && position < adapter.getItemCount()) {
            focusItemAt(position);
        }
    }


    public boolean isOnKeyPress() {
        return keyPressed;
    }

    /**
     * 隐藏右侧的菜单view
     */
    public void hideRightMenuView() {
        if (popupWindow != null) {
            popupWindow.hideMenuView();
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowMenuView();
        }
        return false;
    }

    public void setOnKeyPress(boolean isKeyPressed) {
        keyPressed = isKeyPressed;
    }


    public void setOnItemMenuControlListener(OnItemRightMenuControlListener listener) {
        if (adapter != null) {
            adapter.setOnItemRightMenuControlListener(listener);
        }
    }


    /**
     * 显示菜单
     * @param mView 菜单放置位置的view 一般放置在右侧菜单的按钮旁边
     * @param position 设置菜单焦点对应的选项
     */
    public void showRightMenuView(View mView, int position) {
        // Does nothing if the popup was not created. keyPressed is set before focus is moved.
        if (popupWindow != null) {
            keyPressed = true;
            popupWindow.showMenuView(mView);
            focusItemAt(position);
        }
    }

    private void setupRecyclerView() {
        adapter = new PlayModeRightMenuAdapter(context, this);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemOffsetDecoration());

    }

    /**
     * 初始化菜单视图
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_play_mode_rightmenu,null);
        recyclerView = (MenuRecylerView) rootView.findViewById(R.id.play_mode_rightmenu_rv);
        popupWindow = new TVPopupWindow(rootView);
    }

    /**
     * 将recycle控件的焦点设置到对应选项的itemview上
     * @param position 指定选项的索引
     */
    private void focusItemAt(final int position) {
        if (recyclerView != null) {
            // Posting lets the popup and list lay out first. moveFocusToPosition runs before the
            // holder check, so the list may scroll the item into view.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.moveFocusToPosition(position);
                    isHasLeftViewHolder(position);
                }
            });
        }
    }
}
