/*
 * Activity whose view and data setup hooks are both empty.
 */
package com.chinamobile.caiyun.activity;

public class CloudErrorActivity extends CaiYunBaseActivity {
    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }
}
