/*
 * A RecyclerView for TV remotes that keeps its own focus as a row and a cell: the row is an
 * adapter position and the cell is a child index inside that row's item view. dispatchKeyEvent
 * throttles D-pad key-downs and turns them into moveFocus steps. moveFocus clamps the position and
 * calls setFocusPosition, which scrolls, resets the previous cell through resetLastFocusPosition,
 * and highlights the new cell with a background and a scale animation. Rows of four known holder
 * types are handled, and other rows are skipped. A header at adapter position 0 and an outside
 * border view can take the keys or the focus. Because a row's holder may not exist until layout,
 * pendingFocus makes the scroll listener apply the focus again once scrolling stops.
 */
package com.chinamobile.caiyun.ui.component.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.adapter.AlbumDetailItemAdapter;
import com.chinamobile.caiyun.adapter.IntellectPersonListItemAdapter;
import com.chinamobile.caiyun.adapter.ShareGroupMemberAdapter;
import com.chinamobile.caiyun.adapter.ShareGroupRootAdapter;
import com.chinamobile.caiyun.ui.component.AlbumDetailItemView;
import com.chinamobile.caiyun.ui.component.IntellectDetailItemView;
import com.chinamobile.caiyun.ui.component.ShareGroupMemberItemView;
import com.chinamobile.caiyun.ui.component.ShareGroupRootItemView;
import com.chinamobile.caiyun.utils.ViewUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * 支持TV端按键事件分发
 */
public class TVLongDelayKeyEventRecyclerView extends RecyclerView {


    /**
     * Each constructor ends in initView, so the drawing order, the clipping and the scroll
     * listener are set up however the view is created.
     */
    public TVLongDelayKeyEventRecyclerView(Context context) {
        super(context);
        initView();
    }

    public TVLongDelayKeyEventRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TVLongDelayKeyEventRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Receives the scroll callbacks that the listener added in initView forwards; null means
     * nothing is forwarded.
     */
    private TVOnScrollListener onTVScrollListener;
    /**
     * The view outside the list that gets focus when the user moves up past the first row; set
     * through setBorderView.
     */
    private View borderView;
    /**
     * Found lazily in row 0's item view; while headerFocused is true, key events are dispatched to
     * it instead of moving the cell focus.
     */
    private ViewGroup headerView;

    /**
     * Current focus as {row, cell}: index 0 is the adapter position, index 1 the child index
     * inside that row's item view.
     */
    private int[] focusPosition = {0, 0};
    /**
     * Previous focus, whose cell resetLastFocusPosition restores. A row of -1 means there is
     * nothing to restore, and it also stops setFocusPosition's equality check from returning
     * early.
     */
    private int[] lastFocusPosition = {0, 0};

    /**
     * True while the header should receive the keys; set by setHeaderViewFocus and cleared by the
     * down and up keys and by moving up in moveFocus.
     */
    private boolean headerFocused;

    /**
     * Gets every key event that is not a D-pad key-down while the header is not focused; its
     * return value becomes the dispatch result.
     */
    private TVRecyclerView.TVRecyclerViewOnKeyListener onKeyByTVListener;
    private OnGoTopListener onGoTopListener;

    public void ClearFocuse(){

    }
    public void setBoundaryKeyListener(BoundaryKeyListener boundaryKeyListener) {

    }
    /**
     * 滚动停止后是否需要重新设置焦点
     */
    private boolean pendingFocus = false;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Callers set this through setOnTVScrollListener; the listener in initView calls it after its
     * own pending-focus handling.
     */
    public interface TVOnScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }

    public interface BoundaryKeyListener {
        boolean onKeyDown(int keyCode);
    }
    private void initView() {
        // Without this, getChildDrawingOrder is never consulted, and an enlarged cell can be
        // painted under the next row.
        setChildrenDrawingOrderEnabled(true);
        // Lets cells scaled to 1.1x or 1.16x draw past their parents' bounds.
        setClipChildren(false);

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A focus request made while the target row was not laid out is repeated here. The
                // retry runs 100 ms after the idle state on a Handler of the current thread, and
                // only then is the flag cleared.
                if (pendingFocus && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setFocusPosition();
                            pendingFocus = false;
                        }
                    },100);
                }
                // Forwarding happens after the pending-focus check, so the external listener sees
                // every state change.
                if (onTVScrollListener != null) {

                    onTVScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (onTVScrollListener != null) {
                    onTVScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * Throttle timestamps shared by all four directions. Example: a down key handled at t=1000
     * sets lastHandledTime=1000; a left key at t=1050 is dropped because 50 is not above 100.
     */
    private  long lastKeyTime=0;
    private  long lastHandledTime=0;
    /**
     * Moves the logical focus one step in a Direction and highlights the new cell. A move that
     * would leave the grid is undone or clamped instead.
     */
    private boolean moveFocus(int dir) {
        // 记录之前的位置
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        boolean ret = true;

        switch (dir) {
            case Direction.TO_LEFT:
                // Example: from cell 0 the value becomes -1, fails the check and is put back to 0,
                // so nothing is highlighted again.
                focusPosition[1]--;
                if (focusPosition[1] >= 0) {
                    setFocusPosition();
                } else {
                    focusPosition[1]++;
                }
                break;

            case Direction.TO_RIGHT:
                // The cell count is read before the increment. Example: a row with 4 cells and
                // focus on cell 3 gives 4, which is not below 4, so the focus returns to 3. A row
                // without a holder counts 0 and never moves right.
                int rightLength = getFocusedChildCount(focusPosition);
                focusPosition[1]++;
                if (focusPosition[1] < rightLength) {
                    setFocusPosition();
                } else {
                    focusPosition[1]--;
                }
                break;

            case Direction.TO_UP:
                focusPosition[0]--;

                // 是否有头部
                int oldTopPosition = focusPosition[0];
                if (isHeaderPresent()) {
                    // Row 0 belongs to the header when there is one, so the lowest list row is 1;
                    // otherwise it is 0.
                    focusPosition[0] = focusPosition[0] > 1 ? focusPosition[0] : 1;
                } else {
                    focusPosition[0] = focusPosition[0] > 0 ? focusPosition[0] : 0;
                }
                int topLength = getFocusedChildCount(focusPosition);
                // The column is clamped to the new row's width. Example: cell 5 moving into a row
                // of 3 cells lands on cell 2.
                focusPosition[1] = focusPosition[1] < topLength ? focusPosition[1] : topLength - 1;

                // With a header, pressing up on row 1 hands focus to borderView and leaves the
                // cell highlight alone. Without a borderView nothing visible changes.
                if (isHeaderPresent() && oldTopPosition < 1) {
                    if (null != borderView) {
                        clearFocus();
                        ViewUtils.setViewFocus(borderView, true);
                    }
                    return ret;
                }

                if (isHeaderPresent()) {
                    headerFocused = false;
                }
                setFocusPosition();
                break;

            case Direction.TO_DOWN:
                int itemCount = getItemCount();
                focusPosition[0]++;
                // The row is clamped to the last item. With an empty adapter itemCount is 0 and
                // the row becomes -1, which setFocusPosition ignores.
                focusPosition[0] = focusPosition[0] < itemCount ? focusPosition[0] : itemCount - 1;
                int downLength = getFocusedChildCount(focusPosition);
                // If the new row is not attached its width is 0 and the column becomes -1, which
                // setFocusPosition also ignores.
                focusPosition[1] = focusPosition[1] < downLength ? focusPosition[1] : downLength - 1;
                setFocusPosition();
                break;

            default:
                ;
        }

        // ret is never changed, so every direction returns true.
        return ret;
    }

    /**
     * 是否存在header
     * @return
     */
    private boolean isHeaderPresent() {
        // Any nonzero view type at position 0 counts as a header, but getHeaderView and
        // setHeaderViewFocus resolve headerView only for type 10000.
        return getAdapter().getItemViewType(0) != 0;
    }

    /**
     * 移除itemview的焦点
     */
    @Override
    public void clearFocus() {
        // Instead of clearing platform focus, this restores the highlighted cell and zeroes both
        // positions.
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];


        resetLastFocusPosition();
        // Both arrays are now {0,0} and equal, so a following setFocusPosition for {0,0} returns
        // early until a move changes focusPosition.
        focusPosition[1] = focusPosition[0] = lastFocusPosition[0] = lastFocusPosition[1] = 0;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // If drawing throws, the exception is printed and the focus highlight is applied again
        // instead of crashing the draw pass.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            setFocusPosition();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Logs every key event at error level, key-ups included.
        TvLogger.e("TVLongDelayKeyEventRecy","dispatchKeyEvent: action = "+ action+"   keyCode = "+keyCode);
        if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // A down key while the header is focused goes to the header, and then the list still
            // moves its focus down.
            if (headerFocused) {
                headerFocused = false;
                headerView.dispatchKeyEvent(event);
            }
            lastKeyTime = System.currentTimeMillis();
            // Down has the longest gap, 300 ms. Example: handled at t=1000, a repeat at t=1200 is
            // ignored and one at t=1350 is handled.
            if ((lastKeyTime - lastHandledTime >300)) {
                moveFocus(Direction.TO_DOWN);
                lastHandledTime = lastKeyTime;
            }

            // The key is consumed even when throttled. Key-ups never reach this branch and fall
            // through to the final else.
            return true;
        }
        //如果是向上键
        else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up from the header: with a borderView the focus moves there; either way the header
            // gets the event and its result is returned.
            if (headerFocused) {
                if (null != borderView) {
                    headerFocused = false;
                    ViewUtils.setViewFocus(borderView, true);
                    return headerView.dispatchKeyEvent(event);
                }
                return headerView.dispatchKeyEvent(event);
            }
            // On row 0 with a borderView, up means leaving the list: the go-top listener is told,
            // the cell highlight is reset and the border view gets focus.
            if (null != borderView && focusPosition[0] == 0) {
                if (onGoTopListener != null) {
                    onGoTopListener.setGoTop();
                }
                clearFocus();
                ViewUtils.setViewFocus(borderView, true);
                return super.dispatchKeyEvent(event);
            } else {
                lastKeyTime = System.currentTimeMillis();
                // Up uses a 150 ms gap, and the throttled case still reports the key as handled.
                if (lastKeyTime - lastHandledTime > 150) {
                    boolean result = moveFocus(Direction.TO_UP);
                    lastHandledTime = lastKeyTime;
                    return result;
                }
                return true;
            }
        }
        //左方向键
        else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // While the header is focused, left and right go to it. Otherwise both directions use
            // a 100 ms gap.
            if (headerFocused) {
                return headerView.dispatchKeyEvent(event);
            }
            lastKeyTime = System.currentTimeMillis();
            if (lastKeyTime - lastHandledTime > 100) {

                moveFocus(Direction.TO_LEFT);
                lastHandledTime = lastKeyTime;
            }

            return true;
        }
        //右方向键
        else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (headerFocused) {
                return headerView.dispatchKeyEvent(event);
            }
            lastKeyTime = System.currentTimeMillis();
            if (lastKeyTime - lastHandledTime > 100 ) {

                moveFocus(Direction.TO_RIGHT);
                lastHandledTime = lastKeyTime;
            }

            return true;
        }
        else {
            // Remaining events go first to the header, then to onKeyByTVListener, and only then to
            // RecyclerView.
            if (headerFocused) {
                return headerView.dispatchKeyEvent(event);
            }

            if (null!=onKeyByTVListener){
                return onKeyByTVListener.onKey(event);
            }

            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 聚焦到指定位置
     *
     * @param position
     */
    public void focusToPosition(int[] position) {
        // 记录之前的位置
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];

        // 获取当前的位置
        focusPosition[0] = position[0];
        focusPosition[1] = position[1];

        // The old cell is restored now and the last row is set to -1. setFocusPosition then
        // neither returns early on equality nor restores that cell a second time.
        resetLastFocusPosition();
        lastFocusPosition[0] = -1;

        // Arms the idle-scroll retry in initView in case the target row has no holder yet.
        pendingFocus = true;
        // 判断是否在界面内
        int focusIndex = position[0];
        int firstPos;
        int lastPos;
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        // Only completely visible rows count, so a partly visible target row is treated as outside
        // and scrolled to.
        firstPos = manager.findFirstCompletelyVisibleItemPosition();
        lastPos = manager.findLastCompletelyVisibleItemPosition();

        if (focusIndex >= firstPos && focusIndex <= lastPos) { // 在当前可见范围

            setFocusPosition();
        } else {
            // Right after scrollToPosition the row may not be laid out yet. In that case
            // setFocusPosition finds no holder and highlights nothing, and the pending retry is
            // left to apply it.
            scrollToPosition(focusPosition[0]);
            setFocusPosition();
        }
    }

    /**
     * Draws the focused row last so its scaled-up cell (1.16x or 1.1x) is painted over its
     * neighbours. The focused slot and the last slot swap places. Example: first attached row 5,
     * focus row 7, 4 children: i = 2 returns 3, i = 3 returns 2, and the rest keep their order.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
       LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();

        // The offset is the focus row minus the adapter position of the first attached child.
        // Outside 0..childCount-1 the focused row is not attached, and the default order is kept.
        if (focusPosition[0] - manager.getPosition(getChildAt(0)) >= 0
                && focusPosition[0] - manager.getPosition(getChildAt(0)) < childCount) {
            // 如果当前传递过来的i是Focus的下标,那么就把它放到最后绘制
            if (i == focusPosition[0] - manager.getPosition(getChildAt(0))) {
                return childCount - 1;
            }
            // 改变原来的顺序,把最后一个换到focusPosition的位置
            if (i == childCount - 1) {
                return focusPosition[0] - manager.getPosition(getChildAt(0));
            }
        }

        return i;
    }

    public int[] getFocusPosition() {
        // Returns the live array, so a caller that writes to it changes the focus state without
        // any highlight update.
        return focusPosition;
    }

    public ViewGroup getHeaderView() {
        // For header type 10000 the tab layout is looked up in row 0's item view and cached. Other
        // header types return whatever is cached, possibly null.
        if (isHeaderPresent()) {
            int type = getAdapter().getItemViewType(0);
                // 相册详情菜单头部
                if(type == 10000){

                if (headerView == null) {
                    headerView = (TvTabLayout) findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_detail_menu);
                }
            }
        }
        return headerView;
    }

    public TVOnScrollListener getOnTVScrollListener() {
        return onTVScrollListener;
    }

    /**
     * Estimates the vertical scroll offset by assuming every row is as tall as the first visible
     * one. Example: position 3, height 200, top -50 gives 3*200+50 = 650. With no visible row the
     * result is 0.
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

    public void initFocus() {
        // 记录之前的位置
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];

        // The start row skips the header, and the cell is always the first one.
        if (isHeaderPresent()) { // 当前存在Menu
            focusPosition[0] = 1;
        } else {
            focusPosition[0] = 0;
        }

        // 初始化焦点的item位置
        focusPosition[1] = 0;


        // Restores the previously highlighted cell unless an earlier call already marked it done
        // with -1.
        if (lastFocusPosition[0] != -1) {
            resetLastFocusPosition();
        }


        // Marks that there is nothing left to restore, and makes the equality check in
        // setFocusPosition fail so the highlight below is always attempted.
        lastFocusPosition[0] = -1;
        lastFocusPosition[1] = 0;

        pendingFocus = true;

        setFocusPosition();
    }

    public void resetLastFocusPosition() {


        // Undoes setFocusPosition's highlight for the cell at lastFocusPosition: default
        // background and scale back to 1.0 over ANIMATION_DURATION. Rows that are not attached,
        // and holder types it does not know, are left alone.
        if (lastFocusPosition[0] < 0) {
            return;
        }

        int position = lastFocusPosition[0]; // Y轴坐标
        ViewHolder holder = findViewHolderForAdapterPosition(position);

        // Album rows put the background on the cell itself; the other three row types put it on
        // the cell's first child, which matches setFocusPosition.
        if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
            // 相册详情页面
            AlbumDetailItemView itemView = ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
            View view = itemView.getChildAt(lastFocusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }
            view.setBackgroundResource(R.drawable.bg_photo_def);
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(ANIMATION_DURATION).start();

        } else if (holder instanceof IntellectPersonListItemAdapter.ViewHolder) {
            // 人物页面
            IntellectDetailItemView itemView = ((IntellectPersonListItemAdapter.ViewHolder) holder).adItemView;
            ViewGroup view = (ViewGroup) itemView.getChildAt(lastFocusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }

            view.getChildAt(0).setBackgroundResource(R.drawable.bg_photo_def_translate_circle);
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(ANIMATION_DURATION).start();

        } else if (holder instanceof ShareGroupRootAdapter.ViewHolder) {
            // 共享群组页面
            ShareGroupRootItemView itemView = ((ShareGroupRootAdapter.ViewHolder) holder).familyItem;
            ViewGroup view = (ViewGroup) itemView.getChildAt(lastFocusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }
            view.getChildAt(0).setBackgroundResource(R.drawable.bg_photo_def_translate_circle_sharegroup);
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(ANIMATION_DURATION).start();
        }else if (holder instanceof ShareGroupMemberAdapter.ViewHolder) {
            // 共享群组成员页面
            ShareGroupMemberItemView itemView = ((ShareGroupMemberAdapter.ViewHolder) holder).familyItem;
            ViewGroup view = (ViewGroup) itemView.getChildAt(lastFocusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }
            view.getChildAt(0).setBackgroundResource(R.drawable.bg_photo_def_translate_circle_sharegroup);
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(ANIMATION_DURATION).start();
        }
    }

    /**
     * 以较短的动画时间恢复上一个焦点的状态
     */
    public void resetLastFocusPositionNoAnimation() {

        // Same restore as resetLastFocusPosition, but the scale returns to 1.0 over 50 ms instead
        // of 200.
        if (lastFocusPosition[0] < 0) {
            return;
        }

        int position = lastFocusPosition[0]; // Y轴坐标
        ViewHolder holder = findViewHolderForAdapterPosition(position);

        if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
            // 相册详情页面
            AlbumDetailItemView itemView = ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
            View view = itemView.getChildAt(lastFocusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }
            view.setBackgroundResource(R.drawable.bg_photo_def);
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();

        } else if (holder instanceof IntellectPersonListItemAdapter.ViewHolder) {
            // 人物页面
            IntellectDetailItemView itemView = ((IntellectPersonListItemAdapter.ViewHolder) holder).adItemView;
            ViewGroup view = (ViewGroup) itemView.getChildAt(lastFocusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }
            view.getChildAt(0).setBackgroundResource(R.drawable.bg_photo_def_translate_circle);
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();

        } else if (holder instanceof ShareGroupRootAdapter.ViewHolder) {
            // 共享群组页面
            ShareGroupRootItemView itemView = ((ShareGroupRootAdapter.ViewHolder) holder).familyItem;
            ViewGroup view = (ViewGroup) itemView.getChildAt(lastFocusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }
            view.getChildAt(0).setBackgroundResource(R.drawable.bg_photo_def_translate_circle_sharegroup);
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
        } else if (holder instanceof ShareGroupMemberAdapter.ViewHolder) {
            // 共享群组成员页面
            ShareGroupMemberItemView itemView = ((ShareGroupMemberAdapter.ViewHolder) holder).familyItem;
            ViewGroup view = (ViewGroup) itemView.getChildAt(lastFocusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }
            view.getChildAt(0).setBackgroundResource(R.drawable.bg_photo_def_translate_circle_sharegroup);
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
        }
    }

    public TVLongDelayKeyEventRecyclerView setBorderView( View focuseView,  View borderView, View lineView, View textSelectedView) {
        // Stores the view that receives focus when the user moves up past the top row, and returns
        // this so calls can be chained.
        this.borderView = borderView;

        return this;
    }

    public void setFocusPosition() {

        // Nothing is done when the focus did not change since the last recorded position.
        if (lastFocusPosition[0] == focusPosition[0] && lastFocusPosition[1] == focusPosition[1]) {
            return;
        }

        // Rejects positions made negative by clamping against an empty adapter or a row with no
        // width.
        if (focusPosition[0] < 0 || focusPosition[1] < 0) {
            return;
        }

        // 将焦点所在位置滚动到屏幕内
        scrollToFocus(focusPosition);

        // Scrolling is only started above, so the holder lookup sees the current layout. For a row
        // that is not attached it returns null, and no branch runs.
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(focusPosition[0]);

        if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
            // lastFocusPosition is not updated here. Callers copy the old focus into it before
            // changing focusPosition, and that copy is what is restored.
            resetLastFocusPosition();
            // 相册详情页面
            AlbumDetailItemView itemView = ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
            View view = itemView.getChildAt(focusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }

            itemView.setFocusPosition(focusPosition[1]);

            view.setBackgroundResource(R.drawable.bg_photo_foc);
            // Album cells grow to 1.16x. postInvalidate triggers a redraw in which
            // getChildDrawingOrder paints this row last.
            view.animate().scaleX(1.16f).scaleY(1.16f).setDuration(ANIMATION_DURATION).start();
            postInvalidate();
        } else if (holder instanceof IntellectPersonListItemAdapter.ViewHolder) {
            resetLastFocusPosition();
            // 人物页面
            IntellectDetailItemView itemView = ((IntellectPersonListItemAdapter.ViewHolder) holder).adItemView;
            ViewGroup view = (ViewGroup) itemView.getChildAt(focusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }

            itemView.setFocusPosition(focusPosition[1]);


            view.getChildAt(0).setBackgroundResource(R.drawable.bg_photo_foc_white_circle);
            // Person, share-group and member cells grow to 1.1x, with the background on the cell's
            // first child.
            view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(ANIMATION_DURATION).start();
            postInvalidate();
        } else if (holder instanceof ShareGroupRootAdapter.ViewHolder) {
            resetLastFocusPosition();
            // 共享群组页面
            ShareGroupRootItemView itemView = ((ShareGroupRootAdapter.ViewHolder) holder).familyItem;
            ViewGroup view = (ViewGroup) itemView.getChildAt(focusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }

            itemView.setFocusPosition(focusPosition[1]);

            view.getChildAt(0).setBackgroundResource(R.drawable.bg_photo_foc_white_circle_sharegroup);
            view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(ANIMATION_DURATION).start();
            postInvalidate();
        } else if (holder instanceof ShareGroupMemberAdapter.ViewHolder) {
            resetLastFocusPosition();
            // 共享群组成员页面
            ShareGroupMemberItemView itemView = ((ShareGroupMemberAdapter.ViewHolder) holder).familyItem;
            ViewGroup view = (ViewGroup) itemView.getChildAt(focusPosition[1]);
            if (view == null) {
                return;
            }
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }
            itemView.setFocusPosition(focusPosition[1]);

            view.getChildAt(0).setBackgroundResource(R.drawable.bg_photo_foc_white_circle_sharegroup);
            view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(ANIMATION_DURATION).start();
            postInvalidate();
        }
    }

    public void setHeaderViewFocus() {

        // Without a header there is nothing to focus, so headerFocused stays unchanged.
        if (!isHeaderPresent()) {
            return;
        }

        int type = getAdapter().getItemViewType(0);
            // 相册详情菜单头部
            if (type == 10000) {

            if (headerView == null) {
                headerView = (TvTabLayout) findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_detail_menu);
            }

            TvTabLayout tabLayout = (TvTabLayout) headerView;
            // The first tab is highlighted with the focus background and a 1.1x scale.
            if (tabLayout.getChildCount() > 0) {
                tabLayout.clearFocusPosition();
                View tabView = tabLayout.getChildAt(0);
                tabView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(ANIMATION_DURATION).start();
                tabView.setBackgroundResource(R.drawable.bg_album_detail_menu_focus);
            }

        }
        // The list's cell highlight is reset and its position zeroed. Header focus takes effect
        // only if a header view was resolved.
        clearFocus();
        headerFocused = headerView != null;
    }

    public void setOnGoTopListener(OnGoTopListener onGoTopListener) {
        this.onGoTopListener = onGoTopListener;
    }

    public void setOnKeyByTVListener(TVRecyclerView.TVRecyclerViewOnKeyListener listener) {
        this.onKeyByTVListener = listener;
    }

    public void setOnTVScrollListener(TVOnScrollListener onTVScrollListener) {
        this.onTVScrollListener = onTVScrollListener;
    }

    /**
     * Number of cells in the given row, read from its item view. It is 0 when the row has no
     * holder or its holder is of another type.
     */
    private int getFocusedChildCount(int[] position) {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(position[0]);
        int width = 0;
        if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
            AlbumDetailItemView itemView = ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
            width = itemView.getChildCount();
        } else if (holder instanceof IntellectPersonListItemAdapter.ViewHolder) {
            IntellectDetailItemView itemView = ((IntellectPersonListItemAdapter.ViewHolder) holder).adItemView;
            width = itemView.getChildCount();
        } else if (holder instanceof ShareGroupRootAdapter.ViewHolder) {
            ShareGroupRootItemView familyItem = ((ShareGroupRootAdapter.ViewHolder) holder).familyItem;
            width = familyItem.getChildCount();
        } else if (holder instanceof ShareGroupMemberAdapter.ViewHolder) {
            ShareGroupMemberItemView familyItem = ((ShareGroupMemberAdapter.ViewHolder) holder).familyItem;
            width = familyItem.getChildCount();
        }

        return width;
    }

    /**
     * 将当前焦点所在的ItemView滚动到屏幕内
     *
     * @param focusPosition
     */
    private void scrollToFocus(int[] focusPosition) {
        // Scrolls so that the focused row area is in view. A negative row does nothing.
        if (focusPosition[0] < 0) {
            return;
        }

        // 判断是否在界面内
        int focusY = focusPosition[0];
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int firstPos = manager.findFirstVisibleItemPosition();
        int lastPos = manager.findLastVisibleItemPosition();

        int scrollY = getScollYDistance();

        // 两种滚动到顶部的情况
        if ((((isHeaderPresent()) && (focusY == 0)) || (focusY == 1)) && scrollY != 0) {
            smoothScrollBy(0, -1000);
            return;
        }

        // Centers the first attached child. Example: height 1000, child height 300, bottom 200
        // gives 200-650 = -450, which moves the child to 350..650.
        if (focusY <= firstPos) {
            int height = getHeight();
            View view = getChildAt(0);
            if (view == null) {
                return;
            }
            float bottom = view.getBottom();
            float top = view.getHeight();
            int scrollDistance = (int) -((height + top) / 2 - bottom);
            smoothScrollBy(0, scrollDistance);
        } else if (focusY >= lastPos) {
            int height = getHeight();
            View view = getChildAt(lastPos - firstPos);
            if (view == null) {
                return;
            }
            float top = view.getTop();
            float bottom = view.getHeight();
            int scrollDistance = (int) (top - (height - bottom) / 2);
            smoothScrollBy(0, scrollDistance);
        }
    }

    /**
     * Without an adapter the count is 0, which makes a down move clamp the row to -1.
     */
    private int getItemCount() {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }

        return adapter.getItemCount();
    }

    /**
     * 焦点缩放动画的时间
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Directions understood by moveFocus; any other value leaves the focus unchanged.
     */
    public static class Direction {
        public static final int TO_LEFT = 0;
        public static final int TO_RIGHT = 1;
        public static final int TO_UP = 2;
        public static final int TO_DOWN = 3;
    }

    /**
     * 预留额外布局空间以便预加载的LayoutManager
     */
    public static class PreCachingLayoutManager extends LinearLayoutManager {

        /**
         * Extra pixels laid out beyond the visible area. The constructor always overwrites the -1
         * default.
         */
        private int extraLayoutSpace = -1;

        public PreCachingLayoutManager(Context context, int extraLayoutSpace) {
            super(context);
            this.extraLayoutSpace = extraLayoutSpace;
        }

        @Override
        protected int getExtraLayoutSpace(State state) {
            // Values of 0 or less fall back to 600 px, so rows just past the edge are laid out and
            // their holders can be found.
            if (extraLayoutSpace > 0) {
                return extraLayoutSpace;
            }
            return 600;
        }
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int itemSpace;

        public SpaceItemDecoration(int itemSpace) {
            this.itemSpace = itemSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Adds itemSpace to the right of every item except the last. Example: with 5 items,
            // items 0 to 3 get the gap and item 4 gets 0.
            int count = state.getItemCount();
            int index = parent.getChildAdapterPosition(view);
            outRect.bottom = 0;
            outRect.top = 0;
            outRect.left = 0;
            if (index != count - 1) {
                outRect.right = itemSpace;
            } else {
                outRect.right = 0;
            }
        }
    }

    /**
     * Called when up is pressed on row 0 while a borderView is set, just before the border view
     * takes focus.
     */
    public interface OnGoTopListener {
        void setGoTop();
    }
}
