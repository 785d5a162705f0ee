/*
 * Tracks a focus index over its own children and moves it on D-pad presses, reporting through
 * callbacks rather than moving Android focus itself. An ACTION_DOWN along the orientation steps
 * currentPosition. A move method then clamps it to the children's range, measures how much of the
 * new child is off-screen, asks the scroll callback to scroll by that amount, and notifies the
 * position and anim callbacks. A press past either end, or across the orientation, goes to
 * onCrossBorder when that side's border view is flagged and no load is running; this calls
 * setViewFocus on that border view and notifies the cross-border callback. Releasing Enter or
 * centre reports a click at currentPosition.
 */
package com.chinamobile.mcloudtv.ui.component.tv;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.ui.component.AlbumNavigationItemRecylerView;
import com.chinamobile.caiyun.ui.component.MenuLinearLayoutManager;
import com.chinamobile.caiyun.ui.component.tv.BaseTvLinearLayout;
import com.huawei.familyalbum.core.logger.TvLogger;

public class TvTabLayout extends BaseTvLinearLayout {
    public interface IAnimCallBack {
        void resetViewFocusAnim(ViewGroup viewGroup, int currentPosition, int previousPosition);

        void setViewFocusAnim(ViewGroup viewGroup, int currentPosition, int previousPosition);
    }

    public interface ICrossBorderCallBack {
        void onCrossBorder(int borderType, int currentPosition, int count);
    }

    public interface IPositionCallBack {
        void onPositionChange(int currentPosition, int previousPosition);

        void onPositionClick(int position);
    }

    public interface IScrollCallBack {
        void onScroll(int scrollDistance, int coverType);
    }

    /**
     * Results of getCoverType. COVER_* means the child is partly visible along that axis,
     * INVISIBLE_* means getGlobalVisibleRect found nothing visible, and NOT_COVER means it is
     * fully shown.
     */
    public class CoverType {
        public static final int COVER_HEIGHT = 18;
        public static final int COVER_WIDTH = 17;
        public static final int INVISIBLE_HEIGHT = 20;
        public static final int INVISIBLE_WIDTH = 19;
        public static final int NOT_COVER = 21;
    }

    /**
     * Index of the focused child. It may briefly hold -1 or childCount between a key step and the
     * clamp in a move method.
     */
    private int currentPosition;
    /**
     * Index before the last accepted key press or setFocusPosition; callbacks receive it alongside
     * currentPosition.
     */
    private int previousPosition;

    private IAnimCallBack animCallBack;

    private ICrossBorderCallBack crossBorderCallBack;

    /**
     * Time of the last accepted ACTION_DOWN, used by the 150 ms repeat filter.
     */
    private long lastKeyTime;

    /**
     * When true, dispatchKeyEvent returns false without acting unless this layout or a descendant
     * has focus.
     */
    private boolean moduleTab = false;

    private IPositionCallBack positionCallBack;

    private IScrollCallBack scrollCallBack;
    /**
     * Set from outside. While true, key-driven border crossings are skipped, though moves within
     * range still happen.
     */
    public boolean isLoading = false;

    public TvTabLayout(Context context) {
        super(context);
        init();
    }

    public TvTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /*----------------------公开方法----------------------*/

    public void clearFocusPosition() {
        // Resets both indexes without scrolling or firing any callback.
        currentPosition = 0;
        previousPosition = 0;
    }

    public void clearFocuse() {
        // Runs the up-border branch of onCrossBorder without the isHasBorderTopView and isLoading
        // checks that key presses apply.
        onCrossBorder(2, currentPosition, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (moduleTab && !hasFocus()) {
            return false;
        }
        /* 按键按下时处理焦点移动，150ms内的重复按键被忽略 */
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // Presses within 150 ms of the last accepted one are consumed without moving, and
            // lastKeyTime is not updated for them. Example: presses at 0, 100 and 160 ms. The 100
            // ms press is dropped; the 160 ms press is accepted because 160 − 0 ≥ 150.
            if (currentTime - lastKeyTime < 150L) {
                return true;
            }
            lastKeyTime = currentTime;
            // Saved on every accepted press, including keys that fall through to return false.
            previousPosition = currentPosition;
            if (getOrientation() == HORIZONTAL) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // 当前焦点位置减一
                        currentPosition = currentPosition - 1;
                        moveLeft();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // 当前焦点位置加一
                        currentPosition = currentPosition + 1;
                        moveRight();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Cross-axis keys never change the index, and they are consumed even when
                        // no crossing happens.
                        if (isHasBorderTopView && !isLoading) {
                            onCrossBorder(2, currentPosition, 0);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (isHasBorderBottomView && !isLoading) {
                            onCrossBorder(4, currentPosition, 0);
                        }
                        return true;
                    default:
                        break;
                }
            } else {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (isHasBorderLeftView && !isLoading) {
                            onCrossBorder(1, currentPosition, 0);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (isHasBorderRightView && !isLoading) {
                            onCrossBorder(3, currentPosition, 0);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        moveUp();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        moveDown();
                        return true;
                    default:
                        break;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            /* 判断确定按键并回调点击监听 */
            int keyCode = event.getKeyCode();
            // Only a release triggers the click, so a held Enter reports a single click.
            // BaseActivity's static click flag is cleared on each such release, whether or not a
            // listener is set.
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (positionCallBack != null && event.getAction() == KeyEvent.ACTION_UP) {
                    positionCallBack.onPositionClick(currentPosition);
                }
                BaseActivity.isActivityClick = false;
                return true;
            }
        }
        // Other keys and actions are reported as unhandled so the parent can process them.
        return false;
    }

    public int getmCurrentPosition() {
        return currentPosition;
    }

    @Override
    public boolean isCrossBorderBottom() {
        // True once a step has gone past the last child. With no children, any index ≥ 0 counts as
        // past the end.
        return currentPosition > getChildCount() - 1;
    }

    @Override
    public boolean isCrossBorderLeft() {
        return currentPosition < 0;
    }

    @Override
    public boolean isCrossBorderRight() {
        return currentPosition > getChildCount() - 1;
    }

    @Override
    public boolean isCrossBorderTop() {
        return currentPosition < 0;
    }

    @Override
    public void onCrossBorder(int borderType) {
    }

    // 边界类型：1 左，2 上，3 右，4 下
    @Override
    public void onCrossBorder(int borderType, int currentPosition, final int count) {
        switch (borderType) {
            case 1:
                if (animCallBack != null) {
                    animCallBack.resetViewFocusAnim(this, this.currentPosition,
                        previousPosition);
                }
                setViewFocus(mLeftView,true);
                // The left neighbour also gets its default selection applied when it is that
                // recycler view type.
                if (mLeftView instanceof AlbumNavigationItemRecylerView) {
                    ((AlbumNavigationItemRecylerView) mLeftView).setDefaultSelect();
                }
                break;
            case 3:
                if (animCallBack != null) {
                    animCallBack.resetViewFocusAnim(this, this.currentPosition,
                        previousPosition);
                }
                setViewFocus(mRightView, true);
                break;
            case 2:
                if (animCallBack != null) {
                    animCallBack.resetViewFocusAnim(this, this.currentPosition,
                        previousPosition);
                }
                setViewFocus(mTopView, true);
                break;
            case 4:
                if (animCallBack != null) {
                    // For a Down crossing, a static lock in MenuLinearLayoutManager is set, but
                    // only when an anim callback is present.
                    MenuLinearLayoutManager.SCROLL_LOCK = true;
                    animCallBack.resetViewFocusAnim(this, this.currentPosition,
                        previousPosition);
                }
                setViewFocus(mBottomView, true);
                break;
            default:
                break;
        }
        if (crossBorderCallBack != null) {
            crossBorderCallBack.onCrossBorder(borderType, currentPosition, count);
        }
    }

    /**
     * Sets both indexes directly, then reuses the left or right move so the new child is scrolled
     * in and the callbacks fire. The horizontal moves are used whatever the orientation, and equal
     * indexes do nothing. Example: (3, 1) calls moveRight, which checks 3 against the child count.
     */
    public void setFocusPosition(int currentPosition, int previousPosition) {
        this.currentPosition = currentPosition;
        this.previousPosition = previousPosition;
        if (this.currentPosition < this.previousPosition) {
            moveLeft();
        } else if (this.currentPosition > this.previousPosition) {
            moveRight();
        }
    }

    public void setModuleTab(boolean moduleTab) {
        this.moduleTab = moduleTab;
    }

    public void setOnAnimCallBack(IAnimCallBack animCallBack) {
        this.animCallBack = animCallBack;
    }

    public void setOnCrossBorderCallBack(ICrossBorderCallBack crossBorderCallBack) {
        this.crossBorderCallBack = crossBorderCallBack;
    }

    public void setOnPositionCallBack(IPositionCallBack positionCallBack) {
        this.positionCallBack = positionCallBack;
    }

    public void setOnScrollCallBack(IScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    /*----------------------内部方法----------------------*/

    // 获取组件被覆盖类型的方法
    private int getCoverType(View item) {
        // getGlobalVisibleRect fills rect with the on-screen part of item and returns false when
        // none is visible. Width is checked before height. Example: a child measured 200 px wide
        // with 150 px shown gives COVER_WIDTH, which getScrollDistance turns into 50.
        Rect rect = new Rect();
        boolean isTotalVisible = item.getGlobalVisibleRect(rect);
        boolean isVisibleWidth = (rect.width() >= item.getMeasuredWidth());
        boolean isVisibleHeight = (rect.height() >= item.getMeasuredHeight());
        boolean isVisibleTotal = (isTotalVisible && isVisibleHeight && isVisibleWidth);
        if (isTotalVisible) {
            if (rect.width() != item.getMeasuredWidth()) {
                return CoverType.COVER_WIDTH;
            }
            if (rect.height() != item.getMeasuredHeight()) {
                return CoverType.COVER_HEIGHT;
            }
        }
        if (!isVisibleTotal) {
            return (getOrientation() == HORIZONTAL) ? CoverType.INVISIBLE_WIDTH
                : CoverType.INVISIBLE_HEIGHT;
        }
        return CoverType.NOT_COVER;
    }

    /**
     * Returns the amount to scroll so item becomes fully visible: the hidden part for a partly
     * covered child, the whole measured size for an invisible one, and 0 otherwise. The up and
     * left moves negate it.
     */
    private int getScrollDistance(View item, int coverType) {
        Rect rect = new Rect();
        item.getGlobalVisibleRect(rect);
        switch (coverType) {
            case CoverType.COVER_WIDTH:
                return item.getMeasuredWidth() - rect.width();
            case CoverType.COVER_HEIGHT:
                return item.getMeasuredHeight() - rect.height();
            case CoverType.INVISIBLE_WIDTH:
                return item.getMeasuredWidth();
            case CoverType.INVISIBLE_HEIGHT:
                return item.getMeasuredHeight();
            case CoverType.NOT_COVER:
            default:
                return 0;
        }
    }

    private void init() {
        currentPosition = 0;
        previousPosition = 0;
        // 获得焦点时重置并重新设置当前位置的焦点动画
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                TvLogger.e("TvTabLayout", "onFocusChange isFocus" + hasFocus);
                if (hasFocus) {
                    if (animCallBack != null) {
                        animCallBack.resetViewFocusAnim(TvTabLayout.this, currentPosition,
                            previousPosition);
                        animCallBack.setViewFocusAnim(TvTabLayout.this, currentPosition,
                            previousPosition);
                    }
                }
            }
        });
    }

    /**
     * Steps the index itself, unlike moveLeft and moveRight, whose callers step it. Past the last
     * child the index is clamped to childCount - 1 and may cross down. Otherwise the child is
     * scrolled in by a positive distance, then the position and anim callbacks fire in that order.
     */
    private void moveDown() {
        // 控制下越界
        currentPosition = currentPosition + 1;
        final int childCount = getChildCount();
        if (isCrossBorderBottom()) {
            currentPosition = childCount - 1;
            if (isHasBorderBottomView && !isLoading) {
                onCrossBorder(4, currentPosition, 0);
            }
        } else {
            View curItem = getChildAt(currentPosition);
            int coverType = getCoverType(curItem);
            int scrollDistance = getScrollDistance(curItem, coverType);
            if (scrollDistance != 0 && scrollCallBack != null) {
                scrollCallBack.onScroll(scrollDistance, coverType);
            }
            if (positionCallBack != null) {
                positionCallBack.onPositionChange(currentPosition, previousPosition);
            }
            if (animCallBack != null) {
                animCallBack.resetViewFocusAnim(this, currentPosition,
                    previousPosition);
                animCallBack.setViewFocusAnim(this, currentPosition, previousPosition);
            }
        }
    }

    /**
     * Expects the caller to have already decremented the index. Below 0 it is clamped to 0 and may
     * cross left. Otherwise the distance is negated so the container scrolls back by the hidden
     * amount.
     */
    private void moveLeft() {
        if (isCrossBorderLeft()) {
            currentPosition = 0;
            if (isHasBorderLeftView && !isLoading) {
                onCrossBorder(1, currentPosition, 0);
            }
        } else {
            View curItem = getChildAt(currentPosition);
            int coverType = getCoverType(curItem);
            int scrollDistance = getScrollDistance(curItem, coverType);
            if (scrollDistance != 0 && scrollCallBack != null) {
                scrollCallBack.onScroll(-scrollDistance, coverType);
            }
            if (positionCallBack != null) {
                positionCallBack.onPositionChange(currentPosition, previousPosition);
            }
            if (animCallBack != null) {
                animCallBack.resetViewFocusAnim(this, currentPosition,
                    previousPosition);
                animCallBack.setViewFocusAnim(this, currentPosition, previousPosition);
            }
        }
    }

    /**
     * Expects an incremented index. Example with 5 children: index 4 plus Right gives 5, which is
     * past 4, so it is clamped back to 4 and the right border takes over if flagged and not
     * loading. From index 2 it becomes 3, and child 3 is scrolled in.
     */
    private void moveRight() {
        final int childCount = getChildCount();
        if (isCrossBorderRight()) {
            currentPosition = childCount - 1;
            if (isHasBorderRightView && !isLoading) {
                onCrossBorder(3, currentPosition, 0);
            }
        } else {
            View curItem = getChildAt(currentPosition);
            int coverType = getCoverType(curItem);
            int scrollDistance = getScrollDistance(curItem, coverType);
            if (scrollDistance != 0 && scrollCallBack != null) {
                scrollCallBack.onScroll(scrollDistance, coverType);
            }
            if (positionCallBack != null) {
                positionCallBack.onPositionChange(currentPosition, previousPosition);
            }
            if (animCallBack != null) {
                animCallBack.resetViewFocusAnim(this, currentPosition,
                    previousPosition);
                animCallBack.setViewFocusAnim(this, currentPosition, previousPosition);
            }
        }
    }

    /**
     * Decrements the index itself, clamps at 0 and may cross up. Otherwise it scrolls the vertical
     * container up by the negated distance.
     */
    private void moveUp() {
        currentPosition = currentPosition - 1;
        if (isCrossBorderTop()) {
            currentPosition = 0;
            if (isHasBorderTopView && !isLoading) {
                onCrossBorder(2, currentPosition, 0);
            }
        } else {
            View curItem = getChildAt(currentPosition);
            int coverType = getCoverType(curItem);
            int scrollDistance = getScrollDistance(curItem, coverType);
            if (scrollDistance != 0 && scrollCallBack != null) {
                scrollCallBack.onScroll(-scrollDistance, coverType);
            }
            if (positionCallBack != null) {
                positionCallBack.onPositionChange(currentPosition, previousPosition);
            }
            if (animCallBack != null) {
                animCallBack.resetViewFocusAnim(this, currentPosition,
                    previousPosition);
                animCallBack.setViewFocusAnim(this, currentPosition, previousPosition);
            }
        }
    }
}
