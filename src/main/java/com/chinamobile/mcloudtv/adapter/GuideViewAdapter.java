/*
 * Serves a fixed list of ready-made views to a ViewPager, adding the view for a position to the
 * container when the pager requests that page and removing it again when the pager drops it.
 */
package com.chinamobile.mcloudtv.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of a guide: views owned by the caller, one per page.
 */
public class GuideViewAdapter extends PagerAdapter {

    private List<View> views;

    public GuideViewAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity test works because instantiateItem returns the page view itself as the page's
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than by object; both name the same view, since
        // instantiateItem returned that view.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }
}
