/*
 * Hosts CaiYunRecentFragment. initData adds the fragment to the fl_frg_container frame, onStart
 * and onRestart clear the shared CaiyunConstant.isJumpToWps flag each time the screen becomes
 * visible again, and onDestroy asks for a garbage collection after teardown.
 */
package com.chinamobile.caiyun.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.fragment.CaiYunRecentFragment;

/**
 * 最近界面
 */

public class CaiYunRecentActivity extends CaiYunBaseActivity {

    private CaiYunRecentFragment recentFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_caiyun_recent);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        recentFragment = new CaiYunRecentFragment();
        fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the commit proceed even after the activity state has been
        // saved, where commit would throw.
        fragmentManager.beginTransaction().add(R.id.fl_frg_container, recentFragment).show(recentFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CaiyunConstant.isJumpToWps = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        CaiyunConstant.isJumpToWps = false;
    }
}
