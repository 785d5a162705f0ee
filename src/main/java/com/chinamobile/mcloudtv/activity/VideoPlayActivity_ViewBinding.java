/*
 * Binds the video player activity's four view fields by resource id and clears them again. Each
 * lookup must find a view of the stated type in the source tree, or Utils.findRequiredViewAsType
 * fails, using the quoted field name in its message.
 */
package com.chinamobile.mcloudtv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.caiyun.ui.component.tv.video.TvVideoView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.ui.component.MarqueTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content must be set before
   * binding.
   */
  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    target.tvVideoView = Utils.findRequiredViewAsType(source, R.id.tv_video_view, "field 'tvVideoView'", TvVideoView.class);
    target.album_browser_img_sdv = Utils.findRequiredViewAsType(source, R.id.album_browser_img_sdv, "field 'album_browser_img_sdv'", SimpleDraweeView.class);
    target.ll_next_video = Utils.findRequiredViewAsType(source, R.id.ll_next_video, "field 'll_next_video'", LinearLayout.class);
    target.tv_next_video_name = Utils.findRequiredViewAsType(source, R.id.tv_next_video_name, "field 'tv_next_video_name'", MarqueTextView.class);
  }

  /**
   * Nulls the target's bound fields and drops the target. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoView = null;
    target.album_browser_img_sdv = null;
    target.ll_next_video = null;
    target.tv_next_video_name = null;
  }
}
