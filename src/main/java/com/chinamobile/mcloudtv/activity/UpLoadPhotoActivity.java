/*
 * Runs the base onCreate, then passes R.layout.activity_upload_photo to the inherited
 * setContentLayout.
 */
package com.chinamobile.mcloudtv.activity;

import android.os.Bundle;

import com.chinamobile.mcloudtv.R;

public class UpLoadPhotoActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_upload_photo);
    }
}
