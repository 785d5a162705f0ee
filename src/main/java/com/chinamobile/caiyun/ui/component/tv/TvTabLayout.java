/*
 * Tracks a selected child index from D-pad key presses instead of moving Android focus between
 * children. On each accepted key-down, the index is stepped and checked against the child range. A
 * valid index is measured against its on-screen visible rect to find a scroll offset for the host,
 * then the position and animation callbacks are told. Stepping past an end, or pressing a key
 * across the layout's orientation, moves focus to one of the border views through onCrossBorder,
 * unless loading is in progress. Releasing center or enter reports a click on the current index.
 */
package com.chinamobile.caiyun.ui.component.tv;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.caiyun.ui.component.AlbumNavigationItemRecylerView;
import com.chinamobile.caiyun.ui.component.MenuLinearLayoutManager;
import com.huawei.familyalbum.core.logger.TvLogger;

public class TvTabLayout extends BaseTvLinearLayout {

    /**
     * Holds the value of currentPosition taken at each key-down before it changes. Callbacks
     * receive it as their second argument.
     */
    private int previousPosition;//上个item位置
    /**
     * This can briefly hold -1 or childCount during a key press, until the bound checks clamp it
     * back.
     */
    private int currentPosition;//当前item位置
    private IPositionCallBack positionCallBack;
    private IScrollCallBack scrollCallBack;//滑动位置变化回掉
    private ICrossBorderCallBack crossBorderCallBack;
    private IAnimCallBack animCallBack;//动画回调
    private boolean moduleTab = false;//是否为模块tab
    /**
     * While true, key-driven border crossings are skipped but the index still moves; clearFocuse
     * ignores this flag.
     */
    public boolean isLoading = false;//是否加载，避免重复请求
    /**
     * Holds the wall-clock time of the last accepted key-down. It starts at 0, so the first press
     * always passes the throttle.
     */
    private long lastKeyTime;//点击频率控制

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

    /**
     * Resets both indices without scrolling or notifying any callback.
     */
    public void clearFocusPosition() {
        currentPosition = 0;
        previousPosition = 0;
    }

    //清除焦点
    public void clearFocuse() {
        // Always jumps to the top border view, without checking the top border flag or isLoading.
        onCrossBorder(2, currentPosition, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (moduleTab && !hasFocus()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // A key-down within 150 ms of the last accepted one is consumed without effect. For
            // example, with lastKeyTime at 1000, a press at 1100 is swallowed, while one at 1200
            // is accepted and becomes the new lastKeyTime.
            if (currentTime - lastKeyTime < 150L) {
                return true;
            } else {
                lastKeyTime = currentTime;
            }
            previousPosition = currentPosition;
            // Left and right step the index, while up and down leave the layout. Every arrow is
            // consumed even with no border view or while loading, so the default focus search
            // never runs for them.
            if (getOrientation() == HORIZONTAL) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        currentPosition--;
                        selectPrevious();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        currentPosition++;
                        selectNext();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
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
                    // This mirrors selectPrevious, but it checks the top border instead of the
                    // left one.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        currentPosition--;
                        if (isCrossBorderTop()) {
                            currentPosition = 0;
                            if (isHasBorderTopView && !isLoading) {
                                onCrossBorder(2, currentPosition, 0);
                            }
                        } else {
                            View v = getChildAt(currentPosition);
                            int type = getCoverType(v);
                            int offset = getScrollOffset(v, type);
                            if (offset != 0) {
                                if (scrollCallBack != null) {
                                    // The offset is negated because the selection moves backward
                                    // toward the start of the scroller.
                                    scrollCallBack.onScroll(-offset, type);
                                }
                            }
                            if (this.positionCallBack != null) {
                                this.positionCallBack.onPositionChange(currentPosition, previousPosition);
                            }
                            if (this.animCallBack != null) {
                                animCallBack.resetViewFocusAnim(this, currentPosition, previousPosition);
                                animCallBack.setViewFocusAnim(this, currentPosition, previousPosition);
                            }
                        }
                        return true;
                    // This mirrors selectNext for the bottom edge. With 3 children at index 2,
                    // stepping to 3 exceeds 2, so the index is clamped back to 2 and the bottom
                    // view gets focus if one exists.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        currentPosition++;
                        int count = getChildCount();
                        if (isCrossBorderBottom()) {
                            currentPosition = count - 1;
                            if (isHasBorderBottomView && !isLoading) {
                                onCrossBorder(4, currentPosition, 0);
                            }
                        } else {
                            View v = getChildAt(currentPosition);
                            int type = getCoverType(v);
                            int offset = getScrollOffset(v, type);
                            if (offset != 0) {
                                if (scrollCallBack != null) {
                                    scrollCallBack.onScroll(offset, type);
                                }
                            }
                            if (this.positionCallBack != null) {
                                this.positionCallBack.onPositionChange(currentPosition, previousPosition);
                            }
                            if (this.animCallBack != null) {
                                animCallBack.resetViewFocusAnim(this, currentPosition, previousPosition);
                                animCallBack.setViewFocusAnim(this, currentPosition, previousPosition);
                            }
                        }
                        return true;
                    default:
                        break;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (this.positionCallBack != null && event.getAction() == KeyEvent.ACTION_UP) {
                    this.positionCallBack.onPositionClick(currentPosition);
                }
                return true;
            }
        }
        return false;
    }

    public int getmCurrentPosition() {
        return currentPosition;
    }

    /**
     * Bottom and right use the same test (index past the last child), and top and left share the
     * below-zero test. The orientation in dispatchKeyEvent decides which pair applies.
     */
    @Override
    public boolean isCrossBorderBottom() {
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

    /**
     * This variant does nothing; every crossing in this class goes through the three-argument
     * overload.
     */
    @Override
    public void onCrossBorder(int direction) {

    }

    /**
     * Direction codes are 1 left, 2 top, 3 right and 4 bottom. The parameters shadow the fields,
     * so the animation reset uses the fields while crossBorderCallBack receives the arguments
     * (callers pass 0 as previous). Any direction, even an unknown one, reaches
     * crossBorderCallBack.
     */
    @Override
    public void onCrossBorder(int direction, final int currentPosition, int previousPosition) {
        switch (direction) {
            case 1://左
                if (this.animCallBack != null) {
                    animCallBack.resetViewFocusAnim(this, this.currentPosition, this.previousPosition);
                }
                setViewFocus(mLeftView, true);
                if (mLeftView instanceof AlbumNavigationItemRecylerView) {
                    ((AlbumNavigationItemRecylerView) mLeftView).setDefaultSelect();
                }
                break;
            case 2://上
                if (this.animCallBack != null) {
                    animCallBack.resetViewFocusAnim(this, this.currentPosition, this.previousPosition);
                }
                setViewFocus(mTopView, true);
                break;
            case 3://右
                if (this.animCallBack != null) {
                    animCallBack.resetViewFocusAnim(this, this.currentPosition, this.previousPosition);
                }
                setViewFocus(mRightView, true);
                break;
            case 4://下
                if (this.animCallBack != null) {
                    // The scroll lock is set only when an animation callback is registered.
                    MenuLinearLayoutManager.SCROLL_LOCK = true;
                    animCallBack.resetViewFocusAnim(this, this.currentPosition, this.previousPosition);
                }
                setViewFocus(mBottomView, true);
                break;
            default:
                break;
        }
        if (crossBorderCallBack != null) {
            crossBorderCallBack.onCrossBorder(direction, currentPosition, previousPosition);
        }
    }

    /**
     * Sets both indices, then runs the step logic in the direction of change. For example, (3, 1)
     * runs selectNext, which scrolls child 3 into view and reports (3, 1). Equal values trigger
     * nothing, and an out-of-range position is clamped and may cross a border.
     */
    public void setFocusPosition(int position, int prePosition) {
        this.currentPosition = position;
        this.previousPosition = prePosition;
        if (this.currentPosition < this.previousPosition) {
            selectPrevious();
        } else if (this.currentPosition > previousPosition) {
            selectNext();
        }
    }

    public void setModuleTab(boolean isModule) {
        this.moduleTab = isModule;
    }

    public void setOnAnimCallBack(IAnimCallBack callBack) {
        this.animCallBack = callBack;
    }

    public void setOnCrossBorderCallBack(ICrossBorderCallBack callBack) {
        this.crossBorderCallBack = callBack;
    }

    public void setOnPositionCallBack(IPositionCallBack callback) {
        this.positionCallBack = callback;
    }

    public void setOnScrollCallBack(IScrollCallBack callBack) {
        this.scrollCallBack = callBack;
    }

    private void init() {
        previousPosition = 0;
        currentPosition = 0;

        // Regaining focus replays the focus animation for the remembered index, so the highlight
        // reappears; losing focus does nothing here.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                TvLogger.e("TvTabLayout", "onFocusChange isFocus" + isFocus);
                if (isFocus) {
                    if (animCallBack != null) {
                        animCallBack.resetViewFocusAnim(TvTabLayout.this, currentPosition, previousPosition);
                        animCallBack.setViewFocusAnim(TvTabLayout.this, currentPosition, previousPosition);
                    }
                }
            }
        });
    }

    //选择上一个
    private void selectPrevious() {
        // Stepping left from 0 gives -1, so the index is clamped back to 0 and the left border
        // view may take focus.
        if (isCrossBorderLeft()) {
            currentPosition = 0;
            if (isHasBorderLeftView && !isLoading) {
                onCrossBorder(1, currentPosition, 0);
            }
        } else {
            View v = getChildAt(currentPosition);
            int type = getCoverType(v);
            int offset = getScrollOffset(v, type);
            if (offset != 0) {
                if (scrollCallBack != null) {
                    scrollCallBack.onScroll(-offset, type);
                }
            }
            if (this.positionCallBack != null) {
                this.positionCallBack.onPositionChange(currentPosition, previousPosition);
            }
            if (this.animCallBack != null) {
                this.animCallBack.resetViewFocusAnim(this, currentPosition, previousPosition);
                this.animCallBack.setViewFocusAnim(this, currentPosition, previousPosition);
            }

        }
    }

    //选择下一个
    private void selectNext() {
        // Past the end, the index is clamped to count - 1. With no children that value is -1.
        int count = getChildCount();
        if (isCrossBorderRight()) {
            currentPosition = count - 1;
            if (isHasBorderRightView && !isLoading) {
                onCrossBorder(3, currentPosition, 0);
            }
        } else {
            View v = getChildAt(currentPosition);
            int type = getCoverType(v);
            int offset = getScrollOffset(v, type);
            if (offset != 0) {
                if (scrollCallBack != null) {
                    scrollCallBack.onScroll(offset, type);
                }
            }
            if (this.positionCallBack != null) {
                this.positionCallBack.onPositionChange(currentPosition, previousPosition);
            }
            if (this.animCallBack != null) {
                this.animCallBack.resetViewFocusAnim(this, currentPosition, previousPosition);
                this.animCallBack.setViewFocusAnim(this, currentPosition, previousPosition);
            }
        }
    }

    public interface IAnimCallBack {
        void resetViewFocusAnim(ViewGroup layout, int newPosition, int preNewPosition);

        void setViewFocusAnim(ViewGroup layout, int newPosition, int preNewPosition);
    }

    public interface ICrossBorderCallBack {
        void onCrossBorder(int direction, int newPosition, int preNewPosition);
    }

    public interface IPositionCallBack {
        void onPositionChange(int newPosition, int preNewPosition);
        void onPositionClick(int newPosition);
    }

    public interface IScrollCallBack {
        void onScroll(int offset, int type);
    }

    /**
     * 是覆盖还是未覆盖，是横向覆盖还是围绕覆盖
     */

    public class CoverType {
        /**
         * NOT_COVER is 17 | 20, which is 21, distinct from the other four. getScrollOffset sends
         * it to its default branch, which returns 0.
         */
        public static final int COVER_HEIGHT = 18;
        public static final int COVER_WIDTH = 17;
        public static final int INVISIBLE_HEIGHT = 20;
        public static final int INVISIBLE_WIDTH = 19;
        public static final int NOT_COVER = COVER_WIDTH | INVISIBLE_HEIGHT;

    }


    /**
     * getGlobalVisibleRect gives the part of the view not clipped by its ancestors and returns
     * false when none of it shows. A visible view whose visible width differs from its measured
     * width is COVER_WIDTH. Otherwise, a differing height makes it COVER_HEIGHT. A view shown at
     * its full measured size is NOT_COVER.
     */
    private int getCoverType(View view) {
        Rect viewRect = new Rect();
        boolean isVisible = view.getGlobalVisibleRect(viewRect);//显示的区域为隐藏父view
        boolean isWidthCover = viewRect.width() >= view.getMeasuredWidth();
        boolean isHeightCover = viewRect.height() >= view.getMeasuredHeight();
        boolean notCover = (isVisible && isHeightCover && isWidthCover);

        if (isVisible) {
            if (viewRect.width() != view.getMeasuredWidth()) {
                return CoverType.COVER_WIDTH;
            } else if (viewRect.height() != view.getMeasuredHeight()) {
                return CoverType.COVER_HEIGHT;
            }
        }

        // This branch is reached only when the view has no visible area, because a visible view of
        // full size makes notCover true. Orientation then picks the axis.
        if (!notCover) {//覆盖或不可见
            if (getOrientation() == VERTICAL) {
                return CoverType.INVISIBLE_HEIGHT;
            } else {
                return CoverType.INVISIBLE_WIDTH;
            }
        } else {//未覆盖
            return CoverType.NOT_COVER;
        }
    }

    /**
     * Returns how far the host should scroll to reveal the view. For a cover type, that is the
     * clipped part: an item 200 wide with 150 visible gives 50. For an invisible type, it is the
     * full measured size, for example 200. The result is never negated here; the caller negates it
     * when moving backward.
     */
    private int getScrollOffset(View view, int coverType) {
        Rect viewRect = new Rect();
        int coverOffset = 0;
        int invisibleOffset = 0;
        view.getGlobalVisibleRect(viewRect);//显示的区域为隐藏父view
        switch (coverType) {
            case CoverType.COVER_WIDTH:
                coverOffset = view.getMeasuredWidth() - viewRect.width();
                return coverOffset;
            case CoverType.COVER_HEIGHT:
                coverOffset = view.getMeasuredHeight() - viewRect.height();
                return coverOffset;
            case CoverType.INVISIBLE_WIDTH:
                invisibleOffset = view.getMeasuredWidth();
                return invisibleOffset;
            case CoverType.INVISIBLE_HEIGHT:
                invisibleOffset = view.getMeasuredHeight();
                return invisibleOffset;
            default:
                break;
        }
        return 0;
    }
}
