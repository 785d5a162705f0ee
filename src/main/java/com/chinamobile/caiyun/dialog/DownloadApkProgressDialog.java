/*
 * Shows a percentage label and a progress bar for an APK download, and turns the back key into a
 * two-step cancel. setProgress writes the same value to both views; those views exist once the
 * constructor has run initView. The key listener keeps lastBackPressTime itself. The first back
 * release shows a warning; a second release within the window dismisses the dialog and calls
 * CancelListener.
 */
package com.chinamobile.caiyun.dialog;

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

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.utils.ToastUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * Shows APK download progress; pressing back twice within two seconds cancels the download.
 */

public class DownloadApkProgressDialog extends Dialog {

    private TextView progressText;
    private ProgressBar progressBar;

    private CancelListener cancelListener;
    /**
     * Time of the back release that armed the cancel. It starts at zero, so the first release
     * always lands in the warning branch.
     */
    private long lastBackPressTime;

    public DownloadApkProgressDialog(@NonNull Context context, CancelListener cancelListener) {
        super(context,R.style.loading_dialog);
        this.cancelListener = cancelListener;
        initView(context);
    }

    /**
     * Progress is expected as a percentage: the bar gets the raw value, and the label shows it
     * with a percent sign, for example 42 becomes "42%".
     */
    public void setProgress(int progress){
        TvLogger.d("DownloadApkProgressDial","setProgress: " + progress);
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    private void initView(Context context){
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_UP counts, so the down and up events of a single press count as one
                // press.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: releases at 10,000 ms and 11,500 ms differ by 1,500, which is not
                    // over 2,000, so the second release cancels. A release at 12,500 instead is
                    // 2,500 later, so it only re-arms and warns again.
                    if (currentTimeMillis - lastBackPressTime > 2000){
                        lastBackPressTime = currentTimeMillis;
                        ToastUtils.show("再按一次返回键取消下载");
                    }else{
                        ToastUtils.show("已取消下载");
                        dismiss();
                        // The listener is called without a null check, so the constructor must be
                        // given one.
                        cancelListener.onCancel();
                    }
                }

                // Every back event, down or up, is consumed, so the dialog never closes through
                // default back handling; all other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                else
                    return false;
            }
        });
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_download_apk_progress, null);
        progressText = (TextView) v.findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) v.findViewById(R.id.pb);
        setContentView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        }
    }

    public interface CancelListener{
        void onCancel();
    }
}
