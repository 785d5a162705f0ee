/*
 * Base fragment that waits to load data until its view exists and the user can see it.
 * onCreateView marks the view ready, then onViewCreated and setUserVisibleHint both call
 * lazyLoadIfVisible, which runs lazyLoad when visible, or stopLoad when hidden after a load.
 * onDestroyView clears both flags, so a recreated view loads again. The fragment also owns a
 * loading dialog that it creates on first use, and passes navigation to its host activity. Each
 * lifecycle override calls super first, then reports to the Sensors Data auto-track helper.
 */
package com.chinamobile.mcloudtv.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 懒加载fragment基类: 布局创建后且对用户可见时才加载数据. 宿主须为 BaseActivity.
 */
public abstract class LazyLoadFragment extends Fragment {

    /**
     * 是否准备好, 表示是否调用onCreateView
     */
    private boolean isInit = false;
    /**
     * 是否加载过数据
     */
    private boolean isLoad = false;

    /**
     * Null until onCreateView, and findViewById relies on it.
     */
    private View contentView;

    private AlbumLoadingView loadingView;

    private DialogInterface.OnKeyListener loadingKeyListener;

    public abstract void clearFocuse();

    protected abstract int setContentView();

    /**
     * 懒加载数据
     */
    protected abstract void lazyLoad();

    /**
     * 停止加载
     */
    protected void stopLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(setContentView(), container, false);
        // Must be set before onViewCreated runs, because lazyLoadIfVisible there returns early
        // while this is false.
        isInit = true;
        return contentView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Catches a visible hint that arrived before the view existed and was ignored then.
        lazyLoadIfVisible();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isLoad too means a hide after the view is gone does not call stopLoad.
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

    /**
     * 布局已创建且可见时加载; 不可见时, 加载过则停止加载
     */
    private void lazyLoadIfVisible() {
        // Hint changes before onCreateView are dropped here and handled later from onViewCreated.
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            // Runs on every visible call, not only the first, because isLoad gates only stopLoad.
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

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * 显示加载窗口
     */
    protected void show() {
        if (loadingView == null) {
            loadingView = new AlbumLoadingView(getActivity());
            if (loadingKeyListener != null) {
                loadingView.setOnKeyListener(loadingKeyListener);
            }
        }
        // Avoids calling showLoading again while the dialog is already up.
        if (!loadingView.isShowing()) {
            loadingView.showLoading();
        }
    }

    /**
     * 隐藏加载窗口
     */
    protected void hide() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    /**
     * 加载窗口的按键监听, 在第一次 show 之前设置才生效
     */
    public void setLoadingKeyListener(DialogInterface.OnKeyListener listener) {
        loadingKeyListener = listener;
    }

    /**
     * onCreateView 之后才可用
     */
    protected <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void goNext(Class<?> clazz, Bundle bundle, Activity activity) {
        // A detached fragment has no activity, so navigation is skipped silently.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).goNext(clazz, bundle, activity);
        }
    }

    public void goNextForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).goNextForResult(clazz, bundle, requestCode);
        }
    }

    /**
     * 返回键; 返回 true 表示已处理
     */
    public boolean onBackPressed() {
        // Default false leaves the back key to the activity.
        return false;
    }

    public void setViewPagerCurrentFocus() {
    }
}
