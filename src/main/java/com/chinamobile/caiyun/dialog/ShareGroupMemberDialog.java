/*
 * Shows a member's head image on a full-screen, half-black overlay; clicking the image closes it.
 * The image view is found in onCreate, so setHeadImg works only after the dialog has been created.
 * setHeadImg loads the URL through a Fresco controller built for that view.
 */
package com.chinamobile.caiyun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.caiyun.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareGroupMemberDialog extends Dialog {

    private SimpleDraweeView headImageView;

    private Context context;

    public ShareGroupMemberDialog(@NonNull Context context) {
        super(context,R.style.loading_dialog_member);
        this.context = context;
    }

    private void initViews() {
        headImageView = (SimpleDraweeView) findViewById(R.id.iv_header);
        headImageView.setFocusable(true);
        // The head image takes focus, so a key-driven click on it reaches the listener that
        // dismisses the dialog.
        headImageView.requestFocus();
        headImageView.setOnClickListener(new View.OnClickListener() {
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
        setContentView(R.layout.dialog_share_group_member);
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_black)));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
    }

    public void setHeadImg(String url) {
        // A null or empty URL returns at once and leaves whatever image is already shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // CacheChoice SMALL sends the image to Fresco's small-image disk cache rather than the
        // default one.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .build();
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one on each call.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(headImageView.getController())
                .setImageRequest(request)
                .build();
        headImageView.setController(controller);
    }
}
