/*
 * Shows APK download progress as a percentage and a bar, and cancels only when Back is pressed
 * twice within two seconds. setProgress updates both views. A confirmed double press closes the
 * dialog and calls CancelListener.onCancel.
 */
package com.chinamobile.mcloudtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

public class DownloadApkProgressDialog extends Dialog {
    private TextView progressText;
    private ProgressBar progressBar;
    /**
     * Time of the last counted Back release. It starts at 0, so the first release always shows the
     * warning.
     */
    private long lastBackPressTime;
    private CancelListener cancelListener;

    public DownloadApkProgressDialog(@NonNull Context context, CancelListener cancelListener) {
        super(context, R.style.loading_dialog);
        this.cancelListener = cancelListener;
        initView(context);
    }

    public void setProgress(int progress) {
        TvLogger.d("DownloadApkProgressDial","setProgress: " + progress);
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    private void initView(Context context) {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key releases count, so a single press is not seen twice as both down and
                // up. For example, a release at 10,000 ms warns; one at 11,500 ms, 1,500 ms later,
                // cancels; one at 12,500 ms would warn again and restart the window.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastBackPressTime > 2000) {
                        ToastUtils.show("再按一次返回键取消下载");
                        lastBackPressTime = currentTimeMillis;
                    } else {
                        ToastUtils.show("已取消下载");
                        dismiss();
                        // cancelListener must be non-null, because it is called without a check.
                        cancelListener.onCancel();
                    }
                }
                // Every Back event, down or up, is consumed, so the dialog's default Back cancel
                // never runs; other keys pass through.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_download_apk_progress, null);
        progressText = contentView.findViewById(R.id.tv_progress);
        progressBar = contentView.findViewById(R.id.pb);

        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        }
    }

    public interface CancelListener {
        void onCancel();
    }
}
