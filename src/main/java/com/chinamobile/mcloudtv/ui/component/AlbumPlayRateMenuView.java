/*
 * Shows a three-choice playback-rate menu (slow, normal, fast) in a full-screen styled Dialog. The
 * constructor inflates the views and then builds the dialog, which sizes itself to the screen of
 * the Activity it is given. Each time the menu opens, showMenu reads the stored rate from
 * AnimManager, then focuses and marks the matching item. highlightRate puts the current-rate icon
 * on exactly one item and resets the others. Click listeners for each rate and an OnKeyCallBack
 * are supplied by the caller, and the key callback sees every key event without consuming it.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.AnimManager;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

public class AlbumPlayRateMenuView implements View.OnFocusChangeListener {

    private Context context;
    private View contentView;
    private Dialog dialog;
    private OnKeyCallBack onKeyCallBack;

    private TextView slowTv;
    private TextView normalTv;
    private TextView fastTv;

    /**
     * Holds the three rate items in slow, normal, fast order, so highlightRate can mark one and
     * reset the rest in a single loop.
     */
    private TextView[] rateTvs; // 速率control

    public AlbumPlayRateMenuView(Context context) {
        this.context = context;
        // initViews runs first because initDialog hands contentView to the dialog.
        initViews();
        initDialog();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_album_playslide_rate_menu_view, null);

        slowTv = (TextView) contentView.findViewById(R.id.palyslide_rate_slow);
        normalTv = (TextView) contentView.findViewById(R.id.palyslide_rate_normal);
        fastTv = (TextView) contentView.findViewById(R.id.palyslide_rate_fast);

        slowTv.setOnFocusChangeListener(this);
        normalTv.setOnFocusChangeListener(this);
        fastTv.setOnFocusChangeListener(this);

        rateTvs = new TextView[3];
        rateTvs[0] = slowTv;
        rateTvs[1] = normalTv;
        rateTvs[2] = fastTv;

        // Slots 0 and 2 chain slow, normal and fast in a row, with each item pointing back to the
        // one before and forward to the one after; at the two ends the outer slot stays null.
        ViewUtils.viewFocusControl(slowTv, new View[]{null, null, normalTv, null});
        ViewUtils.viewFocusControl(normalTv, new View[]{slowTv, null, fastTv, null});
        ViewUtils.viewFocusControl(fastTv, new View[]{normalTv, null, null, null});
    }

    public void hideMenu() {
        // The null check has to come before isShowing, which dereferences dialog.
        if (dialog != null && isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onFocusChange(View v, boolean b) {
        if (b) {
            // A leftover view Animation is cleared so that only the 200 ms property scale, to 1.1
            // on focus or back to 1.0 on blur, acts on the item.
            if (v.getAnimation() != null) {
                v.clearAnimation();
            }
            v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();

        } else {
            if (v.getAnimation() != null) {
                v.clearAnimation();
            }
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
        }
    }

    public void setOnKeyCallBack(OnKeyCallBack onKeyCallBack) {
        this.onKeyCallBack = onKeyCallBack;
    }

    public void setOnRateFastListener(View.OnClickListener listener) {
        fastTv.setOnClickListener(listener);
    }

    public void setOnRateNormalListener(View.OnClickListener listener) {
        normalTv.setOnClickListener(listener);
    }

    public void setOnRateSlowListener(View.OnClickListener listener) {
        slowTv.setOnClickListener(listener);
    }

    public void showMenu() {
        TvLogger.d("mDialog=" + dialog + "isShowing=" + isShowing());
        if (dialog != null && !isShowing()) {
            dialog.show();
            // The stored rate chooses the starting item: 1 is slow, 2 is normal and 3 is fast, and
            // any other value falls back to normal. For example, a rate of 3 focuses and marks
            // fastTv. Focus and the marker always land on the same item, so reopening the menu
            // shows the saved rate.
            if (AnimManager.getPlayRate() == 2) {
                ViewUtils.setViewFocus(normalTv, true);
                highlightRate(normalTv);
            } else if (AnimManager.getPlayRate() == 1) {
                ViewUtils.setViewFocus(slowTv, true);
                highlightRate(slowTv);
            } else if (AnimManager.getPlayRate() == 3) {
                ViewUtils.setViewFocus(fastTv, true);
                highlightRate(fastTv);
            } else {
                ViewUtils.setViewFocus(normalTv, true);
                highlightRate(normalTv);
            }

        }
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(contentView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (onKeyCallBack != null) {
                    onKeyCallBack.onKey(dialog, keyCode, event);
                }
                // Returning false leaves the key unconsumed, so the dialog's default key handling
                // still runs after the callback.
                return false;
            }
        });
        // The window's layout params are given the default display's width and height in pixels.
        // context must be an Activity, otherwise the casts throw ClassCastException.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics display = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(display);
        Rect outRect = new Rect();
        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        lp.height = display.heightPixels;
        lp.width = display.widthPixels;

    }

    public interface OnKeyCallBack {
        void onKey(DialogInterface dialog, int keyCode, KeyEvent event);
    }

    // 设置当前速率
    private void highlightRate(TextView view) {
        // Only the item that is the same object as view gets the current-rate icon on its left and
        // left-aligned text. Every other item loses its icon and is centred, so each call moves
        // the marker without leaving the old one behind.
        for (int i = 0; i < rateTvs.length; i++) {
            if (view == rateTvs[i]) {
                rateTvs[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_mussic_current_seclet);
                rateTvs[i].setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                String text = rateTvs[i].getText().toString();
                int length = text.length();
                // Horizontal padding follows the label length in characters. A 4-character label
                // gets 35 px on each side, a 3-character label gets 55 px, and both get 20 px top
                // and bottom. A label of any other length keeps its existing padding.
                if (length == 4) {
                    rateTvs[i].setPadding(35, 20, 35, 20);
                } else if (length == 3) {
                    rateTvs[i].setPadding(55, 20, 55, 20);
                }
            } else {
                rateTvs[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                rateTvs[i].setGravity(Gravity.CENTER);
            }
        }
    }

}
