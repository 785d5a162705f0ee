/*
 * Shows an inflated layout in a Dialog sized to the default display, and any D-pad arrow, center
 * or Enter key dismisses it. The constructor inflates the content before creating the dialog,
 * because setContentView needs it. The other public methods pass through to the dialog and guard
 * against a null dialog. onClick only reports the click to the Sensors analytics helper.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.chinamobile.mcloudtv.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlbumArDialogView implements View.OnClickListener{
    private Context context;

    private View contentView;

    private Dialog dialog;


    public AlbumArDialogView(Context context) {
        this.context = context;
        inflateContentView();
        initDialog();
    }

    private void initDialog() {
        // The window takes the display's full width and height, and the attributes are set after
        // setContentView.
        dialog = new Dialog(context, R.style.album_dialog_AR);
        dialog.setContentView(contentView);
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (d.getHeight());
        p.width = (d.getWidth());
        dialog.getWindow().setAttributes(p);
    }

    private void inflateContentView() {
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_ar_album_dialog_view, null);
    }

    public void hideDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the dialog's cancelable flag, which governs whether Back or an outside touch dismisses
     * it.
     */
    public void isCancelable(boolean enable){
        if(null != dialog){
            dialog.setCancelable(enable);
        }
    }


    public boolean isShowing(){
        if(null != dialog){
            return dialog.isShowing();
        }

        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        if (null != dialog) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void showDialog() {

        if (null != dialog && !dialog.isShowing()) {
            contentView.requestFocus();
            contentView.setFocusableInTouchMode(true);
            dialog.show();
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // No action is checked, so the key-down of a listed key hides the dialog and
                    // is consumed. Other keys, such as Back, return false and are left to the
                    // dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                            || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_UP
                            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            || keyCode == KeyEvent.KEYCODE_DPAD_CENTER||keyCode== KeyEvent.KEYCODE_ENTER) {
                        hideDialog();
                        return true;
                    }

                    return false;
                }
            });
        }
    }
}
