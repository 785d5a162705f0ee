/*
 * Base fragment for pages inside a swiping pager: it inflates a layout chosen by the subclass and
 * calls lazyLoad only once the view exists and the page is visible to the user. The visibility
 * check runs from both setUserVisibleHint and onViewCreated, because the hint may arrive before or
 * after the view is built. isInit records that the view exists, and isLoad that a load has run, so
 * stopLoad fires only when a loaded page is hidden. It also owns a loading dialog created on first
 * use, forwards navigation to the hosting CaiYunBaseActivity, and reports lifecycle events to the
 * analytics helper.
 */
package com.chinamobile.caiyun.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.caiyun.activity.CaiYunBaseActivity;
import com.chinamobile.caiyun.ui.component.AlbumLoadingView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 用户滚动页面fragment基类
 */
public abstract class LazyFragment extends Fragment {

    protected final String TAG = "exampleuser";
    /**
     * 是否准备好, 表示是否调用onCreateView
     */
    protected boolean isInit = false;
    /**
     * 是否刷新过数据
     */
    protected boolean isLoad = false;

    /**
     * Root view inflated in onCreateView; onDestroyView does not clear it, so it keeps pointing at
     * the old view until the next inflate.
     */
    @Nullable
    private View contentView;

    public abstract void clearFocuse();

    /**
     * Returns the layout resource id that onCreateView inflates, once for each view creation.
     */
    protected abstract int setContentView();

    /**
     * 懒加载数据
     */
    protected abstract void lazyLoad();

    /**
     * 停止刷新
     */
    protected void stopLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(setContentView(), container, false);
        // Marks the view as built so lazyLoadIfVisible no longer returns early.
        isInit = true;
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes a recreated view run lazyLoad again once it is visible.
        isInit = false;
        isLoad = false;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoadIfVisible();
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    private void lazyLoadIfVisible() {
        // The hint can be set before onCreateView; returning here defers the load to the call from
        // onViewCreated.
        if (!isInit) {
            return;
        }
        TvLogger.e("getUserVisibleHint", getUserVisibleHint() + "");
        // lazyLoad runs on every switch to visible, not just the first; isLoad only decides
        // whether a later hide calls stopLoad.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else if (isLoad) {
            stopLoad();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private AlbumLoadingView loadingView;

    /**
     * The dialog is built on first use with the current activity, and the key listener is attached
     * only at that moment, so setLoadingKeyListener has to be called before the first show to take
     * effect.
     */
    protected void show() {
        if (loadingView == null) {
            loadingView = new AlbumLoadingView(getActivity());
            if (loadingKeyListener != null){
                loadingView.setOnKeyListener(loadingKeyListener);
            }
        }

        // Skipping a dialog that is already showing keeps repeated calls from restarting it.
        if (!loadingView.isShowing()) {
            loadingView.showLoading();
        }
    }

    protected void show(String msg) {
        if (loadingView == null) {
            loadingView = new AlbumLoadingView(getActivity());
            if (loadingKeyListener != null) {
                loadingView.setOnKeyListener(loadingKeyListener);
            }
        }

        if (!loadingView.isShowing()) {
            loadingView.showLoading(msg);
        }
    }

    private DialogInterface.OnKeyListener loadingKeyListener;

    public void setLoadingKeyListener(DialogInterface.OnKeyListener listener) {
        loadingKeyListener = listener;
    }

    protected void hide() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    protected View getContentView() {
        return contentView;
    }

    /**
     * Looks up inside the inflated root, so it works only after onCreateView has run.
     */
    protected <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public void goNext(Intent intent, Activity mActivity) {
        ((CaiYunBaseActivity) getActivity()).goNext(intent, mActivity);
    }

    public void goNext(Class clazz, Bundle bundle, Activity mActivity) {
        Intent intent = new Intent(getContext(), clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }

        ((CaiYunBaseActivity) getActivity()).goNext(intent, null);
    }

    public boolean onBackPressed() {
        return false;
    }

    public void goNextForResult(Class clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getContext(), clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        ((CaiYunBaseActivity) getActivity()).goNextForResult(clazz, bundle, requestCode);
    }

    public void setViewPagerCurrentFocus() {
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Second entry point for the visibility check, covering a hint that was already true
        // before the view existed.
        lazyLoadIfVisible();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
