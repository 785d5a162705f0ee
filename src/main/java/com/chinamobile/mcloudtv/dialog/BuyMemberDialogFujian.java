/*
 * Builds a remote-control tip dialog with a scrollable text and OK and Cancel buttons, and steers
 * DPAD focus between them. Scroll callbacks keep the scrolledToEnd flag current, and the scroll
 * view's key listener reads that flag to decide when DPAD_DOWN moves focus to OK. DPAD_UP on
 * either button sends focus back to the scroll view. A click on either button dismisses the dialog
 * and then reports which button was pressed through the optional listener.
 */
package com.chinamobile.mcloudtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.ui.component.CustomScrollView;
import com.chinamobile.caiyun.ui.component.anim.ScaleTextView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Terms dialog for remote-control use. Focus goes down to the OK button only after the text has
 * been scrolled to the end.
 */
public class BuyMemberDialogFujian extends Dialog {
    private View contentView;
    private TextView tipText;
    private ScaleTextView okButton;
    private ScaleTextView cancelButton;
    private CustomScrollView scrollView;
    private BtnClickListener listener;
    /**
     * Set when the scroll reaches the end and cleared at the middle. It decides whether DPAD_DOWN
     * leaves the scroll view.
     */
    private boolean scrolledToEnd = false;

    /**
     * Because initView runs in the constructor, every view field is set before the caller can
     * reach setData, show or the listener setter.
     */
    public BuyMemberDialogFujian(@NonNull Context context) {
        super(context, R.style.loading_dialog_member);
        initView(context);
    }

    /**
     * The listener may stay null, and then both buttons only dismiss the dialog.
     */
    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * This can be called before or after show, since it only rewrites the text of views that
     * already exist.
     */
    public void setData(String tipText, String okButtonText, String cancelButtonText) {
        // Each empty or null argument keeps the layout's current text.
        if (this.tipText != null && !StringUtil.isEmpty(tipText)) {
            this.tipText.setText(CommonUtil.getStrLineFeed(tipText));
        }
        if (okButton != null && !StringUtil.isEmpty(okButtonText)) {
            okButton.setText(okButtonText);
        }
        if (cancelButton != null && !StringUtil.isEmpty(cancelButtonText)) {
            cancelButton.setText(cancelButtonText);
        }
    }

    @Override
    public void show() {
        super.show();
        // Reset the scroll position to the top on every show, then give OK the initial focus.
        contentView.requestFocus();
        scrollView.scrollTo(0, 0);
        okButton.requestFocus();
    }


    private void initView(Context context) {
        // The layout is inflated with no parent and is attached later by setContentView at the end
        // of this method.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tips_member_fujian, null);
        scrollView = contentView.findViewById(R.id.sv_member_tips);
        scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToStart() {

            }

            @Override
            public void onScrollToMiddle() {
                // Clearing the flag here means that after scrolling back up, DPAD_DOWN stays
                // inside the text until the end is reached again.
                scrolledToEnd = false;
            }

            @Override
            public void onScrollToEnd() {
                scrolledToEnd = true;
            }
        });
        scrollView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The handler returns false, so the scroll view still handles the key normally.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && scrolledToEnd) {
                    // Focus leaves the scroll view before OK asks for it, so only one of them
                    // holds focus.
                    scrollView.clearFocus();
                    okButton.requestFocus();
                }
                return false;
            }
        });
        tipText = contentView.findViewById(R.id.tipTextView);
        okButton = contentView.findViewById(R.id.btn_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed. OK passes true.
                dismiss();
                if (listener != null) {
                    listener.btnClick(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        okButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    okButton.clearFocus();
                    // The scroll view is made focusable first, because requestFocus has no effect
                    // on a view that cannot take focus.
                    scrollView.setFocusable(true);
                    scrollView.requestFocus();
                }
                return false;
            }
        });
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel follows the same order as OK, dismissing first and then passing false, so
                // the callback can tell the two buttons apart.
                dismiss();
                if (listener != null) {
                    listener.btnClick(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // This repeats the OK button's DPAD_UP handling, so pressing up from either
                    // button lands on the text.
                    cancelButton.clearFocus();
                    scrollView.setFocusable(true);
                    scrollView.requestFocus();
                }
                return false;
            }
        });
        setContentView(contentView);
    }

    /**
     * Receives true when OK was clicked and false when Cancel was clicked.
     */
    public interface BtnClickListener {
        void btnClick(boolean confirmed);
    }
}
