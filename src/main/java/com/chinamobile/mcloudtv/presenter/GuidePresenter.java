/*
 * Connects a guide screen to a model that plays video in a VideoView. setVideoPrarm must be called
 * before isPlaying, seekTo, start or stop, because those calls go to the model it creates. start
 * first tells the view the player is starting. It then gives the model a listener that passes
 * completion and error messages back to the view.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.chinamobile.mcloudtv.contract.GuideContract;
import com.chinamobile.mcloudtv.interfaces.GuideVideoPlayListener;
import com.chinamobile.mcloudtv.model.GuideModel;
import com.chinamobile.mcloudtv.view.GuideView;

/**
 * 引导页Presenter
 *
 * @ClassName: GuidePresenter
 */
public class GuidePresenter implements GuideContract.presenter {

    private GuideModel guideModel;
    private GuideView guideView;
    private Context context;


    public GuidePresenter(Context mContext, GuideView view) {
        context = mContext;
        guideView = view;
    }

    public boolean isPlaying() {
        return guideModel.isPlaying();
    }

    @Override
    public void seekTo(int vol) {
        // The model's seekTo takes no position, so the vol value is not passed to it.
        guideModel.seekTo();
    }

    public void setVideoPrarm(VideoView svideo) {
        // Each call builds a new model bound to the given VideoView and replaces any earlier one.
        guideModel = new GuideModel(context, svideo);
    }

    @Override
    public void start(Uri uri) {
        guideView.startPlayer();
        guideModel.start(uri, new GuideVideoPlayListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                guideView.onCompletion();
            }

            @Override
            public void onError(String error) {
                guideView.onError(error);
            }
        });
    }

    @Override
    public void stop() {
        guideModel.stop();
    }
}
