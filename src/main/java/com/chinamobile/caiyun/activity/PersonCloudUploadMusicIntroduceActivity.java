/*
 * Shows the fixed layout introducing music upload to the personal cloud; initData and initView are
 * empty, so nothing is loaded or bound.
 */
package com.chinamobile.caiyun.activity;

import android.os.Bundle;

import com.chinamobile.caiyun.R;

/**
 * 个人云上传音乐介绍页
 */
public class PersonCloudUploadMusicIntroduceActivity extends CaiYunBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_person_cloud_upload_music_introduce);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
