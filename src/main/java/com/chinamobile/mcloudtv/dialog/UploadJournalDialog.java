/*
 * A result dialog for a log upload. onCreate makes the window full-screen with a half-black
 * background and looks up the state text, the know button, its label and the reset button.
 * initDialogType then switches the content between success and failure, so it must be called after
 * onCreate, for example after the first show; before that, its views are null. Clicks report false
 * for know and true for reset to the optional listener. The dialog never dismisses itself.
 */
package com.chinamobile.mcloudtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.caiyun.ui.component.anim.ScaleLinearLayout;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 上传日志结果弹窗
 */
public class UploadJournalDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView stateText;
    private TextView knowText;
    private ScaleLinearLayout knowLayout;
    private ScaleLinearLayout resetLayout;
    private OnBtnClickListener listener;

    public UploadJournalDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog_member);
        this.context = context;
    }

    private void initViews() {
        stateText = findViewById(R.id.tv_upload_state);

        knowLayout = findViewById(R.id.sll_upload_know);
        knowLayout.setOnClickListener(this);

        resetLayout = findViewById(R.id.sll_upload_reset);
        resetLayout.setOnClickListener(this);

        knowText = findViewById(R.id.tv_upload_know);
    }

    /**
     * On success, the reset button is hidden and no view is explicitly given focus. On failure,
     * reset is shown, linked to know both ways and focused, so confirming the default selection
     * reports btnClick(true).
     */
    public void initDialogType(boolean uploadFlag) {
        //uploadFlag上传日志成功与否标志位
        if (uploadFlag) {
            stateText.setText(context.getText(R.string.activity_feedback_dialog_upload_success));
            knowText.setText(context.getText(R.string.activity_feedback_dialog_know));
            resetLayout.setVisibility(View.GONE);

            // The only visible button gets all four slots null, so it has no linked neighbours.
            ViewUtils.viewFocusControl(knowLayout, new View[]{null, null, null, null});
        } else {
            stateText.setText(context.getText(R.string.activity_feedback_dialog_upload_fail));
            knowText.setText(context.getText(R.string.activity_feedback_dialog_sure));
            resetLayout.setVisibility(View.VISIBLE);

            ViewUtils.viewFocusControl(knowLayout, new View[]{null, null, resetLayout, null});
            // The slot positions mirror UploadAuthorizationDialog: know names reset in the third
            // slot and reset names know in the first.
            ViewUtils.viewFocusControl(resetLayout, new View[]{knowLayout, null, null, null});
            resetLayout.requestFocus();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The mapping is fixed whichever branch initDialogType took. The know button's label
        // changes between the two states, but it always reports false.
        switch (v.getId()) {
            case R.id.sll_upload_know:
                notifyBtnClick(false);
                break;
            case R.id.sll_upload_reset:
                notifyBtnClick(true);
                break;

            default:
                break;
        }
        // Every click is reported to analytics, including one from an unmatched view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_person_upload_journal);
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_black)));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
    }


    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The call is skipped when no listener has been set.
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
