package com.chinamobile.mcloudtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

/**
 * Tells that the AR video or picture could not be loaded, with one button to load it again.
 * The button calls the listener given; the listener dismisses the dialog.
 */
public class ArVideoErrorDialog extends Dialog {

    private final TextView retryButton;

    public ArVideoErrorDialog(@NonNull Context context, View.OnClickListener retryListener) {
        super(context, R.style.loading_dialog_member);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips_single_sure, null);
        TextView tipText = view.findViewById(R.id.tipTextView);
        tipText.setText(R.string.ar_net_error);
        retryButton = view.findViewById(R.id.btn_ok);
        retryButton.setText(R.string.ar_video_error_retry);
        retryButton.setOnClickListener(retryListener);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        }
    }

    @Override
    public void show() {
        super.show();
        // Focus goes to the only button, so OK on the remote retries.
        retryButton.requestFocus();
    }
}
