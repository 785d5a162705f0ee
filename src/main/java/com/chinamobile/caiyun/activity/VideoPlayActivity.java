/*
 * Opens a full-screen video player over a list of content items, starting at a chosen index. The
 * static start methods pack the list and index into the launching Intent. initData reads them back
 * and gives the TvVideoView an adapter that serves the list size, per-item stream URLs keyed by
 * definition, and an error handler that closes the screen. onDestroy releases the player.
 */
package com.chinamobile.caiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.MarqueTextView;
import com.chinamobile.caiyun.ui.component.tv.video.TvVideoAdapter;
import com.chinamobile.caiyun.ui.component.tv.video.TvVideoView;
import com.chinamobile.caiyun.ui.component.tv.video.VideoSetting;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayActivity extends CaiYunBaseActivity {

	TvVideoView videoView;

	/* 播放列表的数据 */
	private List<ContentInfo> contentInfos;
	/* 当前的索引 */
	private int index;

	public static void start(Context context, List<ContentInfo> infos, int index, boolean hasPlayMode) {
		Intent intent = new Intent(context, VideoPlayActivity.class);
		// The list is copied into an ArrayList because initData casts the extra back to ArrayList.
		// ContentInfo must be Serializable for the extra to be stored.
		intent.putExtra("contentInfos", new ArrayList<>(infos));
		intent.putExtra("index", index);
		intent.putExtra("hasPlayMode",hasPlayMode);
		context.startActivity(intent);
	}

	public static void start(Context context, ContentInfo info) {
		// Single-item entry point: a one-element list played from index 0.
		start(context, Collections.singletonList(info), 0, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_vidoe_play_caiyun);
	}

	@Override
	public void initView() {
		videoView = (TvVideoView) findViewById(R.id.tv_video_view_caiyun);
		SimpleDraweeView albumImageView = (SimpleDraweeView)findViewById(R.id.album_browser_img_sdv);
		LinearLayout nextVideoLayout = (LinearLayout)findViewById(R.id.ll_next_video);
		MarqueTextView nextVideoNameView = (MarqueTextView)findViewById(R.id.tv_next_video_name);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// The cast matches the ArrayList put by start. Launching without that extra leaves
		// contentInfos null, and getCount would then throw.
		contentInfos = (ArrayList<ContentInfo>) intent.getSerializableExtra("contentInfos");
		index = intent.getIntExtra("index", 0);
		intent.getBooleanExtra("hasPlayMode",true);

		videoView.setAdapter(new TvVideoAdapter(this) {
			@Override
			public int getCount() {
				return contentInfos.size();
			}

			@Override
			public Map<VideoSetting.VideoDefinition, String> getUrls(int index) {
				// Builds up to three entries, one per definition. Null or empty URLs are skipped,
				// so an item with no URLs yields an empty map.
				ContentInfo info = contentInfos.get(index);
				Map<VideoSetting.VideoDefinition, String> urlMap = new HashMap<>();
				String presentLURL = info.getPresentLURL();
				if (!TextUtils.isEmpty(presentLURL)) {
					urlMap.put(VideoSetting.VideoDefinition.definition_low, presentLURL);
				}

				String presentURL = info.getPresentURL();
				if (!TextUtils.isEmpty(presentURL)) {
					urlMap.put(VideoSetting.VideoDefinition.definition_high, presentURL);
				}
				String presentHURL = info.getPresentHURL();
				if (!TextUtils.isEmpty(presentHURL)) {
					urlMap.put(VideoSetting.VideoDefinition.definition_x_high, presentHURL);
				}
				return urlMap;
			}

			@Override
			public boolean haPlayMode() {
				return false;
			}

			@Override
			public void onCompletionWithError(int what) {
				// Error code 0 shows the transcoding notice before closing; any other code closes
				// the screen without a message.
				if (what == 0) {
					VideoPlayActivity.this.showToast(VideoPlayActivity.this.getString(R.string.video_transcoding));
				}
				VideoPlayActivity.this.finish();
			}
		});

		// Needs videoView to have been assigned by initView before this runs.
		videoView.play(index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		videoView.release();
	}

}
