/*
 * Shows the music personal-space introduction page by inflating its layout into the base
 * activity's content area; it does no setup of its own.
 */
package com.chinamobile.mcloudtv.activity;

import android.os.Bundle;

import com.chinamobile.mcloudtv.R;

/**
 * 音乐个人空间介绍页面
 */

public class UploadMusicIntroduceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.ativity_upload_music_introduce);
    }


    @Override
    public void initView() {

    }


}
