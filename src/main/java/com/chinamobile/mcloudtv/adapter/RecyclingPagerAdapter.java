/*
 * Pager adapter that keeps each page's View in a SparseArray keyed by position. instantiateItem
 * returns the cached view for a position and builds one through getView only on a miss, adding it
 * to the container and the cache. destroyItem drops the view from both, except when the previous
 * removal was less than 100 ms earlier. getView always receives a null convertView.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager自定义适配器
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private SparseArray<View> cachedViews = new SparseArray<>();
    private long currentTime;
    private long lastRemoveTime;

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        currentTime = System.currentTimeMillis();
        // 距上次移除不足100ms时不移除View
        if (currentTime - lastRemoveTime > 100) {
            container.removeView(view);
            lastRemoveTime = currentTime;

            // Inside the 100 ms window neither the removal nor this cache eviction happens, so the
            // view stays attached and instantiateItem returns it again for that position without
            // re-adding it.
            if (cachedViews.size() != 0) {
                cachedViews.remove(position);
            }
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = cachedViews.get(position);
        if (view == null) {
            view = getView(position, view, container);
            container.addView(view);
            cachedViews.put(position, view);
        }
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 获取ViewPage当前位置的View
     * @param position
     * @param convertView
     * @param container
     * @return
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
