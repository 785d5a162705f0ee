/*
 * Shows a three-choice playback-speed menu (slow, normal, fast) in a dialog that is driven by
 * remote-control focus. The constructor inflates the views before it builds the dialog, because
 * the dialog takes the inflated view as its content. showMenu reads the current rate from
 * AnimManager, focuses the matching item and marks it with an icon through highlightRate. The
 * caller reacts through the three click listeners and the optional key callback. The same instance
 * listens for focus on all three items and scales the focused one up.
 */
package com.chinamobile.caiyun.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.utils.AnimManager;
import com.chinamobile.caiyun.utils.ViewUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

public class AlbumPlayRateMenuView implements View.OnFocusChangeListener {

    private TextView    fastRateTv;
    private TextView    normalRateTv;
    /**
     * Holds the items in slow, normal, fast order; highlightRate walks this array and compares by
     * identity so that exactly one item is marked.
     */
    private TextView[]  rateViews;
    private TextView    slowRateTv;
    private Context     context;
    private Dialog      dialog;
    private View        menuView;
    private OnKeyCallBack     keyCallBack;

    public AlbumPlayRateMenuView(Context context) {
        this.context = context;
        initViews();
        initDialog();
    }

    private void initDialog() {
        this.dialog = new Dialog(this.context, R.style.loading_dialog);
        this.dialog.setContentView(this.menuView);
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Keys are only forwarded here; returning false leaves the event unconsumed, so
                // the dialog's default handling, such as closing on back, still runs.
                if (AlbumPlayRateMenuView.this.keyCallBack != null) {
                    AlbumPlayRateMenuView.this.keyCallBack.onKey(dialog, keyCode, event);
                }
                return false;
            }
        });
        WindowManager.LayoutParams hwParams = this.dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rectgle = new Rect();
        ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rectgle);
        // The height is the screen height minus the top of the visible frame; for example, a
        // 1080-pixel screen with a 40-pixel status bar gives 1040.
        hwParams.height = dm.heightPixels - rectgle.top;
        hwParams.width = dm.widthPixels;
    }

    private void initViews() {
        this.menuView = LayoutInflater.from(this.context).inflate(R.layout.layout_album_playslide_rate_menu_view, null);
        this.slowRateTv = (TextView) this.menuView.findViewById(R.id.palyslide_rate_slow);
        this.normalRateTv = (TextView) this.menuView.findViewById(R.id.palyslide_rate_normal);
        this.fastRateTv = (TextView) this.menuView.findViewById(R.id.palyslide_rate_fast);
        this.slowRateTv.setOnFocusChangeListener(this);
        this.normalRateTv.setOnFocusChangeListener(this);
        this.fastRateTv.setOnFocusChangeListener(this);
        this.rateViews = new TextView[3];
        TextView[] textViewArr = this.rateViews;
        textViewArr[0] = this.slowRateTv;
        textViewArr[1] = this.normalRateTv;
        textViewArr[2] = this.fastRateTv;
        // Each item names its neighbours: slow points only to normal in the third slot, normal to
        // slow in the first and fast in the third, and fast back to normal in the first, so focus
        // moves along a single row.
        ViewUtils.viewFocusControl(this.slowRateTv, new View[]{null, null, this.normalRateTv, null});
        ViewUtils.viewFocusControl(this.normalRateTv, new View[]{this.slowRateTv, null, this.fastRateTv, null});
        ViewUtils.viewFocusControl(this.fastRateTv, new View[]{this.normalRateTv, null, null, null});
    }

    public void hideMenu() {
        if (this.dialog != null && isShowing()) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus grows the item to 110% over 200 ms and losing it returns it to full size;
        // any running view Animation is cleared first.
        if (hasFocus) {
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

    public void setOnKeyCallBack(OnKeyCallBack keyCallBack) {
        this.keyCallBack = keyCallBack;
    }

    public void setOnRateFastListener(View.OnClickListener listener) {
        this.fastRateTv.setOnClickListener(listener);
    }

    public void setOnRateNormalListener(View.OnClickListener listener) {
        this.normalRateTv.setOnClickListener(listener);
    }

    public void setOnRateSlowListener(View.OnClickListener listener) {
        this.slowRateTv.setOnClickListener(listener);
    }

    public void showMenu() {
        TvLogger.d("mDialog=" + this.dialog + "isShowing=" + isShowing());
        // Showing only when hidden keeps an open menu from being refocused and re-highlighted.
        if (this.dialog != null && !isShowing()) {
            this.dialog.show();
            // Rate 1 selects slow, 2 selects normal and 3 selects fast; any other value, for
            // example 0, falls back to normal.
            if (AnimManager.getPlayRate() == 2) {
                ViewUtils.setViewFocus(this.normalRateTv, true);
                highlightRate(this.normalRateTv);
            } else if (AnimManager.getPlayRate() == 1) {
                ViewUtils.setViewFocus(this.slowRateTv, true);
                highlightRate(this.slowRateTv);
            } else if (AnimManager.getPlayRate() == 3) {
                ViewUtils.setViewFocus(this.fastRateTv, true);
                highlightRate(this.fastRateTv);
            } else {
                ViewUtils.setViewFocus(this.normalRateTv, true);
                highlightRate(this.normalRateTv);
            }
        }
    }

    private void highlightRate(TextView view) {
        for (int i = 0; i < this.rateViews.length; i++) {
            if (view == this.rateViews[i]) {
                this.rateViews[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.rateViews[i].setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.icon_mussic_current_seclet), null, null, null);
                String text = this.rateViews[i].getText().toString();
                // Padding depends on label length: a 4-character label gets 35 pixels on each side
                // and a 3-character label gets 55; any other length keeps its current padding.
                if (text.length() == 4) {
                    this.rateViews[i].setPadding(35, 20, 35, 20);
                } else if (text.length() == 3) {
                    this.rateViews[i].setPadding(55, 20, 55, 20);
                }
            } else {
                // Items not chosen lose the icon and go back to centred text.
                this.rateViews[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                this.rateViews[i].setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Lets the owner see each key the dialog receives, together with the dialog, the key code and
     * the event.
     */
    public interface OnKeyCallBack {
        void onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent);
    }
}
