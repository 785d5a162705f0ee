/*
 * Shows the activity_smart layout and makes its root view visible once the views are looked up in
 * initView.
 */
package com.chinamobile.mcloudtv.activity;

import android.os.Bundle;
import android.view.View;

import com.chinamobile.mcloudtv.R;

public class SmartActivity extends BaseActivity {

    private View layoutRoot;

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        layoutRoot = findViewById(R.id.layout_root);
        layoutRoot.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_smart);
    }
}
