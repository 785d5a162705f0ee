/*
 * Wraps a Dialog that shows a looping Fresco loading image and an optional message line. The
 * constructor first inflates the layout and starts the image controller, then builds the dialog
 * around that view. A failure in either step is printed and leaves the affected fields null. Each
 * showLoading variant first checks that the owning Activity is not finishing, then shows the
 * dialog and shrinks its window to the measured content size. hideLoading and isShowing tolerate a
 * dialog that was never created.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * 自定义加载提示对话框
 */

public class AlbumLoadingView {
    /**
     * Host context; every showLoading variant casts it to Activity, so those calls need an
     * Activity context.
     */
    private Context context;
    private Dialog dialog;
    private View contentView;
    private SimpleDraweeView imageView;
    private TextView messageView;

    /**
     * initViews must run before createDialog, because the dialog takes contentView as its content.
     */
    public AlbumLoadingView(Context ctx) {
        this.context = ctx;
        initViews();
        createDialog();
    }

    /**
     * When context is null or construction throws, dialog stays null; isShowing, hideLoading and
     * setCancelAbled check for that.
     */
    private void createDialog() {
        try {
            if (context != null) {
                dialog = new Dialog(context, R.style.loading_dialog);
                dialog.setContentView(contentView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化相关布局
     */
    private void initViews() {
        try {
            if (context != null) {
                // Inflated with no parent view, so its own size is only fixed later by
                // adjustDialogSize.
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_album_loading_view,
                        null);
                messageView = (TextView) contentView.findViewById(R.id.album_loading_msg_tv);
                imageView = (SimpleDraweeView) contentView.findViewById(R.id.album_loading_sdv);
                // Requests the loading drawable as an app resource; with auto-play on, the
                // controller starts any animation as soon as the image is loaded.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.img_loading).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setImageRequest(imageRequest).build();
                imageView.setController(controller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配dialog显示大小
     */
    private void adjustDialogSize() {
        // A size of 0 with UNSPECIFIED lets the content report its natural size, free of any limit
        // from the window.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //测量
        contentView.measure(w, h);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window takes exactly the measured content size; for example, a 300x200 measured view
        // gives a 300x200 window.
        lp.width = contentView.getMeasuredWidth();
        lp.height = contentView.getMeasuredHeight();
        TvLogger.d("w=" + lp.width + " ;h=" + lp.height);
        window.setAttributes(lp);
    }

    /**
     * Dismisses only a dialog that is showing; any exception from dismiss is swallowed.
     */
    public void hideLoading() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * 设置dialog是否可以被取消
     *
     * @param cancel
     *            是否可以被取消
     */
    public void setCancelAbled(boolean cancel) {
        if (dialog != null) {
           dialog.setCancelable(cancel);
        }
    }
    /**
     * 设置dialog隐藏时的事件监听
     * @param listener
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Requires the dialog to have been created, since there is no null check here.
        dialog.setOnDismissListener(listener);
    }
    /**
     * 设置key事件监听
     * @param listener
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }
    public void showLoading(String msg) {
        // Nothing is shown while the activity is finishing. The text is set before measuring, so
        // its length feeds into the window size.
        if(context != null && !((Activity) context).isFinishing()) {
            messageView.setText(msg);
            dialog.show();
            adjustDialogSize();
        }
    }

    public void showLoading(String msg, boolean flag) {
        if(context != null && !((Activity) context).isFinishing()) {
            messageView.setText(msg);
            dialog.show();
            adjustDialogSize();
        }
    }

    /**
     * Keeps whatever text and visibility the message view had from an earlier call.
     */
    public void showLoading() {
        if(context != null && !((Activity) context).isFinishing()) {
            dialog.show();
            adjustDialogSize();
        }
    }

    public void showLoading(boolean messageStat) {
        if(context != null && !((Activity) context).isFinishing()) {
            dialog.show();
            // Visibility is set before adjustDialogSize, so a GONE message takes no space in the
            // measured window.
            messageView.setVisibility(messageStat ? View.VISIBLE : View.GONE);
            adjustDialogSize();
        }
    }
}
