/*
 * Shows a full-screen, half-black overlay with a QR image for adding share-group members. Its
 * views are built in onCreate rather than in the constructor, so qrImageView is null until the
 * dialog is first created. setQrCodeStr creates a ShareGroupAddMemberPresenter on first use,
 * passes this dialog to it as its view, and hands it the string. setLoginQrCodeView puts a bitmap
 * into the image view, so it has to run after onCreate.
 */
package com.chinamobile.caiyun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.contract.ShareGroupAddMemberContract;
import com.chinamobile.caiyun.presenter.ShareGroupAddMemberPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareGroupMemberAddDialog extends Dialog implements ShareGroupAddMemberContract.View {

    private ImageView qrImageView;

    private ShareGroupAddMemberPresenter presenter;
    /**
     * The constructor context is kept for building the presenter and resolving the background
     * color.
     */
    private Context context;

    public ShareGroupMemberAddDialog(@NonNull Context context) {
        super(context,R.style.loading_dialog_member);
        this.context = context;
    }

    private void initViews() {
        qrImageView = (ImageView) findViewById(R.id.iv_qr);
        // The image is made focusable and given focus, so it holds focus while shown and a
        // key-driven click on it closes the dialog.
        qrImageView.setFocusable(true);
        qrImageView.requestFocus();
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_group_member_add);
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_black)));
        // Width and height of MATCH_PARENT make the overlay cover the whole screen instead of
        // wrapping the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
    }

    @Override
    public void setLoginQrCodeView(Bitmap bitmap) {
        qrImageView.setImageBitmap(bitmap);
    }

    /**
     * The first call creates the presenter and later calls reuse it, so repeated strings go
     * through the same presenter.
     */
    public void setQrCodeStr(String baseMapString) {
        if (presenter == null){
            presenter = new ShareGroupAddMemberPresenter(context,this);
        }
        presenter.setLoginQrCode(baseMapString);
    }
}
