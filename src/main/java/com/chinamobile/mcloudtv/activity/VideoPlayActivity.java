/*
 * Plays a list of videos in a TvVideoView, starting at a chosen index. start puts the list, the
 * start index and a play-mode flag into the intent. initData reads them back, gives the view an
 * adapter that supplies the count, the URLs for each definition and the flag, and then starts
 * playback. initData uses tvVideoView, so the ButterKnife binding in initView must have run before
 * it.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chinamobile.caiyun.ui.component.tv.video.TvVideoAdapter;
import com.chinamobile.caiyun.ui.component.tv.video.TvVideoView;
import com.chinamobile.caiyun.ui.component.tv.video.VideoSetting;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.MarqueTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayActivity extends BaseActivity {
    @BindView(R.id.tv_video_view)
    TvVideoView tvVideoView;
    @BindView(R.id.album_browser_img_sdv)
    SimpleDraweeView album_browser_img_sdv;
    @BindView(R.id.ll_next_video)
    LinearLayout ll_next_video;
    @BindView(R.id.tv_next_video_name)
    MarqueTextView tv_next_video_name;


    /**
     * Filled only from the intent in initData. The adapter reads it for the count and the URLs, so
     * the contentInfos extra must be present.
     */
    private List<ContentInfo> contentInfos;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_vidoe_play);
    }

    /**
     * Position in contentInfos that plays first. It is handed to the player without a bounds
     * check.
     */
    private int currentIndex;
    /**
     * Defaults to true both in the three-argument start and when the extra is missing.
     */
    private boolean hasPlayMode;

    /**
     * The list is copied into an ArrayList so it can go into the intent as a Serializable extra,
     * so ContentInfo must be Serializable.
     */
    public static void start(Context context, List<ContentInfo> contentInfos, int index, boolean hasPlayMode) {
        Intent intent = new Intent(context,VideoPlayActivity.class);
        intent.putExtra("contentInfos",new ArrayList<>(contentInfos));
        intent.putExtra("index",index);
        intent.putExtra("hasPlayMode",hasPlayMode);
        context.startActivity(intent);
    }

    /**
     * Same as the full start with hasPlayMode set to true.
     */
    public static void start(Context context, List<ContentInfo> contentInfos, int index){
        start(context,contentInfos,index,true);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        contentInfos = (ArrayList<ContentInfo>) intent.getSerializableExtra("contentInfos");
        // A missing index defaults to 0, the first item.
        currentIndex = intent.getIntExtra("index",0);
        hasPlayMode = intent.getBooleanExtra("hasPlayMode",true);

        tvVideoView.setAdapter(new TvVideoAdapter(this) {
            @Override
            public int getCount() {
                return contentInfos.size();
            }

            // Only non-empty URLs are added, so the map holds between zero and three definitions.
            @Override
            public Map<VideoSetting.VideoDefinition, String> getUrls(int index) {
                ContentInfo info = contentInfos.get(index);
                Map<VideoSetting.VideoDefinition, String> map = new HashMap<>();
                // Low, standard and high URLs map to definition_low, definition_high and
                // definition_x_high in that order.
                String url = info.getPresentLURL();
                if(!TextUtils.isEmpty(url))
                map.put(VideoSetting.VideoDefinition.definition_low, url);

                url = info.getPresentURL();
                if(!TextUtils.isEmpty(url))
                map.put(VideoSetting.VideoDefinition.definition_high, url);

                url = info.getPresentHURL();
                if(!TextUtils.isEmpty(url))
                map.put(VideoSetting.VideoDefinition.definition_x_high, url);

                return map;
            }

            @Override
            public void onCompletionWithError(int type) {
                if (type == 0) showToast(getString(R.string.video_transcoding));
                finish();
            }

            @Override
            public boolean haPlayMode() {
                return hasPlayMode;
            }
        });
        // Called after setAdapter, because the view needs the adapter to get the count and URLs
        // for this index.
        tvVideoView.play(currentIndex);
    }

    @Override
    public void initView() {
        // Assigns the @BindView fields. Until this runs, tvVideoView and the other views are null.
        unbinder = ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        // The player must be released before unbind, which sets tvVideoView to null.
        super.onDestroy();
        tvVideoView.release();
        unbinder.unbind();
    }
}
