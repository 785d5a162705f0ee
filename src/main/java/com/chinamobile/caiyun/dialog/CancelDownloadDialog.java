/*
 * Asks the user to confirm cancelling a file download, reusing the shared tips layout and setting
 * its three texts in code. The confirm button marks the FileItem passed to setFileItem as
 * canceled, then notifies the optional OnCancleListener, then dismisses. The other button only
 * dismisses. setFileItem must be called before confirm can be pressed, because the click writes to
 * the item without a null check.
 */
package com.chinamobile.caiyun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.bean.FileItem;
import com.chinamobile.caiyun.ui.component.anim.ScaleTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelDownloadDialog extends Dialog {

    private FileItem fileItem;
    private OnCancleListener cancelListener;
    /**
     * The root view is kept so that show can move focus onto it.
     */
    private View v;

    public CancelDownloadDialog(@NonNull Context context) {
        super(context,R.style.loading_dialog);
        initView(context);
    }

    public void setFileItem(FileItem fileItem) {
        this.fileItem = fileItem;
    }

    public void setOnCancleListener(OnCancleListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Focus is requested only after super.show, once the view is attached to a visible window, so
     * key input starts inside the dialog.
     */
    @Override
    public void show() {
        super.show();
        v.requestFocus();
    }

    private void initView(Context context){
        v = LayoutInflater.from(context).inflate(R.layout.dialog_caiyun_tips,null);

        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        TextView btnOk = (ScaleTextView) v.findViewById(R.id.btn_ok);
        TextView btnCancel = (ScaleTextView) v.findViewById(R.id.btn_cancel);

        btnOk.setText("取消下载");
        btnCancel.setText("不，点错了");
        tipTextView.setText("文件正在下载，是否需要取消");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The flag is set before the listener runs, so the listener already sees the item
                // as canceled.
                fileItem.canceled = true;
                if (cancelListener != null){
                    cancelListener.onCancleClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(v);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        }
    }

    /**
     * Optional callback, fired after the item's canceled flag is set and before the dialog
     * dismisses.
     */
    public interface OnCancleListener{
        void onCancleClick();
    }
}
