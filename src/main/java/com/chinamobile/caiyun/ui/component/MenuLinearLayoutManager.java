/*
 * Vertical or horizontal LinearLayoutManager for TV lists. It passes focus-driven scroll requests
 * on to the hosting RecyclerView's own scrolling logic, and it has a static flag that blocks
 * vertical scrolling once.
 */
package com.chinamobile.caiyun.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;

public class MenuLinearLayoutManager extends LinearLayoutManager {

    /**
     * Only the two-argument constructor sets this. With the other constructors it stays null, so
     * requestChildRectangleOnScreen delegates nowhere.
     */
    private RecyclerView recyclerView;

    public MenuLinearLayoutManager(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    public MenuLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MenuLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Shared by every instance. Setting it makes the next canScrollVertically call on any of these
     * managers return false, and it also stops delegation to the album navigation and TV lists
     * while it is set.
     */
    public static boolean SCROLL_LOCK = false;
    /**
     * Consumes the lock: the first call after it is set clears it and reports no vertical
     * scrolling, and later calls fall back to the default answer.
     */
    @Override
    public boolean canScrollVertically() {
      if (SCROLL_LOCK){
          SCROLL_LOCK =false;
          return SCROLL_LOCK;
      }
        return super.canScrollVertically();
    }

    /**
     * IndexOutOfBoundsException and any other Exception from the default layout are printed and
     * swallowed, so the layout pass returns instead of crashing.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the parent passed in and uses the RecyclerView given at construction.
     */
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        if(recyclerView instanceof MenuRecylerView){
            ((MenuRecylerView)recyclerView).requestChildRectangleOnScreen(child, rect, immediate);
        }else if (recyclerView instanceof AlbumNavigationItemRecylerView&&!SCROLL_LOCK){
            ((AlbumNavigationItemRecylerView)recyclerView).requestChildRectangleOnScreen(child, rect, immediate);
        }
        // This check is separate from the chain above, so a view matching both checks gets two
        // requests.
        if(recyclerView instanceof TVRecyclerView&&!SCROLL_LOCK){
            ((TVRecyclerView)recyclerView).requestChildRectangleOnScreen(child, rect, immediate);
        }
        // Always returns false, so the manager itself never reports a scroll. Any movement comes
        // from the delegated call.
        return false;
    }

}
