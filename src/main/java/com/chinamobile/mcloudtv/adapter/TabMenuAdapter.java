/*
 * Adapter for a top navigation tab row driven by a remote. It shows each item's label, tracks
 * which tab is selected and whether the row holds focus, and reports tab changes to an
 * OnTabChangedListener. A tab that gains focus is restyled at once, but the change is reported
 * only after a 600 ms delay and only if that tab still has focus then. The key listener swallows
 * held D-pad keys and keeps focus from leaving upward or past the left end. It also blocks leaving
 * downward, or off the right end, while a report is still pending.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 顶栏导航菜单的Adapter
 */
public class TabMenuAdapter<T> extends BaseAdapter<T, TabMenuAdapter.ViewHolder> {
    public interface OnTabChangedListener<T> {
        void onTabChanged(int position, T item);
    }

    /**
     * Turns an item into its tab text; when null is given, it falls back to toString.
     */
    private Func1<T, String> labelFunc;
    private OnTabChangedListener<T> tabChangedListener;
    /**
     * Emits one value 600 ms after subscription on the io scheduler and delivers it on the main
     * thread; each subscribe starts a new timer.
     */
    private final Observable<Integer> focusDelay = Observable.just(0).delay(600, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    /**
     * Non-null while a tab-change report is waiting; the key handler uses it to block leaving the
     * row until the report has fired.
     */
    private Subscription pendingSubscription;
    /**
     * True while the row counts as holding focus. It decides whether a focus gain reports a change
     * and whether a tab losing focus drops its selected style.
     */
    boolean focused = false;
    /**
     * Index of the selected tab. It is kept when the row loses focus, so the same tab is restored
     * on return.
     */
    int focusPosition = 0;

    public TabMenuAdapter(List<T> data) {
        this(data, null);
    }

    public TabMenuAdapter(List<T> data, Func1<T, String> labelFunc) {
        super(data, R.layout.layout_tab_item);
        if (labelFunc == null) {
            this.labelFunc = new Func1<T, String>() {
                @Override
                public String call(T t) {
                    return t.toString();
                }
            };
        } else {
            this.labelFunc = labelFunc;
        }
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public T getSelected() {
        return data.get(focusPosition);
    }

    public boolean isHasFocus() {
        return focused;
    }

    /**
     * A negative position keeps the current selection. The full rebind then calls requestFocus on
     * the item at focusPosition.
     */
    public void requestFocus(int position) {
        if (position >= 0)
            focusPosition = position;
        focused = true;
        notifyDataSetChanged();
    }

    /**
     * Refocuses the last selected tab by passing -1.
     */
    public void requestFocus() {
        requestFocus(-1);
    }

    public void setOnTabChangedListener(OnTabChangedListener<T> listener) {
        this.tabChangedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final T item = data.get(position);
        holder.titleView.setText(labelFunc.call(item));
        final Context context = holder.itemView.getContext();
        holder.itemView.setFocusable(true);
        //如果遥控器按键太快的话，需要延时600ms已保证回调不会无故重复发送。
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    // First focus after the row was marked unfocused: the row is marked focused
                    // and rebound, so focus goes to the saved focusPosition tab rather than
                    // whichever tab happened to get it. No report is sent for this event.
                    if (!focused) {
                        focused = true;
                        notifyDataSetChanged();
                        return;
                    }
                    if (tabChangedListener != null) {
                        // Cancels any earlier pending report, so quick moves 0 → 1 → 2 within 600
                        // ms report only tab 2.
                        if (pendingSubscription != null && !pendingSubscription.isUnsubscribed())
                            pendingSubscription.unsubscribe();
                        pendingSubscription = focusDelay.doOnNext(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                // Clears the pending marker before the focus check, so the key
                                // handler lets focus leave the row again.
                                pendingSubscription.unsubscribe();
                                pendingSubscription = null;
                                if (v.hasFocus()) //当回调执行时，仍然处于focus状态，才响应事件
                                    tabChangedListener.onTabChanged(holder.getAdapterPosition(), item);
                            }
                        }).subscribe();
                    }
                    // Selection and styling change at once, ahead of the delayed report.
                    focusPosition = holder.getAdapterPosition();
                    holder.indicatorView.setVisibility(View.VISIBLE);
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px45));
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.indicatorView.setVisibility(View.GONE);
                    // When the row has just been left, focused is already false, so the tab keeps
                    // its large white text and stays marked as selected; only the indicator is
                    // hidden.
                    if (!focused) return;
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px34));
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.half_white));
                }
            }
        });
        // Restores focus during a rebind; this is how requestFocus and the first-focus branch move
        // focus to the saved tab.
        if (focusPosition == position && focused)
            holder.itemView.requestFocus();
        // Styling follows focusPosition alone, so the selected tab looks selected even while the
        // row has no focus.
        if (focusPosition == position) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px45));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px34));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.half_white));
        }
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A D-pad key-down more than 200 ms after its initial press is a held key and is
                // consumed, so holding a key does not sweep across tabs.
                if ((event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
                        && event.getEventTime() - event.getDownTime() > 200){
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // Focus is never allowed to leave the row upward.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Leaving downward is blocked while a report is pending. Otherwise the
                            // row is marked unfocused and the current tab saved, and returning
                            // false lets focus move.
                            if (pendingSubscription != null) return true;
                            focused = false;
                            focusPosition = holder.getAdapterPosition();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Only the last tab can hand focus off to the right, with the same
                            // pending check and saving as for down; other tabs move right
                            // normally.
                            if (holder.getAdapterPosition() == getItemCount() - 1) {
                                if (pendingSubscription != null) return true;
                                focused = false;
                                focusPosition = holder.getAdapterPosition();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // The key is consumed at the first tab, so focus cannot leave
                            // leftward.
                            return holder.getAdapterPosition() == 0;
                    }
                }
                return false;
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View indicatorView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_nav_title_item);
            indicatorView = view.findViewById(R.id.iv_indicator);
        }
    }
}
