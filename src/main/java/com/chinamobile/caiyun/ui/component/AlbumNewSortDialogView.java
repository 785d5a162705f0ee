/*
 * Builds a full-window, rounded-style dialog from an inflated layout with a single OK button.
 * Clicking the button dismisses the dialog and then reports the click to the Sensors Data
 * auto-track helper. The dialog is created once in the constructor, so showDialog, hideDialog and
 * isShowing act on the same instance, and each checks the current state so repeated calls have no
 * effect.
 */
package com.chinamobile.caiyun.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.ui.component.anim.ScaleTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlbumNewSortDialogView {

    private Dialog dialog;
    private Context context;
    private View contentView;

    private ScaleTextView okButton;

    public AlbumNewSortDialogView(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {

        contentView = LayoutInflater.from(context).inflate(R.layout.album_new_sort_dialog, null);
        okButton = (ScaleTextView) contentView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                hideDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog = new Dialog(context, R.style.rounded_dialog);
        dialog.setContentView(contentView);
        // The MATCH_PARENT layout params make the content fill the dialog window, and the
        // half-transparent background then shows around the layout.
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shap_half_transparent);
    }

    //隐藏对话框
    public void hideDialog() {
        // Dismisses only when the dialog is shown, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //判断对话框是否显示
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Does not show the dialog again if it is already visible.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
