/*
 * A television playback widget that wraps an IjkVideoView with a 0–1000 seek bar, time labels, a
 * play/pause badge, a loading overlay and a two-tab panel for choosing definition or repeat mode.
 * A main-thread handler drives it: message 2 is a self-rescheduling progress tick that refreshes
 * the bar through updateProgress and notifies the playing listener, message 1 fades the control
 * bar out, and message 3 commits a pending seek. D-pad keys arrive in onKeyDown, which either
 * toggles play/pause or calls onForward to move the bar in 5% steps. Those steps are batched into
 * a single delayed seek. The definition panel is not set up until onMaxAndSelectDefinitionConfirm
 * runs. That call fills in the shared TextView slots and builds the navigation tabs 500 ms later,
 * and tab changes then relabel the same slots through setWatchFile(int). initVideoView must run
 * once the player knows its duration, because every seek position is computed from the cached
 * duration field.
 */
package com.chinamobile.caiyun.ui.component.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.TvVideoViewBean;
import com.chinamobile.caiyun.interfaces.OnVideoPlayingListener;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.chinamobile.caiyun.utils.ViewUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.math.BigInteger;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TvVideoView extends FrameLayout {

	/**
	 * Tab indices stored in navigationPosition: 0 is the definition tab and 1 is the play-mode
	 * tab, in the order setTvNavigationView adds them.
	 */
	public static final int TV_NAV_LOW = 2;
	public static final int TV_NAV_STANARE = 1;
	public static final int TV_NAV_HIGH = 0;

	/**
	 * Definition levels, ordered from best (0) to worst (2), used for both maxDefinition and
	 * selectedDefinition.
	 */
	public static final int DEFINITION_UNDEFINE = -1;
	public static final int DEFINITION_HIGH = 0;
	public static final int DEFINITION_STANDARD = 1;
	public static final int DEFINITION_LOW = 2;
	public static final int DEFINITION_MODE = 3;


	private IjkVideoView videoView;

	private SeekBar progressBar;
	private TextView totalTimeView;
	private TextView currentTimeView;
	private TextView loadingPercentView;
	private FrameLayout playPauseBtnLayout;
	private ImageButton playPauseButton;
	private TextView playPauseText;
	private ImageButton playPauseStateButton;
	private LinearLayout controlLayout;
	private LinearLayout definitionLayout;
	private TextView[] definitionViews;
	private TextView[] modeViews;
	private FrameLayout loadingLayout;
	private SimpleDraweeView loadingImage;

	private boolean loadingShown;
	private int savedProgress;
	private int duration;
	/**
	 * Full scale of the seek bar, so one unit is a thousandth of the duration. formatTime also
	 * divides by it to turn milliseconds into seconds.
	 */
	private int maxProgress = 1000;
	private boolean dragging;
	private OnDurationListener durationListener;
	/**
	 * Starts at -1 so the first progress tick always reports a changed position to the playing
	 * listener.
	 */
	private int lastPlayingPosition = -1;
	public boolean isShowVideoPreview = true;
	private OnVideoPlayingListener playingListener;

	/**
	 * Definition the user chose, as a DEFINITION_* level. getSelectedIndex maps it to a slot index
	 * in the visible list.
	 */
	private int selectedDefinition = DEFINITION_UNDEFINE;
	private boolean definitionShowing = false;
	/**
	 * Best definition available. It decides how many of the three slots are shown: HIGH shows 3,
	 * STANDARD shows 2, and anything else shows 1.
	 */
	private int maxDefinition = DEFINITION_UNDEFINE;
	private ImageView frameImage;
	private boolean controlShowing = false;
	private TvNavigationView navigationView = null;
	private boolean loadingTipHidden = false;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 hides the control bar, message 2 is the progress tick and message 3
			// commits a seek queued by onForward.
			switch (msg.what) {
				case 1:
					hideControlIfShown();
					break;
				case 2:
					// Also updates the seek bar and time labels as a side effect. While dragging
					// it returns 0 and leaves the UI untouched.
					int p = getPlaybackPosition();
					if (!dragging && videoView.isPlaying()) {
						// Reschedules to the next 20 ms boundary of the playback position. For
						// example, p = 1234 gives a delay of 6 ms. The tick stops by itself once
						// dragging starts or playback stops, and it restarts whenever message 2 is
						// sent again.
						sendMessageDelayed(obtainMessage(2), 20 - (p % 20));
						// playingListener is called without a null check, so
						// setOnVideoLoadingListener must be called before ticks start. The flag is
						// true when the position moved since the last tick.
						playingListener.onPlaying(lastPlayingPosition != p);
						lastPlayingPosition = p;
					}
					break;
				case 3:
					seekToProgress();
					break;
			}
		}
	};
	/**
	 * The ll_definiton_1 view inside the definition layout. It serves as the tabs' lower border
	 * view and as the target when focus moves from the tabs down into the list.
	 */
	private View definitionView;
	/**
	 * True while D-pad focus is on the tab strip rather than on the option list.
	 */
	private boolean navigationFocused = false;
	private int navigationPosition = 0;
	/**
	 * Index of the selected option in the current list, set by refreshModeViews,
	 * highlightDefinitionWithBg(int) and setWatchFile(int).
	 */
	private int selectMode = 0;

	public boolean isTvNavigationFocus() {
		return navigationFocused;
	}

	public TvVideoView(@NonNull Context context) {
		super(context);
		initViews();
		initState();
	}

	private void initState() {
	}

	public TvVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
		initState();
	}

	public TvVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
		initState();
	}

	/**
	 * Number of visible slots for the current tab. On the definition tab it follows maxDefinition
	 * (HIGH → 3, STANDARD → 2, else 1). The mode tab always has three entries.
	 */
	private int getMaxSize() {
		int size = 3;
		if (navigationPosition == TV_NAV_HIGH) {
			if (maxDefinition == DEFINITION_HIGH) {
				size = 3;
			} else if (maxDefinition == DEFINITION_STANDARD) {
				size = 2;
			} else {
				size = 1;
			}
		}
		return size;
	}

	/**
	 * Maps the stored repeat setting to a mode slot: no_repeat → 0, list_repeat → 1, one_repeat →
	 * 2. Any other value also gives 0.
	 */
	private int getPlayModeIndex() {
		int playMode = 0;
		String currentRepert = TvVideoViewBean.getCurrentRepert();
		if ("no_repeat".equals(currentRepert)) {
			playMode = 0;
		} else if ("list_repeat".equals(currentRepert)) {
			playMode = 1;
		} else if ("one_repeat".equals(currentRepert)) {
			playMode = 2;
		}
		return playMode;
	}

	/**
	 * Shows the start badge and text, then shrinks the badge from 1.5× to normal while fading it
	 * in over 500 ms.
	 */
	private void showStartState() {
		playPauseText.setVisibility(VISIBLE);
		playPauseText.setText(getContext().getString(R.string.start));
		playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
		playPauseStateButton.setBackgroundResource(R.drawable.btn_video_start_small);
		playPauseBtnLayout.setVisibility(VISIBLE);
		playPauseBtnLayout.setScaleX(1.5f);
		playPauseBtnLayout.setScaleY(1.5f);
		playPauseBtnLayout.animate()
				.setDuration(500)
				.alpha(1)
				.scaleX(1)
				.scaleY(1)
				.start();
	}

	/**
	 * Moves focus into the option list and highlights the current entry of whichever tab is
	 * active, passing true so the selected slot gets its focus background.
	 */
	private void focusDefinition() {
		if (definitionView != null) {
			ViewUtils.setViewFocus(definitionView, true);
			if (navigationPosition == 0) {
				refreshDefinitionViews(true);
			} else {
				refreshModeViews(getPlayModeIndex(), true);
			}
		}
	}

	private void showVideoOnly() {
		setVisibility(VISIBLE);
		videoView.setVisibility(GONE);
	}

	/**
	 * Sets the pause artwork on the badge, then grows it to 1.5× while fading it out over 500 ms.
	 * hidePlayControls runs first so the animation starts from full alpha and normal scale.
	 */
	private void showPauseState() {
		hidePlayControls();
		playPauseButton.setBackgroundResource(R.drawable.btn_video_pause);
		playPauseStateButton.setBackgroundResource(R.drawable.btn_video_start_small);
		playPauseBtnLayout.animate()
				.setDuration(500)
				.alpha(0)
				.scaleX(1.5f)
				.scaleY(1.5f)
				.start();
	}

	private int getPlaybackPosition() {
		return updateProgress(videoView.getCurrentPosition());
	}

	private void showControlAutoHide() {
		showControlThenHide(5000);
	}

	private void showVideoView() {
		videoView.setVisibility(VISIBLE);
	}

	private void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

	/**
	 * The parameter shadows the field. The total label uses the cached this.duration and the
	 * current label uses the passed position.
	 */
	private void setTextViewTime(long duration) {
		totalTimeView.setText(formatTime(this.duration));
		currentTimeView.setText(formatTime(duration));
	}

	/**
	 * Configures the horizontal tab strip above the option list. Changing a tab relabels the
	 * shared slots through setWatchFile(int), and crossing the lower border (direction 2) hands
	 * focus to the list. The anim callbacks style the title of each tab. The first tab added is
	 * the definition tab (index 0), shown selected, and the second is the play-mode tab (index 1).
	 */
	private void setTvNavigationView(View definitionView) {

		this.definitionView = definitionView.findViewById(R.id.ll_definiton_1);
		navigationView.setIsHorizontal(true)
				.setBorderView(null, this.definitionView, null, null)
				.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
					@Override
					public void onPositionChange(int changViewPos, int selectPos) {
						setWatchFile(changViewPos);
					}

					@Override
					public void onPositionClick(int position) {

					}
				})
				.setOnCrossBorderCallBack(new TvTabLayout.ICrossBorderCallBack() {
					@Override
					public void onCrossBorder(int direction, int selectPos, int borderViewPos) {
						TvLogger.d("TvVideoView", "onCrossBorder direction =" + direction);
						if (direction == 2) {
							navigationFocused = false;
							focusDefinition();
						}
					}
				}).setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
			@Override
			public void resetViewFocusAnim(ViewGroup container, int selectPos, int changViewPos) {
				// resetViewFocusAnim restyles a tab losing focus: large white text if it is still
				// the selected tab, otherwise small half-white text. The indicator is hidden in
				// both cases.
				View childAt = container.getChildAt(changViewPos);
				if (childAt == null) {
					return;
				}
				ViewGroup tabView = (ViewGroup) childAt;
				TextView textView = (TextView) tabView.getChildAt(0).findViewById(R.id.tv_nav_title_item);
				ImageView indicatorView = (ImageView) tabView.getChildAt(0).findViewById(R.id.iv_indicator);
				if (selectPos == changViewPos) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
					textView.setTextColor(getResources().getColor(R.color.white));
					indicatorView.setVisibility(INVISIBLE);
				} else {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px34));
					textView.setTextColor(getResources().getColor(R.color.half_white));
					indicatorView.setVisibility(INVISIBLE);
				}
			}

			@Override
			public void setViewFocusAnim(ViewGroup container, int curPos, int selectPos) {
				View childAt = container.getChildAt(curPos);
				if (childAt == null) {
					return;
				}
				ViewGroup tabView = (ViewGroup) childAt;
				TextView textView = (TextView) tabView.getChildAt(0).findViewById(R.id.tv_nav_title_item);
				ImageView indicatorView = (ImageView) tabView.getChildAt(0).findViewById(R.id.iv_indicator);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
				textView.setTextColor(getResources().getColor(R.color.white));
				indicatorView.setVisibility(VISIBLE);
			}
		});
		View inflate = View.inflate(getContext(), R.layout.nav_title_item, null);
		TextView textView = inflate.findViewById(R.id.tv_nav_title_item);
		textView.setText("清晰度");
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
		textView.setTextColor(getResources().getColor(R.color.white));
		navigationView.addViewToLayout(inflate, true);

		View inflate2 = View.inflate(getContext(), R.layout.nav_title_item, null);
		TextView textView1 = inflate2.findViewById(R.id.tv_nav_title_item);
		textView1.setText("播放模式");
		navigationView.addViewToLayout(inflate2);
	}

	/**
	 * Relabels the three shared slots for the chosen tab. It returns early until
	 * onMaxAndSelectDefinitionConfirm or setWatchFile(ContentInfo) has created the slots. For
	 * definitions, the labels start at the best available level; for example, STANDARD shows high
	 * and low and hides the third slot.
	 */
	private void setWatchFile(int index) {
		if (definitionViews == null) {
			return;
		}
		navigationPosition= index;
		if (index == TV_NAV_HIGH) {
			if (maxDefinition == DEFINITION_HIGH) {
				definitionViews[0].setText(R.string.definition_x_high);
				definitionViews[1].setText(R.string.definition_high);
				definitionViews[2].setText(R.string.definition_low);
				definitionViews[0].setVisibility(VISIBLE);
				definitionViews[1].setVisibility(VISIBLE);
				definitionViews[2].setVisibility(VISIBLE);
			} else if (maxDefinition == DEFINITION_STANDARD) {
				definitionViews[0].setText(R.string.definition_high);
				definitionViews[1].setText(R.string.definition_low);
				definitionViews[0].setVisibility(VISIBLE);
				definitionViews[1].setVisibility(VISIBLE);
				definitionViews[2].setVisibility(GONE);
			} else {
				definitionViews[0].setText(R.string.definition_low);
				definitionViews[0].setVisibility(VISIBLE);
				definitionViews[1].setVisibility(GONE);
				definitionViews[2].setVisibility(GONE);
			}
			refreshDefinitionViews(false);
		} else if (index == TV_NAV_STANARE) {
			modeViews[0].setVisibility(VISIBLE);
			modeViews[0].setText(R.string.mode_single_ones);
			modeViews[1].setVisibility(VISIBLE);
			modeViews[1].setText(R.string.mode_list_loop);
			modeViews[2].setVisibility(VISIBLE);
			modeViews[2].setText(R.string.mode_single_loop);
			int playModeIndex = getPlayModeIndex();
			refreshModeViews(playModeIndex, false);
			setSelectMode(playModeIndex);
		}
	}

	/**
	 * Used when only one stream URL exists. It switches to the single-slot definition_1 layout and
	 * labels that slot from the tag: H → extra high, S → high, anything else → low.
	 */
	private void setWatchFile(ContentInfo info) {
		String tag = getDefinitionTag(info);
		if (!TextUtils.isEmpty(tag)) {
			definitionViews = new TextView[1];
			definitionLayout = findViewById(R.id.definition_1);
			definitionViews[0] = definitionLayout.findViewById(R.id.tv_low);
			if ("H".equals(tag)) {
				definitionViews[0].setText(R.string.definition_x_high);
			} else if ("S".equals(tag)) {
				definitionViews[0].setText(R.string.definition_high);
			} else {
				definitionViews[0].setText(R.string.definition_low);
			}
		}
	}

	/**
	 * The view lookups rely on the ids in layout_tv_video_view_new. Every other method assumes
	 * these fields are non-null after construction.
	 */
	private void initViews() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_video_view_new, this);
		videoView = v.findViewById(R.id.ijk_video_view);
		frameImage = v.findViewById(R.id.iv_frame);
		progressBar = v.findViewById(R.id.progress_sb);

		totalTimeView = v.findViewById(R.id.total_tv);
		currentTimeView = v.findViewById(R.id.current_tv);

		loadingPercentView = v.findViewById(R.id.loading_percent_tv);

		playPauseBtnLayout = v.findViewById(R.id.play_pause_btn_fl);
		playPauseButton = v.findViewById(R.id.play_pause_btn);
		playPauseText = v.findViewById(R.id.play_pause_tv);

		loadingLayout = findViewById(R.id.video_loading_ll);
		controlLayout = v.findViewById(R.id.bottom_control_ll);
		playPauseStateButton = findViewById(R.id.play_pause_state_btn);

		loadingImage = findViewById(R.id.video_loading_sdv);
		// Enables and builds the drawing cache for the loading image.
		loadingImage.setDrawingCacheEnabled(true);
		loadingImage.buildDrawingCache();
	}

	/**
	 * Clears the bar and both time labels and sets the small pause artwork after playback stops.
	 */
	private void resetProgressUi() {
		progressBar.setProgress(0);
		totalTimeView.setText("00:00");
		currentTimeView.setText("00:00");
		playPauseStateButton.setBackgroundResource(R.drawable.btn_video_pause_small);
	}

	/**
	 * In the normal, non-live branch this keeps the badge layout visible but hides its text and
	 * the loading overlay. Alpha and scale are reset so the next badge animation starts from a
	 * known state.
	 */
	private void hidePlayControls() {
		if (isLiveMode()) {
			playPauseButton.setVisibility(GONE);
			playPauseStateButton.setVisibility(GONE);
			playPauseText.setVisibility(GONE);
			playPauseBtnLayout.setVisibility(GONE);
			controlLayout.setVisibility(GONE);
		} else {
			playPauseText.setVisibility(GONE);
			playPauseBtnLayout.setVisibility(VISIBLE);
			loadingLayout.setVisibility(GONE);
		}
		playPauseBtnLayout.setAlpha(1);
		playPauseBtnLayout.setScaleX(1);
		playPauseBtnLayout.setScaleY(1);
	}

	/**
	 * Runs from message 3, 500 ms after the last onForward. Clearing dragging first lets
	 * updateProgress and the queued tick resume. The position is duration / 1000 × progress using
	 * integer math; for example, duration 125000 and progress 400 give 125 × 400 = 50000 ms.
	 */
	private void seekToProgress() {
		dragging = false;
		handler.sendEmptyMessage(2);

		int progress = progressBar.getProgress();
		long currentPosition = duration / maxProgress * progress;

		Log.e("TvVideoView", "seekTo: " + currentPosition + "    progress = " + progress);
		videoView.seekTo((int) currentPosition);
		setTextViewTime(currentPosition);
		hidePlayOrPauseBtn();
	}

	/**
	 * Shows the bar, restarts the progress tick and cancels any pending hide. A delay of 0 leaves
	 * the bar shown until something hides it; otherwise a fresh hide is scheduled.
	 */
	private void showControlThenHide(int delay) {
		showControl();
		handler.sendEmptyMessage(2);
		handler.removeMessages(1);
		if (delay != 0) {
			Message msg = handler.obtainMessage(1);
			handler.sendMessageDelayed(msg, delay);
		}
	}

	/**
	 * 毫秒转换为 00:00 或者 00:00:00 的字符串
	 */
	private String formatTime(long time) {
		// Integer division by maxProgress (1000) gives whole seconds. For example, 3725000 ms is
		// 3725 s, which formats as 01:02:05, while 65000 ms formats as 01:05.
		int totalSeconds = (int) (time / maxProgress);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format(Locale.US, "%02d:%02d", minutes, seconds);
		}
	}

	/**
	 * Freezes the current frame into frameImage, but only once the position is past 0.
	 * hideFrameImg removes it again.
	 */
	public void catchAndShowFrameImg() {
		long currentPosition = videoView.getCurrentPosition();
		if (currentPosition <= 0) {
			return;
		}
		Bitmap bitmap = videoView.obtainFrameBitmap();
		frameImage.setImageBitmap(bitmap);
		frameImage.setVisibility(VISIBLE);
	}

	/**
	 * Clears the focus background from every visible slot, used when focus moves up to the tabs.
	 */
	public void highlightDefinitionWithBg() {
		int maxSize = getMaxSize();

		for (int i = 0; i < maxSize; i++) {
			TextView def = definitionViews[i];
			def.setBackground(null);
		}
	}

	/**
	 * Gives only the slot at selectedIndex the focus background and records it as selectMode. An
	 * index outside the visible range leaves every slot plain.
	 */
	public void highlightDefinitionWithBg(int selectedIndex) {
		selectMode = selectedIndex;
		int maxSize = getMaxSize();

		for (int i = 0; i < maxSize; i++) {
			TextView def = definitionViews[i];
			if (i == selectedIndex) {
				def.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
			} else {
				def.setBackground(null);
			}
		}
	}

	private void hideControlIfShown() {
		if (controlShowing) {
			hideControlWithAnim();
		}
	}

	/**
	 * Maps the playback position onto the 0–1000 bar. BigInteger keeps position × 1000 from
	 * overflowing an int; that overflow would start past about 2147483 ms. For example, 60000 ms
	 * of 240000 ms gives 250.
	 */
	private int updateProgress(int currentPosition) {
		if (dragging) {
			return 0;
		}

		int duration = videoView.getDuration();
		if (progressBar != null) {
			if (duration > 0) {
				long pos = BigInteger.valueOf(currentPosition)
						.multiply(BigInteger.valueOf(maxProgress))
						.divide(BigInteger.valueOf(duration))
						.longValue();
				// Once the bar reaches 1000 with playback stopped, it is left full instead of
				// falling back to the player's reported position.
				if (progressBar.getProgress() == maxProgress && !videoView.isPlaying()) {
					progressBar.setProgress(maxProgress);
				} else {
					progressBar.setProgress((int) pos);
					if (durationListener != null) {
						// Reports the duration and position in seconds, because both are divided
						// by 1000.
						durationListener.onDuration(duration / maxProgress, currentPosition / maxProgress);
					}
				}
			}
		}
		// A zero duration (nothing prepared) still writes 00:00 to both labels.
		totalTimeView.setText(formatTime(duration));
		if (progressBar.getProgress() == maxProgress && !videoView.isPlaying()) {
			currentTimeView.setText(formatTime(duration));
		} else {
			currentTimeView.setText(formatTime(currentPosition));
		}
		return currentPosition;
	}

	public void stopPlayback() {
		videoView.stopPlayback();
		resetProgressUi();
	}

	/**
	 * Highlights the chosen mode slot and stores the repeat setting: 0 → no_repeat, 1 →
	 * list_repeat, 2 → one_repeat. Other indices leave the setting unchanged.
	 */
	public void changePlayMode(int index) {
		refreshModeViews(index, true);
		if (index == 0) {
			TvVideoViewBean.setCurrentRepert("no_repeat");
		} else if (index == 1) {
			TvVideoViewBean.setCurrentRepert("list_repeat");
		} else if (index == 2) {
			TvVideoViewBean.setCurrentRepert("one_repeat");
		}
	}

	/**
	 * Counts the non-empty stream URLs. Only when exactly one exists does it return that URL's tag
	 * (S, L or H) and set maxDefinition to LOW. With zero or several URLs it returns an empty
	 * string and leaves maxDefinition alone.
	 */
	private String getDefinitionTag(ContentInfo info) {
		int total = 0;
		String tag = "";
		if (!TextUtils.isEmpty(info.presentURL)) {
			total++;
			tag = "S";
		}
		if (!TextUtils.isEmpty(info.presentLURL)) {
			total++;
			tag = "L";
		}
		if (!TextUtils.isEmpty(info.presentHURL)) {
			total++;
			tag = "H";
		}
		if (total == 1) {
			maxDefinition = DEFINITION_LOW;
			return tag;
		}
		return "";
	}

	/**
	 * Puts the current-selection icon, left-aligned, on the selected definition slot and centers
	 * the rest. When rest is true, the selected slot also gets the focus background.
	 */
	private void refreshDefinitionViews(boolean rest) {
		int selectedIndex = getSelectedIndex();
		int maxSize = getMaxSize();

		for (int i = 0; i < maxSize; i++) {
			if (i == selectedIndex) {
				definitionViews[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				definitionViews[i].setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mussic_current_seclet), null, null, null);
			} else {
				definitionViews[i].setGravity(Gravity.CENTER);
				definitionViews[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}
		if (rest) {
			highlightDefinitionWithBg(selectedIndex);
		}
	}

	/**
	 * Converts selectedDefinition into a position in the visible list, which starts at
	 * maxDefinition. For example, with max STANDARD, LOW is slot 1. Combinations not listed fall
	 * back to slot 0.
	 */
	private int getSelectedIndex() {
		int selectedIndex = 0;
		int selectedDefinition = this.selectedDefinition;
		if (maxDefinition == DEFINITION_HIGH) {
			if (selectedDefinition == DEFINITION_HIGH) {
				selectedIndex = 0;
			} else if (selectedDefinition == DEFINITION_STANDARD) {
				selectedIndex = 1;
			} else if (selectedDefinition == DEFINITION_LOW) {
				selectedIndex = 2;
			}
		} else if (maxDefinition == DEFINITION_STANDARD) {
			if (selectedDefinition == DEFINITION_STANDARD) {
				selectedIndex = 0;
			} else if (selectedDefinition == DEFINITION_LOW) {
				selectedIndex = 1;
			}
		}
		return selectedIndex;
	}

	/**
	 * Marks the selected mode with the icon and, when rest is true, the focus background. Other
	 * slots are reset. It also records the index in selectMode.
	 */
	private void refreshModeViews(int selectedIndex, boolean rest) {
		for (int i = 0; i < modeViews.length; i++) {
			TextView mode = modeViews[i];
			if (i == selectedIndex) {
				if (rest) {
					mode.setBackground(getResources().getDrawable(R.drawable.top_btn_focus2));
				}
				mode.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				mode.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mussic_current_seclet), null, null, null);
			} else {
				mode.setBackground(null);
				mode.setGravity(Gravity.CENTER);
				mode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}
		setSelectMode(selectedIndex);
	}

	public int getSelectDefinition() {
		return this.selectedDefinition;
	}

	public int getSelectPosition() {
		return selectMode;
	}

	public int getTvNavigatinPosition() {
		return navigationPosition;
	}

	/**
	 * Cycles the repeat setting no_repeat → one_repeat → list_repeat → no_repeat and shows the
	 * matching icon on the last slot of definitionViews. Any other stored value is left as is.
	 */
	public void changePlayMode() {
		TextView repertIcon = definitionViews[definitionViews.length - 1];
		if ("no_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
			TvVideoViewBean.setCurrentRepert("one_repeat");
			repertIcon.setBackground(getResources().getDrawable(R.drawable.icon_one_repeat_focus));
		} else if ("one_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
			TvVideoViewBean.setCurrentRepert("list_repeat");
			repertIcon.setBackground(getResources().getDrawable(R.drawable.icon_list_repeat_focus));
		} else if ("list_repeat".equals(TvVideoViewBean.getCurrentRepert())) {
			TvVideoViewBean.setCurrentRepert("no_repeat");
			repertIcon.setBackground(getResources().getDrawable(R.drawable.icon_no_repeat_focus));
		}
	}

	private void loadImageRes(SimpleDraweeView imageView, int resId) {
		Uri uri = new Uri.Builder()
				.scheme("res")
				.path(String.valueOf(resId))
				.build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setAutoPlayAnimations(true)
				.setOldController(imageView.getController())
				.build();
		imageView.setController(controller);
	}

	/**
	 * True when the bar is full, which updateProgress and onCompletion produce at the end of
	 * playback.
	 */
	public boolean isPlayComplete() {
		return progressBar.getMax() == progressBar.getProgress();
	}

	public boolean getUsingMediaCodec() {
		return videoView.getUsingMediaCodec();
	}

	/**
	 * Moves focus up to the tab strip and clears every slot background. It does nothing before the
	 * tabs exist.
	 */
	public void setTvNavigationViewFocus() {
		if (navigationView != null) {
			navigationFocused = true;
			ViewUtils.setViewFocus(navigationView.getTvTabLayout(), true);
			highlightDefinitionWithBg();
		}
	}

	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	public void hideDefinition() {
		definitionLayout.setAlpha(0);
		definitionLayout.setVisibility(GONE);
		definitionShowing = false;
	}

	/**
	 * Starts a 500 ms fade-out and marks the panel as hidden so showControl works again.
	 */
	public void hideDefinitionWithAnim() {
		definitionLayout.setAlpha(1);
		definitionLayout.animate().setDuration(500).alpha(0).start();
		definitionLayout.setVisibility(GONE);
		definitionShowing = false;
	}

	public void hideControl() {
		controlShowing = false;
		controlLayout.setAlpha(0);
	}

	public void hideControlWithAnim() {
		controlShowing = false;
		controlLayout.setAlpha(1);
		controlLayout.animate().setDuration(500).alpha(0).start();
	}

	public void hidePlayBtn() {
		playPauseBtnLayout.setVisibility(GONE);
	}

	/**
	 * Makes the video surface visible and hides the badge. Alpha and scale are reset to normal.
	 */
	public void hidePlayOrPauseBtn() {
		showVideoView();
		playPauseText.setVisibility(GONE);
		playPauseBtnLayout.setVisibility(GONE);
		playPauseBtnLayout.setAlpha(1);
		playPauseBtnLayout.setScaleX(1);
		playPauseBtnLayout.setScaleY(1);
	}

	public void setLoadingPercent(int percent) {
		loadingPercentView.setText(percent + "%");
	}

	public void prepare() {
		videoView.prepare();
	}

	/**
	 * Records the bar position only while playing. seekToPrev later resumes from it once.
	 */
	public void saveProgress() {
		if (videoView.isPlaying()) {
			savedProgress = progressBar.getProgress();
		}
	}

	/**
	 * Pending messages are dropped first so no tick or delayed seek touches the player after it is
	 * released.
	 */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		videoView.stopPlayback();
		videoView.release(true);
		videoView.stopBackgroundPlay();
	}

	public void showDefinition() {
		definitionShowing = true;
		refreshDefinitionViews(true);
		definitionLayout.setVisibility(VISIBLE);
		definitionLayout.setAlpha(1);
	}

	/**
	 * Opens the option panel for the current tab. It relabels the slots, takes focus off the tabs,
	 * styles the current tab's title as selected with the indicator hidden, then fades the panel
	 * in over 500 ms. It returns early if the tabs or the current tab's view are missing or not a
	 * LinearLayout.
	 */
	public void showDefinitionWithAnim() {
		if (navigationView == null) {
			return;
		}
		navigationFocused = false;
		setWatchFile(navigationPosition);
		ViewUtils.setViewFocus(navigationView.getTvTabLayout(), false);

		View childAt = null;
		if (navigationPosition == TV_NAV_HIGH) {
			if (navigationView.getTvTabLayout() == null ||
					navigationView.getTvTabLayout().getChildAt(0) == null) {
				return;
			}
			childAt = navigationView.getTvTabLayout().getChildAt(0);
		} else {
			if (navigationView.getTvTabLayout() == null ||
					navigationView.getTvTabLayout().getChildAt(1) == null) {
				return;
			}
			childAt = navigationView.getTvTabLayout().getChildAt(1);
		}
		if (childAt == null || !(childAt instanceof LinearLayout)) {
			return;
		}
		ViewGroup tabView = (ViewGroup) childAt;
		TextView textView = tabView.getChildAt(0).findViewById(R.id.tv_nav_title_item);
		ImageView indicatorView = tabView.getChildAt(0).findViewById(R.id.iv_indicator);
		indicatorView.setVisibility(INVISIBLE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px45));
		textView.setTextColor(getResources().getColor(R.color.white));

		if (definitionView != null) {
			ViewUtils.setViewFocus(definitionView, true);
		}
		definitionShowing = true;
		navigationFocused = false;
		focusDefinition();
		definitionLayout.setVisibility(VISIBLE);
		definitionLayout.setAlpha(0);
		definitionLayout.animate().setDuration(500).alpha(1).start();
	}

	/**
	 * Returns early while the definition panel is open, so the control bar stays hidden behind it.
	 */
	public void showControl() {
		if (definitionShowing) {
			return;
		}

		controlShowing = true;
		controlLayout.setAlpha(1);
	}

	public void selectDefinition(int current) {
		selectedDefinition = current;
	}

	public void showControlWithAnim() {
		if (definitionShowing) {
			return;
		}

		controlShowing = true;
		controlLayout.setAlpha(0);
		controlLayout.animate().setDuration(500).alpha(1).start();
	}

	/**
	 * An empty path, or any exception from the player, gives false. Only a call that completes
	 * returns true.
	 */
	public boolean setVideoPath(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		TvLogger.e("tvlog", filePath);
		try {
			videoView.setVideoPath(filePath);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	//显示播放或暂停按钮
	public void showPlayOrPauseBtn() {
		showVideoOnly();
		playPauseBtnLayout.setVisibility(VISIBLE);
		playPauseBtnLayout.setAlpha(1);
		playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
		playPauseText.setText(getContext().getString(R.string.start));//改变文字，提示点击文字“开始”即可播放/暂停
	}

	//硬件加速
	public void setUsingMediaCodec(boolean b) {
		videoView.setUsingMediaCodec(b);
	}

	//显示视频加载界面
	public void showVideoLoading() {
		// Runs only when the overlay is not already visible, so repeated calls while loading do
		// nothing.
		if (loadingLayout.getVisibility() != VISIBLE) {
			TextView definitionTip = (TextView) loadingLayout.findViewById(R.id.tv_definition_tip);

			//再次显示loading时隐藏画质提示并设置padding
			if (loadingShown) {
				definitionTip.setVisibility(GONE);
				loadingLayout.setPadding(80, 80, 80, 80);
			}
			loadingShown = true;
			loadingLayout.setVisibility(VISIBLE);

			// loadingTipHidden, set through showVideoLoading(boolean), decides the tip's final
			// visibility.
			if (!loadingTipHidden) {
				definitionTip.setVisibility(VISIBLE);
			} else {
				definitionTip.setVisibility(GONE);
			}
			loadImageRes(loadingImage, R.drawable.img_loading_caiyun);
			if (isLiveMode()) {
				loadingLayout.setVisibility(GONE);// 直播模式不显示loading
			}
			// Clears and hides the percent text. getLoadingPercent then reads 0 until
			// setLoadingPercent runs.
			loadingPercentView.setText("");
			loadingPercentView.setVisibility(GONE);
		}
	}

	/**
	 * 直播模式
	 */
	private boolean isLiveMode() {
		return false;
	}

	// 清除视频播放界面焦点
	public void clearVideoFocus() {
		if (videoView != null) {
			videoView.setFocusable(false);
			videoView.setFocusableInTouchMode(false);
			videoView.clearFocus();
		}

	}

	//显示视频加载界面，可隐藏画质提示
	public void showVideoLoading(boolean hide) {
		loadingTipHidden = hide;
		showVideoLoading();
	}

	public void hideVideoLoading() {
		if (loadingLayout.getVisibility() != GONE) {
			loadingLayout.setVisibility(GONE);
		}
		hideFrameImg();
	}

	/**
	 * Passing the full duration fills the bar to 1000. A delay of 0 keeps the control bar up, and
	 * the start badge invites a replay.
	 */
	public void onCompletion() {
		updateProgress(videoView.getDuration());
		hideDefinition();
		showControlThenHide(0);
		showStartState();
	}

	public void hideFrameImg() {
		if (frameImage.getVisibility() == VISIBLE) {
			frameImage.setImageDrawable(null);
			frameImage.setVisibility(GONE);
		}
	}

	/**
	 * Builds the three-slot definition panel. definitionViews and modeViews hold the same three
	 * TextViews, so each tab change relabels them. The navigation view is looked up only once, and
	 * its tabs are configured 500 ms later through setTvNavigationView.
	 */
	public void onMaxAndSelectDefinitionConfirm(int maxDefinition, int selectDef, ContentInfo rsp) {
		this.maxDefinition = maxDefinition;
		selectedDefinition = selectDef;
		definitionViews = new TextView[3];
		modeViews = new TextView[3];
		definitionLayout = findViewById(R.id.definition_3);
		definitionViews[0] = definitionLayout.findViewById(R.id.tv_x_high);
		definitionViews[1] = definitionLayout.findViewById(R.id.tv_high);
		definitionViews[2] = definitionLayout.findViewById(R.id.tv_low);
		modeViews[0] = definitionLayout.findViewById(R.id.tv_x_high);
		modeViews[1] = definitionLayout.findViewById(R.id.tv_high);
		modeViews[2] = definitionLayout.findViewById(R.id.tv_low);
		if (maxDefinition == DEFINITION_HIGH) {
			definitionViews[0].setVisibility(VISIBLE);
			definitionViews[1].setVisibility(VISIBLE);
			definitionViews[2].setVisibility(VISIBLE);

		} else if (maxDefinition == DEFINITION_STANDARD) {
			definitionViews[0].setText(R.string.definition_high);
			definitionViews[1].setText(R.string.definition_low);
			definitionViews[0].setVisibility(VISIBLE);
			definitionViews[1].setVisibility(VISIBLE);
			definitionViews[2].setVisibility(GONE);
		} else {
			definitionViews[0].setText(R.string.definition_low);
			definitionViews[0].setVisibility(VISIBLE);
			definitionViews[1].setVisibility(GONE);
			definitionViews[2].setVisibility(GONE);
		}
		if (navigationView == null) {
			navigationView = findViewById(R.id.tv_navigation_view);
			navigationView.postDelayed(new Runnable() {
				@Override
				public void run() {
					setTvNavigationView(definitionLayout);
				}
			}, 500);
		}
	}

	/**
	 * Caches the player's duration for the seek math in seekToProgress, onForward and seekToPrev.
	 * Until this runs, duration is 0 and every computed seek position is 0.
	 */
	public void initVideoView() {
		duration = videoView.getDuration();
		progressBar.setMax(maxProgress);
		setTextViewTime(videoView.getCurrentPosition());
	}


	/**
	 * Strips the % sign and parses the rest. Empty or non-numeric text throws inside the try and
	 * yields 0.
	 */
	public int getLoadingPercent() {
		try {
			String text = loadingPercentView.getText().toString().replace("%", "");
			return Integer.valueOf(text);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		videoView.setOnPreparedListener(l);
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		videoView.setOnCompletionListener(l);
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		videoView.setOnErrorListener(l);
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
		videoView.setOnInfoListener(l);
	}

	public void setOnBufferPercentListener(IMediaPlayer.OnBufferPercentUpdateListener l) {
		videoView.setOnBufferPercentListener(l);
	}

	public void setOnDurationListener(OnDurationListener l) {
		durationListener = l;
	}

	public void resetRender() {
		videoView.initRenders();
	}

	public boolean isDefinitionShowing() {
		return definitionShowing;
	}

	/**
	 * On the mode tab this returns 0, which equals DEFINITION_HIGH, so callers see the full
	 * three-entry list.
	 */
	public int getMaxDefinition() {
		if (navigationPosition == TV_NAV_HIGH) {
			return maxDefinition;
		} else {
			return 0;
		}
	}

	public int getCurrentState() {
		return videoView.getCurrentState();
	}

	public int getProgress() {
		return progressBar.getProgress();
	}

	public void setCurrentProgress(int currentProgress) {
		progressBar.setProgress(currentProgress);
	}

	public void setOnVideoLoadingListener(OnVideoPlayingListener l) {
		playingListener = l;
	}

	public boolean isDragging() {
		return dragging;
	}

	/**
	 * Each press moves the bar 50 of 1000 units, which is 5%. Setting dragging stops the tick from
	 * overwriting the preview. Earlier seek and hide messages are cancelled and message 3 is
	 * re-armed for 500 ms, so a run of presses ends in one seek at the final bar position.
	 */
	public void onForward(boolean forward) {
		showControlAutoHide();

		hidePlayControls();

		dragging = true;
		handler.removeMessages(1);
		handler.removeMessages(3);
		handler.sendEmptyMessageDelayed(3, 500);

		int progress = progressBar.getProgress();
		progress = forward ? progress + 50 : progress - 50;
		// The position comes from the unclamped progress, and each value is then clamped
		// separately. For example, with duration 200000, progress 980 + 50 = 1030 gives 206000 ms,
		// which becomes 1000 and 200000.
		long currentPosition = duration / maxProgress * progress;
		progress = forward ? Math.min(maxProgress, progress) : Math.max(0, progress);
		currentPosition = forward ? Math.min(duration, currentPosition) : Math.max(0, currentPosition);

		if (forward) {
			playPauseButton.setBackgroundResource(R.drawable.btn_video_forward);
			playPauseText.setText(getContext().getString(R.string.forward));
		} else {
			playPauseButton.setBackgroundResource(R.drawable.btn_video_backward);
			playPauseText.setText(getContext().getString(R.string.backward));
		}

		setCurrentProgress(progress);
		setTextViewTime(currentPosition);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Center or Enter pauses while playing, or resumes from paused or completed. Presses
		// during a drag are ignored. At the end of playback it resets the bar to 0 and starts
		// again.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (!isPlayComplete() && videoView.getDuration() != videoView.getCurrentPosition()) {
				if (dragging) {
					return false;
				}
				if (videoView.isPlaying()) {
					onPause();
				} else if (videoView.getCurrentState() == IjkVideoView.STATE_PAUSED || videoView.getCurrentState() == IjkVideoView.STATE_PLAYBACK_COMPLETED) {
					onStart(true);
				}
				return false;
			}
			// 播放结束后从头开始播放
			setCurrentProgress(0);
			onStart(true);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// && binds tighter than ||, so Left always steps back, while Right steps forward only
			// mid-playback and not at the end. Both keys return false either way.
			if (!isPlayComplete() && videoView.isInPlaybackState()
					&& videoView.getDuration() != videoView.getCurrentPosition()
					|| keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
				onForward(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
				return false;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		videoView.pause();
		showControlThenHide(0);
		showPauseState();
	}

	/**
	 * Starts the player, shows the bar with a five-second auto-hide and swaps in the playing
	 * artwork. fromPauseButton chooses between an animated and an instant hide of the badge.
	 */
	public void onStart(boolean fromPauseButton) {
		videoView.start();
		if (!isLiveMode()) {
			showControlAutoHide();
		}
		setPlayState(fromPauseButton);
	}

	/**
	 * Resumes at savedProgress using the same duration / 1000 × progress math, then clears it, so
	 * the restore happens only once. It returns false when nothing was saved.
	 */
	public boolean seekToPrev() {
		if (savedProgress > 0) {
			long currPosition = duration / maxProgress * savedProgress;
			setCurrentProgress(savedProgress);
			setTextViewTime(currPosition);
			showControlAutoHide();
			videoView.seekTo((int) currPosition);
			videoView.start();
			savedProgress = 0;
			return true;
		}
		return false;
	}

	public void setPlayState(boolean fromPauseButton) {
		hidePlayControls();
		playPauseButton.setBackgroundResource(R.drawable.btn_video_start);
		playPauseStateButton.setBackgroundResource(R.drawable.btn_video_pause_small);
		if (fromPauseButton) {
			playPauseBtnLayout.animate()
					.setDuration(500)
					.alpha(0)
					.scaleX(1.5f)
					.scaleY(1.5f)
					.start();
		} else {
			playPauseBtnLayout.setAlpha(0);
		}
	}

	/**
	 * Receives the total and current time in seconds from updateProgress.
	 */
	public interface OnDurationListener {
		void onDuration(int duration, int progress);
	}

}
