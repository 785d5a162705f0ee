/*
 * Shows the shared-album home photos as a preview pager, opened through start with a start index
 * and a cache type. It builds the presenter on a ShareHomePhotoPagerModel and takes the first
 * photo from the presenter's total content list at the index read in initData. It also turns off
 * the description, the message box and comments.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.contract.AlbumPhotoPagerContract;
import com.chinamobile.mcloudtv.model.ShareHomePhotoPagerModel;
import com.chinamobile.mcloudtv.presenter.AlbumPhotoPagerPresenter;

/**
 * 共享相册首页(作为图片预览)
 * 不需要评论 显示评论按钮时设置 isCommentCanShow  -> false
 * 父类AlbumPhotoPagerBaseActivity
 */
public class AlbumPhotoPagerShareActivity extends AlbumPhotoPagerBaseActivity {
    int index = 0;
    /**
     * The position becomes the "index" extra that initData reads back, with 0 as the default.
     */
    public static void start(Context context, int position,int cacheType) {
        Intent intent = new Intent(context, AlbumPhotoPagerShareActivity.class);
        intent.putExtra("index", position);
        intent.putExtra("cache_type",cacheType);
        context.startActivity(intent);
    }
    @Override
    AlbumPhotoPagerContract.presenter createPresenter(int position) {
        return new AlbumPhotoPagerPresenter(this, this, position, new ShareHomePhotoPagerModel(position));
    }

    @Override
    protected ContentInfo getInitCurrentPhoto() {
        return getPresenter().getTotalContentList().get(index);
    }

    @Override
    public void initData() {
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    public void initLikeTip() {
        // Sets the photo like tip text before the base class's own setup runs.
        tvLikeTip.setText(getString(R.string.like_tip_photo)+"\n" + getString(R.string.like_tip2));
        super.initLikeTip();
    }

    @Override
    protected boolean isTvDescCanShow() {
        return false;
    }

    @Override
    public boolean isShowMessageBox() {
        return false;
    }

    @Override
    protected boolean isCommentCanShow(){
        return false;
    }
}
