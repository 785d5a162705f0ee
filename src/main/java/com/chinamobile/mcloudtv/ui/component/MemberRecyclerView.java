/*
 * A focusable RecyclerView for TV remote navigation that tracks its own focused adapter position
 * in focusPosition instead of moving focus between child views. Up and down key presses shift that
 * position by one and scroll it into view. After 100 ms they move the highlighted look (oval
 * background, no shadow) from the old row to the new one and report the move to a focus listener.
 * Right presses go to a cross-border listener, and releasing up or down reports the current
 * position. A highlight asked for before the first layout is held until onLayout runs.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chinamobile.mcloudtv.R;
import com.huawei.familyalbum.core.logger.TvLogger;

public class MemberRecyclerView extends RecyclerView {

    /**
     * Threshold used by highLightPosition: with more than 3 items and a focus at index 2 or later,
     * the list scrolls so the row after the focus shows.
     */
    public static final int COUNT = 3;

    /**
     * Adapter position of the highlighted row; -1 means none, and while it is -1 the key moves and
     * onFocusChanged do nothing.
     */
    private int focusPosition = -1;//焦点位置

    private OnFocusPositionChangeListener focusChangeListener;//焦点监听

    private OnCrossBorderListener crossBorderListener;//横向焦点监听

    private OnDispatchUpListener dispatchUpListener;//按键监听

    private int itemWidth;

    private int itemHeight = 250;

    /**
     * Set after the first onLayout; from then on highLightPosition highlights at once instead of
     * deferring.
     */
    private boolean layoutDone = false;//onLayout完成

    /**
     * Child index (not adapter position) saved by highLightPosition before the first layout; -1
     * means nothing is pending.
     */
    private int pendingHighlightPosition = -1; //待高亮位置

    private double scaleRatio = 3.226415;//缩放比例

    public MemberRecyclerView(Context context) {
        super(context);
        setupFocusable();
    }

    public MemberRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupFocusable();
    }

    public MemberRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFocusable();
    }

    public void setFocusDefault(int pos) {
        focusPosition = pos;
    }

    /**
     * Rows above the first visible child or below the last are reached with
     * smoothScrollToPosition. A visible row is scrolled by its own top so it lines up with the
     * list's top edge; e.g. first visible 4 and item 6 gives child index 2, and the list scrolls
     * by that child's top.
     */
    private void scrollToItem(int item) {
        int firstVisible = getChildLayoutPosition(getChildAt(0));
        int lastVisible = getChildLayoutPosition(getChildAt(getChildCount() - 1));
        if (item < firstVisible) {
            smoothScrollToPosition(item);
        } else if (item <= lastVisible) {
            // Child index is the adapter position minus the first visible position, which holds
            // while children are laid out in adapter order.
            int visibleItemPosition = item - firstVisible;
            if (visibleItemPosition < 0 || visibleItemPosition >= getChildCount()) {
                return;
            }
            View view = getChildAt(visibleItemPosition);
            smoothScrollBy(0, view.getTop());
        } else {
            smoothScrollToPosition(item);
        }
    }

    /**
     * Focused look; every item layout must contain a shadow_fl frame, whose background is cleared
     * here.
     */
    private void enlargeItem(View focusView) {
        TvLogger.d("MemberRecyclerView", "animBig");
        focusView.setBackgroundResource(R.drawable.oval_bg);
        FrameLayout shadowFl = focusView.findViewById(R.id.shadow_fl);
        shadowFl.setBackground(null);
    }

    /**
     * Unfocused look: the item background is removed and the halft_black_bg drawable is put back
     * on the shadow frame.
     */
    private void shrinkItem(View view) {
        TvLogger.d("MemberRecyclerView", "animSmall");
        view.setBackground(null);
        FrameLayout shadowFl = view.findViewById(R.id.shadow_fl);
        shadowFl.setBackgroundResource(R.drawable.halft_black_bg);
    }

    public void setWithItemSD() {

    }

    public void setRigthView(ViewGroup roundView) {

    }

    public void setBottomView(View view) {

    }

    /**
     * 高亮指定的item
     */
    private void highlightItem(View target) {
        // Same look as enlargeItem, but a null target is ignored; getChildAt returns null for a
        // child index outside the laid-out children.
        if (target == null) return;
        target.setBackgroundResource(R.drawable.oval_bg);
        // 和 onFocusChanged 保持一致的逻辑
        FrameLayout shadowFl = target.findViewById(R.id.shadow_fl);
        shadowFl.setBackground(null);
    }

    private void setupFocusable() {
        this.setFocusable(true);
    }

    private void moveDownFocus() {
        if (focusPosition == -1) {
            return;
        }
        //last adapter position
        int maxX = getAdapter().getItemCount() - 1;
        int tempPosition = focusPosition;
        if (tempPosition < maxX) {
            // The old row is shrunk at once if it is still bound; a row scrolled off screen has no
            // holder and is skipped.
            if (findViewHolderForAdapterPosition(tempPosition) != null) {
                View pre = findViewHolderForAdapterPosition(focusPosition).itemView;
                shrinkItem(pre);
            }
            focusPosition++;
            scrollToItem(focusPosition);
            try {
                // The 100 ms delay gives the scroll time to bind and lay out the new row before it
                // is enlarged. The runnable reads focusPosition when it runs, so after several
                // quick presses it highlights the latest position and shrinks the row just above
                // it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (findViewHolderForAdapterPosition(focusPosition - 1) != null) {
                            View pre = findViewHolderForAdapterPosition(focusPosition - 1).itemView;
                            shrinkItem(pre);
                        }
                        if (findViewHolderForAdapterPosition(focusPosition) != null) {
                            View current = findViewHolderForAdapterPosition(focusPosition).itemView;
                            enlargeItem(current);
                        }
                    }
                }, 100);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (focusChangeListener != null) {
                // The listener receives old position, new position and last index, e.g. moving 2
                // to 3 in a 10-item list gives (2, 3, 9).
                focusChangeListener.onChange(tempPosition, focusPosition, maxX);
            }
        }
    }

    private void moveUpFocus() {
        try {
            if (focusPosition == -1) {
                return;
            }
            // At position 0 an up press changes nothing and no listener is called.
            if (focusPosition > 0) {
                if (findViewHolderForAdapterPosition(focusPosition) != null) {
                    View pre = findViewHolderForAdapterPosition(focusPosition).itemView;
                    shrinkItem(pre);
                }
                focusPosition--;
                scrollToItem(focusPosition);
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Mirror of moveDownFocus: once the delay has passed, the row below
                            // the new position is shrunk.
                            if (findViewHolderForAdapterPosition(focusPosition + 1) != null) {
                                View pre = findViewHolderForAdapterPosition(focusPosition + 1).itemView;
                                shrinkItem(pre);
                            }
                            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(focusPosition);
                            if (holder != null && holder.itemView != null) {
                                View current = holder.itemView;
                                enlargeItem(current);
                            }
                        }
                    }, 100);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (focusChangeListener != null) {
                    // The previous position is rebuilt as focusPosition + 1, since the decrement
                    // has already happened.
                    focusChangeListener.onChange(focusPosition + 1, focusPosition, getAdapter().getItemCount() - 1);
                }
            }
        }catch(Exception e){
            // Any exception here, such as a missing adapter, is logged by message only and the key
            // is still reported as consumed by dispatchKeyEvent.
            TvLogger.e("MemberRecyclerView", e.getMessage());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        TvLogger.d( "TV Recycler dispatchKeyEvent=" + keyCode);
        // Key-down for up, down and right is consumed (returns true), so RecyclerView's own focus
        // search never runs. Other keys, including left, return false without reaching super.
        // Center and Enter skip this branch and go to super.
        if ((action == KeyEvent.ACTION_DOWN)
                && ((keyCode != KeyEvent.KEYCODE_DPAD_CENTER) && keyCode != KeyEvent.KEYCODE_ENTER)) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    moveUpFocus();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moveDownFocus();
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (crossBorderListener != null) {
                        crossBorderListener.onRigth();
                    }
                    return true;
                }
                default:
                    return false;
            }
        } else if (action == KeyEvent.ACTION_UP) {
            // On release of up or down, the position after the move is reported, and the event
            // still goes on to super.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                dispatchUpListener.onActionUp(getFocusPosition());
            }
        }
        return super.dispatchKeyEvent(event);
    }


    public void refreshView() {
        postInvalidate();
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public void setOnFocusPositionChangeListener(OnFocusPositionChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setCrossBorderListener(OnCrossBorderListener crossBorderListener) {
        this.crossBorderListener = crossBorderListener;
    }

    public void setOnDispatchUpListener(OnDispatchUpListener onDispatchUpListener) {
        this.dispatchUpListener = onDispatchUpListener;
    }

    public void setRightFocus() {
        // Clears both the oval and the shadow so the row looks neither highlighted nor dimmed
        // while focus sits in the right-hand view.
        RecyclerView.ViewHolder decoratorViewHolder = findViewHolderForAdapterPosition(focusPosition);
        if (decoratorViewHolder == null) {
            return;
        }
        View focusView = decoratorViewHolder.itemView;
        focusView.setBackground(null);
        FrameLayout shadowFl = focusView.findViewById(R.id.shadow_fl);
        shadowFl.setBackground(null);
    }
    /**
     * 从右侧聚焦视图返回时，恢复成员列表当前焦点
     */
    public void restoreFoucsFromRigth() {
        // The row at focusPosition must be bound here; after it is enlarged again, onLeft tells
        // the listener that focus came back.
        enlargeItem(findViewHolderForAdapterPosition(focusPosition).itemView);
        if (crossBorderListener != null) {
            crossBorderListener.onLeft();
        }
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * 高亮指定position的item，
     * 若布局还未完成则缓存，等第一次onLayout完成后再高亮
     */
    public void highLightPosition(int firstPos, int focusPos) {
        // The position is stored even when the highlight is deferred, so later key moves start
        // from focusPos.
        this.focusPosition = focusPos;

        if (layoutDone) {
            int itemCount = getAdapter().getItemCount();

            if (itemCount > COUNT && focusPos >= (COUNT-1)) {
                // Scrolls one row past the focus unless that would be the last item; e.g. 6 items:
                // focusPos 3 scrolls to 4, focusPos 5 scrolls to 5.
                scrollToPosition(((focusPos + 1) < (itemCount - 1)) ? (focusPos + 1) : focusPos);
            }
            // firstPos is used as a child index among the laid-out views, not as an adapter
            // position.
            View targetView = getChildAt(firstPos);
            highlightItem(targetView);
        } else {
            // onLayout 还没到，先缓存，等第一次 onLayout 完成后再点亮
            pendingHighlightPosition = firstPos;
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        TvLogger.d("MemberRecyclerView", "onFocusChanged,gain focus :"+gainFocus);
        if (focusPosition == -1) {
            TvLogger.d("MemberRecyclerView", "focusPosition == -1,return");
            return;
        }
        // The holder is null when the focused row is not laid out, for example after it has
        // scrolled off screen; nothing is restyled then.
        RecyclerView.ViewHolder decoratorViewHolder = findViewHolderForAdapterPosition(focusPosition);
        if (decoratorViewHolder == null) {
            TvLogger.d("MemberRecyclerView", "holder == null,return");
            return;
        }
        View focusView = decoratorViewHolder.itemView;
        if (gainFocus) {
            TvLogger.d("MemberRecyclerView", "onFocusChanged,gain focus");
            enlargeItem(focusView);
        } else {
            TvLogger.d("MemberRecyclerView", "onFocusChanged,lose focus  ");
            // Losing focus gives the same neutral look as setRightFocus.
            focusView.setBackground(null);
            FrameLayout shadowFl = focusView.findViewById(R.id.shadow_fl);
            shadowFl.setBackground(null);
        }
    }


    /**
     * onLayout完成后检测待高亮位置，如有则触发高亮
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The pending highlight is applied only on the first layout pass; layoutDone then blocks
        // it on every later pass.
        if (!layoutDone && pendingHighlightPosition >= 0) {
            View targetView = getChildAt(pendingHighlightPosition);
            highlightItem(targetView);
        }
        layoutDone = true;
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    public interface OnFocusPositionChangeListener {
        /**
         * @param pre      上一个位置
         * @param current  当前位置
         * @param rightPos 最后一个位置
         */
        void onChange(int pre, int current, int rightPos);
    }

    /**
     * Only onLeft and onRigth are called by this class.
     */
    public interface OnCrossBorderListener {
        void onLeft();

        void onRigth();

        void onUp();

        void onDown();
    }

    public interface OnDispatchUpListener {
        void onActionUp(int position);
    }
}
