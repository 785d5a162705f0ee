/*
 * A modal loading indicator whose constructor inflates a layout holding one image, loads a spin
 * animation resource and applies a half-transparent window background. show and dismiss are
 * overridden so the animation runs only while the dialog is on screen: it starts after super.show
 * and is cleared after super.dismiss.
 */
package com.chinamobile.mcloudtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;

/**
 * 满足页面加载需求封装的加载框
 */
public class IndeterminateLoadingDialog extends Dialog {
    private ImageView loadingImage;
    private Animation loadingAnimation;

    public IndeterminateLoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with a null parent, so its root loses its own layout params. The
        // WRAP_CONTENT params built below replace them for both dimensions.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        loadingImage = dialogView.findViewById(R.id.iv_loading);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, layoutParams);
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        loadingImage.clearAnimation();
    }

    @Override
    public void show() {
        super.show();
        // The same Animation instance is reused on every show. The clearAnimation call in dismiss
        // detaches it from the image between showings.
        loadingImage.startAnimation(loadingAnimation);
    }
}
