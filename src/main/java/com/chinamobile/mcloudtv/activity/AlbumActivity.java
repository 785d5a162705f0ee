/*
 * Shows the personal album screen, clearing Glide's memory cache both on creation and on back
 * press, and Back returns to CloudIndexActivity.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;

/**
 * 个人相册
 */
public class AlbumActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        //结束当前界面的时候，同时清空缓存图片
        Glide.get(BootApplication.getAppContext()).clearMemory();
        // Back opens CloudIndexActivity and finishes this one instead of just popping the stack.
        startActivity(new Intent(this, CloudIndexActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_album);
        //新建当前界面的时候，同时清空缓存图片
        Glide.get(BootApplication.getAppContext()).clearMemory();
    }

}
