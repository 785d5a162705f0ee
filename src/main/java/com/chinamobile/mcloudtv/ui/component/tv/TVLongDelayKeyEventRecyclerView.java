/*
 * A RecyclerView for D-pad navigation that keeps its own focus cell as a row (adapter position)
 * and a column (child index inside that row's item view), and does not move Android view focus
 * between cells. dispatchKeyEvent throttles direction presses by time and calls moveFocus.
 * moveFocus saves the old cell in lastFocusPosition, updates focusPosition, then calls
 * setFocusPosition. setFocusPosition scrolls the row into view, un-highlights the old cell through
 * resetLastFocusPosition, and scales the new cell and gives it the focus background. An optional
 * header row owns the keys while headerFocused is true, and then events are forwarded to
 * headerView. When pendingFocus is set, the scroll listener reapplies the highlight after
 * scrolling settles.
 */
package com.chinamobile.mcloudtv.ui.component.tv;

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

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.DiscoverLifeActivity2;
import com.chinamobile.mcloudtv.adapter.AIPeopleItemAdapter;
import com.chinamobile.mcloudtv.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.adapter.MemoirsAdapter;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.ui.component.AIAlbumDetailItemView;
import com.chinamobile.mcloudtv.ui.component.AlbumDetailItemView;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * 支持遥控器上下左右移动焦点的RecyclerView，按键按时间间隔节流
 */
public class TVLongDelayKeyEventRecyclerView extends RecyclerView {

    private final static String TAG = "TVLongDelayKeyEventRecy";
    /**
     * Set by initFocus and focusToPosition. When the next scroll reaches idle, the listener calls
     * setFocusPosition again after 100 ms and clears this flag, so a row that had no bound view
     * holder at the first attempt can still be highlighted.
     */
    private boolean pendingFocus;
    public TVLongDelayKeyEventRecyclerView(Context context) {
        super(context);
        setupView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Any exception thrown while drawing the children is printed and swallowed, and
        // setFocusPosition is then called to reapply the highlight instead of letting the draw
        // fail.
        try {

            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            setFocusPosition();
        }
    }

    /**
     * Tab layout inside the header row at adapter position 0. It is looked up by getHeaderView or
     * setHeaderViewFocus and then cached, so it stays null until one of them has run.
     */
    private ViewGroup headerView;

    /**
     * While true, dispatchKeyEvent forwards keys to headerView instead of moving the grid focus.
     * setHeaderViewFocus sets it; a down press, an up press that hands off to borderView, and
     * moveFocus to a content row clear it.
     */
    private boolean headerFocused;


    private TVOnScrollListener onTVScrollListener;

    /**
     * Wall-clock time of the latest direction press, compared with lastMoveTime to throttle moves.
     */
    private long lastKeyTime;

    /**
     * Time of the last press that actually moved focus. Presses within the per-direction interval
     * after it are consumed without moving.
     */
    private long lastMoveTime;

    /**
     * 方向键按下时移动焦点，两次移动之间有最小时间间隔
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        TvLogger.e(TAG, "dispatchKeyEvent: action = " + action + "   keyCode = " + keyCode);

        // Down allows at most one move per 300 ms: presses at t=0, 200 and 350 ms move only on the
        // first and third. If the header owns the keys, it first receives the event and gives up
        // ownership. This branch consumes the event every time.
        if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (headerFocused) {
                headerFocused = false;
                headerView.dispatchKeyEvent(event);
            }
            lastKeyTime = System.currentTimeMillis();
            if (lastKeyTime - lastMoveTime > 300) {
                moveFocus(Direction.TO_DOWN);
                lastMoveTime = lastKeyTime;
            }
            return true;
        } else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up inside the header: the header always gets the event. If a border view exists, the
            // header also loses key ownership and system focus goes to borderView.
            if (headerFocused) {
                if (borderView != null) {
                    headerFocused = false;
                    ViewUtils.setViewFocus(borderView, true);
                    return headerView.dispatchKeyEvent(event);
                }
                return headerView.dispatchKeyEvent(event);
            } else if (borderView != null && focusPosition[0] == 0) {
                if (goTopListener != null) {
                    goTopListener.setGoTop();
                }
                clearFocus();
                ViewUtils.setViewFocus(borderView, true);
                return super.dispatchKeyEvent(event);
            } else {
                // Any other up press is throttled to 150 ms and returns moveFocus's result, which
                // is true on every path.
                lastKeyTime = System.currentTimeMillis();
                if (lastKeyTime - lastMoveTime > 150) {
                    final boolean b = moveFocus(Direction.TO_UP);
                    lastMoveTime = lastKeyTime;
                    return b;
                } else {
                    return true;
                }
            }
        } else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left and right are throttled to 100 ms unless the header owns the keys. The event is
            // consumed whether or not focus moved.
            if (headerFocused) {
                return headerView.dispatchKeyEvent(event);
            } else {
                lastKeyTime = System.currentTimeMillis();
                if (lastKeyTime - lastMoveTime > 100) {
                    moveFocus(Direction.TO_LEFT);
                    lastMoveTime = lastKeyTime;
                    return true;
                } else {
                    return true;
                }
            }
        } else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (headerFocused) {
                return headerView.dispatchKeyEvent(event);
            } else {
                lastKeyTime = System.currentTimeMillis();
                if (lastKeyTime - lastMoveTime > 100) {
                    moveFocus(Direction.TO_RIGHT);
                    lastMoveTime = lastKeyTime;
                    return true;
                } else {
                    return true;
                }
            }
        } else {

            // Key-up events for the D-pad and every other key go to the header when it owns the
            // keys. Otherwise they go to onKeyByTVListener if one is set, and only with no
            // listener to RecyclerView's default handling.
            if (headerFocused) {
                return headerView.dispatchKeyEvent(event);
            } else {
                if (!headerFocused && onKeyByTVListener != null) {
                    return onKeyByTVListener.onKey(event);
                }
            }
            return super.dispatchKeyEvent(event);

        }
    }

    public void ClearFocuse() {
    }


    /**
     * Any non-zero view type at adapter position 0 counts as a header row. This needs an adapter
     * to be set.
     */
    private boolean hasHeaderView() {
        return getAdapter().getItemViewType(0) != 0;
    }

    /**
     * 获取adapter的数据数量
     */
    private int getAdapterItemCount() {
        // Returns 0 with no adapter. moveFocus down then clamps the row to -1, which
        // setFocusPosition ignores.
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter.getItemCount();
    }

    /**
     * 焦点上，下，左，右
     */
    public static class Direction {
        public final static int TO_LEFT = 0;
        public final static int TO_RIGHT = 1;
        public final static int TO_UP = 2;
        public final static int TO_DOWN = 3;
    }

    /**
     * 表示当前焦点在第几行第几列
     */
    private int[] focusPosition = {0, 0};

    /**
     * 表示焦点上一个的位置，第几行第几列
     */
    private int[] lastFocusPosition = {0, 0};


    /**
     * Child drawing order is enabled so that getChildDrawingOrder can draw the focused row last.
     * Children are not clipped to their bounds, which the 1.16x focus scaling can need.
     */
    private void setupView() {
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);

        addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The delay gives rows that scrolled into view time to be bound before the
                // highlight is applied again.
                if (pendingFocus && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setFocusPosition();
                            pendingFocus = false;
                        }
                    }, 100);
                }
                // Every scroll callback is forwarded to the external listener after the internal
                // pendingFocus handling.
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
     * Scrolls vertically so the focused row becomes visible. The layout manager must be a
     * LinearLayoutManager, because it is cast without a check.
     */
    private void scrollToFocusedItem(int[] focusedPosition) {
        if (focusedPosition[0] < 0) {
            return;
        }
        int currentPosition = focusedPosition[0];
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

        int yDistance = getScollYDistance();

        // This does not apply inside DiscoverLifeActivity2. Elsewhere it applies to position 0
        // when a header exists, or to position 1, and only when getScollYDistance is non-zero, so
        // a list already at the top does not scroll.
        if (!(getContext() instanceof DiscoverLifeActivity2)
                && ((hasHeaderView() && currentPosition == 0) || currentPosition == 1)) {
            if (yDistance != 0) {
                //靠近顶部的行直接滚回顶部
                smoothScrollBy(0, -1000);
                return;
            }
        }

        //小于当前显示的首个item位置
        if (currentPosition <= firstVisibleItem) {
            // A row at or above the first visible one is centred using the first attached child.
            // With a 1000 px container and a 300 px child whose bottom is at 100, half =
            // (1000+300)/2 - 100 = 550, so scrolling by -550 moves that child to top 350 and
            // bottom 650, centred.
            int containerHeight = getHeight();
            View child = getChildAt(0);
            if (child == null) {
                return;
            }
            float half = (containerHeight + child.getHeight()) / 2.0f - (float) child.getBottom();
            smoothScrollBy(0, (int) -half);
            return;
        }

        //大于等于最后一个item的位置
        if (currentPosition >= lastVisibleItem) {
            // A row at or below the last visible one is centred using the child at offset last
            // minus first. With a 1000 px container and a 300 px child whose top is at 900, half =
            // (1000-300)/2 - 900 = -550, so scrolling by +550 moves its top to 350.
            int containerHeight = getHeight();
            //最后一个child
            View child = getChildAt(lastVisibleItem - firstVisibleItem);
            if (child == null) {
                return;
            }
            float half = (containerHeight - child.getHeight()) / 2.0f - (float) child.getTop();
            smoothScrollBy(0, (int) -half);
        }
    }

    /**
     * Number of cells in the row at position[0], read from the item view of one of three known
     * view holder types. It returns 0 when the row has no bound view holder or is another type,
     * and callers then clamp the column to -1.
     */
    private int getChildCountAtFocus(int[] position) {
        ViewHolder viewholder = findViewHolderForAdapterPosition(position[0]);

        if (viewholder instanceof AlbumDetailItemAdapter.ViewHolder) {
            AlbumDetailItemView adItemView = ((AlbumDetailItemAdapter.ViewHolder) viewholder).adItemView;
            return adItemView.getChildCount();
        }
        if (viewholder instanceof AIPeopleItemAdapter.ViewHolder) {
            AIAlbumDetailItemView adItemView = ((AIPeopleItemAdapter.ViewHolder) viewholder).adItemView;
            return adItemView.getChildCount();
        }
        if (viewholder instanceof MemoirsAdapter.ViewHolder) {
            return ((MemoirsAdapter.ViewHolder) viewholder).memoirsItemView.getChildCount();
        }
        return 0;
    }


    /**
     * 控制ItemView的绘制顺序，让焦点ItemView最后绘制，显示在最上层
     */
    @Override
    protected int getChildDrawingOrder(int childcount, int childIndex) {

        // The order changes only while the focused row is attached; otherwise every child keeps
        // its own index.
        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        // Swaps the focused row's child index with the last one so the focused row draws on top.
        // Example: with 5 children and focus 2 rows below the first attached row, index 2 draws
        // last and index 4 takes its slot.
        if ((focusPosition[0] - llm.getPosition(getChildAt(0))) >= 0
                && (focusPosition[0] - llm.getPosition(getChildAt(0))) < childcount) {
            if (childIndex == focusPosition[0] - llm.getPosition(getChildAt(0))) {
                return childcount - 1;
            } else if (childIndex == childcount - 1) {
                return focusPosition[0] - llm.getPosition(getChildAt(0));
            }
        }
        return childIndex;

    }

    /**
     * Returns the live array, not a copy, so a caller writing to it changes the focus state
     * directly.
     */
    public int[] getFocusPosition() {
        return focusPosition;
    }

    public ViewGroup getHeaderView() {
        // The header is looked up only when position 0 has view type 10000 and no header is
        // cached. Row 0 must be bound then, and R.id.album_detail_menu in it must be a
        // TvTabLayout.
        if (hasHeaderView() && getAdapter().getItemViewType(0) == 10000 && headerView == null) {
            headerView = (TvTabLayout) findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_detail_menu);
        }
        return headerView;
    }


    /**
     * Moves focus to the first content cell: row 1 with a header, else row 0, at column 0. The
     * previous cell is un-highlighted unless its row was -1. Setting lastFocusPosition to -1 keeps
     * setFocusPosition from treating the move as unchanged, and pendingFocus repeats the highlight
     * after the next scroll settles.
     */
    public void initFocus() {
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        if (hasHeaderView()) {
            focusPosition[0] = 1;
        } else {
            focusPosition[0] = 0;
        }
        focusPosition[1] = 0;
        if (lastFocusPosition[0] != -1) {
            resetLastFocusPosition();
        }
        lastFocusPosition[0] = -1;
        lastFocusPosition[1] = 0;
        pendingFocus = true;
        setFocusPosition();
    }

    //清除上一个position焦点状态
    public void resetLastFocusPosition() {
        // Reverses setFocusPosition's styling on the cell at lastFocusPosition: the default
        // background returns and the scale goes back to 1 over 200 ms. Memoir rows delegate to
        // removeFocus. A negative row, a row with no bound view holder, or a missing cell leaves
        // everything as is.
        if (lastFocusPosition[0] < 0) {
            return;
        }
        ViewHolder viewholder = findViewHolderForAdapterPosition(lastFocusPosition[0]);

        if (viewholder instanceof AlbumDetailItemAdapter.ViewHolder) {
            AlbumDetailItemView adItemView = ((AlbumDetailItemAdapter.ViewHolder) viewholder).adItemView;

            View focusedView = adItemView.getChildAt(lastFocusPosition[1]);
            if (focusedView == null) {
                return;
            }
            // Stops any view Animation so it does not conflict with the property animation that
            // follows.
            if (focusedView.getAnimation() != null) {
                focusedView.clearAnimation();
            }

            focusedView.setBackgroundResource(R.drawable.bg_photo_def);
            focusedView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200L)
                    .start();
        } else if (viewholder instanceof AIPeopleItemAdapter.ViewHolder) {
            AIAlbumDetailItemView adItemView = ((AIPeopleItemAdapter.ViewHolder) viewholder).adItemView;
            View focusedView = adItemView.getChildAt(lastFocusPosition[1]);
            if (focusedView == null) {
                return;
            }
            if (focusedView.getAnimation() != null) {
                focusedView.clearAnimation();
            }
            focusedView.setBackgroundResource(R.drawable.bg_photo_def);
            focusedView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200L)
                    .start();
        } else if (viewholder instanceof MemoirsAdapter.ViewHolder) {
            ((MemoirsAdapter.ViewHolder) viewholder).memoirsItemView.removeFocus(lastFocusPosition[1]);
        }
    }

    /**
     * 清除上一个position焦点状态,无动画
     */
    public void resetLastFocusPositionNoAnimation() {
        // Performs the same reset as resetLastFocusPosition but scales back over 50 ms, and it has
        // no branch for memoir rows, which it leaves untouched.
        if (lastFocusPosition[0] < 0) {
            return;
        }
        ViewHolder viewholder = findViewHolderForAdapterPosition(lastFocusPosition[0]);

        if (viewholder instanceof AlbumDetailItemAdapter.ViewHolder) {
            AlbumDetailItemView adItemView = ((AlbumDetailItemAdapter.ViewHolder) viewholder).adItemView;

            View focusedView = adItemView.getChildAt(lastFocusPosition[1]);
            if (focusedView == null) {
                return;
            }
            if (focusedView.getAnimation() != null) {
                focusedView.clearAnimation();
            }

            focusedView.setBackgroundResource(R.drawable.bg_photo_def);
            focusedView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(50)
                    .start();
        } else if (viewholder instanceof AIPeopleItemAdapter.ViewHolder) {
            AIAlbumDetailItemView adItemView = ((AIPeopleItemAdapter.ViewHolder) viewholder).adItemView;
            View focusedView = adItemView.getChildAt(lastFocusPosition[1]);
            if (focusedView == null) {
                return;
            }
            if (focusedView.getAnimation() != null) {
                focusedView.clearAnimation();
            }
            focusedView.setBackgroundResource(R.drawable.bg_photo_def);
            focusedView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(50)
                    .start();
        }
    }

    /**
     * 设置焦点动画效果
     */
    public void setFocusPosition() {
        //焦点不变
        if (lastFocusPosition[0] == focusPosition[0] && lastFocusPosition[1] == focusPosition[1]) {
            return;
        }
        // Negative coordinates come from moveFocus clamping against an empty adapter or against a
        // row with no counted cells; nothing is highlighted for them.
        if (focusPosition[0] < 0 || focusPosition[1] < 0) {
            return;
        }
        //滚动使焦点行可见
        scrollToFocusedItem(focusPosition);

        // If the target row is not bound yet, no branch matches, so even the old cell keeps its
        // highlight. Callers that set pendingFocus get another attempt once scrolling stops.
        ViewHolder viewholder = findViewHolderForAdapterPosition(focusPosition[0]);
        if (viewholder instanceof AlbumDetailItemAdapter.ViewHolder) {

            // The old cell is un-highlighted only after the new row is known to be one of the
            // handled holder types.
            resetLastFocusPosition();

            AlbumDetailItemView adItemView = ((AlbumDetailItemAdapter.ViewHolder) viewholder).adItemView;
            View focusedView = adItemView.getChildAt(focusPosition[1]);
            if (focusedView == null) {
                return;
            }
            if (focusedView.getAnimation() != null) {
                focusedView.clearAnimation();
            }
            adItemView.setFocusPosition(focusPosition[1]);

            // The focused cell gets the focus background and grows to 1.16x over 200 ms;
            // resetLastFocusPosition reverses both.
            focusedView.setBackgroundResource(R.drawable.bg_photo_foc);
            focusedView.animate()
                    .scaleX(1.16f)
                    .scaleY(1.16f)
                    .setDuration(200L)
                    .start();
            // The redraw lets getChildDrawingOrder draw the focused row on top of its neighbours.
            postInvalidate();

        } else if (viewholder instanceof AIPeopleItemAdapter.ViewHolder) {
            resetLastFocusPosition();
            AIAlbumDetailItemView adItemView = ((AIPeopleItemAdapter.ViewHolder) viewholder).adItemView;
            View focusedView = adItemView.getChildAt(focusPosition[1]);
            if (focusedView == null) {
                return;
            }
            if (focusedView.getAnimation() != null) {
                focusedView.clearAnimation();
            }
            adItemView.setFocusPosition(focusPosition[1]);
            focusedView.setBackgroundResource(R.drawable.bg_photo_foc);
            focusedView.animate()
                    .scaleX(1.16f)
                    .scaleY(1.16f)
                    .setDuration(200L)
                    .start();
            postInvalidate();
        } else if (viewholder instanceof MemoirsAdapter.ViewHolder) {
            // Memoir rows style their own cells through setFocusPosition and removeFocus.
            resetLastFocusPosition();
            ((MemoirsAdapter.ViewHolder) viewholder).memoirsItemView.setFocusPosition(focusPosition[1]);
            postInvalidate();
        }
    }

    /**
     * 设置焦点到指定view（默认第一个）
     */
    public void setHeaderViewFocus() {
        // Gives key ownership to the header. For view type 10000 it resolves and caches the tab
        // layout, clears that layout's own focus position, and highlights its first tab at 1.1x
        // with the menu focus background.
        if (!hasHeaderView()) {
            return;
        }
        if (getAdapter().getItemViewType(0) == 10000) {

            if (headerView == null) {

                headerView = (TvTabLayout) findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_detail_menu);

            }
            TvTabLayout viewGroup = (TvTabLayout) headerView;
            if (viewGroup.getChildCount() > 0) {
                viewGroup.clearFocusPosition();
                View view = viewGroup.getChildAt(0);
                view.animate()
                        .scaleX(1.1f)
                        .scaleY(1.1f)
                        .setDuration(200L)
                        .start();

                view.setBackgroundResource(R.drawable.bg_album_detail_menu_focus);
            }
        }
        // This is the override below: the grid cell loses its highlight and the grid focus goes
        // back to (0,0).
        clearFocus();
        // Ownership passes only if a header view was found or cached earlier; otherwise the keys
        // stay with the grid.
        headerFocused = headerView != null;
    }


    /**
     * 移动当前焦点
     */
    private boolean moveFocus(int direction) {
        // The current cell is saved as the previous one so setFocusPosition can un-highlight it.
        // Every direction returns true.
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        switch (direction) {
            case Direction.TO_DOWN:
                //判断是否是最后一行
                int adapterLength = getAdapterItemCount();
                // Down moves to the next row, clamped to the last adapter position. The column is
                // kept but clamped to the new row's cell count: column 4 entering a 3-cell row
                // becomes column 2.
                int row = ++focusPosition[0];
                focusPosition[0] = row < adapterLength ? row : adapterLength - 1;
                int itemCountAtFocus = getChildCountAtFocus(focusPosition);
                focusPosition[1] = focusPosition[1] < itemCountAtFocus ? focusPosition[1] : itemCountAtFocus - 1;

                setFocusPosition();
                break;
            case Direction.TO_LEFT:
                //焦点左移，到行首时移到上一行末尾
                int col = --focusPosition[1];
                if (col >= 0) {
                    setFocusPosition();
                } else {
                    // At column 0 focus wraps to the last cell of the row above, clamped to the
                    // first content row. On that first content row, the cell therefore jumps to
                    // the same row's last cell.
                    row = --focusPosition[0];
                    if (hasHeaderView()) {
                        focusPosition[0] = row > 1 ? row : 1;
                    } else {
                        focusPosition[0] = row > 0 ? row : 0;
                    }
                    itemCountAtFocus = getChildCountAtFocus(focusPosition);
                    focusPosition[1] = itemCountAtFocus - 1;
                    setFocusPosition();
                }
                break;
            case Direction.TO_RIGHT:
                // The count is read for the current row before stepping. Past the end, focus goes
                // to column 0 of the next row, clamped to the last adapter position, so on the
                // last row it returns to that row's first cell.
                itemCountAtFocus = getChildCountAtFocus(focusPosition);
                col = ++focusPosition[1];
                //焦点在本行内右移
                if (col < itemCountAtFocus) {
                    setFocusPosition();
                } else {
                    //焦点移到下一行的第一个
                    adapterLength = getAdapterItemCount();
                    row = ++focusPosition[0];
                    focusPosition[0] = row < adapterLength ? row : adapterLength - 1;

                    focusPosition[1] = 0;
                    setFocusPosition();
                }
                break;
            case Direction.TO_UP:

                // Up moves to the previous row, clamped to row 1 with a header or row 0 without
                // one. The column is clamped as for down.
                row = --focusPosition[0];
                if (hasHeaderView()) {
                    focusPosition[0] = row > 1 ? row : 1;
                } else {
                    focusPosition[0] = row > 0 ? row : 0;
                }
                itemCountAtFocus = getChildCountAtFocus(focusPosition);
                focusPosition[1] = focusPosition[1] < itemCountAtFocus ? focusPosition[1] : itemCountAtFocus - 1;

                // The raw row, before clamping, decides this case. With a header, leaving row 1
                // sends system focus to borderView if one is set. With no border view nothing is
                // redrawn, and the cell has already been clamped back to row 1.
                if (hasHeaderView() && row < 1) {
                    if (borderView != null) {
                        clearFocus();
                        ViewUtils.setViewFocus(borderView, true);
                        return true;
                    }
                } else {
                    // Moving to any content row takes key ownership back from the header.
                    if (hasHeaderView()) {
                        headerFocused = false;
                    }
                    setFocusPosition();
                }

                break;
        }

        return true;
    }


    /**
     * 将焦点移动到指定位置
     */
    public void focusToPosition(int[] position) {

        // The cell values are copied from the argument, and the caller's array is not kept. The
        // current cell is un-highlighted before the new one is applied.
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        focusPosition[0] = position[0];
        focusPosition[1] = position[1];
        resetLastFocusPosition();
        // Only the row is marked -1. That stops setFocusPosition's unchanged check and makes its
        // resetLastFocusPosition call do nothing.
        lastFocusPosition[0] = -1;

        pendingFocus = true;
        int row = position[0];
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.getLayoutManager();
        int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

        // A row that is not completely visible is first jumped to with scrollToPosition. That
        // takes effect on the next layout, so the row may not be bound yet when setFocusPosition
        // runs, and pendingFocus lets the next settled scroll reapply the highlight.
        if (row < firstVisibleItem || row > lastVisibleItem) {
            this.scrollToPosition(focusPosition[0]);
            setFocusPosition();
        } else {
            setFocusPosition();
        }

    }

    public void setOnTVScrollListener(TVOnScrollListener onTVScrollListener) {
        this.onTVScrollListener = onTVScrollListener;
    }

    public TVOnScrollListener getOnTVScrollListener() {
        return onTVScrollListener;
    }


    public interface TVOnScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }


    /**
     * Notified from dispatchKeyEvent when up is pressed on row 0 while a border view is set.
     */
    private OnGoTopListener goTopListener;

    public void setOnGoTopListener(OnGoTopListener goTopListener) {
        this.goTopListener = goTopListener;
    }

    public interface OnGoTopListener {
        void setGoTop();
    }

    /**
     * 清除当前焦点状态，并将焦点位置重置为第一行第一列
     */
    @Override
    public void clearFocus() {
        // Does not call View.clearFocus, so Android view focus is untouched; only the cell styling
        // and the arrays change. Both arrays end at (0,0), so a setFocusPosition call right after
        // does nothing until focus moves.
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        resetLastFocusPosition();
        lastFocusPosition[1] = lastFocusPosition[0] = 0;
        focusPosition[1] = focusPosition[0] = 0;
    }

    /**
     * Receives keys that are not D-pad presses while the header does not own the keys, and
     * dispatchKeyEvent returns its result.
     */
    private TVRecyclerViewOnKeyListener onKeyByTVListener;

    public void setOnKeyByTVListener(TVRecyclerViewOnKeyListener onKeyByTVListener) {
        this.onKeyByTVListener = onKeyByTVListener;
    }

    public interface BoundaryKeyListener {
        /**
         * @param direction 边界方向
         */
        boolean onKeyDown(int direction);
    }

    public void setBoundaryKeyListener(BoundaryKeyListener boundaryKeyListener) {
    }

    /**
     * Receives system focus when up leaves the grid at row 0, or row 1 with a header, or when up
     * is pressed in the header. When it is null, none of these hand-offs happen.
     */
    private View borderView;

    public TVLongDelayKeyEventRecyclerView setBorderView(View topView, View bottomView, View leftView,
                                                         View rightView) {
        // Only bottomView is stored; the other three arguments are not used. The method returns
        // this for chaining.
        borderView = bottomView;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 根据首个可见item估算列表在纵向上已滚动的距离
     */
    public int getScollYDistance() {
        // Assumes every row has the height of the first visible one: position 3, height 200 and
        // top -50 give 3*200 + 50 = 650 px. With no visible child the position is -1 and the
        // height is 0, so the result is 0.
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


    /**
     * Lays out extra space beyond the viewport so more rows are bound before they scroll into
     * view. It uses the constructor value when positive, so 0 or a negative value gives 600 px.
     */
    public static class PreCachingLayoutManager extends LinearLayoutManager {
        private int extraLayoutSpace = -1;


        public PreCachingLayoutManager(Context context, int extraLayoutSpace) {

            super(context);

            this.extraLayoutSpace = extraLayoutSpace;

        }

        @Override

        protected int getExtraLayoutSpace(RecyclerView.State state) {

            if (extraLayoutSpace > 0) {

                return extraLayoutSpace;

            }

            return 600;

        }

    }

    public TVLongDelayKeyEventRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public TVLongDelayKeyEventRecyclerView(Context context, @Nullable AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    /**
     * Adds right-hand spacing only. The last adapter item gets none.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public SpaceItemDecoration(int spacing) {

            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The count comes from RecyclerView.State for the current layout pass. A view with no
            // adapter position (-1) gets spacing unless that count is 0.
            int count = state.getItemCount();
            int index = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            if (index != count - 1) {
                outRect.right = spacing;
            } else {
                outRect.right = 0;
            }
        }
    }
}
