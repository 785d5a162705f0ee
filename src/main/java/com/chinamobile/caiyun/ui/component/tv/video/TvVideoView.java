/*
 * Container for the TV video player. It inflates the playback surface, the status overlay and the
 * settings overlay, and hands all three to a TvVideoController. Key events, play, release and the
 * data adapter are forwarded to that controller. While this view is not visible it consumes no key
 * events.
 */
package com.chinamobile.caiyun.ui.component.tv.video;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.chinamobile.caiyun.R;

public class TvVideoView extends ConstraintLayout {

    TvVideoContract.Video video;

    TvVideoContract.Status status;

    TvVideoContract.Setting setting;

    TvVideoContract.Controller controller;

    public TvVideoView(Context context) {
        super(context);
        initViews();
    }

    public TvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.tv_video, this, true);
        // The layout must supply views that implement these contracts, or the casts fail when the
        // view is constructed.
        status = (TvVideoContract.Status) findViewById(R.id.tv_video_status);
        video = (TvVideoContract.Video) findViewById(R.id.tv_video_play);
        setting = (TvVideoContract.Setting) findViewById(R.id.tv_video_settings);
        // The controller is created once per view, after all three parts are found.
        controller = new TvVideoController(video, status, setting);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false lets a hidden player pass keys on to other handlers.
        if (getVisibility() != View.VISIBLE){
            return false;
        }
        // The controller sees keys first, and only the keys it leaves unhandled reach child views
        // such as the settings overlay.
        if(controller.dispatchKeyEvent(event)){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    public void play(int position) {
        controller.play(position);
    }

    public void release() {
        controller.release();
    }

    public void setAdapter(TvVideoAdapter adapter) {
        controller.setAdapter(adapter);
    }
}
