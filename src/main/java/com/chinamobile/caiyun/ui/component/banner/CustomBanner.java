package com.chinamobile.caiyun.ui.component.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The banner of the personal cloud's home screen: the family album banner, with pages made by a
 * ViewCreator that is given the page container to inflate into.
 */
public class CustomBanner<T> extends com.chinamobile.mcloudtv.ui.component.banner.CustomBanner<T> {

    private ViewCreator<T> creator;

    public CustomBanner(Context context) {
        super(context);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBanner<T> setPages(ViewCreator<T> creator, List<T> data) {
        this.creator = creator;
        setData(data);
        return this;
    }

    @Override
    protected View onCreatePage(Context context, ViewGroup parent, int position) {
        return creator.createView(context, parent, position);
    }

    @Override
    protected void onUpdatePage(Context context, View page, int position, T item) {
        creator.updateUI(context, page, position, item);
    }

    /**
     * Stops the turning and drops the pages; for the screen's onDestroy.
     */
    public void destoryView() {
        stopTurning();
        setData(null);
    }

    public interface ViewCreator<T> {
        View createView(Context context, ViewGroup parent, int position);

        void updateUI(Context context, View view, int position, T item);
    }
}
