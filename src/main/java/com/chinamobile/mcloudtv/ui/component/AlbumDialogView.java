/*
 * Shows a full-screen two-button dialog with one line of content text. A constructor inflates the
 * layout, registers this class as the click listener of both buttons, adds focus scaling
 * animations, then creates the dialog sized to the display and sets the text. Clicks are routed by
 * view id to the OnItemClickListenter set by the caller, and each click is then reported to the
 * SensorsData tracking helper.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlbumDialogView implements View.OnClickListener {

	private Context context;

	private Dialog dialog;

	private View contentView;

	private TextView contentTv;

	private View leftBtn;

	private View rightBtn;

	private TextView leftBtnTv;

	private TextView rightBtnTv;

	private Animation smallAnim;

	private Animation bigAnim;

	/**
	 * Set through setOnItemClickListenter before a button can be clicked, because onClick calls it
	 * directly.
	 */
	private OnItemClickListenter itemClickListener;

	public AlbumDialogView(Context context) {
		this.context = context;
		initViews();
		// The one-argument form shows no content text, since setContent is private and runs only
		// here.
		createDialog("");
	}

	public AlbumDialogView(Context context, String content) {
		this.context = context;
		initViews();
		createDialog(content);
	}

	/**
	 * 关闭Dialog
	 */
	public void hideDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 *
	 * @param bool
	 *            是否可以点击back键去除dialog
	 */
	public void isCancelable(boolean bool) {
		if (dialog != null) {
			dialog.setCancelable(bool);
		}
	}

	/**
	 * Dialog是否正在展示
	 */
	public boolean isShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Only the two button ids reach the listener; any other view is only passed to tracking.
		switch (v.getId()) {
		case R.id.album_dialog_leftbtn:
			itemClickListener.onLeftItemClick(v);
			break;
		case R.id.album_dialog_rightbtn:
			itemClickListener.onRightItemClick(v);
			break;
		default:
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 更换按钮文本
	 * @param leftText 左侧按钮文本
	 * @param rightText 右侧按钮文本
	 */
	public void resetBtnText(String leftText, String rightText) {
		leftBtnTv.setText(leftText);
		rightBtnTv.setText(rightText);
	}

	public void setDismissListener(DialogInterface.OnDismissListener listener) {
		if (dialog != null) {
			dialog.setOnDismissListener(listener);
		}
	}

	public void setOnItemClickListenter(OnItemClickListenter listener) {
		this.itemClickListener = listener;
	}

	/**
	 * 是否只显示左侧按钮
	 */
	public void setSingleBtn(boolean isShowLeft) {
		// Passing false leaves the right button as it is; it does not make a hidden button visible
		// again.
		if (isShowLeft) {
			rightBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开Dialog
	 */
	public void showDialog() {
		if (dialog != null && !dialog.isShowing()) {
			// contentView takes focus before the dialog shows. Afterwards the layout is measured
			// with unspecified specs, so it gets its natural size.
			contentView.requestFocus();
			dialog.show();
			measureView();
		}
	}

	/**
	 * 测量布局
	 */
	private void measureView() {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		contentView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_album_dialog_view, null);
		contentTv = (TextView) contentView
				.findViewById(R.id.album_dialog_content);
		leftBtn = contentView.findViewById(R.id.album_dialog_leftbtn);
		rightBtn = contentView.findViewById(R.id.album_dialog_rightbtn);
		leftBtnTv = (TextView) contentView
				.findViewById(R.id.album_dialog_leftbtn_txt);
		rightBtnTv = (TextView) contentView
				.findViewById(R.id.album_dialog_rightbtn_txt);

		// Only the left button is made focusable here, including in touch mode; the right button
		// gets no such calls.
		leftBtn.setFocusable(true);
		leftBtn.setFocusableInTouchMode(true);
		leftBtn.setOnClickListener(this);
		leftBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					leftBtnTv.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					leftBtnTv.setTextColor(context.getResources().getColor(R.color.white));
				}
				animateFocus(leftBtn, hasFocus);
			}
		});

		rightBtn.setOnClickListener(this);
		rightBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rightBtnTv.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					rightBtnTv.setTextColor(context.getResources().getColor(R.color.white));
				}
				animateFocus(rightBtn, hasFocus);
			}
		});
	}

	private void setContent(String content) {
		contentTv.setText(content);
		TvLogger.d(contentView.getWidth());
	}

	/**
	 * The shrink animation is loaded on first use and then reused for both buttons; bigAnim works
	 * the same way.
	 */
	private void scaleDown(View view) {
		if (smallAnim == null) {
			smallAnim = AnimationUtils.loadAnimation(context,
					R.anim.anim_scale_small);
		}
		view.startAnimation(smallAnim);
	}

	private void createDialog(String content) {
		dialog = new Dialog(context, R.style.album_dialog);
		dialog.setContentView(contentView);

		// The window attributes take the display's full width and height, so the dialog covers the
		// screen.
		WindowManager wm = dialog.getWindow().getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = display.getWidth();
		layoutParams.height = display.getHeight();
		dialog.getWindow().setAttributes(layoutParams);
		setContent(content);
	}

	/**
	 * Gaining focus plays the enlarge animation and losing focus plays the shrink one.
	 */
	private void animateFocus(View view, boolean hasFocus) {
		if (!hasFocus) {
			scaleDown(view);
		}else {
			scaleUp(view);
		}
	}

	private void scaleUp(View view) {
		if (bigAnim == null) {
			bigAnim = AnimationUtils
					.loadAnimation(context, R.anim.anim_scale_big);
		}
		view.startAnimation(bigAnim);
	}

	/**
	 * Each callback receives the button view that was clicked.
	 */
	public interface OnItemClickListenter {
		void onLeftItemClick(View v);

		void onRightItemClick(View v);
	}

}
