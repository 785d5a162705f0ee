/*
 * Builds a loading dialog from an inflated layout with an auto-playing Fresco loading image,
 * wrapped in a Dialog with the loading_dialog style. The constructor builds the views and then the
 * dialog, and ignores any exception without logging it. Unlike a version that checks the Activity,
 * these show methods do not check the context's type or state, so any Context can be passed. Each
 * show method resizes the window to the measured content after calling show.
 */
package com.chinamobile.mcloudtv.ui.component;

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

public class AlbumLoadingViewAr {
    private Context context;
    private Dialog dialog;
    private View contentView;
    private SimpleDraweeView imageView;
    private TextView messageView;

    /**
     * Views must be built first, because createDialog hands contentView to setContentView.
     */
    public AlbumLoadingViewAr(Context ctx) {
        this.context = ctx;
        initViews();
        createDialog();
    }

    /**
     * Exceptions are dropped silently, so dialog may remain null; only hideLoading, isCancelable
     * and isShowing guard against that.
     */
    private void createDialog() {
        try {
            if (context != null) {
                dialog = new Dialog(context, R.style.loading_dialog);
                dialog.setContentView(contentView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化相关布局
     */
    private void initViews() {
        try {
            if (context != null) {
                // Inflated with no parent, so the content's layout size is only applied through
                // adjustDialogSize.
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_album_loading_view,
                        null);
                messageView = (TextView) contentView.findViewById(R.id.album_loading_msg_tv);
                imageView = (SimpleDraweeView) contentView.findViewById(R.id.album_loading_sdv);
                // Builds the image request from the loading drawable resource; auto-play starts an
                // animated image once it is loaded.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.img_loading).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setImageRequest(imageRequest).build();
                imageView.setController(controller);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 适配dialog显示大小
     */
    private void adjustDialogSize() {
        // Measures with no constraint, so the content reports its natural width and height.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //测量
        contentView.measure(w, h);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is sized to exactly the measured content, so it shrinks or grows with the
        // message text.
        lp.width = contentView.getMeasuredWidth();
        lp.height = contentView.getMeasuredHeight();
        TvLogger.d("w=" + lp.width + " ;h=" + lp.height);
        window.setAttributes(lp);
    }

    /**
     * Acts only while the dialog is showing; calling it when hidden or never created does nothing.
     */
    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 设置dialog是否可以被取消
     *
     * @param cancel 是否可以被取消
     */
    public void isCancelable(boolean cancel) {
        if (dialog != null) {
            dialog.setCancelable(cancel);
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
     * 设置dialog隐藏时的事件监听
     *
     * @param listener
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Requires a created dialog, since there is no null check.
        dialog.setOnDismissListener(listener);
    }

    /**
     * 设置key事件监听
     *
     * @param listener
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    public void showLoading(String msg) {
        messageView.setText("正在获取数据,请稍候...");
        // Shows first, then resizes, as every show method in this class does.
        dialog.show();
        adjustDialogSize();
    }

    public void showLoading(String msg, boolean flag) {
        // The text is set before measuring, so it counts toward the window size.
        messageView.setText(msg);
        dialog.show();
        adjustDialogSize();
    }

    /**
     * Reuses whatever message text and visibility an earlier call left behind.
     */
    public void showLoading() {
        dialog.show();
        adjustDialogSize();
    }

    public void showLoading(boolean messageStat) {
        dialog.show();
        // The visibility change comes before measuring, so a GONE message is left out of the
        // window size.
        messageView.setVisibility(messageStat ? View.VISIBLE : View.GONE);
        adjustDialogSize();
    }
}
