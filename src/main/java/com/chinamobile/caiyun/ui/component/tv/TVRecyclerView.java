/*
 * Turns RecyclerView into a D-pad driven grid for TV screens by tracking focus itself as a
 * two-element position: adapter row in index 0 and cell within that row in index 1.
 * dispatchKeyEvent turns arrow presses into moveFocus steps. Each step saves the old cell in
 * lastFocusPosition, updates focusPosition and calls setFocusPosition, which scrolls the row into
 * view, undoes the old highlight through resetLastFocusPosition and highlights the new cell
 * according to the concrete ViewHolder type. An optional header at adapter position 0 can hold
 * focus instead; headerFocused marks this, and keys are then forwarded to headerView. Jumps that
 * may need scrolling set pendingFocus so the scroll listener reapplies the highlight once
 * scrolling goes idle.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.activity.CaiYunRecentActivity;
import com.chinamobile.caiyun.adapter.AlbumDetailItemAdapter;
import com.chinamobile.caiyun.adapter.IntellectAddressDetailItemAdapter;
import com.chinamobile.caiyun.adapter.IntellectAddressListItemAdatper;
import com.chinamobile.caiyun.adapter.IntellectPersonDetailItemAdapter;
import com.chinamobile.caiyun.adapter.IntellectPersonListItemAdapter;
import com.chinamobile.caiyun.adapter.MusicSelectItemAdapter;
import com.chinamobile.caiyun.ui.component.AddressItemView;
import com.chinamobile.caiyun.ui.component.AlbumDetailItemView;
import com.chinamobile.caiyun.ui.component.AlbumNavigationItemRecylerView;
import com.chinamobile.caiyun.ui.component.IntellectDetailItemView;
import com.chinamobile.caiyun.ui.component.MenuLinearLayoutManager;
import com.chinamobile.caiyun.ui.component.MusicSelectItemView2;
import com.chinamobile.caiyun.ui.component.MusicSelectedHeaderViewCaiyun;
import com.chinamobile.caiyun.utils.ViewUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * 自定义RecyclerView 做了以下工作:
 * 1、调整子View绘制顺序，使聚焦项绘制在最上层
 * 2、增加事件处理,集中处理按键点击问题
 * 3、提供PreCachingLayoutManager预留额外布局空间
 */
public class TVRecyclerView extends RecyclerView {


    /**
     * Duration in milliseconds of the scale animations played when a cell gains or loses its
     * highlight. resetLastFocusPositionNoAnimation uses 50 ms instead.
     */
    private static final int DELAY_TIME = 200;
    /**
     * Current focus as {adapter position of the row, child index within that row}, starting at
     * {0,0}. Nearly every method reads or writes it, and getFocusPosition hands out this same
     * array. A negative row or cell makes setFocusPosition and refocus do nothing.
     */
    private int[] focusPosition = new int[] {0,0};
    /**
     * Cell that was highlighted before the latest move. It is copied from focusPosition just
     * before that changes, so resetLastFocusPosition knows which cell's highlight to undo. A row
     * of -1, set by the init methods, means there is no previous cell.
     */
    private int[] lastFocusPosition = new int[] {0,0};
    /**
     * Receives currentFocus when an album row cell is highlighted, and laseFocus when such a cell
     * is reset or focus leaves to the navigation view.
     */
    private OnFocusListener focusListener;
    private OnGoTopListener goTopListener;
    private OnFocusMoveListener focusMoveListener;
    /**
     * Called on the key-up of Enter or D-pad center with the live focus array and the Holder of
     * the focused row.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Gets every key that the arrow and click branches don't handle while the header isn't
     * focused. Its return value becomes the dispatch result.
     */
    private TVRecyclerViewOnKeyListener keyListener;
    //滚动结束后是否需要重新设置焦点
    private boolean pendingFocus = false;
    /**
     * Posts the delayed setFocusPosition after focusToPosition jumps to an off-screen row. It is
     * created in init and created again there if it is null.
     */
    private Handler focusHandler;
    //处理当前页面按键的高频时间
    private long currentKeyTime;
    /**
     * Time of the last arrow press that actually moved focus. All four arrows share it, so a right
     * press within 100 ms of an accepted down move is also dropped.
     */
    private long lastKeyTime;
    /**
     * Tab layout found by R.id.album_detail_menu inside the header item at position 0.
     * getHeaderView, setHeaderViewFocus and the tab helpers look it up again and overwrite it.
     * While headerFocused is set, keys are forwarded to it.
     */
    private ViewGroup headerView;
    private TVOnScrollListener scrollListener;
    /**
     * First argument of setBorderView. A left move past the first focusable cell hands the
     * selection to it when it is an AlbumNavigationItemRecylerView.
     */
    private View navigationView;
    /**
     * When true, cell 0 of each row never takes focus. Left stops at cell 1, initFocusParenting
     * starts at cell 1, down from the header lands on cell 1, and resets skip cell 0 of album
     * rows.
     */
    private boolean parenting = false;
    /**
     * Second argument of setBorderView. An up press from row 0, or from the header, clears focus
     * in the list and gives it to this view.
     */
    private View borderView;
    private MyCloudListener myCloudListener;

    private AlbumFragment2Listener albumFragmentListener;
    /**
     * Row remembered when focus leaves to the navigation view. It is set to 0 when the header
     * takes focus, and callers read it back through getRowPosition.
     */
    private int rowPosition = 0;
    //焦点是否在头部
    private boolean headerFocused;

    /**
     * All three constructors end in init, so the drawing order, the child clipping setting and the
     * internal scroll listener are set up however the view is created.
     */
    public TVRecyclerView(Context context) {
        super(context);
        init();
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Mirrors RecyclerView's scroll callbacks. The listener installed in init forwards both events
     * here, so outside code can observe scrolling without replacing the focus-restoring listener.
     */
    public interface TVOnScrollListener{
        void onScrollStateChanged(RecyclerView recyclerView, int newState);
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Called on a left press in the header, but only when the album header's current tab is the
     * first one and no MyCloudListener is set.
     */
    public interface AlbumFragment2Listener{
        void leftClick();
    }

    /**
     * Called on a left press while the header is focused. It is checked before
     * AlbumFragment2Listener, so it wins when both are set.
     */
    public interface MyCloudListener{
        void leftClick();
    }

    /**
     * Enables custom drawing order so that getChildDrawingOrder is consulted. It also turns off
     * child clipping so that cells scaled up to 1.1x can draw past their bounds, and it installs
     * the scroll listener.
     */
    private void init() {
        focusHandler = new Handler();
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        //滚动完成后将焦点转移到新位置
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // findViewHolderForAdapterPosition only sees rows that are laid out. Waiting for
                // SCROLL_STATE_IDLE, plus 100 ms, lets setFocusPosition find the target row after
                // a jump and apply its highlight. pendingFocus is cleared only after that run.
                if (pendingFocus && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setFocusPosition();
                            pendingFocus = false;
                        }
                    }, 100);
                }

                if (scrollListener != null){
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(scrollListener != null){
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            setFocusPosition();
        }
    }

    /**
     * Number of focusable cells in the row at location[0], read from the concrete holder's item
     * view, or from Holder.getChildCount for generic rows. It returns 0 when the row isn't laid
     * out (null holder) or has another holder type, such as a header. moveFocus uses this to clamp
     * the column and to stop right moves.
     */
    private int getFocusedChildCount(int[] location) {
        ViewHolder holder = findViewHolderForAdapterPosition(location[0]);
        if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
            return ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView.getChildCount();
        } else if (holder instanceof IntellectAddressListItemAdatper.ItemViewHolder) {
            return ((IntellectAddressListItemAdatper.ItemViewHolder) holder).mAddressItemView.getChildCount();
        } else if (holder instanceof IntellectPersonListItemAdapter.ViewHolder) {
            return ((IntellectPersonListItemAdapter.ViewHolder) holder).adItemView.getChildCount();
        } else if (holder instanceof MusicSelectItemAdapter.ItemViewHolder) {
            return ((MusicSelectItemAdapter.ItemViewHolder) holder).musicSelectItemView.getChildCount();
        } else if (holder instanceof Holder) {
            return ((Holder) holder).getChildCount();
        }
        return 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyAction = event.getAction();
        int keyCode = event.getKeyCode();
        TvLogger.d("TV Recycler dispatchKeyEvent=" + keyCode);
        // When the header is focused in parenting mode, focus jumps straight to row 1 cell 1, the
        // first focusable cell under the header. Otherwise the key goes to the header first.
        // headerFocused stays true only for a MusicSelectedHeaderViewCaiyun that still reports
        // focus inside itself.
        if (keyAction == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if(headerFocused){
                if(parenting){
                    // The tab backgrounds are cleared before focus moves, so no tab keeps its
                    // focused look once the grid owns focus.
                    clearHeaderTabBackgroundsForDown();
                    // focusPosition is set before setFocusPosition so that row 1 is scrolled to
                    // and highlighted at once. focusToPosition then sets pendingFocus so the
                    // highlight is applied again after any scroll.
                    focusPosition[0] = 1;
                    focusPosition[1] = 1;
                    setFocusPosition();
                    requestFocus();
                    focusToPosition(new int[]{1,1});
                    return true;
                }
                headerView.dispatchKeyEvent(event);
                if(headerView instanceof MusicSelectedHeaderViewCaiyun){
                    if(((MusicSelectedHeaderViewCaiyun) headerView).isFocusedInHeader()){
                        headerFocused = true;
                    }else {
                        headerFocused = false;
                    }
                }else {
                    headerFocused = false;
                }
            }
            //屏蔽短时间内高频率的按键行为
            currentKeyTime = System.currentTimeMillis();
            // Presses within 300 ms of the last accepted move are swallowed. Example: a move is
            // accepted at 1000 ms, a press at 1250 is dropped (250 is not over 300), and a press
            // at 1301 moves. After setHeaderViewFocus, focusPosition is {0,0}, so a down press
            // leaving the header lands on row 1.
            if (currentKeyTime - lastKeyTime > 300) {
                moveFocus(Direction.TO_DOWN);
                lastKeyTime = currentKeyTime;
            }
            // A down press is always consumed, even when it was debounced or moved nothing.
            return true;
        } else if (keyAction == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // While the header is focused it handles up itself. When a borderView exists,
            // headerFocused is cleared and borderView is given focus first.
            if (headerFocused) {
                if (borderView != null) {
                    headerFocused = false;
                    ViewUtils.setViewFocus(borderView, true);
                    return headerView.dispatchKeyEvent(event);
                } else {
                    return headerView.dispatchKeyEvent(event);
                }
            }
            // At row 0 with a borderView, focus leaves the list. goTopListener is told, clearFocus
            // removes the highlight and resets positions to {0,0}, and borderView takes focus.
            if (borderView != null && focusPosition[0] == 0) {
                if (goTopListener != null) {
                    goTopListener.setGoTop();
                }
                clearFocus();
                ViewUtils.setViewFocus(borderView, true);
                if (borderView instanceof MusicSelectedHeaderViewCaiyun) {
                    // For the music header the list is made non-focusable and the same key is
                    // passed into the header, so it can pick its own item from that press.
                    setFocusable(false);
                    return ((MusicSelectedHeaderViewCaiyun) borderView).dispatchKeyEvent(event);
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                currentKeyTime = System.currentTimeMillis();
                // Vertical moves use the same 300 ms window as down. The result of moveFocus is
                // returned, and it is true on every path.
                if (currentKeyTime - lastKeyTime > 300) {
                    boolean re = moveFocus(Direction.TO_UP);
                    lastKeyTime = currentKeyTime;
                    return re;
                }
                return true;
            }
        } else if (keyAction == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left in the header: MyCloudListener takes it first. The album listener is used only
            // when the first tab is current (getHeaderViewNoFocusParentFirst). Otherwise the
            // header handles the key.
            if (headerFocused) {
                if (myCloudListener != null) {
                    clearHeaderTabFocus();
                    myCloudListener.leftClick();
                    return true;
                }
                //相册item左箭头，是左侧列表排序
                if (albumFragmentListener != null && getHeaderViewNoFocusParentFirst()) {
                    resetFirstTabBackground();
                    albumFragmentListener.leftClick();
                    return true;
                }
                return headerView.dispatchKeyEvent(event);
            } else {
                //屏蔽短时间内高频率的按键行为
                currentKeyTime = System.currentTimeMillis();
                // Horizontal moves use a 100 ms window, shorter than the 300 ms used for vertical
                // moves.
                if (currentKeyTime - lastKeyTime > 100) {
                    moveFocus(Direction.TO_LEFT);
                    lastKeyTime = currentKeyTime;
                }
            }
            return true;
        } else if (keyAction == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (headerFocused) {
                return headerView.dispatchKeyEvent(event);
            } else {
                //屏蔽短时间内高频率的按键行为
                currentKeyTime = System.currentTimeMillis();
                if (currentKeyTime - lastKeyTime > 100) {
                    moveFocus(Direction.TO_RIGHT);
                    lastKeyTime = currentKeyTime;
                }
                return true;
            }
        } else {
            // Key-ups of arrows and every other key land here. While the header is focused, all of
            // them go to the header.
            if (headerFocused) {
                return headerView.dispatchKeyEvent(event);
            }
            // Enter and center are consumed on both down and up, but the click fires only on up,
            // so one press gives one click. The row's holder is cast to Holder, so this path
            // expects rows built on Holder.
            if(itemClickListener!= null && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)){
                //处理点击事件
                if(event.getAction()== KeyEvent.ACTION_UP){
                    Holder holder = (Holder) findViewHolderForAdapterPosition(focusPosition[0]);
                    if(holder!=null){
                        itemClickListener.onClick(focusPosition, holder);
                    }
                }
                return true;
            }

            //把事件统一到dispatchkeyEvent中处理
            if (!headerFocused && keyListener != null) {
                return keyListener.onKey(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns the live array, not a copy. Writing into it moves the logical focus without touching
     * any highlight.
     */
    public int[] getFocusPosition() {
        return focusPosition;
    }


    /**
     * 设置TVRecyclerView焦点
     */
    public void setFocusPosition() {
        // Applies focusPosition to the screen: scroll the row into view, undo the last highlight,
        // highlight the new cell by holder type, then report onMove. If the row isn't laid out,
        // nothing is highlighted but onMove still fires. If the cell index is past the row's
        // children, it returns before onMove.
        if (focusPosition[0] >= 0 && focusPosition[1] >= 0) {
            scrollToFocus(focusPosition);
            // The scroll started by scrollToFocus is smooth, so a row that is not yet laid out
            // gives null here. That is why jumps set pendingFocus to run this again when scrolling
            // stops.
            ViewHolder holder = findViewHolderForAdapterPosition(focusPosition[0]);
            if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
                // The old highlight is reset before the new one is applied. When last and current
                // are the same cell, that cell ends up highlighted.
                resetLastFocusPosition();
                AlbumDetailItemView llItemAlbumRoot = ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
                View childAt = llItemAlbumRoot.getChildAt(focusPosition[1]);
                // A cell index past the end of a short row stops here, and focusMoveListener is
                // not told.
                if (childAt == null) {
                    return;
                }
                // Clears any view Animation still attached to the cell before the property scale
                // animation starts.
                if (childAt.getAnimation() != null) {
                    childAt.clearAnimation();
                }
                // The item view learns its focused index, then the cell gets the focus background
                // and grows to 1.08 over DELAY_TIME. Only album rows report currentFocus.
                llItemAlbumRoot.setFocusPosition(focusPosition[1]);
                childAt.setBackgroundResource(R.drawable.bg_photo_foc);
                childAt.animate().scaleX(1.08f).scaleY(1.08f).setDuration(DELAY_TIME).start();
                if (focusListener != null) {
                    focusListener.currentFocus(childAt, focusPosition[1]);
                }
                postInvalidate();
            } else if (holder instanceof IntellectAddressListItemAdatper.ItemViewHolder) {
                resetLastFocusPosition();
                AddressItemView llItemAddressRoot = ((IntellectAddressListItemAdatper.ItemViewHolder) holder).mAddressItemView;
                View childAt = llItemAddressRoot.getChildAt(focusPosition[1]);
                if (childAt == null) {
                    return;
                }
                if (childAt.getAnimation() != null) {
                    childAt.clearAnimation();
                }
                llItemAddressRoot.setFocusPosition(focusPosition[1]);
                childAt.setBackgroundResource(R.drawable.bg_photo_foc);
                // Address cells scale unevenly, 1.04 wide and 1.05 tall.
                childAt.animate().scaleX(1.04f).scaleY(1.05f).setDuration(DELAY_TIME).start();
                postInvalidate();
            } else if (holder instanceof IntellectPersonListItemAdapter.ViewHolder) {
                resetLastFocusPosition();
                IntellectDetailItemView llItemIntellectRoot = ((IntellectPersonListItemAdapter.ViewHolder) holder).adItemView;
                View childAt = llItemIntellectRoot.getChildAt(focusPosition[1]);
                if (childAt == null) {
                    return;
                }
                if (childAt.getAnimation() != null) {
                    childAt.clearAnimation();
                }
                llItemIntellectRoot.setFocusPosition(focusPosition[1]);
                childAt.setBackgroundResource(R.drawable.bg_photo_foc);
                // Person cells scale to 1.1, the largest of the row types, which is why init
                // disables child clipping.
                childAt.animate().scaleX(1.1f).scaleY(1.1f).setDuration(DELAY_TIME).start();
                postInvalidate();
            } else if (holder instanceof MusicSelectItemAdapter.ItemViewHolder) {
                resetLastFocusPosition();
                MusicSelectItemView2 llItemIntellectRoot = ((MusicSelectItemAdapter.ItemViewHolder) holder).musicSelectItemView;
                View childAt = llItemIntellectRoot.getChildAt(focusPosition[1]);
                if (childAt == null) {
                    return;
                }
                if (childAt.getAnimation() != null) {
                    childAt.clearAnimation();
                }
                llItemIntellectRoot.setFocusPosition(focusPosition[1]);
                // Music cells are not scaled. Their background is removed, the MV text is marked
                // selected, and the light frame gets the focus drawable. These views are read from
                // tags that each cell must carry.
                childAt.setBackground(null);
                FrameLayout flLight = (FrameLayout) childAt.getTag(R.id.music_select_light);
                FrameLayout flTopBackground = (FrameLayout) childAt.getTag(R.id.music_select_top_bg);
                TextView mvTextView = (TextView) (childAt.getTag(R.id.music_mv));
                mvTextView.setSelected(true);
                flLight.setBackgroundResource(R.drawable.top_btn_focus2);
                postInvalidate();
            } else if (holder instanceof Holder) {
                resetLastFocusPosition();
                ((Holder) holder).focusTo(focusPosition);
                postInvalidate();
            }
            if (focusMoveListener != null) {
                // onMove receives the live focusPosition array, not a snapshot.
                focusMoveListener.onMove(focusPosition);
            }
        }
    }

    /**
     * 设置焦点，期间不回调焦点监听
     */
    public void setFocusPositionNoListener() {
        // Both listeners are set to null for the duration of setFocusPosition, so neither the
        // highlight nor the reset it triggers fires callbacks. They are then restored.
        OnFocusMoveListener moveListener = focusMoveListener;
        OnFocusListener listener = focusListener;
        setOnFocusMoveListener(null);
        setOnFocusListener(null);
        setFocusPosition();
        setOnFocusMoveListener(moveListener);
        setOnFocusListener(listener);
    }


    @Override
    public void clearFocus() {
        // super.clearFocus is not called, so Android view focus stays where it is. Only the cell
        // highlight is removed. Copying focus into lastFocusPosition first makes
        // resetLastFocusPosition undo the current cell, and then both positions become {0,0}.
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        resetLastFocusPosition();
        focusPosition[0] = focusPosition[1] = lastFocusPosition[0] = lastFocusPosition[1] = 0;
    }

    public void clearFocus2() {
        // With a header, the row is clamped to at least 1 so the header at position 0 isn't reset
        // as a cell. Only album rows are then reset, and no laseFocus callback fires.
        if(hasHeaderItem()){
            focusPosition[0] = focusPosition[0]>1?focusPosition[0]:1;
            focusPosition[1] = focusPosition[1]>0?focusPosition[1]:0;
        }
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        resetLastFocusPosition2();
        focusPosition[0] = focusPosition[1] = lastFocusPosition[0] = lastFocusPosition[1] = 0;
    }

    public void clearHeaderViewFocus(){
        // Only drops the flag. No header visuals change, and key routing returns to the grid.
        headerFocused = false;
    }

    public void refocus() {
        // Like setFocusPosition, but only for Holder rows and with no listener callbacks or
        // onMove.
        if (focusPosition[0] < 0 || focusPosition[1] < 0) {
            return;
        }
        scrollToFocus(focusPosition);
        final ViewHolder holder = findViewHolderForAdapterPosition(focusPosition[0]);
        if (holder instanceof Holder) {
            resetLastFocusPosition();
            ((Holder) holder).focusTo(focusPosition);
            postInvalidate();
        }
    }

    public void resetLastFocusPosition() {
        // Undoes the highlight at lastFocusPosition by holder type: default background and scale
        // back to 1, or the music and Holder equivalents. Nothing happens when the row isn't laid
        // out. Any exception is caught and printed.
        try {
            if (lastFocusPosition[0] < 0 || lastFocusPosition[1] < 0) {
                return;
            }
            ViewHolder holder = findViewHolderForAdapterPosition(lastFocusPosition[0]);
            if (holder instanceof IntellectAddressListItemAdatper.ItemViewHolder) {
                AddressItemView llItemAddressRoot = ((IntellectAddressListItemAdatper.ItemViewHolder) holder).mAddressItemView;
                View childAt = llItemAddressRoot.getChildAt(lastFocusPosition[1]);
                if (childAt == null) {
                    return;
                }
                if (childAt.getAnimation() != null) {
                    childAt.clearAnimation();
                }
                childAt.setBackgroundResource(R.drawable.bg_photo_def);
                childAt.animate().scaleX(1f).scaleY(1f).setDuration(DELAY_TIME).start();
            } else if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
                LinearLayout llItemAlbumRoot = ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
                if (llItemAlbumRoot == null) return;
                // In parenting mode cell 0 of an album row is never highlighted, so it is skipped.
                // Album rows are the only type that report laseFocus.
                if (!(parenting && lastFocusPosition[1] == 0)) {
                    View childAt = llItemAlbumRoot.getChildAt(lastFocusPosition[1]);
                    if (childAt == null) {
                        return;
                    }
                    if (childAt.getAnimation() != null) {
                        childAt.clearAnimation();
                    }
                    childAt.setBackgroundResource(R.drawable.bg_photo_def);

                    if(focusListener!=null){
                        focusListener.laseFocus(childAt,lastFocusPosition[1]);
                    }
                    childAt.animate().scaleX(1f).scaleY(1f).setDuration(DELAY_TIME).start();
                }
            } else if (holder instanceof IntellectPersonListItemAdapter.ViewHolder) {
                IntellectDetailItemView llItemIntellectRoot = ((IntellectPersonListItemAdapter.ViewHolder) holder).adItemView;
                View childAt = llItemIntellectRoot.getChildAt(lastFocusPosition[1]);
                if (childAt == null) {
                    return;
                }
                if (childAt.getAnimation() != null) {
                    childAt.clearAnimation();
                }
                childAt.setBackgroundResource(R.drawable.bg_photo_def);
                childAt.animate().scaleX(1f).scaleY(1f).setDuration(DELAY_TIME).start();
            } else if (holder instanceof MusicSelectItemAdapter.ItemViewHolder) {
                MusicSelectItemView2 llItemIntellectRoot = ((MusicSelectItemAdapter.ItemViewHolder) holder).musicSelectItemView;
                View childAt = llItemIntellectRoot.getChildAt(lastFocusPosition[1]);
                if (childAt == null) {
                    return;
                }
                if (childAt.getAnimation() != null) {
                    childAt.clearAnimation();
                }
                childAt.setBackground(null);
                FrameLayout flLight = (FrameLayout) childAt.getTag(R.id.music_select_light);
                FrameLayout flTopBackground = (FrameLayout) childAt.getTag(R.id.music_select_top_bg);
                TextView mvTextView = (TextView) (childAt.getTag(R.id.music_mv));
                mvTextView.setSelected(false);
                flLight.setBackground(null);
            } else if (holder instanceof Holder) {
                ((Holder) holder).clearFocusAt(lastFocusPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Album-only reset used by clearFocus2. It checks only the row for a negative value, fires no
     * laseFocus, and has no exception guard.
     */
    public void resetLastFocusPosition2(){
        if(lastFocusPosition[0]<0){
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(lastFocusPosition[0]);
        if(holder instanceof AlbumDetailItemAdapter.ViewHolder){
            LinearLayout llItemAlbumRoot = ((AlbumDetailItemAdapter.ViewHolder)holder).adItemView;
            if(!(parenting && lastFocusPosition[1] == 0)){
                View childAt = llItemAlbumRoot.getChildAt(lastFocusPosition[1]);
                if(childAt==null){
                    return;
                }
                if (childAt.getAnimation() != null) {
                    childAt.clearAnimation();
                }
                childAt.setBackgroundResource(R.drawable.bg_photo_def);
                childAt.animate().scaleX(1f).scaleY(1f).setDuration(DELAY_TIME).start();
            }
        }
    }

    //同上面函数的区别是，恢复动画时长更短
    public void resetLastFocusPositionNoAnimation(){
        // Covers the same holder types as resetLastFocusPosition but fires no laseFocus, and has
        // no exception guard. Holder rows get clearFocusWithoutAnim with only the cell index.
        if(lastFocusPosition[0]<0 || lastFocusPosition[1]<0){
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(lastFocusPosition[0]);
        if(holder instanceof AlbumDetailItemAdapter.ViewHolder){
            LinearLayout llItemAlbumRoot = ((AlbumDetailItemAdapter.ViewHolder)holder).adItemView;
            if(!(parenting && lastFocusPosition[1] == 0)){
                View childAt = llItemAlbumRoot.getChildAt(lastFocusPosition[1]);
                if(childAt==null){
                    return;
                }
                if (childAt.getAnimation() != null) {
                    childAt.clearAnimation();
                }
                childAt.setBackgroundResource(R.drawable.bg_photo_def);
                childAt.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
            }
        } else if(holder instanceof IntellectAddressListItemAdatper.ItemViewHolder){
            AddressItemView llItemAlbumRoot = ((IntellectAddressListItemAdatper.ItemViewHolder)holder).mAddressItemView;
            View childAt = llItemAlbumRoot.getChildAt(lastFocusPosition[1]);
            if(childAt==null){
                return;
            }
            if (childAt.getAnimation() != null) {
                childAt.clearAnimation();
            }
            childAt.setBackgroundResource(R.drawable.bg_photo_def);
            childAt.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
        } else if (holder instanceof IntellectPersonListItemAdapter.ViewHolder) {
            IntellectDetailItemView llItemIntellectRoot = ((IntellectPersonListItemAdapter.ViewHolder) holder).adItemView;
            View childAt = llItemIntellectRoot.getChildAt(lastFocusPosition[1]);
            if (childAt == null) {
                return;
            }
            if (childAt.getAnimation() != null) {
                childAt.clearAnimation();
            }
            childAt.setBackgroundResource(R.drawable.bg_photo_def);
            childAt.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
        } else if (holder instanceof MusicSelectItemAdapter.ItemViewHolder) {
            MusicSelectItemView2 llItemIntellectRoot = ((MusicSelectItemAdapter.ItemViewHolder) holder).musicSelectItemView;
            View childAt = llItemIntellectRoot.getChildAt(lastFocusPosition[1]);
            if (childAt == null) {
                return;
            }
            if (childAt.getAnimation() != null) {
                childAt.clearAnimation();
            }
            childAt.setBackground(null);
            FrameLayout flLight = (FrameLayout) childAt.getTag(R.id.music_select_light);
            FrameLayout flTopBackground = (FrameLayout) childAt.getTag(R.id.music_select_top_bg);
            TextView mvTextView = (TextView) (childAt.getTag(R.id.music_mv));
            mvTextView.setSelected(false);
            flLight.setBackground(null);
        } else if(holder instanceof Holder){
            ((Holder) holder).clearFocusWithoutAnim(lastFocusPosition[1]);
        }

    }

    /**
     * 移动焦点
     *
     * @param direction
     * @return
     */
    private boolean moveFocus(int direction) {
        // The current cell is saved first so the following setFocusPosition un-highlights it.
        // Every path returns true.
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        switch (direction) {
            case Direction.TO_UP:
                // totalRow keeps the unclamped row. Example with a header: from row 1 the row
                // becomes 0, totalRow is 0, the row is clamped back to 1, and because totalRow < 1
                // the header takes focus. Without a header the row stops at 0 and is highlighted
                // again.
                focusPosition[0] -= 1;
                int totalRow = focusPosition[0];
                if(hasHeaderItem()){
                    focusPosition[0] = focusPosition[0]>1?focusPosition[0]:1;
                }else {
                    focusPosition[0] = focusPosition[0]>0?focusPosition[0]:0;
                }
                int countFocus = getFocusedChildCount(focusPosition);
                // The column is clamped to the new row's cell count. Example: cell 4 moving up
                // into a row of 3 cells becomes cell 2.
                focusPosition[1] = focusPosition[1] < countFocus ? focusPosition[1] : countFocus - 1;
                if (!hasHeaderItem() || totalRow >=1){
                    if (hasHeaderItem()){

                        headerFocused = false;
                    }
                    setFocusPosition();
                }else {
                    if(hasHeaderItem()){
                        setHeaderViewFocus();
                    }else {
                        if(borderView==null){
                            return true;
                        }
                        clearFocus();
                        ViewUtils.setViewFocus(borderView,true);
                    }
                }
                break;
            case Direction.TO_DOWN:
                // While a music header is focused, down moves nothing here, because the header
                // already handled the key in dispatchKeyEvent.
                int itemCount = getAdapterItemCount();
                if(headerView instanceof MusicSelectedHeaderViewCaiyun && headerFocused){
                    return true;
                }

                focusPosition[0] += 1;
                // The row is clamped to the last adapter item. Example: with 10 items at row 9, 10
                // becomes 9. If the target row has no cells (not laid out, or not a cell row), the
                // row is stepped back by one.
                focusPosition[0] = focusPosition[0] < itemCount ? focusPosition[0] : itemCount - 1;
                countFocus = getFocusedChildCount(focusPosition);
                if (countFocus <= 0) {
                    focusPosition[0] -= 1;
                } else {
                    focusPosition[1] = focusPosition[1] < countFocus ? focusPosition[1] : countFocus - 1;
                }
                setFocusPosition();
                // requestFocus brings Android focus back to the list, for example when arriving
                // from the header.
                requestFocus();
                break;
            case Direction.TO_LEFT:
                // The column steps left. In parenting mode the leftmost focusable cell is 1, so
                // reaching 0 hands off to the navigation view. Without a navigation view the
                // column snaps back to 1 (or to 0 when not parenting).
                focusPosition[1] -= 1;

                if (parenting) {
                    if (focusPosition[1] >= 1) {
                        setFocusPosition();
                    } else if (navigationView != null && focusPosition[1] == 0) {
                        // The row is saved in rowPosition, the album cell loses its look, the
                        // static MenuLinearLayoutManager.SCROLL_LOCK is set for all its users, and
                        // the navigation list selects its default item.
                        rowPosition = focusPosition[0];
                        if (navigationView instanceof AlbumNavigationItemRecylerView) {
                            resetFocusedItem();//将相册列表项的焦点形态消除
                            MenuLinearLayoutManager.SCROLL_LOCK = true;
                            ((AlbumNavigationItemRecylerView) navigationView).setDefaultSelect();
                            if(focusListener!=null){
                                // Here laseFocus receives a null view and the row number, unlike
                                // resetLastFocusPosition, which passes the cell and its index.
                                focusListener.laseFocus(null,focusPosition[0]);
                            }
                        }

                    } else if (navigationView == null) {
                        focusPosition[1] = 1;
                    }
                } else {
                    if (focusPosition[1] >= 0) {
                        setFocusPosition();
                    } else if (navigationView != null && focusPosition[1] == -1) {
                        // Non-parenting version of the hand-off, triggered when the column reaches
                        // -1 from cell 0.
                        rowPosition = focusPosition[0];

                        if (navigationView instanceof AlbumNavigationItemRecylerView) {
                            resetFocusedItem();//将相册列表项的焦点形态消除
                            MenuLinearLayoutManager.SCROLL_LOCK = true;
                            ((AlbumNavigationItemRecylerView) navigationView).setDefaultSelect();
                            if(focusListener!=null){
                                focusListener.laseFocus(null,focusPosition[0]);
                            }
                        }

                    } else if (navigationView == null) {
                        focusPosition[1] = 0;
                    }
                }
                break;
            case Direction.TO_RIGHT:
                // The column moves only while a further cell exists. At the last cell nothing
                // changes on screen, though lastFocusPosition was still overwritten.
                countFocus = getFocusedChildCount(focusPosition);
                if (focusPosition[1] < countFocus - 1) {
                    focusPosition[1] += 1;
                    setFocusPosition();
                }
                break;
        }

        return true;
    }

    public void setOnFocusListener(OnFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setOnKeyByTVListener(TVRecyclerViewOnKeyListener listener) {
        this.keyListener = listener;
    }

    public void setOnFocusMoveListener(OnFocusMoveListener listener) {
        this.focusMoveListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnGoTopListener(OnGoTopListener goTopListener) {
        this.goTopListener = goTopListener;
    }

    public void setOnTVScrollListener(TVOnScrollListener listener) {
        this.scrollListener = listener;
    }

    public TVOnScrollListener getOnTVScrollListener() {
        return scrollListener;
    }

    public void setMyCloudListener(MyCloudListener listener) {
        this.myCloudListener = listener;
    }

    public void setAlbumFragment2Listener(AlbumFragment2Listener listener) {
        this.albumFragmentListener = listener;
    }

    public void setBoundaryKeyListener(BoundaryKeyListener listener) {
    }

    /**
     * The header tab layout is looked up once, only for view type 10000 at position 0; later calls
     * return the stored view. The header row must be laid out when this first runs.
     */
    public ViewGroup getHeaderView() {
        if (hasHeaderItem() && getAdapter().getItemViewType(0) == 10000 && headerView == null) {
            headerView = (TvTabLayout) findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_detail_menu);
        }
        return headerView;
    }

    /**
     * Moves focus from the grid to the header tab layout. It resets the play text of known header
     * holders, clears the tab layout's focus position, gives the first tab the focus background,
     * clears the cell highlight and sets headerFocused. Nothing happens unless position 0 has view
     * type 10000 and the tab layout has children.
     */
    public void setHeaderViewFocus() {
        TvLogger.e("setHeaderViewFocus","setHeaderViewFocus");
        if(!hasHeaderItem()){
            return;
        }

        if (getAdapter().getItemViewType(0) == 10000){
            ViewHolder holer = findViewHolderForAdapterPosition(0);
            boolean isAlbumHeader = holer instanceof AlbumDetailItemAdapter.HeaderViewHolder;
            if (isAlbumHeader){
                ((AlbumDetailItemAdapter.HeaderViewHolder)holer).resetMenuPalyText();
            }else if (holer instanceof IntellectAddressDetailItemAdapter.HeaderViewHolder) {
                ((IntellectAddressDetailItemAdapter.HeaderViewHolder) holer).resetMenuPalyText();
            } else if (holer instanceof IntellectPersonDetailItemAdapter.HeaderViewHolder) {
                ((IntellectPersonDetailItemAdapter.HeaderViewHolder) holer).resetMenuPalyText();
            }
            if (holer!=null&&holer.itemView != null){
                headerView = (TvTabLayout) holer.itemView.findViewById(R.id.album_detail_menu);
            }
            TvTabLayout tvTabLayout = (TvTabLayout) headerView;
            if (tvTabLayout != null && tvTabLayout.getChildCount() > 0) {
                tvTabLayout.clearFocusPosition();
                View view = tvTabLayout.getChildAt(0);
                //相册添加一个焦点样式
                if (holer instanceof IntellectAddressDetailItemAdapter.HeaderViewHolder||
                        isAlbumHeader||holer instanceof IntellectPersonDetailItemAdapter.HeaderViewHolder){
                    // For album, address and person headers the focus drawable goes on the first
                    // tab's inner menu_item_rv2 view. Other headers get it on the tab itself.
                    view.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_focus);
                }else{
                    view.setBackgroundResource(R.drawable.top_btn_focus);
                }
                rowPosition = 0;
                // clearFocus resets focusPosition to {0,0}, so the next down press moves to row 1.
                clearFocus();
                headerFocused = true;
            }
        }
    }

    /**
     * 清除head的焦点
     */
    private void clearHeaderTabFocus(){
        // Refreshes headerView from the header row and clears the tab layout's focus position. Tab
        // backgrounds are left as they are.
        if (getAdapter().getItemViewType(0) == 10000){
            ViewHolder holer = findViewHolderForAdapterPosition(0);
            if (holer!=null && holer.itemView != null){
                headerView = (TvTabLayout) holer.itemView.findViewById(R.id.album_detail_menu);
            }
            TvTabLayout tvTabLayout = (TvTabLayout) headerView;
            if (tvTabLayout != null && tvTabLayout.getChildCount() > 0) {
                tvTabLayout.clearFocusPosition();
                View view = tvTabLayout.getChildAt(0);
            }
        }
    }


    /**
     * 仅将第一个item的背景恢复为默认
     */
    private void resetFirstTabBackground() {
        // Only album headers get their first tab's background reset. The tab layout's focus
        // position is cleared for any header of view type 10000.
        if (getAdapter().getItemViewType(0) == 10000) {
            ViewHolder holder = findViewHolderForAdapterPosition(0);
            if (holder != null && holder.itemView != null) {
                headerView = (TvTabLayout) holder.itemView.findViewById(R.id.album_detail_menu);
            }
            TvTabLayout tvTabLayout = (TvTabLayout) headerView;
            if (tvTabLayout != null && tvTabLayout.getChildCount() > 0) {
                tvTabLayout.clearFocusPosition();
                View childAt= tvTabLayout.getChildAt(0);
                if (childAt == null) {
                    return;
                }
                if(holder instanceof AlbumDetailItemAdapter.HeaderViewHolder){
                    childAt.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
                }
            }
        }
    }


    /**
     * 获取 RecyclerView 的 Child 绘制顺序
     * @param childCount
     * @param i
     * @return
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The focused row is swapped with the last drawing slot so its enlarged cell draws over
        // its neighbours. Example: 5 children, first attached row 10, focus row 12, so drawing step
        // 2 draws child 4 and step 4 draws child 2. When the focused row's offset is negative or at
        // or past the child count, the order is left unchanged.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // The offset is the focused row minus the adapter position of the first attached child.
        // That equals the focused row's child index when each row is one attached child in adapter
        // order.
        if (focusPosition[0] - layoutManager.getPosition(getChildAt(0)) < 0
                || focusPosition[0] - layoutManager.getPosition(getChildAt(0)) >= childCount) {
            return i;
        }
        if (i == focusPosition[0] - layoutManager.getPosition(getChildAt(0))) {
            return childCount - 1;
        }
        if (i == childCount - 1) {
            return focusPosition[0] - layoutManager.getPosition(getChildAt(0));
        }
        return i;
    }

    /**
     * 当前焦点和其相邻不在可见范围的元素滚动到屏幕中间
     * @param location
     */
    private void scrollToFocus(int[] location) {
        // Scrolls only when the focused row is near the top or at or past the visible edges. Rows
        // strictly between the first and last visible rows cause no scroll.
        if (location[0] < 0) {
            return;
        }
        final int fPos = location[0];
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        int yDistance = getScollYDistance();
        // Outside CaiYunRecentActivity, focusing the header row (when a header exists) or row 1
        // while the list is scrolled down scrolls up 1000 px to reach the top. && binds tighter
        // than ||, so the fPos == 1 case applies with or without a header.
        if (!(getContext() instanceof CaiYunRecentActivity) && (hasHeaderItem() && fPos == 0 || fPos == 1) && yDistance != 0) {
            int top = -1000;
            smoothScrollBy(0, top);
        } else if (fPos <= firstItemPosition) {
            int height = getHeight();
            View oldView = getChildAt(0);
            if (oldView == null) {
                return;
            }
            float oldBottom = oldView.getBottom();
            float halfH = (float) height / 2f;
            float halfOldH = oldView.getHeight() / 2f;
            // The first child's center is placed at the view's center. Example: height 1000, child
            // height 300, bottom 200: t = 500 + 150 - 200 = 450. Scrolling by -450 moves the
            // child's top from -100 to 350, centering it at 500.
            float t = halfH + halfOldH - oldBottom;
            smoothScrollBy(0, (int) -t);
        } else if (fPos >= lastItemPosition) {
            int height = getHeight();
            // The child index is the adapter position minus the first visible position. Past the
            // last visible row, the focused row's own child is used if it is attached.
            View oldView = getChildAt(lastItemPosition - firstItemPosition);
            if (fPos > lastItemPosition) {
                oldView = getChildAt(fPos - firstItemPosition);
            }
            if (oldView == null) {
                return;
            }
            float oldText = oldView.getTop();
            float halfH = (float) height / 2f;
            float halfOldH = oldView.getHeight() / 2f;
            // The child's top is moved to height/2 - childHeight/2. Example: height 1000, child
            // top 900, height 300: t = 900 - (500 - 150) = 550. Scrolling down 550 puts the top at
            // 350 and the center at 500.
            float t = oldText - (halfH - halfOldH);
            smoothScrollBy(0, (int) t);
        }

    }

    public int getScollYDistance() {
        // Estimates the scroll offset as if every row had the first visible row's height. Example:
        // first visible 3, height 200, top -50 gives 3*200 + 50 = 650. With no children the
        // position is -1 and the view null, giving 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = 0;
        int top = 0;
        if (firstVisiableChildView != null) {
            itemHeight = firstVisiableChildView.getHeight();
            top = firstVisiableChildView.getTop();
        }
        return (position) * itemHeight - top;
    }

    /**
     * 定位焦点到指定位置
     */
    public void focusToPosition(int[] location) {
        // Jumps focus to location: saves the previous cell, stores the new one, un-highlights the
        // old cell and sets pendingFocus. A target not completely visible is jumped to without
        // animation, and the highlight follows 100 ms later. A visible target is highlighted at
        // once.
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        focusPosition[0] = location[0];
        focusPosition[1] = location[1];
        resetLastFocusPosition();
        pendingFocus = true;
        final int lPos = location[0];
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (lPos < firstItemPosition || lPos > lastItemPosition) {
            scrollToPosition(focusPosition[0]);
            if (focusHandler == null) {
                focusHandler = new Handler();
            }
            focusHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFocusPosition();
                }
            }, 100);
        } else {
            setFocusPosition();
        }
        // If the header still had focus, the flag is cleared and the header receives a synthetic
        // D-pad down key-down event.
        if(hasHeaderItem() && headerFocused){
            headerFocused = false;
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
            headerView.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * 第一次初始化焦点
     */
    public void initFocus() {
        // Focuses the first cell: row 1 when a header exists, otherwise row 0, cell 0. The
        // previous highlight is undone unless lastFocusPosition already marked no previous cell.
        // pendingFocus makes the highlight apply again after any scroll.
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        if(hasHeaderItem()){
            focusPosition[0] = 1;
        }else {
            focusPosition[0] = 0;
        }

        focusPosition[1] = 0;
        if (lastFocusPosition[0] != -1) {
            resetLastFocusPosition();
        }
        // -1 marks that there is no previous cell, so the next un-highlight is skipped. The
        // highlighted cell is cleared above before this value is overwritten.
        lastFocusPosition[0] = -1;
        lastFocusPosition[1] = 0;
        pendingFocus = true;
        setFocusPosition();
    }

    /**
     * 第一次初始化焦点(parenting时左侧第一列不参与聚焦)
     */
    public void initFocusParenting() {
        // Like initFocus, but it starts at cell 1 because cell 0 is not focusable in parenting
        // mode. It does not copy the current focus into lastFocusPosition first, so it
        // un-highlights whatever lastFocusPosition already held.
        if(hasHeaderItem()){
            focusPosition[0] = 1;
        }else {
            focusPosition[0] = 0;
        }

        focusPosition[1] = 1;
        if (lastFocusPosition[0] != -1) {
            resetLastFocusPosition();
        }
        lastFocusPosition[0] = -1;
        lastFocusPosition[1] = 1;
        pendingFocus = true;
        setFocusPosition();
    }

    public void setParenting(boolean parenting) {
        this.parenting = parenting;
    }
    public boolean isParenting() {
        return parenting;
    }
    public TVRecyclerView setBorderView(View setBorderView, View goTopView, View linearLayout, View toolHeader) {
        // Stores setBorderView as navigationView and goTopView as borderView. linearLayout and
        // toolHeader are not stored. It returns this so calls can be chained.
        this.navigationView = setBorderView;
        this.borderView = goTopView;
        return this;
    }

    public void setRowPosition(int rowPosition) {
        this.rowPosition = rowPosition;
    }

    public int getRowPosition() {
        return rowPosition;
    }

    public void setFocusPositionData(int[] focusPosition) {
        // Copies the values into the existing array, so references from getFocusPosition stay
        // current. Nothing is highlighted or scrolled until setFocusPosition runs.
        this.focusPosition[0] = focusPosition[0];
        this.focusPosition[1] = focusPosition[1];
    }


    public interface TVRecyclerViewOnKeyListener {
        boolean onKey(KeyEvent event);
    }

    public interface OnFocusMoveListener {
        void onMove(int[] focus);
    }

    public interface OnItemClickListener {
        void onClick(int[] location, Holder holder);
    }

    public interface BoundaryKeyListener{
        boolean onKeyDown(int keyCode);
    }

    public interface OnGoTopListener {
        void setGoTop();
    }

    public interface OnFocusListener {
        void laseFocus(View view,int position);
        void currentFocus(View view,int position);
    }

    /**
     * Base for rows that manage their own cell highlights. The list calls focusTo to highlight,
     * clearFocusAt or clearFocusWithoutAnim to undo it, and getChildCount to clamp column moves
     * and stop right moves. The click listener receives this holder.
     */
    public static abstract class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }

        /**
         * 当前定位
         *
         * @param location
         */
        public abstract void focusTo(int[] location);

        /**
         * 清除当前位置焦点
         */
        public abstract void clearFocusAt(int[] location);

        /**
         * 清除当前位置焦点
         */
        public abstract void clearFocusWithoutAnim(int childAtIndex);

        /**
         * 获取当前View子布局个数
         *
         * @return
         */
        public abstract int getChildCount();
    }

    /**
     * Lays out extra space beyond the visible area, in pixels, so rows just off screen are
     * attached early and findViewHolderForAdapterPosition can find them. A positive constructor
     * value is used as given; zero or negative falls back to 600.
     */
    public static class PreCachingLayoutManager extends LinearLayoutManager {

        private int extraLayoutSpace = -1;

        public PreCachingLayoutManager(final Context context, int extraLayoutSpace) {
            super(context);
            this.extraLayoutSpace = extraLayoutSpace;
        }

        @Override
        protected int getExtraLayoutSpace(final RecyclerView.State state) {
            if (extraLayoutSpace > 0) {
                return extraLayoutSpace;
            }
            return 600;
        }
    }

    /**
     * Sets item offsets from the state's item count at layout time, with zero on the left, top and
     * bottom.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Every item gets space on its right except the last adapter item.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int count = state.getItemCount();
            int index = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            if (index != count - 1) {
                outRect.right = space;
            } else {
                outRect.right = 0;
            }
        }
    }


    /**
     * Step directions for moveFocus's switch. Only their distinctness matters.
     */
    public static class Direction {
        public static final int TO_LEFT = 0;
        public static final int TO_RIGHT = 1;
        public static final int TO_UP = 2;
        public static final int TO_DOWN = 3;
    }

    /**
     * Any non-zero view type at position 0 counts as a header, and there is none without an
     * adapter. The type is logged at error level on every call, and moveFocus calls this several
     * times per step.
     */
    private boolean hasHeaderItem(){
        if (getAdapter() == null)  return false;
        int headerItemType = getAdapter().getItemViewType(0);
        Log.e("type", headerItemType+"");
        return headerItemType !=0;
    }

    /**
     * 获取整个适配器有多少条目,最后一条就是：getAdapterItemCount()-1
     * @return
     */
    private int getAdapterItemCount(){
        // Returns 0 when no adapter is attached, so moveFocus's down clamp uses count - 1.
        Adapter adapter = getAdapter();
        if(adapter==null){
            return 0;
        }else {
            return adapter.getItemCount();
        }
    }

    private boolean getHeaderViewNoFocusParentFirst() {
        // True only for an album header whose tab layout reports current position 0. This is what
        // lets a left press on the first tab hand off to albumFragmentListener. It also refreshes
        // headerView as a side effect.
        Adapter adapter = getAdapter();
        if (adapter.getItemViewType(0) == 10000) {
            ViewHolder holder = findViewHolderForAdapterPosition(0);
            if (holder != null && holder.itemView != null) {
                headerView = (TvTabLayout) holder.itemView.findViewById(R.id.album_detail_menu);
            }
            TvTabLayout tvTabLayout = (TvTabLayout) headerView;
            if (tvTabLayout != null && tvTabLayout.getChildCount() > 0) {
                if (holder instanceof AlbumDetailItemAdapter.HeaderViewHolder) {
                    int currentPosition = tvTabLayout.getmCurrentPosition();
                    if (currentPosition == 0) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    private void resetFocusedItem() {
        if (focusPosition[0] < 0) {
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(focusPosition[0]);
        if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
            LinearLayout llItemAlbumRoot = ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
            // The cell is chosen by mode rather than from focusPosition, because moveFocus has
            // already moved the column past it. Cell 1 is the first focusable cell when parenting,
            // otherwise cell 0.
            View childAt = parenting ? llItemAlbumRoot.getChildAt(1) : llItemAlbumRoot.getChildAt(0);
            if (childAt == null) {
                return;
            }
            if (childAt.getAnimation() != null) {
                childAt.clearAnimation();
            }
            childAt.setBackgroundResource(R.drawable.bg_photo_def);
            childAt.animate().scaleX(1f).scaleY(1f).setDuration(DELAY_TIME).start();
        }
    }

    //头部tablayout的方向移动处理
    private void clearHeaderTabBackgroundsForDown() {
        RecyclerView.Adapter adapter = getAdapter();
        // Clears the tab layout's focus position, then sets every album tab's inner menu_item_rv2
        // back to the default background. Other header holder types keep their backgrounds.
        if (adapter.getItemViewType(0) == 10000) {
            ViewHolder holder = findViewHolderForAdapterPosition(0);
            if (holder != null && holder.itemView != null) {
                headerView = (TvTabLayout) holder.itemView.findViewById(R.id.album_detail_menu);
            }
            TvTabLayout tvTabLayout = (TvTabLayout) headerView;
            if (tvTabLayout != null && tvTabLayout.getChildCount() > 0) {
                tvTabLayout.clearFocusPosition();
                int childCount = tvTabLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt= tvTabLayout.getChildAt(i);
                    if (childAt == null) {
                        continue;
                    }
                    if(holder instanceof AlbumDetailItemAdapter.HeaderViewHolder){
                        childAt.findViewById(R.id.menu_item_rv2).setBackgroundResource(R.drawable.top_btn_default);
                    }
                }
            }
        }
    }


}
