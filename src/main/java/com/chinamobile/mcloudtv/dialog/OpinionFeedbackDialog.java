/*
 * A full-screen dialog that displays a QR code. In onCreate, setContentView runs first, then the
 * window gets a half-black background and MATCH_PARENT size. After that the image view is looked
 * up, and a 500x500 bitmap generated from a fixed string is placed in it.
 */
package com.chinamobile.mcloudtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.ZxingUtil;

public class OpinionFeedbackDialog extends Dialog {
    private ImageView qrImage;
    private Context context;

    public OpinionFeedbackDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog_member);
        this.context = context;
    }

    private void loadQrCode() {
        qrImage.setImageBitmap(getQrCodeBitmap("增加意见反馈模块，用点意见反馈，弹窗二维码，引导到H5端"));
    }

    private void initViews() {
        qrImage = findViewById(R.id.iv_qr);
    }

    /**
     * A new ZxingUtil is created on every call, and its size fields are set before encoding. The
     * returned bitmap is whatever createQRCodeBitmap produces for the given text.
     */
    public Bitmap getQrCodeBitmap(String url) {
        ZxingUtil zxingUtil = new ZxingUtil();
        zxingUtil.QR_HEIGHT = 500;
        zxingUtil.QR_WIDTH = 500;
        Bitmap bitmap = zxingUtil.createQRCodeBitmap(url);
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_person_opinion_feedback);
        // The stored constructor context is used here to resolve the colour resource.
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_black)));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // initViews must run before loadQrCode, because loadQrCode writes into qrImage, which is
        // null until it is looked up.
        initViews();
        loadQrCode();
    }
}
