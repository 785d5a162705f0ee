/*
 * Video view on IjkVideoView that treats a seek at or past the duration as the end of playback.
 * Instead of seeking, it stops playback unless stopWhenTerminate was cleared and then calls the
 * TerminateListener.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;

public class SeekTerminateVideoView extends IjkVideoView {

    boolean stopWhenTerminate = true;

    public SeekTerminateVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes the flag straight to setUsingMediaCodec.
     */
    public void setUsingMedia(boolean usingMedia) {
        setUsingMediaCodec(usingMedia);
    }

    @Override
    public void seekTo(int msec) {
        // With a duration of 60000 ms, seekTo(60000) terminates while seekTo(59999) seeks
        // normally.
        if (msec >= getDuration()) {
            // Stopping comes before the callback, so the listener sees playback already stopped.
            if (stopWhenTerminate) stopPlayback();
            if (terminateListener != null) terminateListener.onTerminate();
        } else super.seekTo(msec);
    }

    public void setStopWhenTerminate(boolean stopWhenTerminate) {
        this.stopWhenTerminate = stopWhenTerminate;
    }

    TerminateListener terminateListener;

    public interface TerminateListener{
        void onTerminate();
    }

    public void setTerminateListener(TerminateListener terminateListener) {
        this.terminateListener = terminateListener;
    }
}
