/*
 * Builds the app's dialogs and toasts. The three dialog factories return a Dialog that is not yet
 * shown, so callers must call show(). createConfirmDialog and createTipsDialog inflate and wire
 * their views at once, while createLoadMoreDialog wires its buttons only in onCreate, on first
 * show. Toasts reuse two static Toast instances, so a new message replaces the text of the current
 * one instead of queuing another. showNormal and both showToast overloads share normalToast, so
 * the CENTER gravity set by showToast stays in effect for later showNormal calls.
 */
package com.chinamobile.caiyun.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.ui.component.anim.ScaleTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShowUtil {
	/**
	 * Created on the first showNormal or showToast call and reused afterwards; it keeps the
	 * Context passed on that first call.
	 */
	private static Toast normalToast;

	/**
	 * Created on the first showHalfTrans call; every later call swaps a newly inflated view into
	 * it.
	 */
	private static Toast customToast;
	
	/**
	 只有一个button，或者没有点击事件的提示框
	 */
	public static Dialog createConfirmDialog(Context context, String msg, String btnStr,
								   View.OnClickListener onClickListener) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the layout params on the root element are not applied;
		// the dialog style and window decide the size.
		View v = inflater.inflate(R.layout.dialog_confirm_caiyun, null); // 得到加载view
		TextView tv = (TextView) v.findViewById(R.id.tv_tip);
		Button btn = (Button) v.findViewById(R.id.btn_confirm);

		tv.setText(msg);
		btn.setText(btnStr);
		// Nothing here dismisses the dialog on click, so the listener has to dismiss it if the
		// dialog should close.
		btn.setOnClickListener(onClickListener);
		dialog.setContentView(v);
		return dialog;
	}


	/**
	 * The anonymous Dialog looks up its views only in onCreate, which runs on the first show. Both
	 * buttons call the listener without a null check, so listener must not be null.
	 */
	public static Dialog createLoadMoreDialog(Context context, final TipsClickListener listener) {
		return new Dialog(context, R.style.loading_dialog) {
			// Kept as a field, not a local, so that show() can focus it once onCreate has assigned
			// it.
			ScaleTextView btnOk;
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.dialog_load_more_error);
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dialog_view);
				TextView tv = (TextView) findViewById(R.id.tipTextView);
				btnOk = (ScaleTextView) findViewById(R.id.btn_ok);
				ScaleTextView btnCancel = (ScaleTextView) findViewById(R.id.btn_cancel);

				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						listener.onOk();
						dismiss();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						listener.onCancel();
						dismiss();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				// Not cancelable, so the back key and outside touches do not close it; only the
				// two buttons dismiss it.
				setCancelable(false);
				getWindow().setBackgroundDrawableResource(R.drawable.shap_black);
			}

			@Override
			public void show(){
                // super.show() must run first: on the first call it triggers onCreate, which
                // assigns btnOk, and requesting focus before that would dereference null.
                super.show();
				btnOk.requestFocus();
			};
		};
	}

	/**
	 * The frame animation starts when the dialog is built, before it is shown. The drawable on
	 * R.id.img must be an AnimationDrawable or the cast throws.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_processing, null); // 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tvMsg = (TextView) v.findViewById(R.id.tipTextView);
		AnimationDrawable drawable = (AnimationDrawable) spaceshipImage
				.getDrawable();
		drawable.start();
		tvMsg.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);

		// The dialog_view layout fills the whole window, and the half-transparent background
		// covers the rest of the screen.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)); // 设置布局
		loadingDialog.getWindow().setBackgroundDrawableResource(R.drawable.shap_half_transparent);// 半透明
		return loadingDialog;
	}

	/**
	 * 自定义通用提示框
	 */
	public static Dialog createTipsDialog(Context context, String text,  TipsClickListener clickListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_caiyun_tips, null); // 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

		TextView tv = (TextView) v.findViewById(R.id.tipTextView);
		TextView btnOk = (ScaleTextView) v.findViewById(R.id.btn_ok);
		TextView btnCancel = (ScaleTextView) v.findViewById(R.id.btn_cancel);
		
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Final alias so the anonymous key listeners can capture the dialog and dismiss it.
		final Dialog dialog = loadingDialog;
		
		// Only key events are handled here: DPAD_CENTER or ENTER on key-up. No OnClickListener is
		// set in this method. With a null clickListener the event is not consumed and the dialog
		// stays open. Key-down returns false, so only the release acts.
		btnOk.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (clickListener != null) {
							clickListener.onOk();
							dialog.dismiss();
							return true;
						}
					}
				}
				return false;
			}
		});
		
		btnCancel.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (clickListener != null) {
							clickListener.onCancel();
							dialog.dismiss();
							return true;
						}
					}
				}
				return false;
			}
		});
		tv.setText(text);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)); // 设置布局
		loadingDialog.getWindow().setBackgroundDrawableResource(R.drawable.shap_half_transparent);// 半透明
		return loadingDialog;
	}
	
	/**
	 * Each call inflates a fresh layout into the shared toast. FILL_HORIZONTAL stretches it across
	 * the screen width.
	 */
	public static void showHalfTrans(Context context, String text) {
		if (customToast == null) {
			customToast = new Toast(context);
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) v.findViewById(R.id.content);
		tv.setText(text);
		customToast.setView(v);
		customToast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
		customToast.show();
	}

	/**
	 * 普通toast
	 */
	public static void showNormal(Context context, String text) {
		if (normalToast == null) {
			// Created with empty text and updated by setText, so a single instance serves every
			// message.
			normalToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		normalToast.setText(text);
		normalToast.show();
	}
	
	public static void showToast(Context context, String text) {
		if (normalToast == null) {
			normalToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		normalToast.setText(text);
		normalToast.setGravity(Gravity.CENTER, 0, 0);
		normalToast.show();
	}

	/**
	 * Resolves the string resource and delegates, so this overload also centers the shared toast.
	 */
	public static void showToast(Context context, @StringRes int resId){
		showToast(context, context.getString(resId));
	}


	/**
	 * 自定义通用提示框点击回调
	 */
	public interface TipsClickListener {
		public void onOk();
		public void onCancel();
	}

    /**
     * Both callbacks receive the Dialog, so the implementer decides when it closes.
     */
    public interface ImgTipsClickListener {
        public void onLeftClick(Dialog dialog);
        public void onRightClick(Dialog dialog);
    }
	
}
