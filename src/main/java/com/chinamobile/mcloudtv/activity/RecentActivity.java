/*
 * Shows a RecentFragment in fl_frg_container, adding a new one on first creation and reusing the
 * one the FragmentManager already holds otherwise.
 */
package com.chinamobile.mcloudtv.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.fragment.RecentFragment;

/**
 * Only hosts a RecentFragment in fl_frg_container.
 */
public class RecentActivity extends BaseActivity {

    private RecentFragment recentFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_recent);
        // This instance is replaced below if the container already has a RecentFragment, so it may
        // never be added.
        recentFragment = new RecentFragment();
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment, so adding another
        // here would stack a duplicate in the container.
        if (fragmentManager.findFragmentById(R.id.fl_frg_container) instanceof RecentFragment) {
            recentFragment = (RecentFragment) fragmentManager.findFragmentById(R.id.fl_frg_container);
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_frg_container, recentFragment);
        // commitAllowingStateLoss does not throw if state was already saved, but the change may
        // then be lost on restore.
        fragmentTransaction.show(recentFragment).commitAllowingStateLoss();
    }
}
