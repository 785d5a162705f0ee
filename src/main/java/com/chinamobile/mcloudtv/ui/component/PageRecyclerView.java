/*
 * Turns a RecyclerView into a remote-controlled paged grid in which each adapter position is a row
 * and the children of that row's vgFocus ViewGroup are its columns. A single {row, column} array
 * holds the focus. dispatchKeyEvent sends each D-pad key-up to a move method, which reports focus
 * loss for the old cell, updates the array, calls focusTo to scroll and report focus gain, and
 * then tells the adapter. Leaving the grid edges calls BoundaryListener, and moving left or right
 * past a page edge makes the adapter show another page. A PageRecyclerView.Adapter, a
 * LinearLayoutManager and all listeners must be set before keys arrive, because they are called
 * directly.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class PageRecyclerView extends RecyclerView {

    /**
     * Focus as {row, column}. Row -1 marks focus moved above the grid, and the end row + 1 marks
     * focus moved below it. getFocusPosition and the click listener receive this same array, not a
     * copy.
     */
    private int[] focusPosition = {0,0};
    /**
     * Index of the shown page, kept between 0 and getQueriedPages() - 1 by moveLeft and moveRight.
     */
    private int currentPage;

    /**
     * Time of the previous key-up, which dispatchKeyEvent uses to drop key-ups that arrive too
     * close together.
     */
    private long lastKeyTime;

    /**
     * 遥控监听;
     */
    private ItemClickListener itemClickListener;
    private ItemFocusChangeListener itemFocusChangeListener;
    private BoundaryListener boundaryListener;

    public PageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * endPosition is the {row, column} of the last item on the current page, so the last row may
     * be only partly filled.
     */
    private void moveDown() {

        Adapter adapter = getAdapter();
        int row = focusPosition[0];
        int column = focusPosition[1];
        int[] endPosition = adapter.getEndPosition(currentPage);

        // Example: with end {2,1}, focus {1,3} has no cell below it, because 1 == 2 - 1 and 3 > 1,
        // so focus leaves the grid. Focus {1,1} moves down to {2,1}.
        if (row == endPosition[0]) {
            focusBelowBoundary();
        } else if (row == endPosition[0] - 1 && column > endPosition[1]) {
            focusBelowBoundary();
            return;
        } else{
            clearItemFocus();
            focusPosition[0] ++;
            focusTo(focusPosition);
        }
        notifyAdapterFocus();
    }

    /**
     * Column 0 on a page after the first switches to the previous page and resets focus to the
     * first cell. Column 0 on page 0 changes nothing.
     */
    private void moveLeft() {

        int column = focusPosition[1];

        if (column == 0) {
            if (currentPage > 0) {
                clearItemFocus();
                currentPage--;
                showCurrentPage();
                boundaryListener.toLeft(currentPage);
                focusPosition[0] = 0;
                focusPosition[1] = 0;
            }

        } else if (column > 0) {
            clearItemFocus();
            focusPosition[1] = column - 1;
            focusTo(focusPosition);
        }
        notifyAdapterFocus();
    }

    private void moveRight() {

        Adapter adapter = getAdapter();
        int[] endPosition = adapter.getEndPosition(currentPage);
        // getMaxColumn is a count, so the last column index is one less. For example, 4 columns
        // gives maxColumn 3.
        int maxColumn = adapter.getMaxColumn() - 1;

        int row = focusPosition[0];
        int column = focusPosition[1];

        //最右了
        if ((row == endPosition[0] && column == endPosition[1]) || column == maxColumn) {
            if (currentPage < getQueriedPages() -1){
                clearItemFocus();
                currentPage++;
                showCurrentPage();
                boundaryListener.toRight(currentPage);
                focusPosition[0] = 0;
                focusPosition[1] = 0;
            }
        } else {
            clearItemFocus();
            focusPosition[1] += 1;
            focusTo(focusPosition);
        }


        notifyAdapterFocus();
    }

    /**
     * From row 0, focus leaves the top of the grid and the row becomes -1, so later clearItemFocus
     * and focusTo calls skip lookups until focus returns.
     */
    private void moveUp() {

        int row = focusPosition[0];

        if (row == 0) {
            clearItemFocus();
            boundaryListener.toUp();
            focusPosition[0] = -1;
        } else if (row > 0) {
            clearItemFocus();
            focusPosition[0] = row - 1;
            focusTo(focusPosition);
        }
        notifyAdapterFocus();
    }

    /**
     * The adapter swaps in the page's data, and the list scrolls back to the first row.
     */
    private void showCurrentPage() {
        getAdapter().showPage(currentPage);
        smoothScrollToPosition(0);
    }

    private void focusBelowBoundary() {
        clearItemFocus();
        boundaryListener.toDown();
        // Parks the row one past the page's last row. A later moveUp from there goes back to the
        // last row.
        focusPosition[0] = getAdapter().getEndPosition(currentPage)[0] + 1;
    }

    /**
     * Rows below zero, meaning focus is outside the grid, cause no scroll.
     */
    private void scrollToFocused(int[] pos) {
        if (pos[0] < 0) {
            return;
        }
        int row = pos[0];

        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        int firstCompletelyVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        int lastCompletelyVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // When row 1 gets focus while the list is scrolled, it scrolls up by 1000 px and returns,
        // without centering.
        int yDistant = getScollYDistance();
        if(row == 1 && yDistant != 0){
            smoothScrollBy(0, -1 * 1000);
            return;
        }

        if (row <= firstCompletelyVisiblePosition) {
            // 可以滚动
            int recycleViewHeight = getHeight();

            View itemView = getChildAt(0);
            if (itemView == null) {
                return;
            }

            float bottom = itemView.getBottom();
            float itemHeight = itemView.getHeight();
            //尝试将第一个或者最后一个item放置在中间
            int distanceY = (int) ((recycleViewHeight + itemHeight) / 2 - bottom);
            smoothScrollBy(0, - distanceY);
        } else if (row >= lastCompletelyVisiblePosition) {
            // 可以滚动
            int recycleViewHeight = getHeight();
            // Child index last - first is the last attached child. Example: top 900 in a 1000 px
            // view with 300 px items gives 900 - 350 = 550, which brings it to 350..650.
            View itemView = getChildAt(lastCompletelyVisiblePosition - firstCompletelyVisiblePosition);
            if (itemView == null) {
                return;
            }

            float top = itemView.getTop();
            float itemHeight = itemView.getHeight();
            //尝试将第一个或者最后一个item放置在中间
            int distanceY = (int) (top - (recycleViewHeight - itemHeight) / 2);
            smoothScrollBy(0, distanceY);
        }
    }

    /**
     * Reports focus loss for the current cell. If the row is not laid out, the holder lookup
     * returns null and the resulting exception is printed and swallowed.
     */
    private void clearItemFocus() {
        try {
            if (focusPosition[0] < 0 || focusPosition[1] < 0) {
                return;
            }
            ViewHolder curViewHolder = (ViewHolder) findViewHolderForAdapterPosition(focusPosition[0]);
            View view = curViewHolder.vgFocus.getChildAt(focusPosition[1]);
            itemFocusChangeListener.onChange(false, view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        setFocusable(true);
        setClipChildren(false);
    }


    private void notifyAdapterFocus() {
        getAdapter().onFocusPositionChange(focusPosition);
    }

    /**
     * 绘制出现异常时，将焦点重置到第一个元素。
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            focusTo(new int[]{0, 0});
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // The interval is measured from the previous key-up, and only key-ups are filtered.
        // Example: key-ups at 1000 ms and 1060 ms mean the second is consumed without moving
        // focus.
        long currentKeyTime = System.currentTimeMillis();
        long interval = currentKeyTime - lastKeyTime;
        if (action == KeyEvent.ACTION_UP) {
            lastKeyTime = currentKeyTime;
            if (interval < 100) {
                return true;
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_VOLUME_UP:
                return super.dispatchKeyEvent(event);
            // D-pad keys are consumed on both key-down and key-up but act only on key-up, so
            // held-key repeats, which arrive as key-downs, do not move focus.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (action == KeyEvent.ACTION_UP) {
                    moveLeft();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (action == KeyEvent.ACTION_UP) {
                    moveRight();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (action == KeyEvent.ACTION_UP) {
                    moveUp();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (action == KeyEvent.ACTION_UP) {
                    moveDown();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (action == KeyEvent.ACTION_UP) {
                    // Passes the live focus array, which may hold a -1 or out-of-grid row if focus
                    // has left the grid.
                    itemClickListener.onClick(focusPosition);
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Negative coordinates are ignored. Otherwise the values are copied into focusPosition, and the
     * grid scrolled toward the row, before the view lookup, so both happen even if the lookup throws
     * for a row not laid out yet.
     */
    public void focusTo(int[] pos1) {
        try {
            if (pos1[0] < 0 || pos1[1] < 0) {
                return;
            }
            // pos is the field itself. Move methods pass focusPosition, so copying onto itself
            // leaves it unchanged.
            int[] pos = focusPosition;
            pos[0] = pos1[0];
            pos[1] = pos1[1];
            scrollToFocused(pos1);
            ViewHolder viewHolder = (ViewHolder) findViewHolderForAdapterPosition(pos1[0]);
            View view = viewHolder.vgFocus.getChildAt(pos1[1]);
            itemFocusChangeListener.onChange(true, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void focusToFirstElement(){
        focusTo(new int[]{0,0});
    }

    public void focusToLastElement(){
        Adapter adapter = getAdapter();
        // focusTo copies the values, so the adapter's returned array is not kept.
        focusTo(adapter.getEndPosition(currentPage));
    }

    /**
     * Swaps the focused row's child with the last child so the focused row draws on top. Example:
     * 5 children, first visible 2, focus row 3 gives offset 1, so i = 1 returns 4 and i = 4
     * returns 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (focusPosition[0] - layoutManager.findFirstVisibleItemPosition() < childCount) {
            if (i == focusPosition[0] - layoutManager.findFirstVisibleItemPosition()) {//得到获取焦点的位置
                return childCount - 1;
            } else if (i == childCount - 1) {//将原本最后一个位置的子view放到获取焦点位置所在的位置
                return focusPosition[0] - layoutManager.findFirstVisibleItemPosition();
            }
        }
        return i;
    }

    /**
     * Subclasses return the id of the ViewGroup whose children are the row's columns. It is looked
     * up in the constructor, before subclass fields are set, so the id must not depend on them.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        protected ViewGroup vgFocus;

        public ViewHolder(View itemView) {
            super(itemView);
            vgFocus = (ViewGroup) itemView.findViewById(getFocusViewGroup());
        }

        /**
         * 返回内部可焦点的viewgroup。
         *
         * @return
         */
        public abstract int getFocusViewGroup();

    }

    /**
     * getEndPosition must return {row, column} of a page's last item. The move methods and
     * focusToLastElement rely on it.
     */
    public static abstract class Adapter<T extends ViewHolder> extends RecyclerView.Adapter<T> {

        /**
         * 显示指定的页。
         */
        public abstract void showPage(int page);

        /**
         * 当页面焦点变化。
         */
        public abstract void onFocusPositionChange(int[] position);

        /**
         * 最大row.
         */
        public abstract int getMaxRow();

        /**
         * 最大column。
         */
        public abstract int getMaxColumn();

        /**
         * 已经查询显示的页数。
         */
        public abstract int getQueriedPages();


        /**
         * 已经查询显示的页面中的最后一个元素坐标;
         *
         * @param page
         * @return int[2];
         */
        public abstract int[] getEndPosition(int page);

    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // null also fails instanceof, so clearing the adapter throws as well.
        if (adapter instanceof Adapter) {
            super.setAdapter(adapter);
        } else {
            throw new IllegalArgumentException("need PageRecyclerView.Adapter");
        }
    }

    /**
     * 当前焦点坐标。
     */
    public int[] getFocusPosition(){
        // Returns the internal array, so callers see later moves and any change they make affects
        // the grid.
        return focusPosition;
    }

    public int getQueriedPages() {
        return getAdapter().getQueriedPages();
    }

    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemFocusChangeListener(ItemFocusChangeListener itemFocusChangeListener) {
        this.itemFocusChangeListener = itemFocusChangeListener;
    }

    public void setBoundaryListener(BoundaryListener boundaryListener) {
        this.boundaryListener = boundaryListener;
    }

    /**
     * Estimates the scroll offset on the assumption that all rows have equal height. Example:
     * first visible position 2, height 300 and top -50 give 650. It is 0 at the top or when no
     * child is found.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = 0;
        int top = 0;
        if (firstVisiableChildView != null) {
            itemHeight = firstVisiableChildView.getHeight();
            top = firstVisiableChildView.getTop();
        }
        return position * itemHeight - top;
    }

    public interface ItemClickListener {
        void onClick(int[] pos);
    }

    public interface ItemFocusChangeListener {
        void onChange(boolean gainFocus, View focusedView);
    }

    public interface BoundaryListener {
        void toDown();

        void toUp();

        void toLeft(int page);

        void toRight(int page);
    }

}
