/*
 * Shows a menu of up to four text entries, play, upload, filter and member, inside a Dialog, and
 * lets the host attach click listeners and a key callback. Each constructor first inflates the
 * entries in initViews and then builds the dialog around them. The viewType and upload
 * constructors then hide entries and, in most cases, relink the focus chain to pass over the
 * hidden ones. Each entry scales to 1.1 over 200 ms while focused and back to 1 when focus leaves.
 * showMenu opens the dialog and focuses upload or play; hideMenu dismisses it.
 */
package com.chinamobile.caiyun.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.utils.ViewUtils;

public class AlbumDetailMenuView {
	private View menuView;

	private Context context;

	private TextView playTv;

	private TextView uploadTv;

	private TextView memberTv;

	private TextView filterTv;

	private Dialog dialog;

	/**
	 * Receives every key the dialog sees; it may stay null, in which case keys are simply not
	 * forwarded.
	 */
	private AlbumPhotoMenuView.OnKeyCallBack onKeyCallBack;

	private View focusView;

    public interface OnKeyCallBack{
		void onKey(DialogInterface dialog, int keyCode, KeyEvent event);
	}

	public AlbumDetailMenuView(Context context) {
		this.context = context;
		initViews();
		createDialog();
	}

	private void initViews() {
		menuView = LayoutInflater.from(context).inflate(
		        R.layout.layout_album_detail_menu_view, null);
		playTv = (TextView) menuView.findViewById(R.id.album_detail_menu_paly_tv);
		uploadTv = (TextView) menuView.findViewById(R.id.album_detail_menu_upload_tv);
		memberTv = (TextView) menuView.findViewById(R.id.album_detail_menu_member_tv);
		filterTv = (TextView) menuView.findViewById(R.id.album_detail_menu_filter_tv);

		// All four entries get the same focus animation: any running view animation is cleared
		// first, then a property animation scales to 1.1 on focus and back to 1 on blur.
		playTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {


			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(v.getAnimation() != null) {
						v.clearAnimation();
					}

					v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
				} else {
					if(v.getAnimation() != null) {
						v.clearAnimation();
					}

					v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
				}
			}
		});

		uploadTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {


			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(v.getAnimation() != null) {
						v.clearAnimation();
					}

					v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
				} else {
					if(v.getAnimation() != null) {
						v.clearAnimation();
					}

					v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
				}
			}
		});
		filterTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {


			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(v.getAnimation() != null) {
						v.clearAnimation();
					}

					v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
				} else {
					if(v.getAnimation() != null) {
						v.clearAnimation();
					}

					v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
				}
			}
		});
		memberTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {


			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(v.getAnimation() != null) {
						v.clearAnimation();
					}

					v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
				} else {
					if(v.getAnimation() != null) {
						v.clearAnimation();
					}

					v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
				}
			}
		});
		// Links the entries in the order play, upload, filter, member: the second slot names the
		// previous entry and the fourth the next, with null at the ends.
		ViewUtils.viewFocusControl(playTv, new View[]{null, null, null, uploadTv});
		ViewUtils.viewFocusControl(uploadTv, new View[]{null, playTv, null, filterTv});
		ViewUtils.viewFocusControl(filterTv, new View[]{null, uploadTv, null, memberTv});
		ViewUtils.viewFocusControl(memberTv, new View[]{null, filterTv, null, null});
	}

	/**
	 * Chain for the layout where only play and member remain.
	 */
	private void applyTwoItemFocus() {
		ViewUtils.viewFocusControl(playTv, new View[]{null, null, null, memberTv});
		ViewUtils.viewFocusControl(memberTv, new View[]{null, playTv, null, null});
	}

	/**
	 * Chain with filter hidden: play, upload, member; applyCompactFocus builds the same links.
	 */
	private void applyFocusWithoutFilter() {
		ViewUtils.viewFocusControl(playTv, new View[]{null, null, null, uploadTv});
		ViewUtils.viewFocusControl(uploadTv, new View[]{null, playTv, null, memberTv});
		ViewUtils.viewFocusControl(memberTv, new View[]{null, uploadTv, null, null});
	}

	/**
	 * Same four-entry chain that initViews sets up, used to restore it after filter was hidden.
	 */
	private void applyFullFocus() {
		ViewUtils.viewFocusControl(playTv, new View[]{null, null, null, uploadTv});
		ViewUtils.viewFocusControl(uploadTv, new View[]{null, playTv, null, filterTv});
		ViewUtils.viewFocusControl(filterTv, new View[]{null, uploadTv, null, memberTv});
		ViewUtils.viewFocusControl(memberTv, new View[]{null, filterTv, null, null});
	}

	/**
	 * Chain with upload hidden: play, filter, member.
	 */
	private void applyFocusWithoutUpload() {
		ViewUtils.viewFocusControl(playTv, new View[]{null, null, null, filterTv});
		ViewUtils.viewFocusControl(filterTv, new View[]{null, playTv, null, memberTv});
		ViewUtils.viewFocusControl(memberTv, new View[]{null, filterTv, null, null});
	}

	private void applyCompactFocus() {
		ViewUtils.viewFocusControl(playTv, new View[]{null, null, null, uploadTv});
		ViewUtils.viewFocusControl(uploadTv, new View[]{null, playTv, null, memberTv});
		ViewUtils.viewFocusControl(memberTv, new View[]{null, uploadTv, null, null});
	}

	public void hideMenu() {
		if (dialog == null) {
			return;
		}
		if (isShowing()) {
			dialog.dismiss();
		}

	}

	public boolean isShowing() {
		// Every constructor creates dialog, so it is non-null once construction finishes.
		boolean isShow = dialog.isShowing();
		return isShow;
	}

	/**
	 * Hiding filter relinks the other three entries. Showing it restores the full four-entry
	 * chain, which also overrides any filter hiding or relinking a constructor did.
	 */
	public void setMenuParent(boolean isParent) {
		if (isParent) {
			filterTv.setVisibility(View.GONE);
			applyFocusWithoutFilter();
		} else {
			filterTv.setVisibility(View.VISIBLE);
			applyFullFocus();
		}
	}

	public void setOnFilterListener(View.OnClickListener listener) {
		filterTv.setOnClickListener(listener);
	}

	public void setOnKeyCallBack(AlbumPhotoMenuView.OnKeyCallBack onKeyCallBack) {
		this.onKeyCallBack = onKeyCallBack;
	}

	public void setOnMemberListener(View.OnClickListener listener) {
		memberTv.setOnClickListener(listener);
	}

	public void setOnPlayListener(View.OnClickListener listener) {
		playTv.setOnClickListener(listener);
	}

	public void setOnUploadPhotoListener(View.OnClickListener listener) {
		uploadTv.setOnClickListener(listener);
	}

	public void setPlayTv(String name) {
		if (playTv != null) {
			playTv.setText(name);
		}
	}

	public void showMenu() {
		// Focus goes to focusView when a constructor set one, else to play. It moves only when the
		// dialog actually opens, so calling this on an open menu leaves focus alone.
		View alterView = playTv;
		if (focusView != null) {
			alterView = focusView;
		}
		if (dialog == null) {
			return;
		}
		if (!isShowing()) {
			dialog.show();
			ViewUtils.setViewFocus(alterView, true);
		}

	}

	private void createDialog() {
		// menuView must already exist here, which is why every constructor runs initViews first.
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(menuView);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
			        KeyEvent event) {
				if (onKeyCallBack != null) {
					onKeyCallBack.onKey(dialog, keyCode, event);
				}
				// Returning false leaves the key unconsumed, so the dialog still handles it
				// normally, for example closing on back.
				return false;
			}
		});
	}
	/**
	 * viewType 1 keeps only play, 2 keeps play and member, 3 hides upload and 4 hides filter. Any
	 * other value keeps all four entries with the chain from initViews.
	 */
	public AlbumDetailMenuView(Context context, int viewType) {
		this.context = context;
		initViews();
		createDialog();
		if (1 == viewType) {
			memberTv.setVisibility(View.GONE);
			filterTv.setVisibility(View.GONE);
			uploadTv.setVisibility(View.GONE);
		} else if (2 == viewType) {
			uploadTv.setVisibility(View.GONE);
			filterTv.setVisibility(View.GONE);
			applyTwoItemFocus();
		} else if (3 == viewType) {
			uploadTv.setVisibility(View.GONE);
			applyFocusWithoutUpload();
		} else if (4 == viewType) {
			filterTv.setVisibility(View.GONE);
			applyCompactFocus();
		}
	}
	public AlbumDetailMenuView(Context context, boolean focusOnUpload) {
		this.context = context;
		initViews();
		createDialog();
		if (focusOnUpload) {
			playTv.setVisibility(View.GONE);
			memberTv.setVisibility(View.GONE);
			filterTv.setVisibility(View.GONE);
		}
		// Set regardless of focusOnUpload, so showMenu starts on upload for every menu built by
		// this constructor.
		focusView = uploadTv;
	}
}
