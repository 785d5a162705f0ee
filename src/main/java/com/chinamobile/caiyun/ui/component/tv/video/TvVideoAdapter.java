/*
 * Defines the callbacks a video list gives to TvVideoController, which reads the item count and
 * each item's definition-to-url map and reports play events back through this class. Subclasses
 * supply the count, the urls and error handling. The built-in mode and definition handlers send a
 * click record through LogContentUploader, and the definition handler also saves the choice per
 * account so that later setupSettings calls select it first.
 */
package com.chinamobile.caiyun.ui.component.tv.video;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.PlayMode;
import com.chinamobile.caiyun.ui.component.tv.video.VideoSetting.VideoDefinition;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.Map;

public abstract class TvVideoAdapter {

    /**
     * Error codes passed to onCompletionWithError: the controller sends NULL_URL when it has no
     * url to parse and UNKNOWN for player errors it does not retry.
     */
    public static final int NULL_URL = 0;
    public static final int UNKNOWN = -1;

    Context context;

    public TvVideoAdapter(Context context) {
        this.context =context;
    }

    public abstract int getCount();
    public abstract Map<VideoDefinition, String> getUrls(int position);
    /**
     * The controller shows the play-mode option only when this returns true; when false it forces
     * single play, so playback stops after the current item.
     */
    public boolean haPlayMode()
    {
        return true;
    }
    /**
     * Sends the chosen mode as value "1", "2" or "3"; any other mode leaves optValue unset.
     * Nothing is sent when context is null.
     */
    public void onPlayModeSelected(PlayMode playMode)
    {
        if (context != null) {
            OptMap[] optMaps = new OptMap[1];
            optMaps[0] = new OptMap();
            optMaps[0].optKey = "value";
            if (playMode == VideoSetting.PlayMode.mode_single_ones) {
                optMaps[0].optValue = "1";
            } else if (playMode == VideoSetting.PlayMode.mode_list_loop) {
                optMaps[0].optValue = "2";
            } else if (playMode == VideoSetting.PlayMode.mode_single_loop) {
                optMaps[0].optValue = "3";
            }
            LogContentUploader.newBuilder().setKey("Tv.Family.VideoMode.Schema.Click").setOptMap(optMaps)
                    .setDefault(context).build().send();
        }
    }

    public void onCompletion()
    {

    };
    public void onComingNext(int position)
    {

    };
    public abstract void onCompletionWithError(int errorCode);//错误码：-1表示未知，0表示url为null
    /**
     * Sends the choice as value "3", "2" or "1" and stores its getValue() under
     * "prefer_definition_" plus the account, the same key setupSettings reads. Without an account
     * nothing is stored; with a null context nothing is sent or stored.
     */
    public void onVideoDefinitionSelected(VideoDefinition videoDefinitionSelected)
    {
        if (context != null) {
            OptMap[] optMaps = new OptMap[1];
            optMaps[0] = new OptMap();
            optMaps[0].optKey = "value";
            if (videoDefinitionSelected == VideoSetting.VideoDefinition.definition_x_high) {
                optMaps[0].optValue = "3";
            } else if (videoDefinitionSelected == VideoSetting.VideoDefinition.definition_high) {
                optMaps[0].optValue = "2";
            } else if (videoDefinitionSelected == VideoSetting.VideoDefinition.definition_low) {
                optMaps[0].optValue = "1";
            }
            LogContentUploader.newBuilder().setKey("Tv.Family.VideoMode.Definition.Click").setOptMap(optMaps)
                    .setDefault(context).build().send();

            CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
            if (commonAccountInfo != null) {
                SharedPrefManager.putInt("prefer_definition_" + commonAccountInfo.account, videoDefinitionSelected.getValue());
            }
        }
    }
}
