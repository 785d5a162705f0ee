/*
 * A ViewPager for album and story pages. Page flips are slowed with a decelerating scroller
 * installed by reflection, jumps of more than one page skip the animation, and the current page is
 * drawn last so its enlarged view overlaps its neighbours. Key handling applies only to
 * ACTION_DOWN events while the adapter is an AlbumItemAdapter or a StoryItemAdapter. A press
 * within 250 ms of the last accepted one is swallowed, left and right turn pages through
 * executeKeyEvent, and up returns the current child to scale 1.0. For album adapters, the
 * adapter's animation flags can block keys and are changed before edge moves.
 * setmScalePageTransformer must be called before an up press arrives, because that path writes to
 * the transformer.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.chinamobile.mcloudtv.adapter.AlbumItemAdapter;
import com.chinamobile.mcloudtv.adapter.StoryItemAdapter;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.lang.reflect.Field;

/**
 * 修改翻动速度，并让当前item最后绘制；
 */
public class AlbumViewPager extends ViewPager {
    /**
     * Time of the last accepted press, shared by both adapter branches for the 250 ms gap.
     */
    private long lastKeyTime;

    /**
     * Created in controlViewPagerSpeed during construction. setCurrentItem uses it to switch
     * zero-duration scrolling on and off.
     */
    private FixedSpeedScroller fixedSpeedScroller;

    private ScalePageTransformer scalePageTransformer;

    public AlbumViewPager(Context context) {
        super(context);
        controlSpeed(context);
        // Without this flag the pager never calls getChildDrawingOrder below.
        setChildrenDrawingOrderEnabled(true);
    }

    public AlbumViewPager(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        controlSpeed(context);
        setChildrenDrawingOrderEnabled(true);
    }

    public void controlSpeed(Context context) {
        int duration = 600;
        controlViewPagerSpeed(context, this, duration);
    }

    /**
     * Puts fixedSpeedScroller into the ViewPager field named "mScroller" by reflection. If the lookup or
     * the set throws, the trace is printed and the pager keeps its own scroller.
     */
    public void controlViewPagerSpeed(Context context, ViewPager viewPager, int duration) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new DecelerateInterpolator();
            fixedSpeedScroller = new FixedSpeedScroller(viewPager.getContext(),
                sInterpolator);
            // The duration from controlSpeed (600) is handed to the scroller. Once mScroller
            // points at this scroller, the pager's page scrolls go through it.
            fixedSpeedScroller.setDuratioon(duration);
            mScroller.set(viewPager, fixedSpeedScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
            && getAdapter() instanceof AlbumItemAdapter) {
            AlbumItemAdapter adapter = (AlbumItemAdapter) getAdapter();
            if (adapter == null) {
                return true;
            }
            long currentKeyTime = System.currentTimeMillis();
            // Example: a press at 1000 ms after one accepted at 800 ms is swallowed (200 < 250)
            // and lastKeyTime stays at 800, so a press at 1060 is accepted.
            if (currentKeyTime - lastKeyTime < 250) {
                return true;
            }
            TvLogger.e("anim", "isNeedFocusAnim: " + adapter.isNeedFocusAnim + " isFocusAnimFinish: " + adapter.isFocusAnimFinish + " isNeedNotFocusAnim: " + adapter.isNeedNotFocusAnim + " isNotFocusAnimFinish: " + adapter.isNotFocusAnimFinish);
            // While the adapter's focus animation is still running, keys are consumed without
            // moving. lastKeyTime is not updated here, so the next press is measured from the
            // previous accepted one.
            if (adapter.isNeedFocusAnim && !adapter.isFocusAnimFinish) {
                return true;
            }
            lastKeyTime = currentKeyTime;
            // Key codes other than up, left and right fall through to super.dispatchKeyEvent, but
            // they have already reset the 250 ms timer.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (getChildAt(getCurrentItem()) != null) {
                        View focusView = getChildAt(getCurrentItem());
                        if (focusView.getAnimation() != null) {
                            focusView.clearAnimation();
                        }
                        // With both bounds at 1.0 the scale works out to 1.0 + (1.0 − 1.0) × 1.0 =
                        // 1.0. The transformer's fields stay at 1.0 after this.
                        scalePageTransformer.MAX_SCALE = 1.0f;
                        scalePageTransformer.MIN_SCALE = 1.0f;
                        float scale = scalePageTransformer.MIN_SCALE + (
                            scalePageTransformer.MAX_SCALE - scalePageTransformer.MIN_SCALE)
                            * 1.0f;
                        focusView.animate().scaleX(scale)
                            .scaleY(scale)
                            .setDuration(200).start();
                    }
                    // The down event is consumed even when no child exists at the current index.
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // executeKeyEvent performs ViewPager's standard arrow-key page change.
                    if (getCurrentItem() >= 0) {
                        //设置子view是否强制重绘的参数
                        if (getCurrentItem() == 1 && getChildCount() > 2) {
                            // Example: with current item 1 and three or more children, a left
                            // press turns off the focus animation and requests the unfocus
                            // animation before the page moves.
                            adapter.isNeedFocusAnim = false;
                            adapter.isNeedNotFocusAnim = true;
                        }
                        executeKeyEvent(event);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // With an empty adapter (count 0) this check fails, and the press is only
                    // consumed.
                    if (getCurrentItem() <= adapter.getCount() - 1) {
                        //设置子view是否强制重绘的参数
                        if (getCurrentItem() == getChildCount() - 2 && getChildCount() > 2) {
                            // Mirror of the left case: applies at the second-to-last child when
                            // there are more than two children.
                            adapter.isNeedFocusAnim = false;
                            adapter.isNeedNotFocusAnim = true;
                        }
                        executeKeyEvent(event);
                    }
                    return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
            && getAdapter() instanceof StoryItemAdapter) {
            // Story adapters have no animation flags to check. After the 250 ms gap, a left or
            // right press goes straight to executeKeyEvent.
            StoryItemAdapter adapter = (StoryItemAdapter) getAdapter();
            long currentKeyTime = System.currentTimeMillis();
            if (currentKeyTime - lastKeyTime < 250) {
                return true;
            }
            lastKeyTime = currentKeyTime;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (getChildAt(getCurrentItem()) != null) {
                        View focusView = getChildAt(getCurrentItem());
                        if (focusView.getAnimation() != null) {
                            focusView.clearAnimation();
                        }
                        scalePageTransformer.MAX_SCALE = 1.0f;
                        scalePageTransformer.MIN_SCALE = 1.0f;
                        float scale = scalePageTransformer.MIN_SCALE + (
                            scalePageTransformer.MAX_SCALE - scalePageTransformer.MIN_SCALE)
                            * 1.0f;
                        focusView.animate().scaleX(scale)
                            .scaleY(scale)
                            .setDuration(200).start();
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (getCurrentItem() >= 0) {
                        if (getCurrentItem() == 1) {
                            if (getChildCount() > 2) {
                            }
                        }
                        executeKeyEvent(event);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (getCurrentItem() <= adapter.getCount() - 1) {
                        if (getCurrentItem() == getChildCount() - 2) {
                            if (getChildCount() > 2) {
                            }
                        }
                        executeKeyEvent(event);
                    }
                    return true;
            }
        }
        // Up events, other actions and other adapter types get ViewPager's normal handling.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Example: with 5 children and current item 2, draw slot 2 gets child 4 and slot 4 gets
        // child 2, so child 2 is drawn on top. The swap keeps every child drawn exactly once. If
        // the current item is not below childCount, the natural order is kept.
        if (i == getCurrentItem()) {
            return childCount - 1;
        }
        if (i == childCount - 1 && getCurrentItem() < childCount) {
            return getCurrentItem();
        }
        return i;// 否则按照原来的顺序进行绘制;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Example: going from page 1 to page 4 (gap 3), the scroller runs with no duration for
        // this one change and is then restored. Going from 1 to 2 uses the normal fixed-speed
        // scroll.
        if (Math.abs(getCurrentItem() - item) > 1) {
            // 修改如果相隔两个以及以上的，则不出现动画
            fixedSpeedScroller.setNoDuration(true);
            super.setCurrentItem(item, smoothScroll);
            fixedSpeedScroller.setNoDuration(false);
        } else {
            // 不修改原来的操作
            fixedSpeedScroller.setNoDuration(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }

    public void setmScalePageTransformer(ScalePageTransformer view) {
        this.scalePageTransformer = view;
    }
}
