/*
 * Hosts AlbumPersonalFragment in the fl_frg_container slot. initData adds the fragment, and Back
 * goes to the fragment first; the screen closes only when the fragment does not consume it.
 */
package com.chinamobile.caiyun.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.fragment.AlbumPersonalFragment;

/**
 * 我的相册界面(个人标签相册), 承载 AlbumPersonalFragment
 */

public class AlbumPersonalActivity extends CaiYunBaseActivity {

    /**
     * Null until initData runs, so onBackPressed checks it before use.
     */
    private AlbumPersonalFragment personalFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album_personal);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        personalFragment = new AlbumPersonalFragment();
        fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the add proceed even after state is saved, though the
        // transaction can then be lost on restore.
        fragmentManager.beginTransaction().add(R.id.fl_frg_container, personalFragment).show(personalFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // 列表已下翻时返回键先回到顶部, 否则关闭界面
        if (personalFragment != null && personalFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
