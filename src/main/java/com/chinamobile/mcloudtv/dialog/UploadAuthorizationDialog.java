/*
 * A two-choice upload authorization dialog. onCreate makes the window full-screen with a
 * half-black background, then initViews looks up the refuse and agree layouts, registers this
 * class as their click handler and links their focus. A click maps to btnClick(false) for refuse
 * or btnClick(true) for agree and goes to the optional listener. The dialog never dismisses
 * itself. setDialogFocus repeats the focus wiring and needs onCreate to have run first, because
 * before that the layouts are null.
 */
package com.chinamobile.mcloudtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 照片上传授权弹窗
 */
public class UploadAuthorizationDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnBtnClickListener listener;
    private ScaleLinearLayout agreeLayout;
    private ScaleLinearLayout refuseLayout;

    public UploadAuthorizationDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog_member);
        this.context = context;
    }

    private void initViews() {
        refuseLayout = findViewById(R.id.sll_upload_refuse);
        refuseLayout.setOnClickListener(this);

        agreeLayout = findViewById(R.id.sll_upload_agree);
        agreeLayout.setOnClickListener(this);

        // Each array passes four slots to ViewUtils.viewFocusControl. Refuse names agree in the
        // third slot and agree names refuse in the first, leaving all other slots null, so the two
        // buttons point only at each other.
        ViewUtils.viewFocusControl(refuseLayout, new View[]{null, null, agreeLayout, null});
        ViewUtils.viewFocusControl(agreeLayout, new View[]{refuseLayout, null, null, null});
        // Agree takes initial focus, so confirming the default selection reports btnClick(true).
        agreeLayout.requestFocus();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // A click from any other view id notifies nothing, but it still reaches the analytics
        // report below.
        switch (v.getId()) {
            case R.id.sll_upload_refuse:
                notifyBtnClick(false);
                break;
            case R.id.sll_upload_agree:
                notifyBtnClick(true);
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_authorization);
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_black)));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
    }

    /**
     * This reapplies the same focus links and initial focus as initViews. It is intended for use
     * after the dialog has been created, since refuseLayout and agreeLayout are assigned only
     * there.
     */
    public void setDialogFocus() {
        ViewUtils.viewFocusControl(refuseLayout, new View[]{null, null, agreeLayout, null});
        ViewUtils.viewFocusControl(agreeLayout, new View[]{refuseLayout, null, null, null});
        agreeLayout.requestFocus();
    }


    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is optional. With none set, a click does nothing beyond the analytics report.
     */
    private void notifyBtnClick(boolean isOk) {
        if (null != listener) {
            listener.btnClick(isOk);
        }
    }

    public interface OnBtnClickListener {
        void btnClick(boolean isOk);
    }


}
