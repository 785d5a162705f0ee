/*
 * Confirms cancelling a recent-content download, using the shared tips layout with its texts set
 * in code. Confirm only sets canceled on the QryRecentContentInfo passed to setFileItem and
 * dismisses; there is no callback, so the flag is the only effect. The other button just
 * dismisses.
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
import com.chinamobile.caiyun.net.rsp.QryRecentContentInfo;
import com.chinamobile.caiyun.ui.component.anim.ScaleTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RecentCancelDownloadDialog extends Dialog {

    /**
     * Must be set before confirm is pressed, because the click writes its canceled flag without a
     * null check.
     */
    private QryRecentContentInfo fileItem;
    private View v;

    public RecentCancelDownloadDialog(@NonNull Context context) {
        super(context,R.style.loading_dialog);
        initView(context);
    }

    public void setFileItem(QryRecentContentInfo fileItem) {
        this.fileItem = fileItem;
    }

    /**
     * Focus moves to the root view only after super.show has made the window visible.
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
                // Setting the flag is the only result of confirming; no listener is notified.
                fileItem.canceled = true;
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
}
