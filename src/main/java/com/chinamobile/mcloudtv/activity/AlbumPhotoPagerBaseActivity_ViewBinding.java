/*
 * Binds the pager base activity's views to its fields and clears them again as a butterknife
 * Unbinder. The constructor looks up each id under a source view and assigns it to the matching
 * field of target, failing if a view is missing or of the wrong type. unbind sets the same fields
 * to null and drops target. A field added here needs both an assignment and a matching null.
 */
package com.chinamobile.mcloudtv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.caiyun.ui.component.tv.video.TvVideoView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.ui.component.MarqueTextView;
import com.chinamobile.mcloudtv.ui.component.comment.CommentPopView;

public class AlbumPhotoPagerBaseActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are bound; unbind sets it to null so that a second unbind can be
     * detected.
     */
    private AlbumPhotoPagerBaseActivity target;

    @UiThread
    public AlbumPhotoPagerBaseActivity_ViewBinding(AlbumPhotoPagerBaseActivity target) {
        // Uses the window's decor view as the root, so each id is searched for in the whole window
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumPhotoPagerBaseActivity_ViewBinding(AlbumPhotoPagerBaseActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view isn't of the given class; the
        // quoted string names the field in that error.
        target.mAlbumPhotoVp = Utils.findRequiredViewAsType(source, R.id.album_photo_vp, "field 'mAlbumPhotoVp'", ViewPager.class);
        target.mCommentPopView = Utils.findRequiredViewAsType(source, R.id.comment_pop_view, "field 'mCommentPopView'", CommentPopView.class);
        target.llNextVideo = Utils.findRequiredViewAsType(source, R.id.ll_next_video, "field 'llNextVideo'", LinearLayout.class);
        target.tvNextVideoName = Utils.findRequiredViewAsType(source, R.id.tv_next_video_name, "field 'tvNextVideoName'", MarqueTextView.class);
        target.tvDescUpdate = Utils.findRequiredViewAsType(source, R.id.tv_desc_update, "field 'tvDescUpdate'", TextView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        // Bound as a plain View with no type check, unlike the other fields.
        target.llLikeTip = Utils.findRequiredView(source, R.id.ll_like_tip, "field 'llLikeTip'");
        target.tvLikeTip = Utils.findRequiredViewAsType(source, R.id.tv_like_tip, "field 'tvLikeTip'", TextView.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'mLayout'", ConstraintLayout.class);
        target.tv_video_view = Utils.findRequiredViewAsType(source,R.id.tv_video_view,"field 'tv_video_view'", TvVideoView.class);
        target.mPreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pre_recyclerView, "field 'mPreRecyclerView'", RecyclerView.class);
        target.mPreRecyclerViewPanel = Utils.findRequiredViewAsType(source,R.id.pre_recyclerView_bg,"field 'mPreRecyclerViewPanel'",RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPhotoPagerBaseActivity target = this.target;
        // Unbinding twice throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field bound in the constructor, in the same order.
        target.mAlbumPhotoVp = null;
        target.mCommentPopView = null;
        target.llNextVideo = null;
        target.tvNextVideoName = null;
        target.tvDescUpdate = null;
        target.ivLeft = null;
        target.ivRight = null;
        target.ivLike = null;
        target.tvLikeCount = null;
        target.tvCommentCount = null;
        target.llLikeTip = null;
        target.tvLikeTip = null;
        target.mLayout = null;
        target.tv_video_view = null;
        target.mPreRecyclerView = null;
        target.mPreRecyclerViewPanel = null;
    }
}
