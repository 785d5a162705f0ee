package com.chinamobile.mcloudtv.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Base fragment that assumes its host is a BaseActivity and records analytics on resume, hidden
 * changes, visibility hints and view creation.
 */
public class BaseFragment extends Fragment {

    /**
     * Both fields are null until the first onCreateView.
     */
    public Context mContext;

    public BaseActivity mActivity;

    /**
     * Navigation is delegated to the host BaseActivity's goNext; nothing happens while there is no
     * context or activity.
     */
    public void goNext(Class<?> clas, Bundle bundle, Activity activity) {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), clas);
            if (null != bundle) {
                intent.putExtras(bundle);
            }
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).goNext(clas, bundle, activity);
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Tracked after super, so the fragment is already resumed when recorded.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Does nothing when the fragment is detached from an activity.
     */
    public void goNext(Intent intent, Activity activity) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).goNext(intent, activity);
        }
    }

    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded after the superclass has updated the hidden state.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Set a hint to the system about whether this fragment's UI is currently visible
     * to the user.
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible to the user
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
