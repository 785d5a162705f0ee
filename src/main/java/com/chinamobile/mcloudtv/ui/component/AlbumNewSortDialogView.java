/*
 * Builds a rounded, full-size dialog from the album_new_sort_dialog layout, whose OK button closes
 * it. The views and the dialog are all created in the constructor, so the context must be usable
 * at that point. showDialog and hideDialog act only when the dialog is not already in the
 * requested state. Each OK click is also passed to the Sensors Data auto-track helper after the
 * dialog is hidden.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.caiyun.ui.component.anim.ScaleTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 提示对话框，点击确定按钮后关闭
 */
public class AlbumNewSortDialogView {
    private Context context;
    private Dialog dialog;
    private View contentView;
    private ScaleTextView okButton;

    public AlbumNewSortDialogView(Context ctx) {
        this.context = ctx;
        initViews();
    }


    /**
     * 初始化相关布局
     */
    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.album_new_sort_dialog, null);
        okButton = (ScaleTextView) contentView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Hides first, then reports the click view to the tracking helper.
                AlbumNewSortDialogView.this.hideDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog = new Dialog(context, R.style.rounded_dialog);
        dialog.setContentView(contentView);
        // This second call replaces the content set above, now with MATCH_PARENT width and height.
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The window background becomes the half-transparent drawable instead of the style's
        // default.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shap_half_transparent);
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void showDialog() {
        // Skips show when already showing, so repeated calls have no extra effect.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
