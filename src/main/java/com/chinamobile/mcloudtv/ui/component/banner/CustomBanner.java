/*
 * Builds a banner from a ViewCreator, holding its pages in a ViewPager with a row of dots, and
 * drives it from the remote's keys and a main-thread timer. setPages copies the data and installs
 * a new BannerAdapter. That adapter asks onCreatePage and onUpdatePage for each page and records
 * it in pages, so a click can be handed the page on screen. startTurning, key presses, attach and
 * new data all share the turning flag, interval and handler. All of them go through scheduleTurn,
 * which removes any pending turn before posting, so at most one turn waits at a time.
 */
package com.chinamobile.mcloudtv.ui.component.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages, one per data item, that turns to the next page on its own (startTurning) and
 * shows a row of dots for the pages (IndicatorStyle.ORDINARY).
 * <p>
 * The banner itself takes the focus, not its pages. While it has it, left and right turn the
 * pages; a move past the first or last page, or up or down, is reported to the
 * OnFocusOutListener (and focus moves on as usual where there is somewhere to go). OK clicks
 * the page shown.
 */
public class CustomBanner<T> extends FrameLayout {

    public enum IndicatorStyle {
        NONE, ORDINARY
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<T> data = new ArrayList<>();
    private final SparseArray<View> pages = new SparseArray<>();
    private ViewCreator<T> creator;
    private IndicatorStyle indicatorStyle = IndicatorStyle.ORDINARY;

    /**
     * Bound to the main looper, so turnTask runs on the UI thread, where the ViewPager may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean turning;
    private long turningInterval;

    private View.OnClickListener pageClickListener;
    private View.OnFocusChangeListener pageFocusChangeListener;
    private OnFocusOutListener focusOutListener;

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendants keeps key events coming to this view's onKeyDown rather than to a
        // page.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(10);
        addView(indicatorLayout, indicatorParams);
        // Keeps the dots in step with every page change, whether it comes from a swipe, a key or
        // the timer.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    /**
     * Replaces the pages with one per item of data, showing the first.
     */
    public CustomBanner<T> setPages(ViewCreator<T> creator, List<T> data) {
        this.creator = creator;
        setData(data);
        return this;
    }

    protected void setData(List<T> newData) {
        // The items are copied into this view's own list, so later edits to the caller's list do
        // not reach the adapter. A null list gives an empty banner.
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        // pages is cleared before the new adapter is set, so a click never receives a view built
        // for the old data.
        pages.clear();
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(0, false);
        buildIndicators();
        if (turning) {
            // Restarts the countdown, so the first turn comes a full interval after the new data.
            scheduleTurn();
        }
    }

    protected View onCreatePage(Context context, ViewGroup parent, int position) {
        // As written, creator must be set before any page is instantiated, or this call fails on
        // null. Subclasses can override these two methods instead.
        return creator.createView(context, position);
    }

    protected void onUpdatePage(Context context, View page, int position, T item) {
        creator.updateUI(context, page, position, item);
    }

    public CustomBanner<T> setIndicatorStyle(IndicatorStyle style) {
        indicatorStyle = style;
        updateIndicators();
        return this;
    }

    /**
     * Turns to the next page every intervalMillis, back to the first after the last.
     */
    public CustomBanner<T> startTurning(long intervalMillis) {
        // An interval of 0 or less sets turning, but scheduleTurn then posts nothing.
        turningInterval = intervalMillis;
        turning = true;
        scheduleTurn();
        return this;
    }

    protected void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    /** Position of the page shown, which is the index of its item. */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setOnPageClickListener(View.OnClickListener listener) {
        pageClickListener = listener;
        // setClickable(false) is needed for null, because setting a null listener leaves the view
        // clickable.
        setClickable(listener != null);
        super.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View page = pages.get(getCurrentItem());
                // Hands on the current page's view; the banner itself is passed only when that
                // page is not instantiated.
                pageClickListener.onClick(page != null ? page : v);
            }
        });
    }

    public void setOnPageFocusChangeListener(View.OnFocusChangeListener listener) {
        pageFocusChangeListener = listener;
    }

    public void setOnFocusOutListener(OnFocusOutListener listener) {
        focusOutListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (pageFocusChangeListener != null) {
            // The banner is passed as the view, since its pages never hold focus.
            pageFocusChangeListener.onFocusChange(this, gainFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int current = viewPager.getCurrentItem();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Example with 3 items: at 1, left moves to 0 and consumes the key; at 0, left
                // reports FOCUS_LEFT and falls through to super.
                if (current > 0) {
                    viewPager.setCurrentItem(current - 1, true);
                    // Restarts the interval so the timer does not turn the page straight after a
                    // key press.
                    scheduleTurn();
                    return true;
                }
                notifyFocusOut(View.FOCUS_LEFT);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // With no data, size - 1 is -1, so right is always reported as a focus move out.
                if (current < data.size() - 1) {
                    viewPager.setCurrentItem(current + 1, true);
                    scheduleTurn();
                    return true;
                }
                notifyFocusOut(View.FOCUS_RIGHT);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                notifyFocusOut(View.FOCUS_UP);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                notifyFocusOut(View.FOCUS_DOWN);
                break;
            default:
                break;
        }
        // Unconsumed keys return the default result, so the usual focus search can move focus on.
        return super.onKeyDown(keyCode, event);
    }

    private void notifyFocusOut(int direction) {
        if (focusOutListener != null) {
            focusOutListener.onFocusOut(direction);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posts again the turn that onDetachedFromWindow removed.
        if (turning) {
            scheduleTurn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer from turning pages while the banner is off the window.
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private void scheduleTurn() {
        handler.removeCallbacks(turnTask);
        // Nothing is posted for fewer than two items or an interval of 0 or less.
        if (turning && data.size() > 1 && turningInterval > 0) {
            handler.postDelayed(turnTask, turningInterval);
        }
    }

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = data.size();
            // Checked again at run time, because turning or the data may have changed since the
            // post.
            if (!turning || count <= 1) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // Example with count 3: at 2, next is 3, so the pager jumps to 0 without animation;
            // otherwise it animates forward.
            if (next < count) {
                viewPager.setCurrentItem(next, true);
            } else {
                viewPager.setCurrentItem(0, false);
            }
            // Posts itself again; only stopTurning, scheduleTurn or detach remove it.
            handler.postDelayed(this, turningInterval);
        }
    };

    private void buildIndicators() {
        indicatorLayout.removeAllViews();
        // Each dot is 8dp with 4dp on each side, so dot centres are 16dp apart.
        int size = dp(8);
        for (int i = 0; i < data.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            indicatorLayout.addView(dot, params);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        // Hidden for NONE and for zero or one item. Each pass gives every dot a new oval: white
        // for the current page and half-transparent white for the others.
        boolean show = indicatorStyle == IndicatorStyle.ORDINARY && data.size() > 1;
        indicatorLayout.setVisibility(show ? VISIBLE : GONE);
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Example: at density 1.5, dp(10) is 15 px and dp(8) is 12 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is the
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = onCreatePage(getContext(), container, position);
            onUpdatePage(getContext(), page, position, data.get(position));
            container.addView(page);
            // Stored by position so that the click wrapper can find the page currently shown.
            pages.put(position, page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The entry is removed only while it still holds this view, so destroying an old page
            // never drops a newer view at the same position.
            if (pages.get(position) == object) {
                pages.remove(position);
            }
        }
    }

    /**
     * For each instantiated page, createView is called first and updateUI then binds that
     * position's item.
     */
    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T item);
    }

    public interface OnFocusOutListener {
        /**
         * @param direction View.FOCUS_LEFT, FOCUS_RIGHT, FOCUS_UP or FOCUS_DOWN
         */
        void onFocusOut(int direction);
    }
}
