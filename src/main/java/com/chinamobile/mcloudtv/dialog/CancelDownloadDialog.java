/*
 * Asks whether to cancel a file that is downloading, using the shared tips layout with fixed
 * texts. Confirming marks the FileItem given through setFileItem as canceled, then notifies the
 * optional listener and closes the dialog. The other button only closes the dialog.
 */
package com.chinamobile.mcloudtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.FileItem;
import com.chinamobile.caiyun.ui.component.anim.ScaleTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 功能描述：取消下载对话框
 */
public class CancelDownloadDialog extends Dialog {
    /**
     * Kept as a field so that show can move focus to it once the window is visible.
     */
    private View contentView;
    /**
     * Must be set before the confirm button is pressed, because that click writes the canceled
     * flag directly on this item.
     */
    private FileItem fileItem;
    private OnCancleListener listener;

    public CancelDownloadDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        initView(context);
    }

    public void setFileItem(FileItem fileItem) {
        this.fileItem = fileItem;
    }

    public void setOnCancleListener(OnCancleListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Focus is requested after super.show, so the content view is already attached when it
        // takes focus.
        super.show();
        contentView.requestFocus();
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        TextView tipText = contentView.findViewById(R.id.tipTextView);
        TextView okButton = (ScaleTextView) contentView.findViewById(R.id.btn_ok);
        TextView cancelButton = (ScaleTextView) contentView.findViewById(R.id.btn_cancel);

        // The confirm button reads "cancel download", the other reads "no, misclicked", and the
        // prompt says the file is downloading and asks whether to cancel.
        okButton.setText("取消下载");
        cancelButton.setText("不，点错了");
        tipText.setText("文件正在下载，是否需要取消");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The flag is set before the listener runs, so the listener sees the item already
                // marked as canceled.
                fileItem.canceled = true;
                if (listener != null) {
                    listener.onCancleClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setContentView(contentView);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        }
    }

    public interface OnCancleListener{
        void onCancleClick();
    }
}
