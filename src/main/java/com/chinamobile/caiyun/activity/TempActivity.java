/*
 * A screen with one button that opens CaiYunMainActivity; initView routes the button's clicks to
 * onClick, which also passes every click to the base class and to the analytics tracker.
 */
package com.chinamobile.caiyun.activity;

import android.os.Bundle;
import android.view.View;

import com.chinamobile.caiyun.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TempActivity extends CaiYunBaseActivity {

    @Override
    public void initView() {
        findViewById(R.id.btn_temp).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_temp);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_temp:
                // No bundle is passed, and this activity is given as the third argument.
                goNext(CaiYunMainActivity.class,null,this);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
