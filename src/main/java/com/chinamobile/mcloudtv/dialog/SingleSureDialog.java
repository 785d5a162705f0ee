/*
 * A single-button confirmation dialog. The constructor inflates the tip layout, wires the OK
 * button and sets a half-transparent background, so setData can be called before show. Pressing OK
 * dismisses the dialog, reports btnClick(true) to the optional listener, then records the click
 * with the analytics helper. show moves focus onto the root view.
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
import com.chinamobile.caiyun.ui.component.anim.ScaleTextView;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SingleSureDialog extends Dialog {
    private BtnClickListener listener;
    private TextView tipText;
    ScaleTextView okButton;
    private View rootView;

    public SingleSureDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog_member);
        initView(context);
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * A tipStr or okStr that StringUtil.isEmpty rejects leaves the current text unchanged, so a
     * caller can override just one of them.
     */
    public void setData(String tipStr, String okStr, String cancelStr) {

        if (null != tipText && !StringUtil.isEmpty(tipStr)) {
            tipText.setText(tipStr);
        }
        if (null != okButton && !StringUtil.isEmpty(okStr)) {
            okButton.setText(okStr);
        }

    }

    @Override
    public void show() {
        super.show();
        // Focus is requested only after super.show, once the dialog window exists.
        rootView.requestFocus();
    }

    private void initView(Context context) {
        View sgDtalogView = LayoutInflater.from(context).inflate(R.layout.dialog_tips_single_sure, null);
        rootView = sgDtalogView;

        tipText = sgDtalogView.findViewById(R.id.tipTextView);
        okButton = sgDtalogView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so anything the listener opens
                // appears after this dialog has closed.
                dismiss();
                if (null != listener) {
                    listener.btnClick(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(sgDtalogView);
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        }
    }

    /**
     * Within this dialog, btnClick is invoked only with true.
     */
    public interface BtnClickListener {
        void btnClick(boolean isOk);
    }


}
