/*
 * Shows a modal loading dialog whose content is an inflated layout holding a looping animated
 * image and a message line. The constructor inflates the view first and then wraps it in a dialog,
 * so both exist only when a non-null context was given. Each showLoading variant checks that the
 * Activity is not finishing, optionally sets the text or its visibility, shows the dialog and then
 * resizes the window to the view's measured size. hideLoading and isShowing tolerate a dialog that
 * was never created.
 */
package com.chinamobile.caiyun.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.familyalbum.core.logger.TvLogger;

public class AlbumLoadingView {

    private View loadingView;
    private SimpleDraweeView loadingImageView;
    private TextView msgTextView;
    private Dialog dialog;
    private Context context;

    /**
     * The order matters: createDialog sets loadingView as the dialog content, so initView must run
     * first.
     */
    public AlbumLoadingView(Context context) {
        this.context = context;
        initView();
        createDialog();
    }

    //生成弹框
    private void createDialog() {
        // With a null context the dialog stays null, and the listener setters and showLoading
        // variants that use it directly depend on it having been built.
        try {
            if (context != null) {
                dialog = new Dialog(context, R.style.loading_dialog);
                dialog.setContentView(loadingView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //初始化loadingView
    private void initView() {
        try {
            if (context != null) {
                loadingView = LayoutInflater.from(context).inflate(R.layout.layout_album_loading_view_caiyun, null);
                msgTextView = (TextView) loadingView.findViewById(R.id.album_loading_msg_tv);
                loadingImageView = (SimpleDraweeView) loadingView.findViewById(R.id.album_loading_sdv);
                // The loading drawable is loaded through Fresco with auto-play turned on, so an
                // animated resource loops without any further start call.
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithResourceId(R.drawable.img_loading_caiyun)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setImageRequest(imageRequest)
                        .build();
                loadingImageView.setController(controller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //为对话框设置合适的大小
    private void adjustDialogSize() {
        // Passing UNSPECIFIED lets the layout report its preferred size, and the zero size values
        // are ignored in that mode. The window is then set to exactly that size, so the dialog
        // wraps its content instead of using the theme's default window size.
        int screenWidth = 0;
        int screenHeight = 0;
        int w = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.UNSPECIFIED);
        loadingView.measure(w, h);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = loadingView.getMeasuredWidth();
        lp.height = loadingView.getMeasuredHeight();
        TvLogger.d("w=" + lp.width + " ;h=" + lp.height);
        dialogWindow.setAttributes(lp);
    }

    //隐藏loadingView
    public void hideLoading() {
        // Does nothing if the dialog is missing or already hidden, so calling it more than once is
        // harmless.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e){

        }
    }

    //判断loadingview是否显示
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    //显示带默认提示文字的loadingview
    public void showLoading(String msg) {
        // Always shows the fixed default prompt text. The context must be an Activity, because the
        // cast is evaluated whenever the context is non-null.
        if (context != null && !((Activity) context).isFinishing()) {
            msgTextView.setText("正在获取数据,请稍候...");
            dialog.show();
            adjustDialogSize();
        }
    }

    //显示带指定提示文字的loadingview
    public void showLoading(String msg, boolean isShowMsg) {
        // Sets the caller's message before showing. The size is applied after show so that the
        // window matches the view with its new text.
        if (context != null && !((Activity) context).isFinishing()) {
            msgTextView.setText(msg);
            dialog.show();
            adjustDialogSize();
        }
    }

    //无参数的loadingview显示
    public void showLoading() {
        // Keeps whatever text and visibility the message view already had from earlier calls.
        if (context != null && !((Activity) context).isFinishing()) {
            dialog.show();
            adjustDialogSize();
        }
    }

    //显示loadingview，并控制提示文字是否可见
    public void showLoading(boolean isResultMsg) {
        // With false the message is GONE, so the measured size in adjustDialogSize shrinks to the
        // image alone.
        if (context != null && !((Activity) context).isFinishing()) {
            dialog.show();
            msgTextView.setVisibility(isResultMsg ? View.VISIBLE : View.GONE);
            adjustDialogSize();
        }
    }

}
